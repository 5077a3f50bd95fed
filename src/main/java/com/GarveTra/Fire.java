/*
 * Runs block-level heat and fire rules on the grid held by BlockWorld, reading and writing cell
 * ids through getid and setid. hot and hot1 step a cell's id along a fixed mapping and call make,
 * which scatters makefire attempts around the cell. makefire may step the target cell through
 * hot2, and plants id 82 into air beside cells where canonfire holds. update runs on id-82 cells:
 * it converts adjacent ids, calls onFire on burnable neighbours, then either spreads again or
 * clears itself to 0.
 */
package com.GarveTra;

public class Fire {

    /**
     * When false, makefire skips hot2 entirely and only plants id 82.
     */
    static boolean canhot = true;

    /**
     * Moves at most one step per call: id 21 becomes 107, and only a second call turns that 107
     * into 1.
     */
    static void cool(int x, int y) {
        int id = BlockWorld.getid(x, y);
        int newId = id;
        if (id == 107) {
            newId = 1;
        } else if (id == 21) {
            newId = 107;
        } else if (id == 87) {
            newId = 20;
        } else if (id == 82) {
            newId = 0;
        }
        if (id != newId) {
            BlockWorld.setid(x, y, (byte) newId);
        }
    }

    /**
     * The centre cell is always heated; each of the four neighbours is tried independently at 40%,
     * so about 1.6 neighbours on average.
     */
    static void hot(int x, int y) {
        hot1(x, y);
        if (Math.random() < .4) {
            hot1(x, y - 1);
        }
        if (Math.random() < .4) {
            hot1(x, y + 1);
        }
        if (Math.random() < .4) {
            hot1(x - 1, y);
        }
        if (Math.random() < .4) {
            hot1(x + 1, y);
        }
    }

    static void hot1(int x, int y) {
        // id is read before make runs, and the write below uses the value derived from that
        // earlier id, replacing anything make placed here. Repeated calls walk 1 to 107 to 21.
        int id = BlockWorld.getid(x, y);
        int newId = id;
        make(x, y);
        if (id == 1) {
            newId = 107;
        } else if (id == 107) {
            newId = 21;
        } else if (id == 87) {
            newId = 20;
        } else if (id == 112) {
            newId = 0;
        }
        if (id != newId) {
            BlockWorld.setid(x, y, (byte) newId);
        }
    }

    /**
     * Same mapping as hot1 but without the 107 step and without calling make, so 1 can only reach
     * 107 here.
     */
    static void hot2(int x, int y) {
        int id = BlockWorld.getid(x, y);
        int newId = id;
        if (id == 1) {
            newId = 107;
        } else if (id == 87) {
            newId = 20;
        } else if (id == 112) {
            newId = 0;
        }
        if (id != newId) {
            BlockWorld.setid(x, y, (byte) newId);
        }
    }

    static void make(int x, int y) {
        for (int i = 0; i < 20; i++) {
            // Truncation toward zero gives x offsets -2..3 and y offsets -1..2, with 0 favoured;
            // for example a draw of .05 gives .35-3 = -2.65, cast to -2.
            makefire(x + (int) (Math.random() * 7 - 3), y + (int) (Math.random() * 5 - 2));
        }
    }

    static void make9(float x, float y) {
        for (int i = 0; i < 5; i++) {
            makefire((int) (x + Math.random() * 3 - 1), (int) (y + Math.random() * 3 - 1));
        }
    }

    static void makefire(int x, int y) {
        if (Math.random() < .3 && canhot) {
            hot2(x, y);
        }
        if (BlockWorld.canonfire(x, y)) {
            if (Math.random() < .3) {
            } else {
                if (BlockWorld.isair(x, y + 1) && Math.random() < .6) {
                    BlockWorld.setid(x, y + 1, 82);
                }
                if (BlockWorld.isair(x - 1, y) && Math.random() < .6) {
                    BlockWorld.setid(x - 1, y, 82);
                }
                if (BlockWorld.isair(x + 1, y) && Math.random() < .6) {
                    BlockWorld.setid(x + 1, y, 82);
                }
                if (BlockWorld.isair(x, y - 1) && Math.random() < .6) {
                    BlockWorld.setid(x, y - 1, 82);
                }
            }
        }
    }

    static void update(int x, int y) {
        // Neighbour ids are captured before any write, so every conversion below depends on the
        // state at entry.
        if (BlockWorld.getid(x, y) == 82) {
            int l = BlockWorld.getid(x - 1, y);
            int r = BlockWorld.getid(x + 1, y);
            int u = BlockWorld.getid(x, y - 1);
            int d = BlockWorld.getid(x, y + 1);
            if (l == 87) {
                BlockWorld.setid(x - 1, y, 20);
            }
            if (r == 87) {
                BlockWorld.setid(x + 1, y, 20);
            }
            if (u == 87) {
                BlockWorld.setid(x, y - 1, 20);
            }
            if (d == 87) {
                BlockWorld.setid(x, y + 1, 20);
            }
            if (l == 112) {
                BlockWorld.setid(x - 1, y, 0);
            }
            if (r == 112) {
                BlockWorld.setid(x + 1, y, 0);
            }
            if (u == 112) {
                BlockWorld.setid(x, y - 1, 0);
            }
            if (d == 112) {
                BlockWorld.setid(x, y + 1, 0);
            }
            if (BlockWorld.canonfire(x, y - 1)) {
                BlockWorld.onFire(x, y - 1);
            }
            if (BlockWorld.canonfire(x, y + 1)) {
                BlockWorld.onFire(x, y + 1);
            }
            if (BlockWorld.canonfire(x - 1, y)) {
                BlockWorld.onFire(x - 1, y);
            }
            if (BlockWorld.canonfire(x + 1, y)) {
                BlockWorld.onFire(x + 1, y);
            }
            // The y+1 cell is not part of this test; when none of the other three is still
            // burnable, the cell clears to 0 after one last scatter.
            if (BlockWorld.canonfire(x, y - 1) || BlockWorld.canonfire(x - 1, y) || BlockWorld.canonfire(x + 1, y)) {
                if (Math.random() < .65) {
                    make(x, y);
                }
            } else {
                BlockWorld.setid(x, y, 0);
                make(x, y);
            }
        }
    }

    static void updates(int x, int y) {
        update(x - 1, y);
        update(x + 1, y);
        update(x, y + 1);
        update(x, y - 1);
    }
}
