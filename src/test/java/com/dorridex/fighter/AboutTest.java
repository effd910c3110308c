/*
 * Opens About from the menu and checks its title. Then checks that FIRE returns to the menu with
 * the selection still on About. Each wait polls through Phone.waitFor, which fails after 15
 * seconds.
 */
package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;

public class AboutTest {

    @Test
    public void aboutOpensAndFireReturnsToTheMenu() throws Exception {
        Phone.startToMenu();
        // Three DOWN taps move the bar from New Game in row 0 to About in row 3.
        for (int i = 0; i < 3; i++) {
            Phone.tap(Phone.DOWN);
        }
        Phone.tap(Phone.FIRE);
        // Centres the title on the canvas width; the wait below then needs white text with a red
        // shadow at y 1.
        final int x = Phone.getInt("w") / 2 - Phone.width("About") / 2;
        Phone.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Phone.shows("About", x, 1, 0xFFFFFF, 0xFF0000);
            }
        });
        Phone.tap(Phone.FIRE);
        Phone.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Phone.showsItem("About", 3);
            }
        });
        assertEquals(3, Phone.selectedRow());
    }
}
