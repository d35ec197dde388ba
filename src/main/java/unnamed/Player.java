package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.Midlet;

public class Player {
    private static final int JUMP_HEIGHT = 32; // pixels a jump rises
    private Sprite sprite; // hero sprite, holds his screen position
    private int state; // moving state
    private int direction; // aim: 0 down, 1 up, 2 left, 3 right, 4 up-left, 5 up-right
    private int tool; // held item
    private boolean grounded, jumping;
    private int groundY; // map y where he left the ground

    public Player(int x, int y, Image image) {
	sprite = new Sprite(image, 16, 16);
	sprite.setPosition(x, y);
    }

    public final Sprite getSprite() {
	return sprite;
    }

    public final int getX() {
	return sprite.getX();
    }

    public final int getY() {
	return sprite.getY();
    }

    public final void setState(int state) {
	this.state = state;
    }

    public final void stopMoving() {
	state = 0;
    }

    public final void setDirection(int direction) {
	this.direction = direction;
    }

    public final int getDirection() {
	return direction;
    }

    public final int getTool() {
	return tool;
    }

    public final void setTool(int tool) {
	this.tool = tool;
    }

    public final int[] getTileAt(int dir) {
	return tileAt(Midlet.game.getWorld(), dir);
    }

    // tile beside his own tile (the one under his centre) in dir, -1 for his own
    private int[] tileAt(WorldMap world, int dir) {
	// Adding 8 takes the centre of the 16-pixel sprite, and subtracting the layer offset turns
	// screen pixels into map pixels. For example, x 40 with map x -8 gives (40+8+8)>>4 = 3.
	int col = (getX() + 8 - world.getBackground().getX()) >> 4;
	int row = (getY() + 8 - world.getBackground().getY()) >> 4;
	if (dir == 0) row++;
	if (dir == 1 || dir == 4 || dir == 5) row--;
	if (dir == 2 || dir == 4) col--;
	if (dir == 3 || dir == 5) col++;
	return new int[]{col, row};
    }

    // true when a pixel step in dir hits a block or leaves the map
    public final boolean isBlocked(WorldMap world, int dir) {
	// The box moves one pixel in dir. Only dirs 0 to 3 shift it; other values test the box where
	// it stands.
	int x = getX() - world.getBackground().getX() + (dir == 2 ? -1 : dir == 3 ? 1 : 0);
	int y = getY() - world.getBackground().getY() + (dir == 1 ? -1 : dir == 0 ? 1 : 0);
	// corners of the moved box
	for (int i = 0; i < 4; i++) {
	    // Bit 0 of i picks the left or right side and bit 1 picks the top or bottom. Adding 15
	    // reaches the far pixel of the 16-pixel box.
	    int col = (x + (i & 1) * 15) >> 4;
	    int row = (y + (i >> 1) * 15) >> 4;
	    // Off-map cells count as blocked, so he cannot leave the map.
	    if (!world.isMineable(col, row) || world.getBackground().getCell(col, row) != 0) return true;
	}
	return false;
    }

    public final void stepLeft(int n) {
	sprite.move(-n, 0);
    }

    public final void stepRight(int n) {
	sprite.move(n, 0);
    }

    // climb a ladder or begin a jump
    public final void moveUp(WorldMap world) {
	int[] own = tileAt(world, -1);
	// Foreground id 70 is climbed one pixel at a time instead of starting a jump.
	if (world.getForeground().getCell(own[0], own[1]) == 70) {
	    if (!isBlocked(world, 1)) sprite.move(0, -1);
	} else if (grounded) {
	    grounded = false;
	    jumping = true;
	}
    }

    // step down, as down a ladder
    public final void moveDown(WorldMap world) {
	if (!isBlocked(world, 0)) sprite.move(0, 1);
    }

    public final void applyGravity() {
	WorldMap world = Midlet.game.getWorld();
	if (jumping) {
	    // The rise ends JUMP_HEIGHT pixels above groundY or at a ceiling; after that, later calls
	    // let him fall.
	    if (getFallDistance() >= JUMP_HEIGHT || isBlocked(world, 1)) jumping = false;
	    else sprite.move(0, -1);
	} else if (isBlocked(world, 0)) {
	    grounded = true;
	    // The value is kept in map coordinates, so scrolling does not move the jump's base.
	    groundY = getY() - world.getBackground().getY();
	} else {
	    grounded = false;
	    sprite.move(0, 1);
	}
    }

    public final boolean isGrounded() {
	return grounded;
    }

    public final boolean isJumping() {
	return jumping;
    }

    // how far he is above the place he left the ground
    public final int getFallDistance() {
	// Screen y minus the map's y offset gives map y. For example, groundY 100 at map y 80 gives
	// 20; the result is negative below that line.
	return groundY - getY() + Midlet.game.getWorld().getBackground().getY();
    }
}
