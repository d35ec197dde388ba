/*
 * Draws "B?A" into a new 8x1 mutable image, which starts white. It expects B's pixels at 0-1, a
 * white gap at 2-3 for the unknown '?', A's pixels at 4-5, and the rest untouched.
 */
package main;

import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.FontRenderer;

public class FontRendererTest {
    @Test
    public void drawsEachGlyphAtItsPlaceAndLeavesMissingCharactersBlank() throws Exception {
	Emulator.start();
	FontRenderer font = new FontRenderer();
	font.load("/font.png", "/charset.txt"); // glyphs A red, B blue, 2 pixels wide
	Image image = Image.createImage(8, 1);
	font.drawString(image.getGraphics(), 0, 0, "B?A");
	int[] pixels = new int[8];
	image.getRGB(pixels, 0, 8, 0, 0, 8, 1);
	// Alpha is masked off so that only the RGB values are compared.
	for (int i = 0; i < 8; i++) pixels[i] &= 0xffffff;
	assertArrayEquals(new int[]{0xff, 0xff, 0xffffff, 0xffffff, 0xff0000, 0xff0000, 0xffffff, 0xffffff}, pixels);
    }
}
