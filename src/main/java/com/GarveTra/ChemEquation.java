/*
 * Parses a reaction string "left=right=extras" into {count, id} pairs for each side and three
 * trailing integers, turning names into ids through Chem.cs.
 */
package com.GarveTra;

class ChemEquation {
	int[][] leftTerms, rightTerms;
	int[] extras;

	ChemEquation(String raw) {
		extras=new int[3];
		String[] splitted = raw.split("\\=");
		String[] left = splitted[0].split("\\+");
		int index = 0;
		leftTerms = new int[left.length][];
		for (int i = 0; i < left.length; i++) {
			// Each term must be exactly "count name" with one space and no space beside "+" or
			// "=", so "2 H2+1 O2=2 H2O=1 2 3" yields pairs for 2 H2 and 1 O2, and extras {1,2,3}.
			String[] lsplitted = left[i].split(" ");
			int leftCount=Integer.parseInt(lsplitted[0]);
			short leftId=Chem.cs.get(lsplitted[1]);
			leftTerms[index++] = new int[] { leftCount, leftId };
		}
		String[] right = splitted[1].split("\\+");
		index = 0;
		rightTerms = new int[right.length][];
		for (int i = 0; i < right.length; i++) {
			String[] rsplitted = right[i].split(" ");
			int rightCount=Integer.parseInt(rsplitted[0]);
			short rightId=Chem.cs.get(rsplitted[1]);
			rightTerms[index++] = new int[] { rightCount, rightId };
		}
		String [] more=splitted[2].split(" ");
		extras[0]=Integer.parseInt(more[0]);
		extras[1]=Integer.parseInt(more[1]);
		extras[2]=Integer.parseInt(more[2]);
	}
}
