/*
 * Holds one item's name, info, numeric id, and an optional type char with a value. The type and
 * value come from an "id type value" string, or otherwise from the name's second and third words.
 * read fills the static per-id dif table.
 */
package com.GarveTra;

public class ItemAbout {
	static int dif[][]=new int[1024][4];
	String name;
	String info;
	int id;
	char type='无';
	double v=0;
	static int[] getdif(int id){
		return dif[id];
	}
	ItemAbout(String name,String id,String info){
		this.name=name;
		this.info=info;
		String parts[]=id.split(" ");
		this.id=new Integer(parts[0]);
		if(parts.length==3){type=parts[1].charAt(0);v=new Double(parts[2]);}
		else{
			// Only the name's first word is kept as the name.
			String nameParts[]=name.split(" ");
			this.name=nameParts[0];
			if(nameParts.length==3){type=nameParts[1].charAt(0);v=new Double(nameParts[2]);}
		}
	}
	static void read(String[] parts){
		int ind=new Integer(parts[0]);
		ItemAbout ra=BlockWorld.items.get(ind);
		if(parts[1].charAt(0)=='f'){
			for(int i=0;i<4;i++)
				dif[ind][i]=new Integer(parts[i+2]);
		}
	}
}
