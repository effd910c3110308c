/*
 * Runs the canvas's showMenu(true) on its own thread and ends quietly if interrupted.
 */
package com.dorridex.fighter;

final class MenuThread extends Thread {

    private FighterCanvas game;

    MenuThread(FighterCanvas game) {
	this.game = game;
    }

    public final void run() {
	try {
	    this.game.showMenu(true);
	    return;
	} catch (InterruptedException e) {
	}
    }
}
