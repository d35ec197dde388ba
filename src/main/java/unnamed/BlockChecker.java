package unnamed;

public class BlockChecker {
    // false when an item stands on the block
    public static boolean isSupported(WorldMap world, int[] tile) {
	// Row 0 has no cell above it, so a block in the top row always counts as free.
	return tile[1] < 1 || world.getForeground().getCell(tile[0], tile[1] - 1) == 0;
    }
}
