/*
 * Puts an enemy in a missile's path and fires once. The hit must add one point, move the enemy
 * beyond the right edge of a 176-pixel-wide screen, and use up the missile.
 */
package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class HitTest {

    @Test
    public void aMissileMeetingAnEnemyScoresAndSendsItPastTheRightEdge() throws Exception {
        Phone.startToMenu();
        Phone.newGame();
        Phone.set("frameDelay", 100L);
        Sprite plane = (Sprite) Phone.get("plane");
        final Sprite enemy = (Sprite) ((Object[]) Phone.get("enemies"))[0];
        enemy.setFrame(1);
        // 60 pixels right of the plane's right edge and centred on the plane's height, so the
        // fired missile meets it.
        enemy.setPosition(plane.getX() + plane.getWidth() + 60, plane.getY() + plane.getHeight() / 2 - enemy.getHeight() / 2);
        enemy.setVisible(true);
        // Read after the setup, so the wait looks for exactly one point more.
        final int score = Phone.getInt("score");
        Phone.tap(Phone.FIRE);
        Phone.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Phone.getInt("score") == score + 1;
            }
        });
        // 176 is the screen width the tests work with; an x beyond it puts the enemy off the right
        // edge.
        assertTrue(enemy.getX() > 176);
        assertEquals(0, Phone.missilesInFlight());
    }
}
