/*
 * Runs a side-scrolling shooter on a full-screen MIDP game canvas. The splash screens lead to a
 * key-polled menu, and New Game reads the first level block from lvl.ini, builds the level and
 * starts a thread in run. Each frame moves enemies and missiles, applies input, draws the
 * scrolling background and HUD, and then tests missile and plane hits. When the 60-second level
 * timer runs out, the next config block is read or the game ends. A pause (soft key, hide or a
 * hit) sets the paused flag, and the run loop then shows the menu on its own thread until Resume.
 * The running, paused and resizing flags and the level arrays are shared between the game and menu
 * threads, and sizeChanged stops both when the screen size changes and restarts them on restore.
 */
package com.dorridex.fighter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import unnamed.BitmapFont;
import unnamed.GraphicsUtil;
import unnamed.ResourceLoader;

/**
 * The game loop and every wait on resizing synchronize on this canvas, so a frame never runs
 * part-way through a resize: sizeChanged sets resizing under the same lock, and the next frame
 * throws InterruptedException to leave run.
 */
public final class FighterCanvas extends GameCanvas implements Runnable {
 
    /**
     * Owner used to vibrate the display on a hit and to receive the Exit command from the menu.
     */
    private SimpleGameMIDlet midlet;
    
 
    // Image drawn where a collision happens
    private Image explosionImage;
 
    private Hero plane;
    /**
     * Sized from the level config in loadLevel. enemyTotal is kept equal to its length, because
     * every enemy loop uses enemyTotal as its bound.
     */
    private Obstacle enemies[];
    /**
     * Missile pool: a slot is fired only while its missileInFlight entry is false, and
     * missileCount is the bound in every missile loop.
     */
    private ScrollingSprite missiles[];
 
    /**
     * sizeChanged nulls gameThread so that a restore knows to start a fresh one. menuThread is
     * whichever thread last entered showMenu, which is the game thread itself when a pause opens
     * the menu from run.
     */
    private Thread gameThread, menuThread = null;
    /**
     * w and h are the play-area size. After the splash they are not updated, so a later size event
     * that matches them counts as a restore. scrollX is the background offset in pixels and is
     * below the background width after each frame's modulo.
     */
    private int scrollX, w, h, enemyTotal = 7, level, score, lives, missileCount, enemyCount;
    /**
     * startTime is the wall-clock origin of the 60-second level timer, pausedTime is the elapsed
     * time captured by pause, and frameDelay is the sleep in milliseconds after each frame.
     */
    private long startTime, frameDelay, pausedTime;
    private Image backgroundImage, cornerImage;
    /**
     * Volatile because stopRunning and the menu write it, and the run loop reads it, and these can
     * run on different threads.
     */
    private volatile boolean running;
    /**
     * fireReady makes firing edge-triggered: a shot clears it, and it is set again only once fire
     * is seen released. exiting tells run to skip the Game End screen after Quit.
     */
    private boolean fireReady, paused, soundOn, exiting;
 
    private Image missileImage, enemyImage, heartImage,
            soundOnImage, soundOffImage, menuLeftImage, menuMidImage, menuBgImage, splashImage, companySplashImage;
    /**
     * Open stream over /lvl.ini. Each readLevelConfig call consumes the next seven-line block, so
     * the stream position acts as the level cursor.
     */
    private InputStream levelConfig;
    /**
     * Filled by readLevelConfig and read by loadLevel when it opens the level images.
     */
    private String levelBgName,levelEnemyName;
  
    /**
     * resizing is read and changed under the lock on this. splashShown becomes true once the
     * second splash is up, and from then on sizeChanged stops redrawing splash images.
     */
    private boolean resizing, splashShown;
    /**
     * 0 while the company splash is up and 1 from the second splash onward; sizeChanged uses it to
     * redraw the matching image.
     */
    private int splashScreen;
  
	/**
	 * Looping MIDI background music. It stays null if creation fails, and callers outside the
	 * sound toggle test it for null.
	 */
	public Player player;
  
	/**
	 * Enemy frame size taken from the last two fields of a level block; loadLevel passes it to
	 * every Obstacle.
	 */
	private int pictureFrameWidth;
	private int pictureFrameHeight;
	// true for each missile in flight
	private boolean[] missileInFlight;
	/**
	 * The one Graphics taken from the GameCanvas. The getGraphics override returns it, so every
	 * drawing path shares its clip, which sizeChanged resets.
	 */
	private Graphics backBufferGraphics;
  
    /**
     * Passes false up so that key events are not suppressed, which lets keyPressed still see the
     * key that pauses the game. Loads all images, creates the plane and a three-missile pool, and
     * prefetches the music without starting it. Failures are printed, and construction continues
     * with whatever loaded.
     */
    public FighterCanvas(SimpleGameMIDlet midlet) {
        super(false);
        setFullScreenMode(true);
        w=getWidth();
        h=getHeight();
        ResourceLoader.setScreenSize(getWidth(), getHeight());
        // Loaded once into a static field; the menu, HUD and info screens all draw their text with
        // it.
        SimpleGameMIDlet.font=BitmapFont.load("arialbold");
        backBufferGraphics=super.getGraphics();
        	resizing = false;
        	splashShown = false;
        	running = false;
        	// The canvas starts paused and not running; New Game in the menu is what sets both
        	// flags for play.
        	paused = true;
        	splashScreen = 0;
        	exiting = false;
 
        this.midlet = midlet;
 
        frameDelay = 8;
        soundOn = true;
       
 
        score = 0;
        scrollX = 0;
 
        missileCount = 3; // current missile limit
        int missileTotal = 3; // maximum missiles
try{
        // The images load in order inside one try, so an IOException leaves the failing image and
        // every later one null.
        try {
        	explosionImage = Image.createImage(ResourceLoader.open("explosion.png"));
            planeImage = Image.createImage(ResourceLoader.open("plane.png"));
            missileImage = Image.createImage(ResourceLoader.open("missle.png"));
            cornerImage = Image.createImage(ResourceLoader.open("corner.png"));
            heartImage = Image.createImage(ResourceLoader.open("heart.png"));
            soundOnImage = Image.createImage(ResourceLoader.open("soundon.png"));
            soundOffImage = Image.createImage(ResourceLoader.open("soundoff.png"));
            Image.createImage(ResourceLoader.open("status_bar.png"));
            companySplashImage = Image.createImage(ResourceLoader.open("splashCompany.png"));
            
            splashImage = Image.createImage(ResourceLoader.open("splash.png"));
            menuBgImage = Image.createImage(ResourceLoader.open("menu_bg.png"));
            menuLeftImage = Image.createImage(ResourceLoader.open("menu_item_selected_left.png"));
            menuMidImage = Image.createImage(ResourceLoader.open("menu_item_selected_mid.png"));
 
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // planeImage is declared below the constructor, which Java allows, and it is assigned
        // above before this use.
        plane = new Hero(this,planeImage);
       
        enemies = new Obstacle[enemyTotal];
        missiles = new ScrollingSprite[missileTotal];
	      
        missileInFlight = new boolean[missileTotal];
       
        for (int i = 0; i < missileTotal; i++) {
            missiles[i] = new ScrollingSprite(this,missileImage);
            missileInFlight[i] = false;
        }
	        
	        
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        try {

            InputStream stream = this.getClass().getResourceAsStream("/you.mid");
            player = Manager.createPlayer(stream, "audio/midi");

            // A loop count of -1 makes the MIDI repeat indefinitely; prefetch acquires its
            // resources so that the first start from the menu begins promptly.
            player.setLoopCount(-1);
          player.prefetch();
            

        } catch (MediaException pe) {
        	System.out.println("media exception"+pe.getMessage());
        } catch (IOException ioe) {
        	System.out.println("there was an ioexception");
        } catch(Exception e){
        	System.out.println("general: "+e.getMessage());
        }
        
    }
    private Image planeImage;
  	// Always hands out the same graphics of the canvas
  	public final Graphics getGraphics(){
  		return backBufferGraphics;
  	}
 
    /**
     * Shows the company splash and then the game splash for two seconds each on the calling
     * thread, then starts a new MenuThread. splashScreen is switched before the second image is
     * drawn, so a size change in between redraws the right picture.
     */
    public final void showSplash() {
    
    	Graphics g = getGraphics();
        g.setColor(0x000000);
        GraphicsUtil.clearAndCenter(g, companySplashImage, getWidth(), getHeight(), 0x000000);
        flushGraphics();
        
        // Keep splash screen for 2 seconds.
        try {
        Thread.sleep(2000);
        } catch (Exception e) {
        }
        
        splashScreen = 1;
        
        GraphicsUtil.clearAndCenter(g, splashImage, getWidth(), getHeight(), 0x000000);
        flushGraphics();
        splashShown = true;
        // Keep splash screen for 2 seconds.
        try {
        Thread.sleep(2000);
        } catch (Exception e) {
        }
        new MenuThread(this).start();
      
        
        }
      
    /**
     * Sets up the next level from the fields that readLevelConfig filled, so it must run after a
     * successful read. It resets the timer and scroll, loads the background, rebuilds the enemy
     * and missile arrays at the configured sizes, and cuts each enemy from the enemy strip. If the
     * background cannot be loaded, the outer catch skips everything after it, and the old arrays
     * and plane offsets stay in place.
     */
    private void loadLevel() {
        level++;
        startTime= new Date().getTime();
        paused = false;
        fireReady = true;
        // Reset because the new background may be narrower than the old one, and renderGame needs
        // scrollX below its width.
        scrollX = 0;
 
        
    	try {
    		InputStream in = ResourceLoader.open(levelBgName);
    		backgroundImage = Image.createImage(in);
    		in.close();
 
        enemies = null;
        enemies = new Obstacle[enemyCount];
        missiles = new ScrollingSprite[missileCount];
 
        missileInFlight = new boolean[missileCount];
 
        // Enemy loops elsewhere use enemyTotal as their bound, so it is brought in line with the
        // new array length here.
        enemyTotal = enemyCount;
         
         for (int i = 0; i < missileCount; i++) {
        	missiles[i] = null;
            missiles[i] = new ScrollingSprite(this,missileImage);
            missileInFlight[i] = false;
        }
 
        try {
        	in = ResourceLoader.open(levelEnemyName);
        	enemyImage = Image.createImage(in);
        	in.close();
 
            // One generator seeded from the clock is shared by all the enemies of the level.
            Random rand = new Random(System.currentTimeMillis());
 
            // Generate the enemies
            for (int i = 0; i < enemyCount; i++) {
                enemies[i] = null;
                // Each enemy is cut from the strip at the frame size from the config. For example,
                // a 96x32 image with 32x32 frames holds 3 frames. A frame size that does not
                // divide the image throws here, and that exception is printed.
                enemies[i] = new Obstacle(this,enemyImage,pictureFrameWidth,
                pictureFrameHeight, rand);
            }
 
            // Set hero starting position
            plane.setRefPixelPosition(w / 2, h / 2);
        } catch (Exception ex) {
            System.out.println(ex.getMessage()+"\n");
        	ex.printStackTrace();
        }
       
        // handleInput moves the plane to offsetX and offsetY on every frame, so these centred
        // offsets, not the reference-pixel position above, decide where the plane appears.
        // Example: w 240 and a plane 30 px wide give offsetX 105.
        offsetX = (w - plane.getWidth()) / 2;
        offsetY = (h - plane.getHeight()) / 2;
    	} catch (Exception e) {
    	}
    }
 
    public final int getScreenWidth() {
        return w;
    }
 
    public final int getScreenHeight() {
        return h;
    }

    public final void stopRunning() {
        running = false;
    }
 
    /**
     * Formats the seconds left in the 60-second level as mm:ss from startTime. Example: 54,200 ms
     * elapsed gives 60 - 54 = 6, so secs 6 becomes "06", mins 0 becomes "00", and the text is
     * 00:06.
     */
    private String getTimeLeftText() {
       
        // each level lasts 60 seconds
        long secRemaining = 60 - ((System.currentTimeMillis() - startTime) / 1000);
 
        int secs = (int) (secRemaining % 60);
        String secText = secs < 10 ? "0" + secs : secs + "";
        int mins = (int) (secRemaining / 60) % 60;
        String minText = mins < 10 ? "0" + mins : mins + "";
        return minText + ":" + secText;
    }
 
    public final void pause() {
        // Stores the time already played in this level, so resume can move startTime forward and
        // the paused time does not count against the 60 s limit. A pause while already paused
        // keeps the stored time, so the time in the menu is not counted either.
        if (!paused) {
            pausedTime = System.currentTimeMillis() - startTime;
        }
        paused = true;
    }
 
    public final void resume() {
        paused = false;
        // Example: 20,000 ms were played before the pause. Resuming at time T sets startTime to T
        // - 20,000, so the timer carries on from 20 s with 40 s left.
        startTime = System.currentTimeMillis() - pausedTime;
    }
 
    /**
     * Draws s four times in black, one pixel left, right, up and down, then once in innerColor on
     * top, which leaves a one-pixel black outline.
     */
    private static void drawOutlinedText(Graphics g, String s, int x, int y, int outerColor, int innerColor, int anchor) {
        g.setColor(0x000000); // outline
        g.drawString(s, x - 1, y, anchor);
        g.drawString(s, x + 1, y, anchor);
        g.drawString(s, x, y - 1, anchor);
        g.drawString(s, x, y + 1, anchor);
        g.setColor(innerColor);
        g.drawString(s, x, y, anchor);
    }
 
    /**
     * Draws the five-item menu and polls the keys every 80 ms, on whatever thread calls it, until
     * an item ends it. start true offers New Game and false offers Resume. An InterruptedException
     * from a sleep or wait leaves the method, which is how sizeChanged stops it through
     * menuThread. Items 1 and 3 open their screens and then redraw the menu with the same row
     * highlighted.
     */
    public final void showMenu(boolean start) throws InterruptedException {
    	
    	
    	// Stored so that sizeChanged can interrupt this thread.
    	menuThread = Thread.currentThread();
    	
        Graphics g = getGraphics();
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        GraphicsUtil.clearAndCenter(g, menuBgImage, w, h, 0x000000);
        // One corner image is placed in all four corners of the centred menu background by
        // transforming it: unchanged top-left, mirrored top-right, rotated 270 bottom-left, and
        // mirrored and rotated 90 bottom-right. Positions are clamped to the screen when the
        // background is larger than it.
        g.drawImage(Image.createImage(
        		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_NONE),
        		Math.max(0, w / 2 - menuBgImage.getWidth() / 2), 
                Math.max(0, h / 2 - menuBgImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
        g.drawImage(Image.createImage(
        		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_MIRROR),
        		(Math.min(w,w/2+menuBgImage.getWidth()/2)-cornerImage.getWidth()), 
                Math.max(0, h / 2 - menuBgImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
        g.drawImage(Image.createImage(
        		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_ROT270),
        		Math.max(0, w / 2 - menuBgImage.getWidth() / 2), 
        		(Math.min(h,h/2+menuBgImage.getHeight()/2)-cornerImage.getHeight()),Graphics.TOP | Graphics.LEFT);
        g.drawImage(Image.createImage(
        		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_MIRROR_ROT90),
        		(Math.min(w,w/2+menuBgImage.getWidth()/2)-cornerImage.getWidth()),
        		(Math.min(h,h/2+menuBgImage.getHeight()/2)-cornerImage.getHeight()),
        		Graphics.TOP | Graphics.LEFT);
        
        
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_MEDIUM));
    	boolean changed = false;
        int choice = 0;
        
        boolean inMenu = true;
        
        int fontHeight = SimpleGameMIDlet.font.getHeight();
        int gapSize = 6;
        // Puts the block of five rows roughly in the vertical centre. Example: h 320 and
        // fontHeight 16 give top 120, and row i sits at 120 + i*(16+6), so row 2 is at 164.
        int top = h / 2 - (int) (fontHeight * 2.5);
        
      
        String[] items = new String[5];
        items[0] = start ? "New Game" : "Resume";
        items[1] = "High Score";
        items[2] = "Sound On/Off";
        items[3] = "About";
        items[4] = "Quit";
        // Half of each label's width, so x = w/2 - xoffs[i] centres the label.
        int[] xoffs = new int[items.length];
 
        for (int i = 0; i < items.length; i++) {
        	int width = SimpleGameMIDlet.font.measureWidth(items[i]);
        	xoffs[i]=width/2;
        }
 
        // The highlight bar is a left cap, the middle image tiled across, and the left cap
        // mirrored as the right end, inset 10 px inside the background at the selected row.
        g.drawImage(menuLeftImage,
                (w/2)-(menuBgImage.getWidth()/2)+10,
                top+(choice*fontHeight)+(choice*gapSize), Graphics.TOP | Graphics.LEFT);
        GraphicsUtil.tileHorizontally(g, menuMidImage,
                (w/2)-(menuBgImage.getWidth()/2)+10+menuLeftImage.getWidth(),
                (w/2)+menuBgImage.getWidth()/2-10-menuLeftImage.getWidth(),
                top+(choice*fontHeight)+(choice*gapSize));
        g.drawImage(Image.createImage(
        		menuLeftImage,0,0,menuLeftImage.getWidth(),menuLeftImage.getHeight(), Sprite.TRANS_MIRROR),
        		(w/2)+menuBgImage.getWidth()/2-10-menuLeftImage.getWidth(),
                top+(choice*fontHeight)+(choice*gapSize), Graphics.TOP | Graphics.LEFT);
        
        for (int i = 0; i < items.length; i++) {
            int y = top + (i * fontHeight + i * gapSize);
            int x = w / 2 - xoffs[i];
            
            SimpleGameMIDlet.font.drawShadowedText(g, items[i], x, y, 0xFFffff, 0x000000, 0x0);
        }
        flushGraphics();
        
        // Waits for fire to be released, so the press that opened the menu does not select the
        // first item at once.
        while ((getKeyStates() & FIRE_PRESSED) != 0) { }
        while (inMenu) {
		// Wait while the application is minimized
		synchronized (this) {
			// Holds the menu while a resize is in progress; because the flag is checked again
			// after each wake, only a cleared flag lets the menu go on.
			while (resizing) {
				this.wait();
			}
		}
		int key = getKeyStates();
        
 
        // Down from the last item wraps to 0, and Up from the first wraps to 4. Each then spins
        // until the key is released, so one press moves exactly one row.
        if ((key & DOWN_PRESSED) != 0) {
            if (choice < items.length - 1) {
                choice++;
                changed = true;
            } else {
                choice = 0;
                changed = true;
            }
            while ((getKeyStates() & DOWN_PRESSED) != 0) { }
        }
 
        if ((key & UP_PRESSED) != 0) {
            if (choice > 0) {
                choice--;
                changed = true;
            } else {
                choice = items.length - 1;
                changed = true;
            }
            while ((getKeyStates() & UP_PRESSED) != 0) { }
        }
 
        if ((key & FIRE_PRESSED) != 0) {
            if (choice == 0) {
                if (start) {
                    inMenu = false;
                    try {
                    	// On the first New Game levelConfig is still null, and the exception is
                    	// caught here. Later games close the previous stream before a fresh one is
                    	// opened below.
                    	levelConfig.close();
                    } catch (Exception e) {
                    // alles ok
                    }
                   
                    resizing = false;
    	                	
    	                   
    	                    // Fresh game state: three lives, zero score, and the timer started
    	                    // now.
    	                    lives = 3;
    	                    startTime = System.currentTimeMillis();
    	                    paused = false;
    	                    score = 0;
    	                    fireReady = true;
    	                    scrollX = 0;
    	                    level = 1;
    	                    
    	                	try {

    	                		
    	                		levelConfig = getClass().getResourceAsStream("/lvl.ini");
    	                		if(player!=null){
    	                			if(soundOn){
    	                				player.stop();
    	                    			// Rewinds the looping music so each new game plays it from
    	                    			// the beginning, but only when sound is on.
    	                    			player.setMediaTime(0);
    	                    			player.start();
    	                			}
    	                			}
    	                		} catch (Exception e) {
    	                			System.out.println(e.getMessage());
    	                		}
    	                      
    	                    
    	                   
    	                    offsetX = (w - plane.getWidth()) / 2;
    	                    offsetY = (h - plane.getHeight()) / 2;
    	                    
    	                   
    	                    // running must be true before the thread starts, or run would leave
    	                    // its loop at once. readLevelConfig fills the level fields that
    	                    // loadLevel then uses, so the two calls must stay in this order.
    	                    running = true;
    	                    readLevelConfig();
    	                    loadLevel();
    	                	
    	                    // The run loop starts on a new thread. This menu thread falls out of
    	                    // its loop because inMenu is now false.
    	                    gameThread = null;
                  gameThread = new Thread(this);
                  gameThread.start();
                } else {
                    // Resume moves startTime forward past the paused time and leaves the menu.
                    // When run called the menu, the game carries on with its next frame.
                    resume();
                    flushGraphics();
                    inMenu = false;
                }
            }
            // This switch runs after the New Game and Resume branch too, but choice 0 matches no
            // case.
            switch(choice){
            // High Score returns when Fire is pressed, and the whole menu is then redrawn with row
            // 1 still highlighted.
            case 1:showScoreScreen(g);
            GraphicsUtil.clearAndCenter(g, menuBgImage, w, h, 0x000000);
            g.drawImage(Image.createImage(
            		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_NONE),
            		Math.max(0, w / 2 - menuBgImage.getWidth() / 2), 
            		Math.max(0, h / 2 - menuBgImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            g.drawImage(Image.createImage(
            		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_MIRROR),
            		(Math.min(w,w/2+menuBgImage.getWidth()/2)-cornerImage.getWidth()), 
            		Math.max(0, h / 2 - menuBgImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            g.drawImage(Image.createImage(
            		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_ROT270),
            		Math.max(0, w / 2 - menuBgImage.getWidth() / 2), 
            		(Math.min(h,h/2+menuBgImage.getHeight()/2)-cornerImage.getHeight()),Graphics.TOP | Graphics.LEFT);
            g.drawImage(Image.createImage(
            		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_MIRROR_ROT90),
            		(Math.min(w,w/2+menuBgImage.getWidth()/2)-cornerImage.getWidth()),
            		(Math.min(h,h/2+menuBgImage.getHeight()/2)-cornerImage.getHeight()),
            		Graphics.TOP | Graphics.LEFT);
            
            for (int i = 0; i < items.length; i++) {
            	if(i==choice){
					g.drawImage(menuLeftImage,
	                (w/2)-(menuBgImage.getWidth()/2)+10,
	                top+(i*fontHeight)+(i*gapSize), Graphics.TOP | Graphics.LEFT);
	        GraphicsUtil.tileHorizontally(g, menuMidImage,
	                (w/2)-(menuBgImage.getWidth()/2)+10+menuLeftImage.getWidth(),
	                (w/2)+menuBgImage.getWidth()/2-10-menuLeftImage.getWidth(),
	                top+(i*fontHeight)+(i*gapSize));
	        g.drawImage(Image.createImage(
	        		menuLeftImage,0,0,menuLeftImage.getWidth(),menuLeftImage.getHeight(), Sprite.TRANS_MIRROR),
	        		(w/2)+menuBgImage.getWidth()/2-10-menuLeftImage.getWidth(),
	                top+(i*fontHeight)+(i*gapSize), Graphics.TOP | Graphics.LEFT);
            	}
            	
            
            
            int y = top + (i * fontHeight + i * gapSize);
            int x = w / 2 - xoffs[i];
           
            SimpleGameMIDlet.font.drawShadowedText(g, items[i], x, y,  0xFFffff, 0x000000, 0x0);
            }
            
            flushGraphics();
            break;
            // The sound toggle follows the player's actual state: a started player is stopped and
            // soundOn cleared, and any other state is started and soundOn set. If the player is
            // missing, the exception is caught and soundOn stays as it was.
            case 2: while ((getKeyStates() & FIRE_PRESSED) != 0) { }
        	try {
			if (player.getState() == Player.STARTED) {
				
				player.stop();
                soundOn = false;
			} else {
				
				player.start();
                soundOn = true;
			}
        	}catch (Exception ex) {
			    	
		    	}
            break;
            case 3:
            	 showAbout(g);
                    
                    GraphicsUtil.clearAndCenter(g, menuBgImage, w, h, 0x000000);
                    g.drawImage(Image.createImage(
                    		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_NONE),
                    		Math.max(0, w / 2 - menuBgImage.getWidth() / 2), 
                            Math.max(0, h / 2 - menuBgImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                    g.drawImage(Image.createImage(
                    		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_MIRROR),
                    		(Math.min(w,w/2+menuBgImage.getWidth()/2)-cornerImage.getWidth()), 
                            Math.max(0, h / 2 - menuBgImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                    g.drawImage(Image.createImage(
                    		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_ROT270),
                    		Math.max(0, w / 2 - menuBgImage.getWidth() / 2), 
                            (Math.min(h,h/2+menuBgImage.getHeight()/2)-cornerImage.getHeight()),Graphics.TOP | Graphics.LEFT);
                    g.drawImage(Image.createImage(
                    		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_MIRROR_ROT90),
                    		(Math.min(w,w/2+menuBgImage.getWidth()/2)-cornerImage.getWidth()),
                            (Math.min(h,h/2+menuBgImage.getHeight()/2)-cornerImage.getHeight()),
                            Graphics.TOP | Graphics.LEFT);
                    for (int i = 0; i < items.length; i++) {
                    	if(i==choice){
        					g.drawImage(menuLeftImage,
        	                (w/2)-(menuBgImage.getWidth()/2)+10,
        	                top+(i*fontHeight)+(i*gapSize), Graphics.TOP | Graphics.LEFT);
        	        GraphicsUtil.tileHorizontally(g, menuMidImage,
        	                (w/2)-(menuBgImage.getWidth()/2)+10+menuLeftImage.getWidth(),
        	                (w/2)+menuBgImage.getWidth()/2-10-menuLeftImage.getWidth(),
        	                top+(i*fontHeight)+(i*gapSize));
        	        g.drawImage(Image.createImage(
        	        		menuLeftImage,0,0,menuLeftImage.getWidth(),menuLeftImage.getHeight(), Sprite.TRANS_MIRROR),
        	        		(w/2)+menuBgImage.getWidth()/2-10-menuLeftImage.getWidth(),
        	                top+(i*fontHeight)+(i*gapSize), Graphics.TOP | Graphics.LEFT);
                    	}
                    	
                    
                    
                    int y = top + (i * fontHeight + i * gapSize);
                    int x = w / 2 - xoffs[i];
                    
                    SimpleGameMIDlet.font.drawShadowedText(g, items[i], x, y,  0xFFffff, 0x000000, 0x0);
                    }
            flushGraphics();
            break;
            case 4: 
            	
                    // Quit sets exiting so that run skips the Game End screen, and clearing
                    // running ends the run loop. The MIDlet then receives a newly built Exit
                    // command.
                    running = false;
                    exiting= true;
                    inMenu = false;
                    midlet.commandAction(new Command("Exit", Command.EXIT, 0),this);
                   
                    
            break;
            }
        }
       
        // Redraws only after Up or Down; changed is cleared after every poll.
        if (changed) {
            GraphicsUtil.clearAndCenter(g, menuBgImage, w, h, 0x000000);
            g.drawImage(Image.createImage(
            		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_NONE),
            		Math.max(0, w / 2 - menuBgImage.getWidth() / 2), 
            		Math.max(0, h / 2 - menuBgImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            g.drawImage(Image.createImage(
            		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_MIRROR),
            		(Math.min(w,w/2+menuBgImage.getWidth()/2)-cornerImage.getWidth()), 
            		Math.max(0, h / 2 - menuBgImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            g.drawImage(Image.createImage(
            		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_ROT270),
            		Math.max(0, w / 2 - menuBgImage.getWidth() / 2), 
            		(Math.min(h,h/2+menuBgImage.getHeight()/2)-cornerImage.getHeight()),Graphics.TOP | Graphics.LEFT);
            g.drawImage(Image.createImage(
            		cornerImage,0,0,cornerImage.getWidth(),cornerImage.getHeight(), Sprite.TRANS_MIRROR_ROT90),
            		(Math.min(w,w/2+menuBgImage.getWidth()/2)-cornerImage.getWidth()),
            		(Math.min(h,h/2+menuBgImage.getHeight()/2)-cornerImage.getHeight()),
            		Graphics.TOP | Graphics.LEFT);
            
            for (int i = 0; i < items.length; i++) {
            	if(i==choice){
					g.drawImage(menuLeftImage,
	                (w/2)-(menuBgImage.getWidth()/2)+10,
	                top+(i*fontHeight)+(i*gapSize), Graphics.TOP | Graphics.LEFT);
	        GraphicsUtil.tileHorizontally(g, menuMidImage,
	                (w/2)-(menuBgImage.getWidth()/2)+10+menuLeftImage.getWidth(),
	                (w/2)+menuBgImage.getWidth()/2-10-menuLeftImage.getWidth(),
	                top+(i*fontHeight)+(i*gapSize));
	        g.drawImage(Image.createImage(
	        		menuLeftImage,0,0,menuLeftImage.getWidth(),menuLeftImage.getHeight(), Sprite.TRANS_MIRROR),
	        		(w/2)+menuBgImage.getWidth()/2-10-menuLeftImage.getWidth(),
	                top+(i*fontHeight)+(i*gapSize), Graphics.TOP | Graphics.LEFT);
            	}
            	
            
            
            int y = top + (i * fontHeight + i * gapSize);
            int x = w / 2 - xoffs[i];
            
            SimpleGameMIDlet.font.drawShadowedText(g, items[i], x, y,  0xFFffff, 0x000000, 0x0);
            }
            flushGraphics();
            
        }
        changed = false;
            // Poll interval between key reads.
            Thread.sleep(80);
       
		}
    }
    
    /**
     * Returns the best score kept in record 1 of the store, first saving the current score there
     * if it is higher; the value is a four-byte int written by DataOutputStream. Example: a saved
     * 12 with score 15 writes 15 and returns 15, while a saved 12 with score 8 returns 12. A new,
     * empty store gets the current score as its first record. Any exception is ignored, and the
     * value found so far, 0 if none, is returned.
     */
    private int loadHighScore() {
        RecordStore rs = null;
        int record = 0;
 
        try {
            /*
             * Open up the record store
             */
            rs = RecordStore.openRecordStore("myrecordstore1", true);
 
            if (rs.getNumRecords() >= 1) {
                byte[] data;
 
                // Read the saved score
                data = rs.getRecord(1);
 
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                int savedScore = dis.readInt();
                record = savedScore;
 
                // Save it if there's a better score
                if (score > savedScore) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    dos.writeInt(score);
 
                    data = baos.toByteArray();
 
                    rs.setRecord(1, data, 0, data.length);
                    record = score;
                }
            } else {
                // Saves the new record
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeInt(score);
                byte[] data = baos.toByteArray();
 
                rs.addRecord(data, 0, data.length);
                record = score;
            }
 
            rs.closeRecordStore();
        } catch (Exception ex) {
        }
 
        return record;
    }
 
    /**
     * Game thread body. While running is true, each unpaused frame runs fully under the lock on
     * this, and a paused game shows the menu on this same thread until Resume. When running is
     * cleared, it shows Game End for a second and reopens the menu for a new game, unless Quit set
     * exiting. An InterruptedException from a sleep, the menu or the resize check ends the thread
     * without the end screen.
     */
    public final void run() {
        Graphics g = getGraphics();
 
        // Main game loop
        try {
            while (running) {
 
                if (!paused) {
                    // Check if the application has been minimized
                    synchronized (this) {
                        if (resizing) {
                            // Leaves run through the catch at the end; sizeChanged starts a new
                            // thread on restore.
                            throw new InterruptedException();
                        }
 
                        // Order: move everything, apply input, draw, then test hits on the
                        // positions just drawn. renderGame may load the next level, and the loops
                        // below read missileCount and enemyTotal afterwards, so their bounds match
                        // the new arrays.
                        updateEnemies();
                        moveMissiles();
                    
                        handleInput();
 
                        // Draw current frame
                        renderGame(g);
                        // Check for collisions
                        for (int i = 0; i < missileCount; i++) {
                        	if (missileInFlight[i]) {
                                
                                for (int j = 0; j < enemyTotal; j++) {
                                    if (enemies[j].isVisible()) {
                                        	// The cheap bounding-box test runs first, and the
                                        	// pixel-level test runs only when the boxes overlap.
                                        	if(missiles[i].collidesWith(enemies[j],false)&&missiles[i].collidesWith(enemies[j],true) ){
                                            enemies[j].reset();
                                             
                                            // The explosion is drawn over the finished frame and
                                            // shown at once; the next frame's renderGame paints
                                            // over it.
                                            g.drawImage(explosionImage, missiles[i].getX(), missiles[i].getY(), Graphics.TOP | Graphics.LEFT);
                                            flushGraphics();
                                            // Increment the score
                                            missileInFlight[i] = false;
                                            score++;
                                            // A spent missile hits no other enemy.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                       
                        for (int i = 0; i < enemyTotal; i++) {
 
                            if (enemies[i].isVisible()) {
                                
                                    if (plane.collidesWith(enemies[i], false)) {
                                    	if(plane.collidesWith(enemies[i], true)){
                                        // Collision detected
                                        g.drawImage(explosionImage, enemies[i].getX(), enemies[i].getY(), Graphics.TOP | Graphics.LEFT);
                                        flushGraphics();
                                        // loseLife pauses, and it either resumes the game or
                                        // clears running when the last life is gone.
                                        loseLife();
                                        }
                                    }
                                
                            
                        }
                        }
                        
                        // The background scrolls 2 px per frame and wraps. Example: width 240 and
                        // scrollX 238 give 240 % 240 = 0.
                        scrollX += 2;
                        scrollX %= backgroundImage.getWidth();
                        Thread.sleep(frameDelay);
                        
                    }
                } else {
                    // The menu runs on this thread. It returns on Resume or Quit, or it throws
                    // when interrupted.
                    showMenu(false);
                }
            }
 
            // Sleep a little while before showing the end screen
            Thread.sleep(300);
 
            // Game End is skipped after Quit. Otherwise the two words are drawn in red with a
            // black outline, centred horizontally just above and at the middle of the screen.
            if(!exiting){
            String s = "Game";
            Font newFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
            g.setFont(newFont);
            drawOutlinedText(g, s, w / 2 - newFont.stringWidth(s) / 2, h / 2 - newFont.getHeight(), 0x000000, 0xff0000, 0);
            drawOutlinedText(g, "End", w / 2 - newFont.stringWidth("End") / 2, h / 2, 0x000000, 0xff0000, 0);
       
            flushGraphics();
 
            // Sleep a little while until showing menu
            Thread.sleep(1000);
 
            // Show the menu screen for new game
            showMenu(true);}
           
        } catch (InterruptedException ex) {
            // Application has been minimized
        }
    }
 
    /**
     * Steps only the missiles in flight, but frees any missile whose x has passed the right edge,
     * so a slot becomes free again once its missile leaves the screen.
     */
    private void moveMissiles() {
        for (int i = 0; i < missileCount; i++) {
            if (missileInFlight[i]) {
                missiles[i].step();
            }
            if (missiles[i].getX() > w) {
                missileInFlight[i] = false;
            }
        }
    }
    
    /**
     * Advances every enemy by one step, bounded by enemyTotal.
     */
    private void updateEnemies() {
        for (int i = 0; i < enemyTotal; i++) {
            enemies[i].update();
        }
    }
 
    /**
     * Called from the run loop when the plane is hit. It pauses first, so the vibration and the
     * short wait do not count against the level timer, and then takes a life. lives starts at 3
     * and the game ends when it reaches -1, so the fourth hit ends it. Otherwise the enemies and
     * missiles reset, the plane goes to the left edge at mid-height, and resume restarts the timer
     * from the paused value.
     */
    private void loseLife() {
    	pause();
    	midlet.display.vibrate(500);
        lives--;
        if (lives == -1) {
            running = false;
        } else {
            // Reset the enemies
            for (int i = 0; i < enemyTotal; i++) {
                enemies[i].reset();
            }
            for (int i = 0; i < missileCount; i++) {
                missileInFlight[i] = false;
            }
        
            
        
        flushGraphics();
        // offsetX 0 puts the plane at the left edge; handleInput applies it on the next frame.
        offsetX = 0;
        offsetY = (h - plane.getHeight()) / 2;
       
        try{
            Thread.sleep(200);
            }catch(Exception ex){
            
            }
        
        resume();
        }
    }
    /**
     * Target top-left corner of the plane; handleInput clamps these to the screen and moves the
     * plane there on every frame.
     */
    private int offsetX, offsetY;
    /**
     * Reads the key state, moves the target offsets 5 px for each pressed direction within the
     * screen, fires one missile per fire press, and then places the plane. Diagonal moves work
     * because each direction is tested separately.
     */
    private void handleInput() {
    	
    	
        // Get user input
        int keyState = getKeyStates();
       
        // Missile firing
        int newMissileIndex = -1;
 
        // A fire key released since the last shot re-arms firing.
        if ((keyState & FIRE_PRESSED) == 0) {
            fireReady = true;
        }
 
        if ((keyState & LEFT_PRESSED) != 0) {
            offsetX = Math.max(0, offsetX - 5);
        }
 
        if ((keyState & RIGHT_PRESSED) != 0) {
            offsetX = Math.min(w - plane.getWidth(), offsetX + 5);
        
        }
 
        if ((keyState & UP_PRESSED) != 0) {
            offsetY = Math.max(0, offsetY - 5);
        }
 
        if ((keyState & DOWN_PRESSED) != 0) {
            offsetY = Math.min(h - plane.getHeight(), offsetY + 5);
       
        }
 
        if ((keyState & FIRE_PRESSED) != 0 && fireReady) {
        	
            // Keeps the last free slot found, so the highest-index free missile is used. A value
            // of -1 means all missiles are in flight, and the press is used up without a shot.
            for (int i = 0; i < missileCount; i++) {
                if (!missileInFlight[i]) {
                    newMissileIndex = i;
                }
            }
            
            // Check if a missile can be fired
            if (newMissileIndex != -1) {
                // The launch point is 1 px right of the plane, at its vertical middle. Example:
                // offsetX 10, offsetY 100 and a 30x20 plane give (41, 110).
                missiles[newMissileIndex].setPosition(offsetX + plane.getWidth() + 1, offsetY + plane.getHeight() / 2);
                missileInFlight[newMissileIndex] = true;
            }
 
            fireReady = false;
        }
       
       
        // Get user input
        keyState = getKeyStates();
 
        // A second read catches a release between the two reads, so fire is re-armed without
        // waiting a frame.
        if ((keyState & FIRE_PRESSED) == 0) {
            fireReady = true;
        }
       
        // Pick the frame from the vertical movement
        if (plane.getY() > offsetY) {
        	// plane.getY() still holds last frame's position here, so comparing it with the new
        	// offsetY gives the direction: moving up picks frame 1, moving down frame 2, and
        	// standing still frame 0. setPosition must come after this choice.
        	plane.setFrame(1);
        } else if (plane.getY() < offsetY) {
        	plane.setFrame(2);
        } else {
        	plane.setFrame(0);
        }
       
        plane.setPosition(offsetX, offsetY);
 
    }
 
    /**
     * Only key code -6 is handled. pause sets paused, and the run loop opens the menu on its next
     * pass.
     */
    public final void keyPressed(int keyCode) {
       
         // left soft key
         if (keyCode == -6) {
             pause();
             
        }
    }
    
    public final void keyReleased(int keyCode) {
    }
    public final void keyRepeated(int keyCode) {
    }
   
    /**
     * When the canvas is shown again, restarts the music if a game is running, sound is on and the
     * player is not already playing.
     */
    public final void showNotify(){
    	if(running&&soundOn){
            if(player!=null){
            	if (player.getState() != Player.STARTED) {
            		try{
            			player.start();
            		}catch(Exception e){
            			
            			
            		}
    	        	}
            	}
            
            
        }
    }
    /**
     * Stops the music and pauses the game whenever the canvas is hidden, so on return the run loop
     * shows the menu and the hidden time is not counted.
     */
    public final void hideNotify(){
    	
    
    	if(player!=null){
    		if (player.getState()== Player.STARTED) {
    			try{
    				player.stop();
    			}catch(Exception e){
    				
    			}
	        	}
    		}
    	
    	pause();
    }
    
    /**
     * Reads the next seven-line level block from levelConfig: enemy count, an unused number,
     * missile count, background image name, enemy image name, frame width and frame height. It
     * returns false at the end of the stream or on any read or parse error, and renderGame treats
     * false as the end of the game.
     */
    private boolean readLevelConfig() {
        String lineStr = "";
        try {
            // A -1 here means no block is left.
            int c = levelConfig.read();
            if (c < 0) {
                return false; 
            }
            while (c != '\n') {
                lineStr += (char) c;
                c = levelConfig.read();
            }
            enemyCount = Integer.parseInt(lineStr.substring(0, lineStr.length() - 1));
 
            // the second value is read but not used
            lineStr = "";
            c = levelConfig.read();
            while (c != '\n') {
                lineStr += (char) c;
                c = levelConfig.read();
            }
            Integer.parseInt(lineStr.substring(0, lineStr.length() - 1));
             
           
            lineStr = "";
            c = levelConfig.read();
          
            while (c != '\n') {
                lineStr += (char)c;
                c = levelConfig.read();
            }
            missileCount = Integer.parseInt(lineStr.substring(0, lineStr.length() - 1));
 
        	levelBgName = "";
            c = levelConfig.read();
            while (c != '\n') {
            	levelBgName += (char) c;
                c = levelConfig.read();
            }
            // The same CR trim applies to the file names, which loadLevel passes to
            // ResourceLoader.open.
            levelBgName = levelBgName.substring(0, levelBgName.length() - 1);
            
            levelEnemyName = "";
            c = levelConfig.read();
            while (c != '\n') {
            	levelEnemyName += (char) c;
                c = levelConfig.read();
            }
            levelEnemyName = levelEnemyName.substring(0, levelEnemyName.length() - 1);
            
            lineStr = "";
            c = levelConfig.read();
            while (c != '\n') {
                lineStr += (char) c;
                c = levelConfig.read();
            }
            pictureFrameWidth = Integer.parseInt(lineStr.substring(0, lineStr.length() - 1));
 
            lineStr = "";
            c = levelConfig.read();
            // The last field of a block may end the file without a newline, so -1 also stops the
            // loop. trim drops the CR only where there is one.
            while (c != '\n'&&c!=-1) {
                lineStr += (char) c;
                c = levelConfig.read();
            }
            pictureFrameHeight = Integer.parseInt(lineStr.trim());
            
            
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }
/**
 * Shows the about and help text and blocks until Fire is pressed, redrawing every 160 ms: the
 * Press Fire hint blinks, and a dot animation plays in both bottom corners. It waits for fire
 * release on entry and again on exit, so one press neither skips the screen nor reaches the menu.
 */
private void showAbout(Graphics g) throws InterruptedException {
	Image dots = null;
	int fontHeight = SimpleGameMIDlet.font.getHeight();
	boolean flash = false;
	int dotsFrame = 0;
	String hint = "Press";
	int hintWidth = SimpleGameMIDlet.font.measureWidth(hint);
	int hintX=w/2-hintWidth/2;
	int hintY=h-fontHeight*2;
	
	
	while ((getKeyStates() & FIRE_PRESSED) != 0) { }
	
    g.setColor(0);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(0xFFFFFF);
    
    try {
        // Loaded by absolute resource path rather than through ResourceLoader.
        dots = Image.createImage("/images/firefx.png");
      
   } catch(IOException e) {}
   int AboutWidth = SimpleGameMIDlet.font.measureWidth("About");
  
   SimpleGameMIDlet.font.drawShadowedText (
           g,
           "About",
           (getWidth() / 2) - (AboutWidth / 2),
           1,
           0xFFFFFF,
           0xFF0000,
           0x0
       );
  
   SimpleGameMIDlet.font.drawShadowedText (
           g,
           hint,
           hintX,
           hintY-(fontHeight*3),
           0xFFFFFF,
           0xFF0000,
           0x0
       );
   SimpleGameMIDlet.font.drawShadowedText (
           g,
           "Fire",
           (w/2)-(SimpleGameMIDlet.font.measureWidth("Fire")/2),
           hintY-(fontHeight*2),
           0xFFFFFF,
           0xFF0000,
           0x0
       );
   // The credit line is centred by measuring the full string, including the MIDlet's vendor field.
   int MadeWidth = SimpleGameMIDlet.font.measureWidth("Made by "+SimpleGameMIDlet.vendor+"(c).");
  
   SimpleGameMIDlet.font.drawColoredText (
           g,
           "Made by "+SimpleGameMIDlet.vendor+"(c).",
           (getWidth() / 2) - (MadeWidth / 2),
           getHeight() - (fontHeight * 2)-2,
           0xFFFFFF,
           0xFF0000
       );
   
   int VerWidth = SimpleGameMIDlet.font.measureWidth("Version 1.1");
  
   SimpleGameMIDlet.font.drawColoredText (
           g,
           "Version 1.1",
           (getWidth() / 2) - (VerWidth / 2),
           getHeight() - fontHeight-2,
           0xFF0000,
           0xFFFFFF
       );
   
   String helpLine = "Use Joystick or ";
   SimpleGameMIDlet.font.drawText (
           g,
           helpLine,
           w/2-SimpleGameMIDlet.font.measureWidth(helpLine)/2,
           fontHeight+2,
           0xFFFFFF
       );
   helpLine = "2,8,4,6 to move,";
   SimpleGameMIDlet.font.drawText (
           g,
           helpLine,
           w/2-SimpleGameMIDlet.font.measureWidth(helpLine)/2,
           fontHeight*2+2,
           0xFFFFFF
       );
   helpLine = "center or 5 to fire.";
   SimpleGameMIDlet.font.drawText (
           g,
           helpLine,
           w/2-SimpleGameMIDlet.font.measureWidth(helpLine)/2,
           fontHeight*3+2,
           0xFFFFFF
       );
   helpLine = "you gain points for ";

   SimpleGameMIDlet.font.drawText (
           g,
           helpLine,
           w/2-SimpleGameMIDlet.font.measureWidth(helpLine)/2,
           fontHeight*4+2,
           0xFFFFFF
       );
   
   helpLine = "shooting the targets,";
   SimpleGameMIDlet.font.drawText (
           g,
           helpLine,
           w/2-SimpleGameMIDlet.font.measureWidth(helpLine)/2,
           fontHeight*5+2,
           0xFFFFFF
       );
   
   helpLine = "& lose a life if it";
   SimpleGameMIDlet.font.drawText (
           g,
           helpLine,
           w/2-SimpleGameMIDlet.font.measureWidth(helpLine)/2,
           fontHeight*6+2,
           0xFFFFFF
       );
   helpLine = "crashes at you";
   SimpleGameMIDlet.font.drawText (
           g,
           helpLine,
           w/2-SimpleGameMIDlet.font.measureWidth(helpLine)/2,
           fontHeight*7+2,
           0xFFFFFF
       );
    
   
    flushGraphics();
    // Each pass is one animation frame; a resize holds it in the same way as the menu.
    while ((getKeyStates() & FIRE_PRESSED) == 0) {
    	
    	synchronized (this) {
            while (resizing) {
                this.wait();
            }
        }
    	if (flash) {
            g.setColor(0);
            // The width uses VerWidth, the width of the version text, not hintWidth.
            g.fillRect(hintX-1,hintY-(fontHeight*3),VerWidth+1,fontHeight*2);
            
    	}
    	else {
    		
    		SimpleGameMIDlet.font.drawShadowedText (
                    g,
                    hint,
                    hintX,
                    hintY-(fontHeight*3),
                    0xFFFFFF,
                    0xFF0000,
                    0x0
                );
    		SimpleGameMIDlet.font.drawShadowedText (
                    g,
                    "Fire",
                    (w/2)-(SimpleGameMIDlet.font.measureWidth("Fire")/2),
                    hintY-(fontHeight*2),
                    0xFFFFFF,
                    0xFF0000,
                    0x0
                );
    	}
    	// flash takes effect one frame later: after dotsFrame values 5 to 8 the hint is blanked,
    	// and after 0 to 4 it is drawn. So over a 1.44 s cycle it shows for about 800 ms and hides
    	// for about 640 ms.
    	flash = dotsFrame > 4;
    	
    	g.setColor(0);
    	// Clears both 35x39 corner cells before drawing the next frame from the strip. Frame n
    	// starts at x = n*35, so frame 8 reads columns 280 to 314.
    	g.fillRect(1,h-fontHeight-40,35,39);
    	g.fillRect(w-36,h-fontHeight-40,35,39);
        g.drawRegion(dots,dotsFrame*35,0,35,39,Sprite.TRANS_NONE,1,h-fontHeight-40, 0x0);
        g.drawRegion(dots,dotsFrame*35,0,35,39,Sprite.TRANS_NONE,w-36,h-fontHeight-40, 0x0);
        
        // Cycles through 0 to 8.
        dotsFrame = ++dotsFrame % 9;
        flushGraphics();
        Thread.sleep(160);
    }
    try{
    	
    while ((getKeyStates() & FIRE_PRESSED) != 0) { }
    }catch(Exception e){
    	
    }

}
    /**
     * Handles three cases. Before the splash is finished, it takes the new size and redraws the
     * current splash. After that, a size equal to w and h is a restore: resizing is cleared, and
     * either a new game thread (with music) or a new MenuThread is started. Any other size stops
     * the game and menu threads, stops the music and shows a message, because the play area keeps
     * its original size. Example: a 240x320 game turned to 320x240 shows the message, and turning
     * it back to 240x320 restores it.
     */
    public final void sizeChanged(int newWidth, int newHeight) {
    	
    		// The clip follows the reported size, so the shared Graphics can draw over the whole
    		// new area.
    		backBufferGraphics.setClip(0,0,newWidth,newHeight);
    		if (!splashShown) {
    			w = newWidth;
    			h = newHeight;
    			try {
    				Graphics g = getGraphics();
    	    		// clear and center the current splash image
    	    		if (splashScreen == 0) {
    	        		
    	        		// The splash image is reloaded before being centred at the new size.
    	        		companySplashImage = Image.createImage(ResourceLoader.open("splashCompany.png"));
    	        		GraphicsUtil.clearAndCenter(g, companySplashImage, w, h, 0x000000);
    	        	} else {
    	        		splashImage = Image.createImage(ResourceLoader.open("splash.png"));
    	        		GraphicsUtil.clearAndCenter(g, splashImage, w, h, 0x000000);
    	        	}
    	    		flushGraphics();
    			} catch (Exception e) { }
        		return;
        	}
    		
    		// check to see if we were minimized and are now restored
        	if (newWidth == w && newHeight == h) {
        		// we weren't really resized, we were just restored from being minimized
        		resizing = false;
        		// If the game is running but its thread was stopped, a fresh run thread is
        		// started; with running false, the menu is reopened instead.
        		if (gameThread == null && running) {
        			// clear the screen and restart the game thread
        			Graphics g = backBufferGraphics;
        			g.fillRect(0, 0, newWidth, newHeight);
        			flushGraphics();
        			gameThread = new Thread(this);
        			gameThread.start();
        			if(soundOn&&player!=null){
            				if (player.getState() != Player.STARTED) {
            					try {
            						player.start();
            					}catch(Exception e){
            					
            					}
            				}
            			}
        		} else if (!running) {
                    new MenuThread(this).start();
        		}
        		return;
        	}
        	// we are being resized
            synchronized (this) {
            	// Interrupting wakes the game thread from its frame sleep, and the resizing flag
            	// set under the same lock also makes its next frame throw.
            	if (gameThread != null) {
            		gameThread.interrupt();
            	}
                
            	resizing = true;
            	if (menuThread != null) {
            		menuThread.interrupt();
            	}
            
            	// Cleared so that the restore branch knows to start a new thread.
            	gameThread = null;
            	try {
            		// The short sleep holds the lock, so neither the game thread nor the menu can
            		// begin another pass during it.
            		Thread.sleep(100);
            	} catch (InterruptedException iex) { }
            }
            // resizing is not supported, so the game just stops
            if (player != null) {
                if (player.getState() == Player.STARTED) {
                    try {
                        player.stop();
                    } catch (Exception e) { }
                }
            }
            Graphics g = backBufferGraphics;
            g.setColor(0x000000);
            g.fillRect(0, 0, newWidth, newHeight);
            String resizeMsg = "Resolution change not supported";
            SimpleGameMIDlet.font.drawText(g, resizeMsg, (newWidth/2) - (SimpleGameMIDlet.font.measureWidth(resizeMsg)/2), newHeight/2, 0xFFFFFFFF);
            flushGraphics();
    }
	/**
	 * Shows the current and best scores and animates two sets of half arcs until Fire is pressed,
	 * waiting for fire release before and after. The call to loadHighScore here also stores the
	 * current score when it beats the saved one.
	 */
	private void showScoreScreen(Graphics g) throws InterruptedException {
        // While fire is pressed no action is performed
		while ((getKeyStates() & FIRE_PRESSED) != 0) { }
            
        g.setColor(0x000000); 
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x00FFFFFF);
        
        int fontHeight = SimpleGameMIDlet.font.getHeight();
        SimpleGameMIDlet.font.drawShadowedText(
	        	g,
	            "Game Score: "+score+" ",
	            w / 2 - SimpleGameMIDlet.font.measureWidth("Game Level: "+score+" ") / 2,
	            fontHeight+30,
	            0xFFFFFF,
	            0x00FF,
	            0x0
        	);
        
       
            int record = loadHighScore();
            SimpleGameMIDlet.font.drawShadowedText(
            	g,
                "High Score: "+record+" ",
                w / 2 - SimpleGameMIDlet.font.measureWidth("High Level: "+record+" ") / 2,
                fontHeight*2+30,
                0xFFFFFF,
                0x00FF,
                0x0
            );
        SimpleGameMIDlet.font.drawShadowedText(
                g,
                "Press Fire To Return",
                w / 2 - SimpleGameMIDlet.font.measureWidth("Press Fire To Return") / 2,
                h - (fontHeight * 2)-60-5-30,
                0xFFFFFF,
                0xFF0000,
                0x0
            );
        
        SimpleGameMIDlet.font.drawShadowedText(
            	g,
        		"Made by "+SimpleGameMIDlet.vendor+"(c).", 
                Math.max(w / 2 - SimpleGameMIDlet.font.measureWidth("Made by "+SimpleGameMIDlet.vendor+"(c).") / 2, 
                0), 
                h - fontHeight, 
                0xFFFFFF, 
                0x00FF,
                0x0
            );
        
        flushGraphics();
        
        // k advances once per 100 ms pass and shifts the colour cycle, so the arcs change colour
        // over time.
        int k = 0;
        while ((getKeyStates() & FIRE_PRESSED) == 0) {
            int check;
            synchronized (this) {
                while (resizing) {
                    this.wait();
                }
                k++;
                check = 0;
            }
            // two sets of half arcs with cycling colours
            while (check < 60) {
                // The colour is (240 + (k + check) * 240) modulo 0xFFFFFF. Example: k 2 and check
                // 3 give 240 + 5*240 = 1440, which is 0x0005A0.
                g.setColor((240 + (k + check) * 240) % 0xFFFFFF);
                // The first arc is a left half (start 90, sweep 180) that moves right by check and
                // narrows by 2*check. The second is a right half (sweep -180) driven by 60 -
                // check, so its steps run in the reverse order.
                g.drawArc(w / 2 - 30 + check % 60, h - 60 - g.getFont().getHeight() - 5, 60 - (check * 2), 60, 90, 180);
                g.drawArc(w / 2 - 30 + (60 - check) % 60, h - 60 - g.getFont().getHeight() - 5, 60 - ((60 - check) * 2), 60, 90, -180);
                check++;
            }
            flushGraphics();
            Thread.sleep(100);
        }

        // While fire is pressed no action is performed
        while ((getKeyStates() & FIRE_PRESSED) != 0) { }
    }  
    
    /**
     * Paints one frame to the back buffer and flushes it: scrolled background, hearts and sound
     * icon, plane, missiles in flight, enemies, score, time left and the Menu label. It then
     * checks the level timer. When time is up, the next level block is read and loaded, or running
     * is cleared when no block is left, which ends the run loop.
     */
    private void renderGame(Graphics g) throws InterruptedException {
        g.setColor(0x0000FF);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // left part of the scrolled background
        for (int y = 0; y < h; y += backgroundImage.getHeight()) {
            // The first column shows the background from scrollX to its right edge at x 0,
            // repeated down the screen. Because scrollX stays below the width, this region is
            // never empty.
            g.drawRegion(backgroundImage, scrollX, 0, backgroundImage.getWidth() - scrollX, backgroundImage.getHeight(), Sprite.TRANS_NONE, 0, y, 0x0);
        }
        
        // Full copies follow from x = width - scrollX. Example: width 240 and scrollX 100 draw
        // columns 100 to 239 at x 0 and then a full copy at x 140.
        for (int x = backgroundImage.getWidth() - scrollX; x < w; x += backgroundImage.getWidth()) {
            for (int y = 0; y < h; y += backgroundImage.getHeight()) {
                g.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), Sprite.TRANS_NONE, x, y, 0x0);
            }
        }
        
       
        int heartHeight = heartImage.getHeight();
        int heartWidth = heartImage.getWidth();
        // The hearts start left of centre by lives*heartWidth and step by heartWidth + 5. Example:
        // w 240, 12-px hearts and 3 lives give x 84, 101 and 118, and the sound icon then goes at
        // 135 + 10 = 145.
        int healthx = (getWidth() / 2) - (lives * heartWidth);
        int healthy = 2;
            
        // Draw health
        for (int i = 0; i < lives; i++) {
            g.drawImage(heartImage, healthx, healthy, 0x0);
            g.setColor(0x00FFFFFF);
            // Draws a white frame 1 px outside each heart.
            g.drawRect(healthx-1, healthy-1, heartWidth+1, heartHeight+1);
            healthx += heartWidth + 5;
        }
        
        healthx =healthx+10;
            
        // Draw sound
            g.drawImage(soundOn ? soundOnImage:soundOffImage, healthx, healthy, 0x0);
        

        // Draw plane
        plane.paint(g);
        
       
        for (int i = 0; i < missileCount; i++) {
            if (missileInFlight[i]) {
                missiles[i].paint(g);
            }
        }
        for (int i = 0; i < enemyTotal; i++) {
            enemies[i].paint(g);
        }
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        String s = "points:" + score;
        	SimpleGameMIDlet.font.drawShadowedText(g, s, 2, 2, 0x00afff, 0, 0x0);
        SimpleGameMIDlet.font.drawShadowedText(g, getTimeLeftText(), getWidth() - SimpleGameMIDlet.font.measureWidth(getTimeLeftText()) - 5, 2, 0x00afff, 0, 0x0);
        g.setFont(font);
        g.setColor(0x000000);
        // Drawn in black with the small system font at the bottom-left corner.
        g.drawString("Menu", 2, h - font.getHeight(), 0);
        flushGraphics();
        
        // Level time is over: go to the next level or end the game
        if (60 - ((System.currentTimeMillis() - startTime) / 1000) <= 0) {
            // A new block means another level: the level number is shown for a second, loadLevel
            // resets the timer, and the method returns before running is touched.
            if (readLevelConfig()) {
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
                SimpleGameMIDlet.font.drawShadowedText(g, "Level",
                        getWidth() / 2 - font.stringWidth("Level") / 2,
                        getHeight() / 2 - font.getHeight(), 0xFF0000, 0xFFFFFF, 0x0);
                SimpleGameMIDlet.font.drawShadowedText(g, "" + level,
                        getWidth() / 2 - font.stringWidth("" + level) / 2,
                        getHeight() / 2 + 5, 0xFF0000, 0xFFFFFF, 0x0);
                g.setFont(font);
                flushGraphics();
                Thread.sleep(1000);
                loadLevel();
                return;
            }
            // No block is left, so clearing running ends the run loop, which then shows Game End.
            running = false;
        }
    }
    
}
