/*
 * A full-screen picker that draws every 16x16 tile of the game's texture atlas as a grid and lets
 * the arrow keys move a marker over it. FIRE gives the marked tile's id to the player and switches
 * the display back to the game.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.Midlet;

public class InventoryScreen extends Canvas {
    private int marked; // index of the marked tile, its id less one

    protected final void paint(Graphics g) {
	Image texture = Midlet.game.getTexture();
	// Shifting right by 4 divides by 16, so a 176-pixel-wide screen gives 11 columns.
	int columns = getWidth() >> 4, atlasColumns = texture.getWidth() >> 4, count = tileCount();
	g.setColor(0x0);
	g.fillRect(0, 0, getWidth(), getHeight());
	// atlas tiles as a grid
	for (int i = 0; i < count; i++) {
	    // Tile i is read from atlas column i % atlasColumns and drawn at screen column i %
	    // columns, so the atlas is rewrapped to the screen's width.
	    g.drawRegion(texture, (i % atlasColumns) << 4, (i / atlasColumns) << 4, 16, 16, Sprite.TRANS_NONE, (i % columns) << 4, (i / columns) << 4, Graphics.TOP | Graphics.LEFT);
	}
	g.setColor(0xffffff);
	g.drawRect((marked % columns) << 4, (marked / columns) << 4, 15, 15);
    }

    protected final void keyPressed(int key) {
	int action = getGameAction(key);
	int columns = getWidth() >> 4;
	if (action == LEFT) marked--;
	if (action == RIGHT) marked++;
	if (action == UP) marked -= columns;
	if (action == DOWN) marked += columns;
	// Clamping after the move keeps LEFT at index 0 on 0 and stops DOWN on the last tile instead
	// of running past the grid.
	marked = Math.max(0, Math.min(tileCount() - 1, marked));
	if (action == FIRE) {
	    // Ids start at one, so the tile at index 0 has id 1.
	    Midlet.game.getPlayer().setTool(marked + 1);
	    Midlet.instance.display.setCurrent(Midlet.game);
	    Midlet.game.setPaintEnabled(true);
	}
	repaint();
    }

    private int tileCount() {
	Image texture = Midlet.game.getTexture();
	return (texture.getWidth() >> 4) * (texture.getHeight() >> 4);
    }
}
