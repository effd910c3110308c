/*
 * Corrects MicroEmulator 2.0.4: the Graphics of its mutable images (the GameCanvas buffer among
 * them) draws RGB data straight into the picture with BufferedImage.setRGB, past the clip and
 * the translation and without alpha, and throws when the area reaches past the image. Here
 * drawRGB draws through the image's own Graphics2D, so that clip, translation and alpha hold.
 * It holds only the members MicroEmulator calls and stands ahead of the MicroEmulator jar on the
 * classpath.
 */
package org.microemu.device.j2se;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Graphics;

import org.microemu.device.MutableImage;

public class J2SEMutableImage extends MutableImage {

    private final BufferedImage img;

    public J2SEMutableImage(int width, int height) {
        this(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB));
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.dispose();
    }

    private J2SEMutableImage(BufferedImage img) {
        this.img = img;
    }

    public Graphics getGraphics() {
        Graphics2D g = img.createGraphics();
        g.setClip(0, 0, getWidth(), getHeight());
        J2SEDisplayGraphics graphics = new J2SEDisplayGraphics(g, this) {
            public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width,
                    int height, boolean processAlpha) {
                if (width <= 0 || height <= 0) {
                    return;
                }
                BufferedImage area = new BufferedImage(width, height,
                        processAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
                area.setRGB(0, 0, width, height, rgbData, offset, scanlength);
                getGraphics().drawImage(area, x, y, null);
            }
        };
        graphics.setColor(0);
        return graphics;
    }

    public boolean isMutable() {
        return true;
    }

    public int getWidth() {
        return img.getWidth();
    }

    public int getHeight() {
        return img.getHeight();
    }

    public java.awt.Image getImage() {
        return img;
    }

    public int[] getData() {
        return img.getRGB(0, 0, getWidth(), getHeight(), null, 0, getWidth());
    }

    public MutableImage scale(int factor) {
        BufferedImage scaled = new BufferedImage(getWidth() * factor, getHeight() * factor, img.getType());
        Graphics2D g = scaled.createGraphics();
        g.drawImage(img, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
        g.dispose();
        return new J2SEMutableImage(scaled);
    }

    public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (x < 0 || y < 0 || x + width > getWidth() || y + height > getHeight()) {
            throw new IllegalArgumentException("Specified area exceeds bounds of image");
        }
        img.getRGB(x, y, width, height, rgbData, offset, scanlength);
    }
}
