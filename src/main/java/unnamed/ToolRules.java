package unnamed;

public class ToolRules {
    // true when the item works on the background, false for the foreground items
    public static boolean canMine(int tool) {
	// Ids 22, 26, 57 to 65, 69 and 70 go to the foreground.
	return !(tool == 22 || tool == 26 || tool > 56 && tool < 66 || tool == 69 || tool == 70);
    }
}
