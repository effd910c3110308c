/*
 * Builds the player sprite from an image of three equal frames stacked vertically, putting its
 * top-left corner at the screen centre and showing frame 0.
 */
package com.dorridex.fighter;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Hero extends Sprite {

    private FighterCanvas world;

    public Hero(FighterCanvas world, Image frames) {
	super(frames, frames.getWidth(), frames.getHeight() / 3);

	this.world = world;

	setRefPixelPosition(this.world.getScreenWidth() / 2, this.world.getScreenHeight() / 2);
	setFrame(0);
    }
}
