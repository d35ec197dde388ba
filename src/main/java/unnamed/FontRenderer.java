/*
 * Draws text from a single-row strip of equal-width glyphs, where the charset resource lists the
 * characters in the same order as the glyphs. load reads the image and the charset one byte per
 * character and must run before drawString, which finds each character's index in the charset to
 * pick its slice of the strip.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class FontRenderer {
    private Image image; // one row of glyphs
    private String charset; // characters in the order of the glyphs
    private int glyphWidth;

    public final void load(String imagePath, String charsetPath) throws IOException {
	image = Image.createImage(imagePath);
	InputStream in = getClass().getResourceAsStream(charsetPath);
	StringBuffer chars = new StringBuffer();
	for (int c = in.read(); c != -1; c = in.read()) {
	    chars.append((char) c);
	}
	in.close();
	charset = chars.toString().trim();
	// The strip is split evenly, so a 12-pixel-wide image with three characters gives glyphs 4
	// pixels wide.
	glyphWidth = image.getWidth() / charset.length();
    }

    public final void drawString(Graphics g, int x, int y, String text) {
	for (int i = 0; i < text.length(); i++) {
	    int glyph = charset.indexOf(text.charAt(i));
	    // a missing character is left blank
	    if (glyph >= 0) {
		// Character i is always placed i glyph widths from x, so a skipped character still leaves
		// its gap.
		g.drawRegion(image, glyph * glyphWidth, 0, glyphWidth, image.getHeight(), Sprite.TRANS_NONE, x + i * glyphWidth, y, Graphics.TOP | Graphics.LEFT);
	    }
	}
    }
}
