/*
 * Renders text with a bitmap font loaded from a glyph table and a PNG strip, both opened through
 * ResourceLoader. load builds the font, and loadGlyphs cuts each glyph out of the image into a
 * PixelMask keyed by its character. The draw methods unpack a mask into the shared pixelBuffer and
 * blit it with drawRGB. Every glyph passes through that one 1600-int buffer, so a glyph's width
 * times height must fit in it. Spaces advance by spaceWidth, and characters without a glyph are
 * drawn as outlined boxes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
    /**
     * Single-bit masks 1<<0 through 1<<7, filled by the static block; PixelMask uses them to set
     * and test one pixel's bit within a byte.
     */
    private static int bitMasks[] = new int[8];

    /**
     * Scratch buffer used both when loading and when drawing; its 1600 entries bound a glyph's
     * width times height, for example 40x40 or 20x80.
     */
    private int pixelBuffer[] = new int[1600];

    private Hashtable glyphs;

    private int glyphHeight;

    private int spaceWidth;
    /**
     * Default space advance of 5 pixels, replaced during loading by the '.' glyph's width plus 2
     * when that glyph exists.
     */
    private static int spacing = 6 - 1;
    /**
     * padding widens the box drawn for a missing glyph; gap is the blank column left after each
     * drawn glyph.
     */
    private static int padding = 3;
    private static int gap = 1;

    private BitmapFont() {
        this.glyphs = new Hashtable(100);
    }

    /**
     * Any exception while opening or parsing is swallowed, so a missing resource yields a font
     * with no glyphs, which measureWidth then sizes from the default system font.
     */
    public static BitmapFont load(String name)
    {
        BitmapFont font = new BitmapFont();
        InputStream glyphStream = null;
        InputStream imageStream = null;

        try
        {
            glyphStream = ResourceLoader.open("fonts/" + name + ".spt");
            imageStream = ResourceLoader.open("fonts/" + name + ".png");
            font.loadGlyphs(glyphStream, Image.createImage(imageStream));
        }
        catch (Exception e) { }
        finally
        {
            // Both streams are closed on success and on failure; one that was never opened is null.
            try { glyphStream.close(); } catch (Exception e) { }
            try { imageStream.close(); } catch (Exception e) { }
        }

        return font;
    }

    /**
     * Reads the glyph table (count, then character, start x and end x
     * for each glyph) and cuts each glyph from the image into a mask.
     */
    private void loadGlyphs(InputStream glyphStream, Image glyphImage)
    {
        int i = 0;
        int x1;
        int x2;

        // Leaves the font empty when either input is missing.
        if ((glyphStream == null) || (glyphImage == null))
        {
            return;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(600);
        int result;

        try
        {
            // Reads the whole table into memory one byte at a time; a read error keeps whatever
            // was read so far.
            while ((result = glyphStream.read()) != -1)
            {
                out.write(result);
            }
        }
        catch (IOException e) { }

        byte[] data = out.toByteArray();
        // Table layout: a little-endian 16-bit count, then for each glyph three 16-bit values for
        // character, start x and end x, 6 bytes per glyph.
        int count = ByteReader.readShort(data, i); i += 2;

        // Glyph rows start at y=2 of the image, so the usable height is two less; a 14-pixel-high
        // strip gives 12-pixel glyphs.
        this.glyphHeight = (glyphImage.getHeight() - 2);
        this.spaceWidth = spacing;
        for (int s = 0; s < count; s++)
        {
            char character = (char)ByteReader.readShort(data, i); i += 2;
			x1 = ByteReader.readShort(data, i); i += 2;
			x2 = ByteReader.readShort(data, i); i += 2;

            // Create our pixel mask
            PixelMask mask = new PixelMask(this.glyphHeight);
            // The end x is exclusive: start 10 and end 16 give a 6-pixel-wide glyph.
            mask.width = (x2 - x1);

            // Now grab our pixels
            Image glyphClip = Image.createImage(glyphImage, x1, 2, mask.width, this.glyphHeight, 0);
            // The scan length equals the glyph width, so rows are stored back to back, which is
            // the layout pack expects.
            glyphClip.getRGB(this.pixelBuffer, 0, mask.width, 0, 0, mask.width, this.glyphHeight);

            // Now pack the mask
            mask.pack(this.pixelBuffer);

            if (character == '.')
            {
                // A 2-pixel-wide dot gives a space advance of 4.
                this.spaceWidth = (mask.width + 2);
            }

            // A character listed twice keeps only its last mask.
            this.glyphs.put(new Character(character), mask);
        }
    }

    /**
     * Draws text with a vertical gradient from color1 to color2.
     */
    public final void drawColoredText(Graphics g, String text, int x, int y, int color1, int color2)
    {
        int length = text.length();

        for (int p = 0; p < length; p++)
        {
            char c;
            if ((c = text.charAt(p)) == ' ')
            {
                x += this.spaceWidth;
                continue;
            }

            PixelMask mask = (PixelMask)this.glyphs.get(new Character(c));
            if(mask != null)
            {
                color1 |= 0xFF000000; // Make sure it's opaque

                mask.unpack(this.pixelBuffer, color1);

                int startR, startG, startB;
                int fR, fB, fG;
                int tR, tB, tG;
                int iR, iB, iG;
                int bStep, rStep, gStep;
                int color = color1;

                fR = (color1 >> 16) & 0xFF;
                fG = (color1 >> 8) & 0xFF;
                fB = color1 & 0xFF;

                startR = fR;
                startG = fG;
                startB = fB;
                tR = (color2 >> 16) & 0xFF;
                tG = (color2 >> 8) & 0xFF;
                tB = color2 & 0xFF;

                // Per-row change for each channel, truncated toward zero. Red going from 0 to 240
                // over 12 rows steps by 20, while 0 to 10 over 12 rows steps by 0 and stays flat.
                rStep = (tR - fR) / mask.height;
                gStep = (tG - fG) / mask.height;
                bStep = (tB - fB) / mask.height;

                for (int pp = 0; pp < this.pixelBuffer.length; pp++)
                {
                    // Only pixels holding color1, the ink written by unpack, are recoloured.
                    // color1 was forced opaque, so it never equals the transparent zeros.
                    if (this.pixelBuffer[pp] == color1)
                    {
                        this.pixelBuffer[pp] = color;
                    }

                    // Step the gradient once per row, without passing the target color
                    if (((pp) % mask.width) == 0)
                    {
                        // Steps fire after pixels 0, width, 2*width and so on, so each new colour
                        // begins one pixel into a row; only the first pixel of row 0 keeps color1.
                        iR = fR + rStep;
                        // Clamping in the direction of travel keeps each channel from moving past
                        // color2.
                        if(startR < tR)
                            fR = Math.min(iR, tR);
                        else
                            fR = Math.max(iR, tR);

                        iG = fG + gStep;
                        if(startG < tG)
                            fG = Math.min(iG, tG);
                        else
                            fG = Math.max(iG, tG);

                        iB = fB + bStep;
                        if(startB < tB)
                            fB = Math.min(iB, tB);
                        else
                            fB = Math.max(iB, tB);

                        color = 0xFF000000 | (fR << 16) | (fG << 8) | fB;
                    }
                }

                // Drawn with alpha processing on, so the zero entries from unpack stay
                // transparent.
                g.drawRGB(this.pixelBuffer, 0, mask.width, x, y, mask.width, this.glyphHeight, true);

                x += (mask.width + gap);
                continue;
            }

            // No glyph for this character: draws an outlined box spaceWidth+padding wide in
            // color1, then restores the caller's colour.
            int color = g.getColor();

            g.setColor(color1);
            g.drawRect(x, y, this.spaceWidth + padding, this.glyphHeight);
            g.setColor(color);

            x += (this.spaceWidth + padding);
        }
    }

    /**
     * Draws the text in c2 one pixel down and to the right, then in c on top of it; the shadow
     * offset is fixed at one pixel.
     */
    public final void drawShadowedText(Graphics g, String s, int x, int y, int c, int c2, int shadowOffset)
    {
        drawText(g, s, (x + 1), (y + 1), c2);
        drawText(g, s, x, y, c);
    }

    /**
     * Single-colour version of drawColoredText: a glyph advances x by its width plus gap, a space
     * by spaceWidth, and a missing glyph by spaceWidth plus padding.
     */
    public final void drawText(Graphics g, String str, int x, int y, int color)
    {
        int length = str.length();

        for (int i = 0; i < length; i++)
        {
            char c;
            if ((c = str.charAt(i)) == ' ')
            {
                x += this.spaceWidth;
                continue;
            }

            PixelMask mask = (PixelMask)this.glyphs.get(new Character(c));
            if (mask == null)
            {
                int oldColor = g.getColor();

                g.setColor(color);
                g.drawRect(x, y, this.spaceWidth + padding, this.glyphHeight);
                g.setColor(oldColor);

                x += (this.spaceWidth + padding);
                continue;
            }

            color |= 0xFF000000; // Make sure it's opaque

            mask.unpack(this.pixelBuffer, color);
            g.drawRGB(this.pixelBuffer, 0, mask.width, x, y, mask.width, this.glyphHeight, true);

            x += (mask.width + gap);
        }
    }

    /**
     * Adds up the same advances the draw methods use. For "a b", with 'a' 6 wide, 'b' 5 wide and
     * spaceWidth 4, the total is 7+4+6 = 17. A '\n' adds nothing here, while drawText treats it
     * like any other character.
     */
    public final int measureWidth(String str)
    {
        int width = 0;
        int length = str.length();

        if (this.glyphs.isEmpty())
        {
            // With no glyphs loaded, each character counts as the default font's space width plus
            // padding.
            return (Font.getDefaultFont().charWidth(' ') + padding) * length;
        }

        for (int i = 0; i < length; i++)
        {
            int c = str.charAt(i);

            if (c == ' ')
            {
                width += this.spaceWidth;
            }
            else if (c == '\n')
            {
                width += 0;
            }
            else
            {
                PixelMask mask;

                if ((mask = (PixelMask)this.glyphs.get(new Character((char)c))) == null)
                {
                    width += (this.spaceWidth + padding);
                }
                else
                {
                    width += (mask.width + gap);
                }
            }
        }

        return width;
    }

    public final int getHeight()
    {
        return this.glyphHeight;
    }

    static
    {
        for(int m = 0; m < bitMasks.length; m++)
            bitMasks[m] = 1 << m;
    }

    /**
     * Gives PixelMask, in the same package, the shared bit masks.
     */
    static int[] getBitMasks() {
        return bitMasks;
    }
}
