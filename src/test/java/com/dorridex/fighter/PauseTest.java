/*
 * Pauses a game with the left soft key, waits on the pause menu and then resumes. The seconds
 * spent paused must not count as play.
 */
package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

public class PauseTest {

    @Test
    public void theLeftSoftKeyBringsTheMenuAndResumeKeepsTheTimeLeft() throws Exception {
        Phone.startToMenu();
        Phone.newGame();
        // Twenty seconds already played before the pause.
        Phone.set("startTime", System.currentTimeMillis() - 20000);
        Phone.tap(Phone.SOFT_LEFT);
        Phone.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Phone.showsItem("Resume", 0);
            }
        });
        // Taken as the play time at the pause and compared below with the play time after
        // resuming.
        long played = (Long) Phone.get("pausedTime");
        Thread.sleep(3000);
        Phone.tap(Phone.FIRE);
        assertEquals(false, Phone.get("paused"));
        long playedAfter = System.currentTimeMillis() - (Long) Phone.get("startTime");
        // Counting the 3 s pause would push playedAfter to at least played + 3000; the 1500 ms
        // bound leaves room only for the tap's 400 ms and scheduling.
        assertTrue(playedAfter + " after " + played, playedAfter >= played && playedAfter < played + 1500);
        assertEquals(true, Phone.get("running"));
    }
}
