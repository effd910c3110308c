package com.dorridex.fighter;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Obstacle extends Sprite {

    private FighterCanvas world;

    private int speed;

    private int frameCounter;

    private Random random;

    public Obstacle(FighterCanvas world, Image frames, int singleWidth, int singleHeight,
	    Random r) {
	super(frames, singleWidth, singleHeight);
	this.random = r;
	// Picks a random starting frame from all but the last raw frame; with one frame the limit is
	// zero and the modulo throws.
	setFrame(randomBelow(getRawFrameCount() - 1));
	this.world = world;
	setRefPixelPosition(0, 0);
	this.frameCounter = 0;
	reset();
    }

    /**
     * Returns a non-negative random value below the given limit.
     */
    private int randomBelow(int limit) {
	// Java's % keeps the dividend's sign, so a negative nextInt gives a value in (-limit, 0] that
	// is shifted into [0, limit); limit must be positive.
	int value = this.random.nextInt() % limit;
	if (value < 0) {
	    value += limit;
	}
	return value;
    }

    /**
     * Places the obstacle just past the right screen edge at a random height
     * and picks a new random speed.
     */
    public final void reset() {
	// x lands 1 to 10 pixels past the right edge, so it enters the screen within a few steps.
	int x = this.world.getScreenWidth() + randomBelow(10) + 1;
	// y keeps the whole sprite on screen; the screen must be taller than the sprite or the limit
	// is zero or negative.
	int y = randomBelow(this.world.getScreenHeight() - getHeight());
	setPosition(x, y);
	// Speed is 1 to 8 pixels per update.
	this.speed = randomBelow(8) + 1;
    }

    public final void update() {
	// Once fully off the left edge, it respawns with a 1-in-2 chance per update, which staggers
	// reappearances.
	if ((getX() < -getWidth()) && ((randomBelow(2) + 1) == 2)) {
	    reset();
	}
	move(-this.speed, 0);
	this.frameCounter += 1;
	// Advances the animation every second update, at half the update rate.
	if ((this.frameCounter % 2) == 0) {
	    nextFrame();
	}
    }
}
