package com.GarveTra;

import android.widget.Button;
import java.util.ArrayList;


public class BlockWorld extends Button {
	static float x=0,y=0;
	static int boxx,boxy;
	static ArrayList<Box> boxs;
	static Box box;
	static boolean ishc,onbox;
	static int[][] hcb;
	static boolean tip;
	void openbox(int x,int y){
		boolean c=false;
		if(getid(x,y)==23){
			setid1(x,y,(byte)23);
			if(tip)makeText("已打开木箱，可放入或取出物品。",5);
		}else if(getid(x,y)==24){
			setid1(x,y,(byte)24);
			if(tip) makeText("已打开铁箱，可放入或取出物品。",5);
		}else if(getid(x,y)==117){
			// All id-117 boxes map to 0,0 and so share one Box.
			x=0; y=0;
			if(tip) makeText("已打开影箱，可放入或取出物品。",5);
		}else if(x!=-1||y!=-1){
			return;
		}
		boxx=x; boxy=y;
		onbox=true;
		for(Box b:boxs) {
			if(b.x==x&&b.y==y) {
				box=b;
				c=true;
				break;
			}
		}
		if(!c) box=new Box(x,y);
	}
	void openhc(){
		ishc=!ishc;
		if(ishc){
			ArrayList<int[]> list =new ArrayList<int[]>();
			// 记录每一项 canhc 的结果
			boolean[] canDrill = new boolean[hcb.length];
			// Results are taken before reordering, so indexes follow the original order.
			for(int i0 =0;i0<hcb.length;i0++){
				canDrill[i0] = canhc(i0);
			}
			// 先放 canhc 为真的项
			for(int i0=0;i0<hcb.length;i0++){
				if(canDrill[i0]){
					list.add(hcb[i0]);
				}
			}
			// 再放其余的项
			for(int i0=0;i0<hcb.length;i0++){
				if (!canDrill[i0]) {
					list.add(hcb[i0]);
				}
			}
			// 按新顺序写回 hcb
			for(int i0=0;i0<hcb.length;i0++){
				hcb[i0]=list.get(i0);
			}
		}
	}
	// 从下方未打开的铁箱中取出一件物品并掉落
	void ot(int x0,int y0){
		if(getid(x0,y0+1)!=24) return;
		Box chest=null;for (Box b : boxs) if (b.x==x0&&b.y==y0+1)chest=b;
		// The chest currently open is skipped; otherwise the first non-empty slot drops one item.
		if(chest==null||(onbox&&box.x==chest.x&&box.y==chest.y)) return;
		for (int i=0;i<16;i++){
			if(chest.i[i]!=0&&chest.c[i]>0) {
				chest.c[i]--;
				short id=chest.i[i];
				if(chest.c[i]<=0)chest.i[i]=0;
				new Item(x0+0.5f,y0+0.3f,id);
				return;
			}
		}
	}
}
