/*
 * Checks that the MIDlet opens on a List of packs, that choosing the second pack loads a texture
 * with the expected first pixel, and that Exit ends the MIDlet.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MidletTest {
    @Test
    public void packListComesFirstAndOkStartsTheChosenPack() {
	Emulator.start();
	assertTrue(Emulator.current() instanceof List);
	Emulator.play(1);
	int[] pixel = new int[1];
	Midlet.game.getTexture().getRGB(pixel, 0, 1, 0, 0, 1, 1);
	assertEquals(0xd04040, pixel[0] & 0xffffff); // the MS Paint placeholder's colour
    }

    @Test
    public void exitDestroysTheMidlet() {
	Emulator.start();
	Midlet midlet = Midlet.instance;
	Emulator.command("Exit");
	// The emulator's current MIDlet no longer being the saved instance shows that Exit destroyed
	// it.
	Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
