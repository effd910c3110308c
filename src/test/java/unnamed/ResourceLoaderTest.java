/*
 * Checks the order in which ResourceLoader picks a directory for a screen size. It uses a probe
 * file whose first word names the directory it came from.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;

public class ResourceLoaderTest {

    private static String probe(int width, int height) {
        ResourceLoader.setScreenSize(width, height);
        // Only the first whitespace-separated token is read.
        return new Scanner(ResourceLoader.open("probe.txt")).next();
    }

    @Test
    public void triesTheSizedThenTheWidthThenTheSizeBandDirectory() {
        assertEquals("sized", probe(200, 100));
        assertEquals("width", probe(200, 150));
        assertEquals("band", probe(210, 300));
        // A 100 by 100 screen must still resolve plane.png to an open stream.
        ResourceLoader.setScreenSize(100, 100);
        InputStream plane = ResourceLoader.open("plane.png");
        assertNotNull(plane);
    }
}
