/*
 * Simulates a walking animal entity. Each update applies gravity and wall collisions, drains
 * health on certain block ids, lifts the sheep out of solid blocks, walks it and turns it at dirt
 * edges, and occasionally converts the block under it while aging; at certain ages it spawns a
 * lamb. die drops items, and draw renders a sprite and a health bar relative to the player, with
 * world y on the horizontal screen axis. The constructor adds the entity to BlockWorld.ents, so
 * constructing a Sheep spawns it.
 */
package com.GarveTra;

import android.graphics.Paint;
import android.graphics.Rect;

class Sheep extends Entity{ 

	/**
	 * Eight rolls, each of which passes when frandom() is below 0.5, each drop item 325; item 407
	 * is always dropped once. Every drop is offset by up to about ±0.4 from the sheep.
	 */
	@Override
	void die(){
		for(int i = 0; i < 8; i++){
			if(BlockWorld.frandom() < 0.5){
				MainActivity.bw.dropItem(
					x + (float)BlockWorld.random() * 0.8f - 0.4f,
					y + (float)BlockWorld.random() * 0.8f - 0.4f,
					(short)325);
			}
		}
		MainActivity.bw.dropItem(
			x + (float)BlockWorld.random() * 0.8f - 0.4f,
			y + (float)BlockWorld.random() * 0.8f - 0.4f,
			(short)407);
		BlockWorld.mklzxg(x, y + 0.5f, -65536, 8);

	}

	/**
	 * Sheep up to age 8 use a 0.7-tile sprite, older ones a full tile. Nothing is drawn beyond 16
	 * tiles in x or 8 in y from the player. The health bar draws a full-width background, then a
	 * foreground whose length grows by hp / 10.
	 */
	@Override
	void draw(BlockCanvas c){
		Rect rc = new Rect();
		if(age <= 8){
			rc.set(
				(int)((y - BlockWorld.py + 3.5) * BlockWorld.w2),
				(int)((x - BlockWorld.px + 3.65) * BlockWorld.w2),
				(int)((y - BlockWorld.py + 4.2) * BlockWorld.w2),
				(int)((4.35 + x - BlockWorld.px) * BlockWorld.w2)
			);
		}else{
			rc.set(
				(int)((y - BlockWorld.py + 3.5) * BlockWorld.w2),
				(int)((x - BlockWorld.px + 3.5) * BlockWorld.w2),
				(int)((y - BlockWorld.py + 4.5) * BlockWorld.w2),
				(int)((4.5 + x - BlockWorld.px) * BlockWorld.w2)
			);
		}
		if(!(Math.abs(x - BlockWorld.px) < 16 && Math.abs(y - BlockWorld.py) < 8))return;
		c.drawBitmap(BlockWorld.shp, rc, new Paint());
		c.drawRect(
			(float)((y - BlockWorld.py + 4.6) * BlockWorld.w2),
			(float)((x - BlockWorld.px + 3.5) * BlockWorld.w2),
			(float)((y - BlockWorld.py + 4.7) * BlockWorld.w2),
			(float)((4.5 + x - BlockWorld.px) * BlockWorld.w2),
			BlockWorld.p_hp1);
		c.drawRect(
			(float)((y - BlockWorld.py + 4.6) * BlockWorld.w2),
			(float)((x - BlockWorld.px + 3.5) * BlockWorld.w2),
			(float)((y - BlockWorld.py + 4.7) * BlockWorld.w2),
			(float)((3.5 + hp / 10 + x - BlockWorld.px) * BlockWorld.w2),
			BlockWorld.p_hp);
	}


	@Override
	int getType(){
		return -16;
	}

	/**
	 * Facing sits in the low bit and age above it: facing 1 with age 10 packs to 21, and setV(21)
	 * restores facing 1 and age 10.
	 */
	@Override
	int getV(){
		return facing + age * 2;
	}

	@Override
	int getmhp(){
		return 10;
	}

	@Override
	void setV(int packed){
		facing = packed % 2;
		age = (packed - facing) / 2;
	}


	/**
	 * Counts as a hit within half a tile on both axes. A surviving sheep is knocked away from the
	 * player: upward velocity 0.3, lifted by 0.2, and pushed sideways by 0.3 when the carried slot
	 * holds item 284, otherwise by 0.1. The two position tests are complementary, so exactly one
	 * of them applies.
	 */
	@Override
	boolean checkhit(float x1, float y1, int dam){
		boolean hit = false;
		if(Math.abs(x - x1) < 0.5 && Math.abs(y - y1) < 0.5){
			onHit(dam);
			if(hp < 0){
				hp = 0;
			}else{
				if(x < BlockWorld.px){
					hasjump = true;
					yv = 0.3f;
					y += 0.2f;
					xv = BlockWorld.inv[BlockWorld.carry] == 284 ? -0.3f : -0.1f;
				}
				if(x >= BlockWorld.px){
					hasjump = true;
					yv = 0.3f;
					y += 0.2f;
					xv = BlockWorld.inv[BlockWorld.carry] == 284 ? 0.3f :  0.1f;
				}
			}
			hit = true;
		}
		return hit;
	}


	@Override
	void update(){

		if(y < 0)hp = 0;

		// Removal is only flagged; the rest of this tick still runs.
		if(Math.abs(x - BlockWorld.px) > 50 || age > 20){
			isremoved = true;
		}

		int ax0 = (int)(x - 0.5);
		int ax1 = (int)(x + 0.5);
		int lvl = (int)(y - 0.5);
		int lvl1 = (int)(y + 0.5);

		boolean hitLeft = BlockWorld.ishit(ax0, lvl);
		boolean hitRight = BlockWorld.ishit(ax1, lvl);
		// flg means neither cell under the feet is solid. Gravity then subtracts 0.05 while yv is
		// above -0.3, so -0.28 becomes -0.33.
		boolean flg = !hitLeft && !hitRight;

		if(!flg){
			yv = 0;
			xv = 0;
		}else{
			if(yv > -0.3)yv -= 0.05;
			hasjump = false;
		}

		boolean isinliquid = false;
		{
			int block1 = BlockWorld.getid(ax0, lvl);
			int block2 = BlockWorld.getid(ax1, lvl);
			int block3 = BlockWorld.getid(ax0, lvl1);
			int block4 = BlockWorld.getid(ax1, lvl1);
			if(BlockWorld.isyt(block1) || BlockWorld.isyt(block2) || BlockWorld.isyt(block3) || BlockWorld.isyt(block4)){
				isinliquid = true;
			}
			// Each listed id costs health once per tick, however many corners touch it.
			if(block1 == 19 || block2 == 19 || block3 == 19 || block4 == 19)hp -= 1;
			if(block1 == 21 || block2 == 21 || block3 == 21 || block4 == 21)hp -= 5;
			if(block1 == 37 || block2 == 37 || block3 == 37 || block4 == 37)hp -= 0.4f;
			if(block1 == 82 || block2 == 82 || block3 == 82 || block4 == 82)hp -= 1.5f;
		}

		/* 埋まっている場合は空いている高さまで押し上げる */
		for(float r = 0f; r < 1.1; r += 0.05f){
			if(!BlockWorld.ishit(ax1, (int)(y + r - 0.5)) && !BlockWorld.ishit(ax0, (int)(y + r - 0.5))){
				y += r - 0.05f;
				break;
			}
		}

		// Converts block 3 to 4 and block 4 to 0 at the sheep's cell, each time raising age and
		// healing 2.
		if(BlockWorld.infr(0.004)){
			int id = BlockWorld.getid((int)x, (int)y);
			if(id == 4){
				BlockWorld.setid((int)(x), (int)(y), 0);
				age++;
				addhp(2);
			}else if(id == 3){
				BlockWorld.setid((int)x, (int)y, 4);
				age++;
				addhp(2);
			}
		}

		// Facing 0 walks left by 0.05 per tick and jumps with yv 0.3 when a wall is ahead; facing
		// 1 mirrors this. It may turn back when the next cell off the dirt ends.
		if(facing == 0){
			flg = BlockWorld.ishit((int)(x - 0.6), (int)(y + 0.5)) || BlockWorld.ishit((int)(x - 0.6), (int)(y - 0.4));
			if(flg){
				yv = 0.3f;
			}else{
				x -= 0.05;
			}
			if(BlockWorld.ondirt(x, y) && !BlockWorld.ondirt(x - 1, y) && BlockWorld.infr(0.3)){
				facing = 1;
			}
		}else{
			flg = BlockWorld.ishit((int)(x + 0.6), (int)(y + 0.5)) || BlockWorld.ishit((int)(x + 0.6), (int)(y - 0.4));
			if(flg){
				yv = 0.3f;
			}else{
				x += 0.05;
			}
			if(BlockWorld.ondirt(x, y) && !BlockWorld.ondirt(x + 1, y) && BlockWorld.infr(0.3)){
				facing = 0;
			}

		}
		if(BlockWorld.frandom() < 0.01)facing = facing == 0 ? 1 : 0;

		// getType always returns -16, so only the first case runs. On reaching age 13 or 17 with
		// free space, a lamb of age 1 is created with random upward and sideways velocity; its
		// constructor registers it.
		if(BlockWorld.frandom() < 0.002){
			switch(getType()){
				case -16:
					age++;
					if(!BlockWorld.ishit(x, y) && !BlockWorld.ishit(x, y + 0.5f) && (age == 13 || age == 17)){

						Sheep e = new Sheep(x, y);
						e.age = 1;
						e.yv = BlockWorld.rndf(0.2f, 0.3f);
						e.xv = BlockWorld.rndf(-0.2f, 0.2f);

					}
					break;
				case -26:
					if(BlockWorld.infr(0.5))break;
					age++;
					if(!BlockWorld.ishit(x, y) && !BlockWorld.ishit(x, y + 0.5f) && (age == 13 || age == 17)){
						Cow e = new Cow(x, y);
						e.age = 1;
						e.yv = BlockWorld.rndf(0.2f, 0.3f);
						e.xv = BlockWorld.rndf(-0.2f, 0.2f);
					}
					break;
			}
		}

		// Horizontal speed is cancelled when a wall is within 0.65 in the direction of travel.
		if(xv != 0){
			if(xv > 0 && (BlockWorld.ishit((int)(x + 0.65), (int)(y + 0.5)) || BlockWorld.ishit((int)(x + 0.65), (int)(y - 0.4))))xv = 0;
			if(xv < 0 && (BlockWorld.ishit((int)(x - 0.65), (int)(y + 0.5)) || BlockWorld.ishit((int)(x - 0.65), (int)(y - 0.4))))xv = 0;
		}
		// A blocked head forces a slight fall, or none at all when the feet are also blocked.
		if(BlockWorld.ishit((int)(x - 0.5), (int)(y + 0.5)) || BlockWorld.ishit((int)(x + 0.5), (int)(y + 0.5))){
			yv = -0.05f;
			if(hitLeft || hitRight)yv = 0;
		}
		if(BlockWorld.getid((int)x, (int)y) == 20)yv = 0.2f;
		checkair();

		// Liquid halves both components of the motion.
		y += isinliquid ? yv / 2 : yv;
		x += isinliquid ? xv / 2 : xv;
		if(hp < 0)hp = 0;
	}


	/**
	 * 0 walks left and 1 walks right. age starts at 10, which draw treats as full size.
	 */
	int facing = 0;
	int age = 10;

	Sheep(float x, float y){
		this.x = x;
		this.y = y;
		hp = 10;
		age = 10;
		hastx = true;
		BlockWorld.ents.add(this);
	}

}
