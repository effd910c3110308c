/*
 * Static drawing helpers. tileHorizontally repeats an image left to right across [xStart, xEnd)
 * and restores the caller's clip afterwards; clearAndCenter fills the screen and draws an image
 * centred on it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil
{
    public static void tileHorizontally(Graphics g, Image image, int xStart, int xEnd, int y)
    {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();

        // clipRect intersects with the current clip, so the last tile is cut at xEnd and nothing
        // is drawn outside the caller's clip.
        g.clipRect(xStart, y, xEnd - xStart, image.getHeight());

        for (int x = xStart; x < xEnd; x += image.getWidth())
        {
            if(image != null)
            {
                g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }

        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public static void clearAndCenter(Graphics g, Image center, int screenWidth, int screenHeight, int color)
    {
        // Fills with black whatever the color argument is, leaving the Graphics colour set to
        // black.
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.drawImage(center, screenWidth / 2 - center.getWidth() / 2, screenHeight / 2 - center.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
    }
}
