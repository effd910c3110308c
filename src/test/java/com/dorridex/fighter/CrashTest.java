/*
 * Flies an enemy into the plane four times. Each crash must take one life, and while lives remain
 * the plane must come back at the left edge. The fourth crash must stop the game and bring back
 * the menu.
 */
package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class CrashTest {

    @Test
    public void anEnemyMeetingThePlaneCostsALifeAndTheFourthHitEndsTheGame() throws Exception {
        Phone.startToMenu();
        Phone.newGame();
        Phone.set("frameDelay", 50L);
        final Sprite plane = (Sprite) Phone.get("plane");
        Sprite enemy = (Sprite) ((Object[]) Phone.get("enemies"))[0];
        for (int hit = 1; hit <= 4; hit++) {
            // Read fresh on each pass and kept final, so the wait below compares against the count
            // before this crash.
            final int lives = Phone.getInt("lives");
            // the plane climbs into the enemy, which shows its second frame
            Phone.press(Phone.UP);
            Thread.sleep(100);
            enemy.setFrame(1);
            // Five pixels above the plane's top-left, so that the climbing plane runs into it.
            enemy.setPosition(plane.getX(), plane.getY() - 5);
            enemy.setVisible(true);
            Phone.waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return Phone.getInt("lives") == lives - 1;
                }
            });
            Phone.release(Phone.UP);
            // Hidden again so that the returning plane does not crash into the same enemy.
            enemy.setVisible(false);
            if (hit < 4) {
                // Only before the last hit: an x back at 0 shows the plane has been put back at
                // the left edge, and the game must still be running.
                Phone.waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        return plane.getX() == 0;
                    }
                });
                assertEquals(true, Phone.get("running"));
            }
        }
        assertEquals(false, Phone.get("running"));
        Phone.menuUp();
        // After the game has ended and the menu is up, the game thread field must still hold a
        // live thread.
        assertTrue(((Thread) Phone.get("gameThread")).isAlive());
    }
}
