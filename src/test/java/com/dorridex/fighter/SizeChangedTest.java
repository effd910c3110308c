package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

public class SizeChangedTest {

    private static Thread alive(String threadField) throws Exception {
        final Object[] thread = new Object[1];
        Phone.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                thread[0] = Phone.get(threadField);
                return thread[0] != null && ((Thread) thread[0]).isAlive();
            }
        });
        return (Thread) thread[0];
    }

    @Test
    public void theSplashFollowsAResizeWhilePlayAndTheMenuStopUntilTheOldSizeIsBack() throws Exception {
        Phone.start();
        Phone.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Phone.showsCentred("companySplashImage");
            }
        });
        Phone.call("sizeChanged", 120, 160);
        assertEquals(120, Phone.getInt("w"));
        assertEquals(160, Phone.getInt("h"));
        assertTrue(Phone.showsCentred("companySplashImage"));

        Phone.menuUp();
        final Thread menu = alive("menuThread");
        Phone.call("sizeChanged", 176, 220);
        String message = "Resolution change not supported";
        assertTrue(Phone.shows(message, 176 / 2 - Phone.width(message) / 2, 220 / 2, 0xFFFFFFFF, null));
        assertEquals(true, Phone.get("resizing"));
        menu.join(2000);
        assertEquals(false, menu.isAlive());

        Phone.call("sizeChanged", 120, 160);
        assertNotEquals(menu, alive("menuThread"));
        Phone.menuUp();

        Phone.newGame();
        Thread game = alive("gameThread");
        Phone.call("sizeChanged", 176, 220);
        game.join(2000);
        assertEquals(false, game.isAlive());
        assertEquals(true, Phone.get("running"));
        Phone.call("sizeChanged", 120, 160);
        assertNotEquals(game, alive("gameThread"));
        int scroll = Phone.getInt("scrollX");
        Thread.sleep(200);
        assertNotEquals(scroll, Phone.getInt("scrollX"));
    }
}
