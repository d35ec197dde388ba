package unnamed;

/**
 * These stay 0 until they are set; WorldMap's scrolling and edge checks read them.
 */
public class GameUtils {
    // screen size, set by the game screen
    public static int screenWidth;
    public static int screenHeight;
}
