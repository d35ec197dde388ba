/*
 * Runs the game's main canvas. One background thread loops forever: it reads the held key state,
 * moves the player and three wandering mobs, mines or places tiles under a cursor, scrolls the map
 * and repaints the off-screen buffer. The cursor is the tile next to the player in its facing
 * direction. Mining progress is timed per tile type and shown as frames of a hit sprite. The
 * mining, attacking and actionReady flags are shared between run, keyReleased and the helpers, and
 * together they decide when a tile is removed or placed. start must be called after construction
 * to begin the loop.
 */
package main;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

import unnamed.BlockChecker;
import unnamed.FontRenderer;
import unnamed.GameUtils;
import unnamed.Mob;
import unnamed.Player;
import unnamed.TileRef;
import unnamed.ToolRules;
import unnamed.WorldMap;

public final class GameScreen extends GameCanvas implements Runnable {
    // Main
    private LayerManager layers; // layers manager
    private Player player; // hero
    private WorldMap world; // map
    private Sprite hitSprite;
    private boolean paintEnabled = true; // will the screen be painted
    public static FontRenderer font; // font for typing
    /**
     * Recreated on each fire press from the cursor cell; applyToMap writes background cells at its
     * coordinates.
     */
    private TileRef hoveredTile = new TileRef(0, 0, 0); // tile on that allready hitting to cursor
    /**
     * Set true when no key is held or a key is released; a finished break or placement sets it
     * false, so a held fire press acts once until release.
     */
    private boolean mining = false; // is mining now
    private boolean attacking = false; // is attacking right now
    /**
     * Set when breakProgress reaches the tile's step; consumed and cleared by resetAction.
     */
    private boolean actionReady = false; // if need to do an action
    private long lastFrameTime;  // time of processing last frame
    private long fpsElapsed;     // aka every frame painting time sum
    private long breakProgress;  // break frame progressbar time sum
    private int frameCount;      // how many frames painted
    private int fps;             // frames per second
    private Image texture; // textures atlas
    private int backgroundCell, foregroundCell; // cells of background and foreground layer
    private boolean showDebug = false; // showing debug information
    private int cursorTile[] = new int[2]; // cursor tile coordinates

    // Adding mobs
    private Mob mobOne;
    private Random random = new Random();
    private Mob mobTwo;
    private Mob mobThree;

    /**
     * Loads images and builds the layers and the map from the chosen atlas path, then lets the map
     * fall until the player rests on something. An IOException is swallowed, leaving the later
     * fields null.
     */
    public GameScreen(String path) {
	super(true); // super constructor (extends parent)
	try {
	    // Set fullscreen
	    setFullScreenMode(true);

	    // --------- Setting width and height of screen on variables
	    GameUtils.screenWidth = getWidth();
	    GameUtils.screenHeight = getHeight();

	    // --------- Creating player
	    player = new Player(GameUtils.screenWidth / 2, GameUtils.screenHeight / 2, Image.createImage("/res/player.png"));
	    player.setState(0);
	    texture = Image.createImage(path);
	    hitSprite = new Sprite(Image.createImage("/res/hit_image.png"), 16, 16);
	    hitSprite.setFrame(0);
	    hitSprite.setPosition(0, -16);

	    // --------- Creating layers
	    layers = new LayerManager();  // creating layers manager
	    layers.append(player.getSprite()); // adding player
	    layers.append(hitSprite);

	    // Init map
	    world = new WorldMap(layers, -4092, 0, path);

	    // Load bitmap font
	    font = new FontRenderer();
	    font.load("/res/font2.png", "/res/charset.txt");

	    // fall down
	    while (!player.isBlocked(world, 0)) {
		world.update();
	    }
	    // scroll map to player
	    world.scrollTo(player, 0);

	    // add mobs
	    mobOne = new Mob(random.nextInt(50) - 100, random.nextInt(50), random.nextInt(2) + 1, 1, layers);
	    mobTwo = new Mob(random.nextInt(50) - 100, random.nextInt(50), random.nextInt(3) + 1, 1, layers);
	    mobThree = new Mob(random.nextInt(50) - 100, random.nextInt(50), random.nextInt(3) + 1, 1, layers);
	} catch (IOException e) {
	}
    }

    // Send mob by index
    public final Mob getMob(int index) {
	if (index == 0) return mobOne;
	else if (index == 1) return mobTwo;
	else return mobThree;
    }

    /**
     * Advances mining progress on the given tile ID, while attacking, by the time since the last
     * rendered frame. Each listed ID maps to a total break time in ms, and one tenth of that is
     * the step needed to finish. Example, tile 1: 750 gives step 75 and frame spacing 7, so the
     * sprite shows frame 1 at 7ms and frame 8 at 56ms, and the tile is ready at 75ms. IDs not
     * listed leave timeToBreak at 0, so step 0 is reached at once.
     */
    private void updateBreakProgress(int tileID) {
	long currentTime = System.currentTimeMillis();
	long delta = currentTime - lastFrameTime;
	int timeToBreak = 0, step;

	switch (tileID) {
	    case 1:
		timeToBreak = 750;
		break;
	    case 2:
		timeToBreak = 900;
		break;
	    case 3:
		timeToBreak = 7500;
		break;
	    case 4:
		timeToBreak = Integer.MAX_VALUE;
		break;
	    case 5:
		timeToBreak = 750;
		break;
	    case 6:
		timeToBreak = 900;
		break;
	    case 7:
		timeToBreak = 900;
		break;
	    case 13:
		timeToBreak = 1200;
		break;
	    case 14:
		timeToBreak = 1200;
		break;
	    case 15:
		timeToBreak = 4000;
		break;
	    case 16:
		timeToBreak = 1200;
		break;
	    case 17:
		timeToBreak = 1200;
		break;
	    case 18:
		timeToBreak = 1200;
		break;
	    case 19:
		timeToBreak = 1200;
		break;
	    case 20:
		timeToBreak = 10000;
		break;
	    case 21:
		timeToBreak = 15000;
		break;
	    case 22:
		timeToBreak = 3000;
		break;
	    case 23:
		timeToBreak = 3000;
		break;
	    case 25:
		timeToBreak = 17500;
		break;
	    case 26:
		timeToBreak = 450;
		break;
	    case 27:
		timeToBreak = 10000;
		break;
	    case 28:
		timeToBreak = 900;
		break;
	    case 29:
		timeToBreak = 1200;
		break;
	    case 30:
		timeToBreak = 1200;
		break;
	    case 32:
		timeToBreak = 1200;
		break;
	    case 33:
		timeToBreak = 1200;
		break;
	    case 34:
		timeToBreak = 15000;
		break;
	    case 35:
		timeToBreak = 1200;
		break;
	    case 36:
		timeToBreak = 1200;
		break;
	    case 37:
		timeToBreak = 1200;
		break;
	    case 38:
		timeToBreak = 1200;
		break;
	    case 39:
		timeToBreak = 1200;
		break;
	    case 41:
		timeToBreak = 15000;
		break;
	    case 42:
		timeToBreak = 25000;
		break;
	    case 43:
		timeToBreak = 15000;
		break;
	    case 44:
		timeToBreak = 15000;
		break;
	    case 45:
		timeToBreak = 2250;
		break;
	    case 46:
		timeToBreak = 10000;
		break;
	    case 47:
		timeToBreak = 50000;
		break;
	    case 49:
		timeToBreak = 15000;
		break;
	    case 50:
		timeToBreak = 15000;
		break;
	    case 51:
		timeToBreak = 25000;
		break;
	    case 52:
		timeToBreak = 3750;
		break;
	    case 54:
		timeToBreak = 25000;
		break;
	    case 55:
		timeToBreak = 3000;
		break;
	    case 56:
		timeToBreak = 400;
		break;
	    case 71:
		timeToBreak = 4000;
		break;
	    case 72:
		timeToBreak = 4000;
		break;
	    case 78:
		timeToBreak = 4000;
		break;
	    case 79:
		timeToBreak = 4000;
		break;
	}
	// IDs 57 to 70 override the table with 300ms, which is a step of 30.
	if (tileID > 56 && tileID <= 70) timeToBreak = 300;
	step = timeToBreak / 10;
	// Places the hit sprite over the cursor tile: tile coordinates times 16, plus the map's scroll
	// offset.
	hitSprite.setPosition((cursorTile[0] << 4) + world.getBackground().getX(), (cursorTile[1] << 4) + world.getBackground().getY());
	if (attacking) breakProgress += delta;
	// Finishing sets actionReady and stops attacking; run then removes the tile in the same fire
	// pass.
	if (breakProgress >= step) {
	    breakProgress = 0;
	    attacking = false;
	    actionReady = true;
	}
	// Bar filling taking
	int diff = step / 10;
	// Leaves the sprite at the highest frame i in 0..8 whose threshold diff*i has been passed.
	for (int i = 0; i < 9; i++) {
	    if (breakProgress >= diff * i) hitSprite.setFrame(i);
	}
    }

    public final void start() {
	new Thread(this).start(); // creating and starting thread
    }

    public final void setPaintEnabled(boolean yes) {
	this.paintEnabled = yes;
    }

    /**
     * Each pass handles one frame: update the cursor and mobs, handle the key state, apply
     * gravity, scroll, paint, then sleep 15ms. The switch matches exact key-state values, so two
     * keys held together match no case.
     */
    public final void run() {
	Graphics graphics = this.getGraphics();
	while (true) {
	    // update mining cursor
	    cursorTile[0] = player.getTileAt(player.getDirection())[0];
	    cursorTile[1] = player.getTileAt(player.getDirection())[1];
	    // spawning mobs
	    if (mobOne.getX() > GameUtils.screenWidth + random.nextInt(500) + 250) mobOne = new Mob(random.nextInt(50) - 100, random.nextInt(150), 1, random.nextInt(2) + 1, layers);
	    if (mobTwo.getX() > GameUtils.screenWidth + random.nextInt(500) + 250) mobTwo = new Mob(random.nextInt(50) - 100, random.nextInt(150), 1, random.nextInt(2) + 1, layers);
	    if (mobThree.getX() > GameUtils.screenWidth + random.nextInt(500) + 250) mobThree = new Mob(random.nextInt(50) - 100, random.nextInt(150), 1, random.nextInt(2) + 1, layers);
	    mobOne.update();
	    mobTwo.update();
	    mobThree.update();
	    int keyState = getKeyStates(); // getting keystates
	    try {
		switch (keyState) {
		    // With no key held, mining is re-armed and all break progress and the hit sprite are
		    // cleared.
		    case 0: // nothing pressed
			player.stopMoving();
			player.getSprite().setFrame(0);
			enableMining();
			breakProgress = 0;
			attacking = false;
			actionReady = false;
			hitSprite.setPosition(-16, -16);
			hitSprite.setFrame(0);
			break;
		    case GameCanvas.UP_PRESSED: // pressed up
			// Up only moves the player when mining is armed or the foreground cell at
			// getTileAt(-1) is 70.
			if (mining || world.getForeground().getCell(player.getTileAt(-1)[0], player.getTileAt(-1)[1]) == 70) {
			    player.moveUp(world);
			}
			player.setDirection(1);
			mining = false;
			break;
		    case GameCanvas.LEFT_PRESSED:
			player.getSprite().nextFrame();
			player.setDirection(2);
			if (!player.isBlocked(world, 2)) {
			    player.stepLeft(1);
			}
			break;
		    case GameCanvas.RIGHT_PRESSED:
			player.getSprite().nextFrame();
			player.setDirection(3);
			if (!player.isBlocked(world, 3)) {
			    player.stepRight(1);
			}
			break;
		    case GameCanvas.DOWN_PRESSED:  // pressed down
			player.setDirection(0);
			player.moveDown(world);
			break;
		    // Fire first advances break progress on the cursor tile. It then re-reads the cells
		    // and either removes a finished tile or places the current tool. A tool for which
		    // ToolRules.canMine holds works on the background layer; any other tool works on the
		    // foreground layer.
		    case GameCanvas.FIRE_PRESSED: // firing using
			{
			    keyPressed(8);
			    attacking = true;            // starting to attack
			    backgroundCell = world.getBackground().getCell(cursorTile[0], cursorTile[1]);      // get background and foreground cells
			    foregroundCell = world.getForeground().getCell(cursorTile[0], cursorTile[1]);
			    hoveredTile = new TileRef(backgroundCell, cursorTile[0], cursorTile[1]);     // creating tile on that hitting cursor
			    // Mine block
			    int tool = player.getTool();
			    if (backgroundCell != 0 && ToolRules.canMine(tool) && mining) {
				updateBreakProgress(hoveredTile.getTile());
			    }
			    if (backgroundCell == 0 && foregroundCell != 0 && !ToolRules.canMine(tool) && mining) {
				updateBreakProgress(foregroundCell);
			    }
			    if (!mining) {
				hitSprite.setPosition(-16, -16);
				hitSprite.setFrame(0);
			    }
			    // building
			    backgroundCell = world.getBackground().getCell(cursorTile[0], cursorTile[1]);      // get background and foreground cells
			    foregroundCell = world.getForeground().getCell(cursorTile[0], cursorTile[1]);

			    // break block, clearing the cell above when it is not supported
			    if (mining && actionReady && backgroundCell != 0 && backgroundCell != 4 && ToolRules.canMine(tool)) {
				if (!BlockChecker.isSupported(world, cursorTile)) {
				    applyToMap(0, 0);
				    world.getForeground().setCell(cursorTile[0], cursorTile[1] - 1, 0);
				} else {
				    applyToMap(0, 0);
				}
				resetAction();
			    }
			    // break foreground block
			    if (mining && actionReady && backgroundCell == 0 && foregroundCell != 0 && !ToolRules.canMine(tool)) {
				applyToMap(1, 0);
				resetAction();
			    }
			    // place block on background
			    if (mining && backgroundCell == 0 && !isForegroundItem(foregroundCell) && player.isGrounded() && !player.isJumping()
			    && world.isMineable(cursorTile[0], cursorTile[1]) && ToolRules.canMine(tool)) {
				applyToMap(0, tool);
				mining = false;
			    }
			    // place on foreground
			    if (mining && backgroundCell == 0 && foregroundCell == 0 && player.isGrounded() && !player.isJumping()
			    && world.isMineable(cursorTile[0], cursorTile[1]) && !ToolRules.canMine(tool)) {
				applyToMap(1, tool);
				mining = false;
			    }
			    // place block while falling
			    if (ToolRules.canMine(tool) && !player.isGrounded() && !isForegroundItem(foregroundCell) && player.isJumping() && player.getFallDistance() > 16
			    && player.getDirection() == 0 && world.isMineable(hoveredTile.getX(), hoveredTile.getY())) {
				applyToMap(0, tool);
				mining = true;
			    }
			    break;
			}
		    case GameCanvas.GAME_A_PRESSED: // action using
			player.setDirection(4);
			break;
		    case GameCanvas.GAME_B_PRESSED: // action using
			player.setDirection(5);
			break;
		}
	    } catch (Exception e) {
	    }
	    // Gravity is skipped only while the foreground cell at getTileAt(-1) is 70.
	    if (world.getForeground().getCell(player.getTileAt(-1)[0], player.getTileAt(-1)[1]) != 70) {
		player.applyGravity();
	    }
	    // scrolling map
	    if (!world.atBottomEdge() && player.getSprite().getY() > GameUtils.screenHeight / 3 << 1) world.scrollTo(player, 0);
	    if (!world.atRightEdge() && player.getSprite().getX() >= GameUtils.screenWidth / 3 << 1 && getKeyStates() == GameCanvas.RIGHT_PRESSED) {
		world.scrollTo(player, 3);
	    }
	    if (!world.atLeftEdge() && player.getSprite().getX() <= GameUtils.screenWidth / 3 && getKeyStates() == GameCanvas.LEFT_PRESSED) world.scrollTo(player, 2);
	    if (!world.atTopEdge() && player.getSprite().getY() < GameUtils.screenHeight / 3) world.scrollTo(player, 1);

	    // setPaintEnabled and the inventory keys turn this off while another screen is shown; the
	    // loop keeps updating.
	    if (paintEnabled) this.render(graphics); // if need to repaint

	    try {
		Thread.sleep(15);
	    } catch (InterruptedException e) {
	    }
	}
    }

    public final Image getTexture() {
	return texture;
    }

    /**
     * Draws one frame and keeps an FPS count. Frame deltas are summed, and once they reach 1000ms
     * the frames counted in that window become fps. The lastFrameTime set here is also the base
     * that updateBreakProgress measures from.
     */
    public final void render(Graphics graphics) {
	long currentTime = System.currentTimeMillis();
	long delta = currentTime - lastFrameTime;
	lastFrameTime = currentTime;
	fpsElapsed += delta;
	frameCount++;
	if (fpsElapsed >= 1000) {
	    fpsElapsed = 0;
	    fps = frameCount;
	    frameCount = 0;
	}
	// clear screen
	graphics.setColor(0x30a5cc);
	graphics.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
	player.getSprite().setPosition(player.getX(), player.getY()); // sync sprite and hero
	layers.paint(graphics, 0, 0); // draw layers

	font.drawString(graphics, 1, 0, "Minecraft Clone 0.0.5 Alpha");
	font.drawString(graphics, 1, 9, "right soft - toggle debug info");
	if (showDebug) {
	    font.drawString(graphics, 1, 18, "FPS: " + fps);
	    font.drawString(graphics, 1, 36, "hero_x: " + player.getX() + " hero_y: " + player.getY());
	    font.drawString(graphics, 1, 45, "map_x: " + world.getBackground().getX() + " map_y: " + world.getBackground().getY());
	    font.drawString(graphics, 1, 54, "cur_x: " + cursorTile[0] + " cur_y: " + cursorTile[1]);
	    font.drawString(graphics, 1, 63, "made by Dana^^");
	    font.drawString(graphics, 1, 72, "last build - 31.03.2012");
	}
	graphics.setColor(0x0);
	// Outlines the 16-pixel cursor tile in black at its scrolled screen position.
	graphics.drawRect((cursorTile[0] << 4) + world.getBackground().getX(), (cursorTile[1] << 4) + world.getBackground().getY(), 16, 16);

	// notify that buffer ready
	this.flushGraphics();
    }

    private void enableMining() {
	mining = true;
    }

    // key using
    public final void keyPressed(int key) {
	if (key == -6) {
	    Midlet.instance.display.setCurrent(Midlet.inv);
	    paintEnabled = false;
	}
	if (key == KEY_NUM0) {
	    Midlet.instance.display.setCurrent(Midlet.inv);
	    paintEnabled = false;
	}
	if (key == -7) {
	    showDebug = !showDebug;
	}
    }

    // key using
    public final void keyReleased(int key) {
	enableMining();
	attacking = false;
	hitSprite.setPosition(-16, -16);
	hitSprite.setFrame(0);
    }

    /**
     * True for tile IDs 22, 26, 57 to 65, 69 and 70; a cursor cell holding one of these blocks
     * background placement.
     */
    private static boolean isForegroundItem(int tileID) {
	return tileID == 22 || tileID == 26 || tileID > 56 && tileID < 66 || tileID == 69 || tileID == 70;
    }

    /**
     * Clears the finished action and disarms mining, so one fire press breaks at most one tile.
     */
    private void resetAction() {
	actionReady = false;
	hitSprite.setPosition(-16, -16);
	hitSprite.setFrame(0);
	mining = false;
    }

    // layer 0 is the background, anything else the foreground
    private void applyToMap(int layer, int tileID) {
	try {
	    if (layer == 0) {
		world.getBackground().setCell(hoveredTile.getX(), hoveredTile.getY(), tileID);
	    } else {
		world.getForeground().setCell(cursorTile[0], cursorTile[1], tileID);
	    }
	} catch (Exception e) {
	}
    }

    public final WorldMap getWorld() {
	return world;
    }

    public final Player getPlayer() {
	return player;
    }
}
