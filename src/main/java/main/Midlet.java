/*
 * Acts as the entry point. startApp registers the instance and shows a texture pack list. OK
 * builds a GameScreen with the chosen atlas path, starts its loop and shows it; Exit ends the app.
 * Static fields let GameScreen reach the display and the shared inventory screen.
 */
package main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import unnamed.GameUtils;
import unnamed.InventoryScreen;

public class Midlet extends MIDlet implements CommandListener {
    // Main
    public static Midlet instance;
    public static GameScreen game;
    public Display display = Display.getDisplay(this);
    public static GameUtils utils;
    /**
     * Created once with the class; GameScreen's inventory keys show it.
     */
    public static InventoryScreen inv = new InventoryScreen();

    // Commands
    private Command okCommand;
    private Command exitCommand;

    // Texture pack selecting
    private List packList;

    public Midlet() {
	// init packs list
	okCommand = new Command("Ok", Command.OK, 1);
	exitCommand = new Command("Exit", Command.EXIT, 2);
	packList = new List("Select texture pack", List.EXCLUSIVE, new String[]{"Default Pack", "MS Paint Pack", "Terraria Pack"}, null);
	packList.addCommand(okCommand);
	packList.addCommand(exitCommand);
	packList.setCommandListener(this);
    }

    public static void createUtils() {
	utils = new GameUtils();
    }

    public void startApp() {
	instance = this;
	display.setCurrent(packList);
    }

    public void pauseApp() {}

    public void createGame(String path) {
	game = new GameScreen(path);
	game.start();
	display.setCurrent(game);
    }

    public void destroyApp(boolean unconditional) {
	notifyDestroyed();
    }

    /**
     * OK creates and starts a new GameScreen for selected index 0, 1 or 2; any other index does
     * nothing.
     */
    public void commandAction(Command command, Displayable screen) {
	// choosed exit
	if (command == exitCommand) {
	    destroyApp(true); //exiting
	}
	// choose ok
	if (command == okCommand) {
	    // choosing pack

	    // default pack
	    if (packList.getSelectedIndex() == 0) {
		createGame("/res/area_tiles_default.png");
	    }
	    // MS Paint pack
	    else if (packList.getSelectedIndex() == 1) {
		createGame("/res/area_tiles_paint_pack.png");
	    }
	    // Terraria pack
	    else if (packList.getSelectedIndex() == 2) {
		createGame("/res/area_tiles_terraria.png");
	    }
	}
    }
}
