package main;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import unnamed.Mob;
import unnamed.Player;
import unnamed.WorldMap;

// runs the MIDlet headless in MicroEmulator and works it as a user would
final class Emulator {
    static void start() {
	Headless.main(new String[]{"--usesystemclassloader", "main.Midlet"});
	// Waits until this MIDlet is the running one and has shown a screen.
	waitFor(() -> MIDletBridge.getCurrentMIDlet() == Midlet.instance && current() != null);
    }

    // chooses the pack at that place of the list and waits for the player to stand
    static void play(int pack) {
	// Moves the selection down pack times from the first entry.
	for (int i = 0; i < pack; i++) tap(Canvas.DOWN);
	tap(Canvas.FIRE);
	// Checks that the selection landed on the right entry before Ok is chosen.
	waitFor(() -> ((List) current()).getSelectedIndex() == pack);
	command("Ok");
	// Returns only once the game is shown and the player has landed.
	waitFor(() -> current() == Midlet.game && player().isGrounded());
    }

    static DisplayAccess display() {
	return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
	return display().getCurrent();
    }

    // the soft key command of the current screen with that label
    static void command(String label) {
	for (Object ui : display().getCurrentUI().getCommandsUI()) {
	    Command command = ((CommandUI) ui).getCommand();
	    if (command.getLabel().equals(label)) display().commandAction(command, current());
	}
    }

    static void press(int action) {
	// Key codes come from the inventory canvas's mapping of game actions.
	display().keyPressed(Midlet.inv.getKeyCode(action));
    }

    static void release(int action) {
	display().keyReleased(Midlet.inv.getKeyCode(action));
	// Two frames let the game see the release before the next step.
	frames(2);
    }

    static void tap(int action) {
	press(action);
	frames(2);
	release(action);
    }

    static Player player() {
	return Midlet.game.getPlayer();
    }

    static WorldMap world() {
	return Midlet.game.getWorld();
    }

    // waits for n frames of the game, counted by its first mob's steps
    static void frames(int n) {
	// Stops early once the game is gone.
	for (int i = 0; i < n && Midlet.game != null; i++) {
	    Mob mob = Midlet.game.getMob(0);
	    int x = mob.getX();
	    // A frame counts as passed when the mob has moved or been replaced.
	    waitFor(() -> Midlet.game.getMob(0) != mob || mob.getX() != x);
	}
    }

    // flat ground under the player from the column left of his own to n columns right, empty above
    static int[] flatGround(int n) {
	int[] own = player().getTileAt(-1);
	for (int col = own[0] - 1; col <= own[0] + n; col++) {
	    for (int row = 0; row <= own[1]; row++) {
		// Clears both layers from row 0 down to his own row, then lays block id 1 in the row
		// below.
		world().getBackground().setCell(col, row, 0);
		world().getForeground().setCell(col, row, 0);
	    }
	    world().getBackground().setCell(col, own[1] + 1, 1);
	}
	return own;
    }

    // the player's place in the world
    static int mapX() {
	return player().getX() - world().getBackground().getX();
    }

    static int mapY() {
	return player().getY() - world().getBackground().getY();
    }

    static void waitFor(BooleanSupplier condition) {
	// The test fails after 60 seconds.
	long end = System.currentTimeMillis() + 60000;
	while (!condition.getAsBoolean()) {
	    assertTrue("timed out", System.currentTimeMillis() < end);
	    try {
		Thread.sleep(2);
	    } catch (InterruptedException e) {
	    }
	}
    }
}
