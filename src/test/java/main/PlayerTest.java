/*
 * Three movement tests share one game and each clears flat ground first: walking into a wall, a
 * jump that rises above a tile and lands at the same height, and a ladder holding him until DOWN
 * brings him back.
 */
package main;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayerTest {
    @BeforeClass
    public static void play() {
	Emulator.start();
	Emulator.play(0);
    }

    @Test
    public void wallStopsWalking() {
	int[] own = Emulator.flatGround(3);
	Emulator.world().getBackground().setCell(own[0] + 2, own[1], 1);
	Emulator.press(Canvas.RIGHT);
	// Addition binds before the shift, so this waits until his right edge reaches the left edge of
	// the wall's column.
	Emulator.waitFor(() -> Emulator.mapX() + 16 == own[0] + 2 << 4);
	Emulator.frames(10);
	// Ten more frames of holding RIGHT leave him in the column next to the wall.
	assertEquals(own[0] + 1 << 4, Emulator.mapX());
	Emulator.release(Canvas.RIGHT);
    }

    @Test
    public void jumpRisesOverATileAndLands() {
	Emulator.flatGround(1);
	int y = Emulator.mapY();
	Emulator.tap(Canvas.UP);
	// A rise of more than 16 pixels shows he cleared a whole tile.
	Emulator.waitFor(() -> Emulator.player().getFallDistance() > 16);
	Emulator.waitFor(() -> Emulator.player().isGrounded());
	assertEquals(y, Emulator.mapY());
    }

    @Test
    public void ladderHoldsHimUntilDown() {
	int[] own = Emulator.flatGround(1);
	for (int row = own[1] - 3; row <= own[1]; row++) Emulator.world().getForeground().setCell(own[0], row, 70);
	int y = Emulator.mapY();
	Emulator.press(Canvas.UP);
	// Climbing more than 20 pixels puts him above his own tile, still on the ladder.
	Emulator.waitFor(() -> Emulator.mapY() <= y - 20);
	Emulator.release(Canvas.UP);
	int climbed = Emulator.mapY();
	Emulator.frames(10);
	assertEquals(climbed, Emulator.mapY());
	Emulator.press(Canvas.DOWN);
	Emulator.waitFor(() -> Emulator.mapY() == y);
	Emulator.release(Canvas.DOWN);
    }
}
