/*
 * Simulates an explosion as particles fired from one point in random directions at 0.25 units per
 * substep, with ten substeps per update. Each particle damages the non-air cells it passes
 * through. It is added to BlockWorld.balls, draws nothing and cannot be hit.
 */
package com.GarveTra;

public class Exploding extends Entity {
    int particleCount;
    // 每个粒子4个值: x, y, vx, vy
    float[] particleData;

    Exploding(float x, float y, int particleCount) {
        this.particleCount = particleCount;
        this.hp = 1;
        particleData = new float[this.particleCount * 4];
        // 发射方向(0-2π)
        for (int i = 0; i < particleCount; i++) {
            float angle = (float) (Math.random() * 2 * Math.PI);
            particleData[i*4] = x;
            particleData[i*4+1] = y;
            particleData[i*4+2] = (float) Math.cos(angle)/4;
            particleData[i*4+3] = (float) Math.sin(angle)/4;
        }
        BlockWorld.balls.add(this);
    }


    @Override
    int getType() {
        return 50;
    }

    @Override
    int getmhp() {
        return 1;
    }

    @Override
    void update() {
        hp-=0.008f;
        boolean finish=true;
        // item_enable is lowered only while block damage is applied and is reset to 1 right after
        // the loops.
        BlockWorld.item_enable=0.01f;
        for (int g=0;g<10;g++) {
            for (int i = 0; i < particleCount; i++) {
                // 已停止的粒子x被设为NaN
                if (!Float.isNaN(particleData[i * 4])) {
                    finish = false;
                    particleData[i * 4] += particleData[i * 4 + 2];
                    particleData[i * 4 + 1] += particleData[i * 4 + 3];
                    int particleX = (int) particleData[i * 4];
                    int particleY = (int) particleData[i * 4 + 1];
                    // A particle in a non-air cell damages it by rndi(5, 12) and stops with a 30%
                    // chance per substep, so it can bore through several cells.
                    if (!BlockWorld.isair(particleX, particleY)) {
                        BlockWorld.adddamage(particleX, particleY, BlockWorld.rndi(5, 12));
                        if(BlockWorld.infr(0.3)) particleData[i * 4]=Float.NaN;
                    }
                }
            }
        }
        BlockWorld.item_enable=1;
        // finish is false whenever any particle was still moving, so removal happens on the update
        // after the last particle stops.
        isremoved=finish;
    }

    @Override
    boolean checkhit(float x1, float y1, int t) {
        return false;
    }

    @Override
    void die() {

    }

    @Override
    void draw(BlockCanvas canvas) {

    }
}
