/*
 * Checks that the player starts with a block below one of his bottom corners. It then checks that
 * walking right over six cleared columns moves the map left while he advances more than two tiles
 * and stays on screen.
 */
package main;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Test;

public class WorldMapTest {
    @Test
    public void playerStandsOnTheGroundAndWalkingRightScrollsTheMap() {
	Emulator.start();
	Emulator.play(0);
	TiledLayer blocks = Emulator.world().getBackground();
	// This is the row below the one holding his top edge, and mapX and mapX + 15 give the columns
	// of his left and right edges.
	int below = (Emulator.mapY() >> 4) + 1;
	assertTrue(blocks.getCell(Emulator.mapX() >> 4, below) != 0 || blocks.getCell(Emulator.mapX() + 15 >> 4, below) != 0);
	Emulator.flatGround(6);
	int mapLeft = blocks.getX(), x = Emulator.mapX();
	Emulator.press(Canvas.RIGHT);
	Emulator.waitFor(() -> blocks.getX() < mapLeft && Emulator.mapX() > x + 32);
	Emulator.release(Canvas.RIGHT);
	assertTrue(Emulator.player().getX() < Midlet.game.getWidth());
    }
}
