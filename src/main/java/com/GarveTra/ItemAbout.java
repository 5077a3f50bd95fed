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
		// The id field is "id" or "id type value"; otherwise type and value may trail the name,
		// which is then cut at its first space.
		String p[]=id.split(" ");
		this.id=new Integer(p[0]);
		if(p.length==3){type=p[1].charAt(0);v=new Double(p[2]);}
		else{
			String p2[]=name.split(" ");
			this.name=p2[0];
			if(p2.length==3){type=p2[1].charAt(0);v=new Double(p2[2]);}
		}
	}
	static void read(String[] p){
		int ind=new Integer(p[0]);
		ItemAbout ra=BlockWorld.items.get(ind);
		if(p[1].charAt(0)=='f'){
			// Ids must be below 1024.
			for(int i=0;i<4;i++)
				dif[ind][i]=new Integer(p[i+2]);
		}
	}
}
