/*
 * A single-frame sprite that starts at the origin; each call to step moves it 5 pixels to the
 * right.
 */
package com.dorridex.fighter;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ScrollingSprite extends Sprite {

    private int speed;

    public ScrollingSprite(FighterCanvas world, Image frames) {
	super(frames); 

	setRefPixelPosition(0, 0);
	this.speed = 5;
    }

    public final void step() {
	move(this.speed, 0); 
    }
}
