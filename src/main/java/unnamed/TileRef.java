package unnamed;

/**
 * All fields are set only in the constructor and never change.
 */
public class TileRef {
    private int tile; // tile id
    private int x, y; // tile position on the map

    public TileRef(int tile, int x, int y) {
	this.tile = tile;
	this.x = x;
	this.y = y;
    }

    public final int getTile() {
	return tile;
    }

    public final int getX() {
	return x;
    }

    public final int getY() {
	return y;
    }
}
