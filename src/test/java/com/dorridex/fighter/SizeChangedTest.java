/*
 * Resizes the canvas at three moments. On the splash, the new size is taken up and the splash is
 * centred again. On the menu and in a game, going back to 176 by 220 after starting at 120 by 160
 * shows a notice and stops the thread. Returning to 120 by 160 then starts a new thread.
 */
package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SizeChangedTest {

    @Test
    public void theSplashFollowsAResizeWhilePlayAndTheMenuStopUntilTheOldSizeIsBack() throws Exception {
        Phone.start();
        Phone.waitForCentred("companySplashImage");
        // Called directly through reflection, as the emulator would call it on a screen change.
        Phone.call("sizeChanged", 120, 160);
        assertEquals(120, Phone.getInt("w"));
        assertEquals(160, Phone.getInt("h"));
        assertTrue(Phone.showsCentred("companySplashImage"));

        Phone.menuUp();
        final Thread menu = Phone.liveThread("menuThread");
        Phone.call("sizeChanged", 176, 220);
        String message = "Resolution change not supported";
        // Plain white text with no shadow, centred across the width, with its top at half the
        // height.
        assertTrue(Phone.shows(message, 176 / 2 - Phone.width(message) / 2, 220 / 2, 0xFFFFFFFF, null));
        assertEquals(true, Phone.get("resizing"));
        // Allows up to 2 s for the refused resize to end the menu loop.
        menu.join(2000);
        assertEquals(false, menu.isAlive());

        Phone.call("sizeChanged", 120, 160);
        assertNotEquals(menu, Phone.liveThread("menuThread"));
        Phone.menuUp();

        Phone.newGame();
        Thread game = Phone.liveThread("gameThread");
        Phone.call("sizeChanged", 176, 220);
        game.join(2000);
        assertEquals(false, game.isAlive());
        // The game thread ends but the game is only halted, so running stays true.
        assertEquals(true, Phone.get("running"));
        Phone.call("sizeChanged", 120, 160);
        assertNotEquals(game, Phone.liveThread("gameThread"));
        int scroll = Phone.getInt("scrollX");
        Thread.sleep(200);
        // Scrolling again shows that the new game thread is drawing frames.
        assertNotEquals(scroll, Phone.getInt("scrollX"));
    }
}
