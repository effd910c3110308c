/*
 * Runs the High Score screen for three game scores and checks both the shown and the stored best:
 * a lower score leaves the best, and a higher one replaces it. showScores writes the canvas's
 * score, opens the screen, matches both lines and returns to the menu. stored then reads the best
 * from the record store after each round.
 */
package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.util.concurrent.Callable;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class HighScoreTest {

    /** Opens High Score after a game that scored the given points and checks both scores shown. */
    private static void showScores(int score, final int best) throws Exception {
        // Written straight into the canvas, as a finished game would leave it, before FIRE opens
        // High Score from row 1.
        Phone.set("score", score);
        Phone.tap(Phone.FIRE);
        final int w = Phone.getInt("w"), his = Phone.fontHeight();
        // The trailing spaces are part of the drawn text, so shows must match them too.
        final String game = "Game Score: " + score + " ", high = "High Score: " + best + " ";
        final int gameX = w / 2 - Phone.width("Game Level: " + score + " ") / 2;
        final int highX = w / 2 - Phone.width("High Level: " + best + " ") / 2;
        Phone.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // White with a blue shadow; the second line sits one font height below the first,
                // which starts 30 pixels below one font height.
                return Phone.shows(game, gameX, his + 30, 0xFFFFFF, 0x00FF)
                        && Phone.shows(high, highX, his * 2 + 30, 0xFFFFFF, 0x00FF);
            }
        });
        Phone.tap(Phone.FIRE);
        Phone.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Phone.showsItem("High Score", 1);
            }
        });
    }

    private static int stored() throws Exception {
        // false keeps the store from being created here, so a missing store throws instead of
        // reading as empty.
        RecordStore store = RecordStore.openRecordStore("myrecordstore1", false);
        try {
            // The best score is the first int of record 1.
            return new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt();
        } finally {
            store.closeRecordStore();
        }
    }

    @Test
    public void showsTheLastAndTheBestScoreAndKeepsTheBest() throws Exception {
        Phone.startToMenu();
        // Moves the bar to High Score, where every showScores call then taps FIRE.
        Phone.tap(Phone.DOWN);
        // The first round expects a best of 5, so the store must hold no higher score beforehand.
        showScores(5, 5);
        assertEquals(5, stored());
        showScores(2, 5);
        assertEquals(5, stored());
        showScores(7, 7);
        assertEquals(7, stored());
    }
}
