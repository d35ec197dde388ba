/*
 * A 16x16 sprite that joins the given layer manager when built, shows the frame picked by its
 * type, and moves right by speed pixels on each update.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class Mob {
    private Sprite sprite;
    private int speed; // pixels a frame

    public Mob(int x, int y, int speed, int type, LayerManager layers) {
	this.speed = speed;
	try {
	    sprite = new Sprite(Image.createImage("/res/mob.png"), 16, 16);
	} catch (IOException e) {
	}
	// Type 1 shows frame 0.
	sprite.setFrame(type - 1); // one frame a type
	sprite.setPosition(x, y);
	layers.append(sprite);
    }

    public final void update() {
	sprite.move(speed, 0);
    }

    public final int getX() {
	return sprite.getX();
    }
}
