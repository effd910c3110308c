/*
 * Starts a game and checks that the canvas holds the first block of lvl.ini and that the game loop
 * is scrolling.
 */
package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void theFirstLevelBlockIsLoadedAndTheLoopRuns() throws Exception {
        String[] block = Phone.levelLines();
        Phone.startToMenu();
        Phone.newGame();
        Object[] enemies = (Object[]) Phone.get("enemies");
        assertEquals(Integer.parseInt(block[0]), enemies.length);
        assertEquals(Integer.parseInt(block[2]), ((Object[]) Phone.get("missiles")).length);
        assertEquals(Integer.parseInt(block[2]), Phone.getInt("missileCount"));
        assertEquals(block[3], Phone.get("levelBgName"));
        assertEquals(block[4], Phone.get("levelEnemyName"));
        Sprite enemy = (Sprite) enemies[0];
        assertEquals(Integer.parseInt(block[5]), enemy.getWidth());
        assertEquals(Integer.parseInt(block[6]), enemy.getHeight());
        int scroll = Phone.getInt("scrollX");
        // scrollX changing within 200 ms shows that the game thread is advancing frames.
        Thread.sleep(200);
        assertNotEquals(scroll, Phone.getInt("scrollX"));
    }
}
