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
			String[] lsplitted = left[i].split(" ");
			int leftalpha=Integer.getInteger(lsplitted[0], 1);
			short leftgamma=(Short) Chem.cs.get(lsplitted[1]);
			leftTerms[index++] = new int[] { leftalpha, leftgamma };
		}
		String[] right = splitted[1].split("\\+");
		index = 0;
		rightTerms = new int[right.length][];
		for (int i = 0; i < right.length; i++) {
			String[] rsplitted = right[i].split(" ");
			int rightalpha=Integer.getInteger(rsplitted[0], 1);
			short rightgamma=(Short) Chem.cs.get(rsplitted[1]);
			rightTerms[index++] = new int[] { rightalpha, rightgamma };
		}
		String [] more=splitted[2].split(" ");
		extras[0]=Integer.getInteger(more[0], 1);
		extras[1]=Integer.getInteger(more[1], 1);
		extras[2]=Integer.getInteger(more[2], 1);
	}
}
