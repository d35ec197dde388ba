/*
 * Opens the inventory with key code 48, moves the marker one right and one row down, and checks
 * that FIRE returns to the game.
 */
package main;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class InventoryScreenTest {
    @Test
    public void firePicksTheMarkedTileAndReturnsToTheGame() {
	Emulator.start();
	Emulator.play(0);
	Emulator.display().keyPressed(48);
	Emulator.waitFor(() -> Emulator.current() == Midlet.inv);
	Emulator.tap(Canvas.RIGHT);
	Emulator.tap(Canvas.DOWN);
	Emulator.tap(Canvas.FIRE);
	Emulator.waitFor(() -> Emulator.current() == Midlet.game);
	// The marker ends at index 1 + columns, and the id is one more than that.
	assertEquals(2 + (Midlet.inv.getWidth() >> 4), Emulator.player().getTool());
    }
}
