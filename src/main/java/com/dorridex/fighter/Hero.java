package com.dorridex.fighter;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Hero extends Sprite {

    private FighterCanvas w;

    public Hero(FighterCanvas world, Image frames) {
	// The image holds three frames stacked vertically, each as wide as the image and a third as
	// tall.
	super(frames, frames.getWidth(), frames.getHeight() / 3);

	this.w = world;

	// Starts centred on the screen; the reference pixel is the frame's top-left unless changed
	// elsewhere.
	setRefPixelPosition(this.w.getScreenWidth() / 2, this.w.getScreenHeight() / 2);
	setFrame(0);
    }
}
