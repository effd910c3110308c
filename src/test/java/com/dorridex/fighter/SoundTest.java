/*
 * Toggles sound twice from the menu and checks that the music player and soundOn follow. Then it
 * starts a game, where the player must stay off and the HUD must show the sound-off icon.
 */
package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {

    @Test
    public void soundOnOffStartsAndStopsThePlayerAndTheHudFollows() throws Exception {
        Phone.startToMenu();
        Player player = (Player) Phone.get("player");
        Phone.tap(Phone.DOWN);
        // Two DOWN taps reach Sound On/Off in row 2.
        Phone.tap(Phone.DOWN);
        Phone.tap(Phone.FIRE);
        assertEquals(Player.STARTED, player.getState());
        assertEquals(true, Phone.get("soundOn"));
        Phone.tap(Phone.FIRE);
        assertNotEquals(Player.STARTED, player.getState());
        assertEquals(false, Phone.get("soundOn"));
        Phone.tap(Phone.UP);
        Phone.tap(Phone.UP);
        Phone.newGame();
        assertNotEquals(Player.STARTED, player.getState());
        // Gives the game time to draw its HUD before the screen is read.
        Thread.sleep(200);
        int lives = Phone.getInt("lives");
        // The icon's left edge is 10 pixels right of the middle plus 5 per life; for example, with
        // 3 lives on a 176-wide screen that is 88 + 15 + 10 = 113.
        assertTrue(Phone.showsImage("soundOffImage", Phone.getInt("w") / 2 + 5 * lives + 10, 2));
    }
}
