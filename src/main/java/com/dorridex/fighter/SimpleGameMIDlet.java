/*
 * MIDlet entry point that creates one FighterCanvas on first start, shows it with its splash, and
 * passes lifecycle and command events to it. startApp builds the canvas only when none exists, so
 * resuming after pauseApp keeps the same game. The Go command swaps itself for Pause on the canvas
 * before resuming. Any other non-exit command only pauses.
 */
package com.dorridex.fighter;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class SimpleGameMIDlet extends MIDlet implements CommandListener {

    public Display display;
    private FighterCanvas game;
    private Command pauseCommand = new Command("Pause", Command.SCREEN, 1), goCommand = new Command("Go", Command.SCREEN, 1);
    public static unnamed.BitmapFont font;
    public static String vendor = "Future soft";

    public void startApp() {
	this.display = Display.getDisplay(this);
	if (this.game == null) {
	    this.game = new FighterCanvas(this);
	    this.display.setCurrent(this.game);

	    game.showSplash();
	}
    }

    public void pauseApp() {
	this.game.stopRunning();
	this.game.pause();
    }

    public void destroyApp(boolean unconditional) {
	this.game.stopRunning();
	// Stops the game loop first, so the player is closed after the game stops running.
	this.game.player.close();
    }

    public void commandAction(Command command, Displayable displayable) {
	// An EXIT command tears the game down and then tells the platform the MIDlet is finished.
	if (command.getCommandType() == Command.EXIT) {
	    destroyApp(true);
	    notifyDestroyed();
	} else if (command == this.goCommand) {
	    this.game.removeCommand(this.goCommand);
	    this.game.addCommand(this.pauseCommand);
	    this.game.resume();
	} else {
	    this.game.pause();
	}
    }
}
