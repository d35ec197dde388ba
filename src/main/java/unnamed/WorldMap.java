/*
 * Holds the world as two 512x64 tiled layers on one texture, blocks behind and items in front,
 * always moved together so their cells stay aligned. The constructor fills the blocks with a
 * random ground line. scrollTo moves both layers and the player's sprite by the same amount, so
 * his place on the map does not change. The edge checks and scrollTo read GameUtils' screen size,
 * which must be set before they are used.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

public class WorldMap {
    private static final int COLUMNS = 512; // map size in tiles
    private static final int ROWS = 64;
    private TiledLayer background; // blocks
    private TiledLayer foreground; // items standing in empty cells

    public WorldMap(LayerManager layers, int x, int y, String texturePath) throws IOException {
	Image texture = Image.createImage(texturePath);
	background = new TiledLayer(COLUMNS, ROWS, texture, 16, 16);
	foreground = new TiledLayer(COLUMNS, ROWS, texture, 16, 16);
	// random ground line: grass, dirt, stone and bedrock at the bottom
	Random random = new Random();
	int ground = 24;
	for (int col = 0; col < COLUMNS; col++) {
	    // The ground row drifts by -1, 0 or +1 per column and stays within rows 18 to 30, so
	    // starting from 24 it takes at least six columns to reach 18.
	    ground = Math.max(18, Math.min(30, ground + random.nextInt(3) - 1));
	    for (int row = ground; row < ROWS; row++) {
		background.setCell(col, row, row == ROWS - 1 ? 4 : row == ground ? 2 : row < ground + 4 ? 1 : 3);
	    }
	}
	background.setPosition(x, y);
	foreground.setPosition(x, y);
	// The layer appended first is drawn on top, so items paint over blocks.
	layers.append(foreground);
	layers.append(background);
    }

    public final TiledLayer getBackground() {
	return background;
    }

    public final TiledLayer getForeground() {
	return foreground;
    }

    // start fall: the map moves up
    public final void update() {
	move(0, -1);
    }

    // move the view in dir, bringing the player back toward the screen's centre
    public final void scrollTo(Player player, int dir) {
	int shift;
	// The shift is how far the player is past the screen's middle, capped by how much map is left
	// beyond that screen edge. For example, with screenHeight 200, the player at y 130 and the
	// map's bottom at 260, min(30, 60) gives 30.
	if (dir == 0) shift = Math.min(player.getY() - GameUtils.screenHeight / 2, background.getY() + background.getHeight() - GameUtils.screenHeight);
	else if (dir == 1) shift = Math.min(GameUtils.screenHeight / 2 - player.getY(), -background.getY());
	else if (dir == 2) shift = Math.min(GameUtils.screenWidth / 2 - player.getX(), -background.getX());
	else shift = Math.min(player.getX() - GameUtils.screenWidth / 2, background.getX() + background.getWidth() - GameUtils.screenWidth);
	// A zero or negative shift means he is not past the middle or the map's edge already meets the
	// screen's edge.
	if (shift <= 0) return;
	int dx = dir == 2 ? shift : dir == 3 ? -shift : 0;
	int dy = dir == 1 ? shift : dir == 0 ? -shift : 0;
	move(dx, dy);
	// The sprite moves with the map, so his map position stays the same while he is drawn nearer
	// the middle.
	player.getSprite().move(dx, dy);
    }

    private void move(int dx, int dy) {
	background.move(dx, dy);
	foreground.move(dx, dy);
    }

    // true when the map's edge stands at the screen's edge
    public final boolean atBottomEdge() {
	return background.getY() + background.getHeight() <= GameUtils.screenHeight;
    }

    public final boolean atTopEdge() {
	return background.getY() >= 0;
    }

    public final boolean atLeftEdge() {
	return background.getX() >= 0;
    }

    public final boolean atRightEdge() {
	return background.getX() + background.getWidth() <= GameUtils.screenWidth;
    }

    public final boolean isMineable(int col, int row) {
	return col >= 0 && row >= 0 && col < COLUMNS && row < ROWS;
    }
}
