/*
 * Checks widths measured with the arialbold font: a space, a character the font lacks, and a
 * trailing newline.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.dorridex.fighter.Phone;

public class BitmapFontTest {

    @Test
    public void aSpaceIsTwoWiderThanTheDotAndALackingCharacterAdvancesByItsBox() throws Exception {
        Phone.start();
        ResourceLoader.setScreenSize(176, 220);
        BitmapFont font = BitmapFont.load("arialbold");
        // One less than the dot's width is the base the other widths are built on. For example, if
        // "." measures 4, a space must measure 5 and é 8, while a newline adds nothing.
        int dot = font.measureWidth(".") - 1;
        assertEquals(dot + 2, font.measureWidth(" "));
        assertEquals(dot + 2 + 3, font.measureWidth("\u00e9"));
        assertEquals(font.measureWidth("A"), font.measureWidth("A\n"));
    }
}
