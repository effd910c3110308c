/*
 * Checks that holding FIRE launches a single missile and that quick taps never put more than
 * missileCount missiles in the air.
 */
package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FireTest {

    @Test
    public void onePressFiresOneMissileAndNoMoreThanTheLevelsCountFly() throws Exception {
        Phone.startToMenu();
        Phone.newGame();
        // 100 ms a frame: a missile takes some three seconds to cross the screen
        Phone.set("frameDelay", 100L);
        Phone.set("offsetX", 0);
        Thread.sleep(300);
        Phone.press(Phone.FIRE);
        Thread.sleep(300);
        // Two checks 300 ms apart while the key is still held: the count staying at 1 shows that
        // holding does not fire again.
        assertEquals(1, Phone.missilesInFlight());
        Thread.sleep(300);
        assertEquals(1, Phone.missilesInFlight());
        Phone.release(Phone.FIRE);
        int count = Phone.getInt("missileCount");
        // One tap more than missileCount, with the slow frame keeping earlier missiles in flight,
        // so the last press finds no free slot and the count stays at the limit.
        for (int i = 0; i < count + 1; i++) {
            Phone.tap(Phone.FIRE);
        }
        assertEquals(count, Phone.missilesInFlight());
    }
}
