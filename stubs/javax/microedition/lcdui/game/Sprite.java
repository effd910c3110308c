/*
 * Corrects MicroEmulator 2.0.4: its Sprite.collidesWith(Sprite, true) looks up the current frame
 * at column frame % rows and row frame / rows, so for every frame strip that is not a square grid
 * it reads outside the image and throws IllegalArgumentException. This Sprite finds a frame at
 * column frame % columns and row frame / columns. It holds only the members the game calls, on
 * MicroEmulator's own Layer, and stands ahead of the MicroEmulator jar on the classpath.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {

    public static final int TRANS_NONE = 0;
    public static final int TRANS_MIRROR = 2;
    public static final int TRANS_ROT270 = 6;
    public static final int TRANS_MIRROR_ROT90 = 7;

    private final Image image;
    private final int columns;
    private final int frameCount;
    private int frame;

    public Sprite(Image image) {
        this(image, image.getWidth(), image.getHeight());
    }

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        if (frameWidth < 1 || frameHeight < 1 || image.getWidth() % frameWidth != 0
                || image.getHeight() % frameHeight != 0) {
            throw new IllegalArgumentException("frame size does not divide the image");
        }
        this.image = image;
        this.columns = image.getWidth() / frameWidth;
        this.frameCount = columns * (image.getHeight() / frameHeight);
    }

    /** The reference pixel is the frame's top-left corner: no other one is ever defined. */
    public void setRefPixelPosition(int x, int y) {
        setPosition(x, y);
    }

    public void setFrame(int frame) {
        if (frame < 0 || frame >= frameCount) {
            throw new IndexOutOfBoundsException("frame " + frame);
        }
        this.frame = frame;
    }

    public int getRawFrameCount() {
        return frameCount;
    }

    public void nextFrame() {
        frame = (frame + 1) % frameCount;
    }

    private int frameX() {
        return (frame % columns) * getWidth();
    }

    private int frameY() {
        return (frame / columns) * getHeight();
    }

    /**
     * Always draws untransformed, since this stub has no setTransform; MIDP's Sprite paints with
     * its set transform.
     */
    public final void paint(Graphics g) {
        if (isVisible()) {
            g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), TRANS_NONE, getX(), getY(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Overlap uses the whole frame, as MIDP does only while no collision rectangle is defined;
     * this stub has no defineCollisionRectangle.
     */
    public final boolean collidesWith(Sprite other, boolean pixelLevel) {
        if (!isVisible() || !other.isVisible()) {
            return false;
        }
        int left = Math.max(getX(), other.getX());
        int top = Math.max(getY(), other.getY());
        int right = Math.min(getX() + getWidth(), other.getX() + other.getWidth());
        int bottom = Math.min(getY() + getHeight(), other.getY() + other.getHeight());
        if (left >= right || top >= bottom) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = framePixels(left, top, right - left, bottom - top);
        int[] theirs = other.framePixels(left, top, right - left, bottom - top);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    /** The current frame's pixels in the given screen area, which lies inside this sprite. */
    private int[] framePixels(int x, int y, int width, int height) {
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, frameX() + x - getX(), frameY() + y - getY(), width, height);
        return rgb;
    }
}
