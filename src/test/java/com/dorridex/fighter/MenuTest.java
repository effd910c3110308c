/*
 * Checks that the five-item menu wraps: UP from row 0 lands on row 4, and DOWN from row 4 goes
 * back to row 0.
 */
package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {

    @Test
    public void upFromTheFirstItemWrapsToTheLastAndDownFromTheLastToTheFirst() throws Exception {
        Phone.startToMenu();
        // A plain DOWN and UP first show ordinary moves before the two wraps.
        Phone.tap(Phone.DOWN);
        assertEquals(1, Phone.selectedRow());
        Phone.tap(Phone.UP);
        assertEquals(0, Phone.selectedRow());
        Phone.tap(Phone.UP);
        assertEquals(4, Phone.selectedRow());
        Phone.tap(Phone.DOWN);
        assertEquals(0, Phone.selectedRow());
    }
}
