/*
 * Launches the MIDlet and checks the order: company splash, then game splash, then menu. The menu
 * must show all five items with row 0 selected, and half a second later it must still be waiting
 * without having started a game.
 */
package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void bothSplashesThenTheMenuWaitsForKeys() throws Exception {
        Phone.start();
        Phone.waitForCentred("companySplashImage");
        Phone.waitForCentred("splashImage");
        Phone.menuUp();
        assertEquals(0, Phone.selectedRow());
        // The rows follow this order, and each item must appear where showsItem places it.
        String[] items = {"New Game", "High Score", "Sound On/Off", "About", "Quit"};
        for (int row = 0; row < items.length; row++) {
            assertTrue(items[row], Phone.showsItem(items[row], row));
        }
        Thread.sleep(500);
        assertTrue(((Thread) Phone.get("menuThread")).isAlive());
        assertEquals(false, Phone.get("running"));
    }
}
