package com.dorridex.fighter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.BitmapFont;
import unnamed.ResourceLoader;

/**
 * Runs the MIDlet in MicroEmulator's headless mode, as the host starts it, and presses the default
 * device's keys. MicroEmulator loads the game through its own class loader, so the game's objects
 * are reached through MIDletBridge and their fields by reflection.
 */
public final class Phone {

    /**
     * Negative key codes for the keys the game reads.
     */
    public static final int FIRE = -5, UP = -1, DOWN = -2, SOFT_LEFT = -6;

    /** The FighterCanvas that MicroEmulator shows. */
    public static Object canvas;

    private static BitmapFont font;

    /** Starts the MIDlet and returns once its canvas is current, while the splash shows. */
    public static void start() throws Exception {
        // Headless.main runs on a thread of its own, so start can poll for the canvas meanwhile.
        new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {"com.dorridex.fighter.SimpleGameMIDlet"});
            }
        }).start();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Displayable d = current();
                // Compared by name, because the canvas class comes from MicroEmulator's loader and
                // a class literal here would not match it.
                return d != null && d.getClass().getName().equals("com.dorridex.fighter.FighterCanvas");
            }
        });
        canvas = current();
    }

    /** Starts the MIDlet and waits until its menu is up. */
    public static void startToMenu() throws Exception {
        start();
        menuUp();
    }

    /** Waits until the start menu is up. */
    public static void menuUp() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // A live menuThread field and New Game drawn in row 0 together mean the menu is
                // up.
                return get("menuThread") != null && showsItem("New Game", 0);
            }
        });
        // the menu reads keys once it has drawn itself
        Thread.sleep(300);
    }

    public static Displayable current() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        // null until the MIDlet and its display exist, which start polls for.
        return access == null || access.getDisplayAccess() == null ? null : access.getDisplayAccess().getCurrent();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static void press(int key) {
        display().keyPressed(key);
    }

    public static void release(int key) {
        display().keyReleased(key);
    }

    /** Presses and releases a key slowly enough for the menu's 80 ms poll to see it. */
    public static void tap(int key) throws InterruptedException {
        press(key);
        Thread.sleep(200);
        release(key);
        Thread.sleep(200);
    }

    /**
     * From the start menu, starts a game and waits until its loop runs. The enemies are hidden
     * and the missile that the FIRE press fired is gone when it returns.
     */
    public static void newGame() throws Exception {
        // FIRE stays down until the loop runs and the enemies are hidden, so no enemy can meet the
        // plane in between.
        press(FIRE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Boolean.TRUE.equals(get("running"));
            }
        });
        liveThread("gameThread");
        hideEnemies();
        release(FIRE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The press that started the game fires a missile. Waiting for it to leave keeps
                // missile counts in the tests exact.
                return missilesInFlight() == 0 && !Boolean.TRUE.equals(get("paused"));
            }
        });
    }

    /** Waits until the canvas's thread field holds a running thread, and returns it. */
    public static Thread liveThread(final String threadField) throws Exception {
        // One-slot array, so the anonymous Callable can hand the thread back.
        final Thread[] thread = new Thread[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                thread[0] = (Thread) get(threadField);
                return thread[0] != null && thread[0].isAlive();
            }
        });
        return thread[0];
    }

    /** Waits until the screen shows the image of the named canvas field centred, as a splash. */
    public static void waitForCentred(final String imageField) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return showsCentred(imageField);
            }
        });
    }

    /** The lines of lvl.ini, seven to a level. */
    public static String[] levelLines() {
        // \A makes the whole resource one token. Lines are split on CRLF only.
        return new Scanner(Phone.class.getResourceAsStream("/lvl.ini")).useDelimiter("\\A").next().split("\r\n");
    }

    /** Makes every enemy invisible, so that none meets the plane or a missile. */
    public static void hideEnemies() throws Exception {
        for (Object enemy : (Object[]) get("enemies")) {
            ((Sprite) enemy).setVisible(false);
        }
    }

    public static int missilesInFlight() throws Exception {
        int count = 0;
        for (boolean flying : (boolean[]) get("missileInFlight")) {
            count += flying ? 1 : 0;
        }
        return count;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 s, polling every 10 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    private static Field field(Class<?> type, String name) {
        // Walks up the superclasses, since getDeclaredField sees only a class's own fields.
        for (; type != null; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static Object get(String name) throws Exception {
        return field(canvas.getClass(), name).get(canvas);
    }

    public static void set(String name, Object value) throws Exception {
        field(canvas.getClass(), name).set(canvas, value);
    }

    public static int getInt(String name) throws Exception {
        // Taken as Number, so an int, long or other boxed field all read.
        return ((Number) get(name)).intValue();
    }

    public static Object call(String name, Object... args) throws Exception {
        for (Method m : canvas.getClass().getDeclaredMethods()) {
            // Matches on name and argument count only: the first such declared method wins, and
            // inherited methods are not searched.
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(canvas, args);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * A font of the tests' own, loaded as the game loads its one: the game's instance draws
     * through a buffer of its own that the tests must not share.
     */
    public static BitmapFont font() {
        if (font == null) {
            // Screen size is set before load, because ResourceLoader picks files by size. 176x220
            // is the size the tests assume throughout.
            ResourceLoader.setScreenSize(176, 220);
            font = BitmapFont.load("arialbold");
        }
        return font;
    }

    public static int fontHeight() {
        return font().getHeight();
    }

    public static int width(String text) {
        return font().measureWidth(text);
    }

    public static Image screen() throws Exception {
        return (Image) get("offscreenBuffer");
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off, so only RGB is compared.
        return rgb[0] & 0xFFFFFF;
    }

    /** Whether the screen shows the image of the named canvas field with its top-left at x, y. */
    public static boolean showsImage(String imageField, int x, int y) throws Exception {
        Image image = (Image) get(imageField);
        int cx = image.getWidth() / 2, cy = image.getHeight() / 2;
        // One pixel decides: the image's centre is compared with the screen at the same spot.
        return pixel(screen(), x + cx, y + cy) == pixel(image, cx, cy);
    }

    /** Whether the screen shows the image of the named canvas field centred, as the splashes are. */
    public static boolean showsCentred(String imageField) throws Exception {
        Image image = (Image) get(imageField);
        return showsImage(imageField, getInt("w") / 2 - image.getWidth() / 2, getInt("h") / 2 - image.getHeight() / 2);
    }

    /**
     * Whether the screen shows the text, drawn with the game's font at x, y, with its shadow or
     * plain where shadow is null: drawing it once more over a copy of the screen changes no pixel
     * of the text's box.
     */
    public static boolean shows(String text, int x, int y, int color, Integer shadow) throws Exception {
        Image screen = screen();
        Image copy = Image.createImage(screen.getWidth(), screen.getHeight());
        Graphics g = copy.getGraphics();
        g.drawImage(screen, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (shadow == null) {
            font().drawText(g, text, x, y, color);
        } else {
            font().drawShadowedText(g, text, x, y, color, shadow, 0);
        }
        // One pixel beyond the measured box, clipped to the screen so getRGB stays in bounds for
        // text near the right or bottom edge.
        int w = Math.min(width(text) + 1, screen.getWidth() - x), h = Math.min(fontHeight() + 1, screen.getHeight() - y);
        int[] before = new int[w * h], after = new int[w * h];
        screen.getRGB(before, 0, w, x, y, w, h);
        copy.getRGB(after, 0, w, x, y, w, h);
        return java.util.Arrays.equals(before, after);
    }

    /** Whether the menu shows the item in the given row, as showMenu draws its items. */
    public static boolean showsItem(String item, int row) throws Exception {
        // Rows are fontHeight + 6 apart from menuTop. With a font 12 high, row 2 lies 36 below the
        // top.
        return shows(item, getInt("w") / 2 - width(item) / 2, menuTop() + row * (fontHeight() + 6), 0xFFFFFF, 0);
    }

    private static int menuTop() throws Exception {
        // Half the height less 2.5 font heights: 220 / 2 - 30 = 80 for a font 12 high.
        return getInt("h") / 2 - (int) (fontHeight() * 2.5);
    }

    /** The menu row that carries the selection bar. */
    public static int selectedRow() throws Exception {
        Image menuBg = (Image) get("menuBgImage");
        for (int row = 0; row < 5; row++) {
            // The bar's left image is expected 10 px inside the left edge of the menu background.
            if (showsImage("menuLeftImage", getInt("w") / 2 - menuBg.getWidth() / 2 + 10, menuTop() + row * (fontHeight() + 6))) {
                return row;
            }
        }
        // -1 when no row shows the bar.
        return -1;
    }
}
