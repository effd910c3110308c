/*
 * Chooses Quit and checks that the canvas leaves the display and the music player is closed.
 */
package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import javax.microedition.media.Player;

import org.junit.Test;

public class QuitTest {

    @Test
    public void quitDestroysTheMidlet() throws Exception {
        Phone.startToMenu();
        // Four DOWN taps move from row 0 to Quit in row 4.
        for (int i = 0; i < 4; i++) {
            Phone.tap(Phone.DOWN);
        }
        Phone.tap(Phone.FIRE);
        Phone.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Phone.current() != Phone.canvas;
            }
        });
        assertEquals(Player.CLOSED, ((Player) Phone.get("player")).getState());
    }
}
