/*
 * Checks the time-left text and checks that a level block with an unreadable number ends the game.
 * The methods run in name order, so b uses the MIDlet and menu that a started.
 */
package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelRulesTest {

    @Test
    public void a_theTimeLeftIsMinutesAndSecondsWithLeadingZeros() throws Exception {
        Phone.startToMenu();
        // A start in the future leaves more than a minute, which tests the minutes field. The
        // second start leaves under ten seconds, which tests the zero before the seconds.
        Phone.set("startTime", System.currentTimeMillis() + 5500);
        assertEquals("01:05", Phone.call("getTimeLeftText"));
        Phone.set("startTime", System.currentTimeMillis() - 51500);
        assertEquals("00:09", Phone.call("getTimeLeftText"));
    }

    @Test
    public void b_aMalformedBlockEndsTheGame() throws Exception {
        Phone.newGame();
        // The block's second line is a word where a number is expected.
        Phone.set("levelConfig", new ByteArrayInputStream("5\r\nfive\r\n3\r\nbg1.png\r\nenemy1.png\r\n20\r\n16\r\n".getBytes()));
        // With the time up, the loop reads its next block from this stream.
        Phone.set("startTime", System.currentTimeMillis() - 60000);
        Phone.menuUp();
        assertEquals(false, Phone.get("running"));
        // The level counter has moved on to 2 by the time the bad block ends the game.
        assertEquals(1 + 1, Phone.getInt("level"));
    }
}
