/*
 * Walks through every level block of lvl.ini by running out each level's time. Each freshly loaded
 * block's enemy count, missile count and image names are checked. Running out the last block must
 * end the game and bring back the menu.
 */
package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;

public class LevelsTest {

    @Test
    public void theNextBlockLoadsWhenTheTimeIsUpAndTheGameEndsAfterTheLast() throws Exception {
        String[] lines = Phone.levelLines();
        Phone.startToMenu();
        Phone.newGame();
        // Blocks are seven lines long; newGame loads block 0, so the loop starts at 1.
        for (int block = 1; block < lines.length / 7; block++) {
            final Object[] enemies = (Object[]) Phone.get("enemies");
            // Puts the start a minute back so that the current level's time runs out.
            Phone.set("startTime", System.currentTimeMillis() - 60000);
            Phone.waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    Object[] now = (Object[]) Phone.get("enemies");
                    // A new array whose last slot is filled means the whole next block has loaded,
                    // not just a new array made.
                    return now != enemies && now != null && now[now.length - 1] != null;
                }
            });
            // Offsets into the block: 0 is the enemy count, 2 the missile count, 3 the background
            // name and 4 the enemy image name.
            assertEquals(Integer.parseInt(lines[block * 7]), ((Object[]) Phone.get("enemies")).length);
            assertEquals(lines[block * 7 + 3], Phone.get("levelBgName"));
            assertEquals(Integer.parseInt(lines[block * 7 + 2]), Phone.getInt("missileCount"));
            assertEquals(lines[block * 7 + 4], Phone.get("levelEnemyName"));
            assertEquals(true, Phone.get("running"));
            // Keeps the new enemies from meeting the plane while the next level's time is expired.
            Phone.hideEnemies();
        }
        Phone.set("startTime", System.currentTimeMillis() - 60000);
        Phone.menuUp();
        assertEquals(false, Phone.get("running"));
    }
}
