/*
 * Packs an RGB array into a PixelMask and unpacks it, checking which pixels become the colour.
 * Also checks that pack rejects an array that is too short.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class PixelMaskTest {

    @Test
    public void blackPixelsUnpackToTheColourAndTheRestToClear() {
        // Only entries whose low 24 bits are zero count as black. 0xFF000000 at index 2 becomes
        // the colour, while 0x010000 at index 3 clears.
        int[] rgb = {0x000000, 0xFFFFFF, 0xFF000000, 0x010000, 0x000000, 0x0000FF, 0x000000, 0x00FF00, 0xFF123456, 0x000000};
        PixelMask mask = new PixelMask(2);
        mask.width = 5;
        mask.pack(rgb);
        int[] out = new int[10];
        mask.unpack(out, 0xFFABCDEF);
        int c = 0xFFABCDEF;
        assertArrayEquals(new int[] {c, 0, c, 0, c, 0, c, 0, 0, c}, out);
    }

    @Test(expected = RuntimeException.class)
    public void packRefusesAnArraySmallerThanTheMask() {
        PixelMask mask = new PixelMask(4);
        // The constructor's 4 with width 4 covers 16 pixels, one more than the array holds.
        mask.width = 4;
        mask.pack(new int[15]);
    }
}
