/*
 * Both tests share one game, started once in @BeforeClass, so each one first clears a flat patch
 * around the player. The first test digs the block under him and checks that the item standing on
 * it goes too, then checks that id 4 survives twenty frames of digging. The second test places a
 * block and a ladder item beside him.
 */
package main;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.BeforeClass;
import org.junit.Test;

public class MiningTest {
    @BeforeClass
    public static void play() {
	Emulator.start();
	Emulator.play(0);
    }

    @Test
    public void miningRemovesABlockWithTheItemOnItAndLeavesBedrock() {
	int[] own = Emulator.flatGround(1);
	Emulator.world().getForeground().setCell(own[0], own[1], 22);
	Emulator.tap(Canvas.DOWN);
	Emulator.press(Canvas.FIRE);
	Emulator.waitFor(() -> Emulator.world().getBackground().getCell(own[0], own[1] + 1) == 0);
	Emulator.release(Canvas.FIRE);
	assertEquals(0, Emulator.world().getForeground().getCell(own[0], own[1]));
	// Once the block under him is gone he falls a row, so the patch is cleared again from his new
	// tile.
	int[] fallen = Emulator.flatGround(1);
	Emulator.world().getBackground().setCell(fallen[0], fallen[1] + 1, 4);
	Emulator.press(Canvas.FIRE);
	Emulator.frames(20);
	Emulator.release(Canvas.FIRE);
	assertEquals(4, Emulator.world().getBackground().getCell(fallen[0], fallen[1] + 1));
    }

    @Test
    public void placingPutsTheHeldIdOnItsLayer() {
	int[] own = Emulator.flatGround(1);
	TiledLayer blocks = Emulator.world().getBackground(), items = Emulator.world().getForeground();
	Emulator.player().setTool(5);
	Emulator.tap(Canvas.GAME_B);
	Emulator.tap(Canvas.FIRE);
	// The block lands one column right of and one row above his own tile.
	assertEquals(5, blocks.getCell(own[0] + 1, own[1] - 1));
	Emulator.player().setTool(70);
	Emulator.tap(Canvas.GAME_A);
	Emulator.tap(Canvas.FIRE);
	assertEquals(70, items.getCell(own[0] - 1, own[1] - 1));
	// The ladder id goes only to the item layer and leaves the block cell empty.
	assertEquals(0, blocks.getCell(own[0] - 1, own[1] - 1));
    }
}
