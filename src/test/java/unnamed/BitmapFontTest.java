/*
 * Tests the bitmap font through its measuring and drawing calls: wrapping within a pixel limit,
 * the spacing between chars, anchored drawing, glyph indices above 127 in a font built in memory,
 * clipped line and block drawing, and the fallback for chars a font lacks. Results are read by
 * counting non-black pixels in a 320 by 240 image that clear fills black.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import lq.game.TestGame;
import lq.game.TextState;
import lq.game.Ui;

public class BitmapFontTest {
    private static final String TEXT = "The quick brown fox jumps over the lazy dog near the river bank";
    /**
     * Set by clear and read by lit, so lit always inspects the image of the latest clear.
     */
    private Image image;

    private Graphics clear() {
        image = Image.createImage(320, 240);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 320, 240);
        return g;
    }

    /** Lit pixels in [x0, x1) x [y0, y1). */
    private int lit(int x0, int y0, int x1, int y1) {
        int[] px = new int[320 * 240];
        image.getRGB(px, 0, 320, 0, 0, 320, 240);
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                n += (px[y * 320 + x] & 0xFFFFFF) != 0 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void wrapsWithinTheLimitAndMeasuresWithSpacing() throws Exception {
        TestGame.start();
        BitmapFont f = Ui.bodyFont;
        for (int limit : new int[] {40, 100}) {
            // Each row holds a start index, an inclusive end index and a width; the loop checks
            // that rows follow one another with only whitespace between them and that each fits
            // the limit.
            short[][] lines = f.wrapText(TEXT, limit);
            int next = 0;
            for (int i = 0; i < lines.length; i++) {
                assertEquals("", TEXT.substring(next, lines[i][0]).trim());
                next = lines[i][1] + 1;
                assertTrue(lines[i][2] <= limit && f.measure(TEXT.substring(lines[i][0], next).toCharArray()) <= limit);
            }
            // Ending exactly at the text length shows no trailing characters were dropped.
            assertEquals(TEXT.length(), next);
        }
        // a one-letter first word is a break point of its own
        assertEquals(0, f.wrapText("I " + TEXT.replace(" ", ""), 100)[0][1]);
        // Reads the spacing byte from the font file by skipping the fields written before it.
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/fonts/plain.fnt"));
        in.readByte();
        in.skipBytes(6 * in.readUnsignedByte() + 1);
        int spacing = in.readByte();
        in.close();
        // Two chars measure as their own widths plus one spacing between them.
        assertEquals(f.measure("a".toCharArray()) + f.measure("b".toCharArray()) + spacing, f.measure("ab".toCharArray()));

        int w = f.measure("Hello".toCharArray());
        int[] anchors = {Graphics.LEFT, Graphics.RIGHT, Graphics.HCENTER};
        // Expected left edges for x 160: left keeps it, right subtracts the whole width, centre
        // subtracts half of it.
        int[] lefts = {160, 160 - w, 160 - w / 2};
        for (int i = 0; i < 3; i++) {
            // the left-anchored width also counts the spacing after the last char
            assertEquals(w, f.drawString(clear(), "Hello", 160, 100, anchors[i] | Graphics.TOP), i == 0 ? spacing : 0);
            int inBox = lit(lefts[i], 100, lefts[i] + w, 114);
            // All lit pixels lie in the expected box and its first three columns are lit, so the
            // text starts at the computed edge.
            assertTrue(inBox > 0 && inBox == lit(0, 0, 320, 240) && lit(lefts[i], 100, lefts[i] + 3, 114) > 0);
        }
    }

    @Test
    public void glyphIndicesPast127() throws Exception {
        TestGame.start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A header byte, then a count of 130 six-byte glyph records; glyph 129 gets 7 where the
        // rest get 1, and that is the width 'A' later measures.
        out.write(new byte[] {0, (byte) 130});
        for (int i = 0; i < 130; i++) {
            out.write(new byte[] {0, 0, (byte) (i == 129 ? 7 : 1), 10, 0, 0});
        }
        // height, spacing, leading, space width and one char, 'A', drawn by glyph 129
        out.write(new byte[] {10, 1, 2, 3, 1});
        out.writeChar('A');
        out.write(new byte[] {1, (byte) 129});
        // The glyph image is an existing PNG resource appended after the char table.
        InputStream png = getClass().getResourceAsStream("/img/icon0.png");
        for (int b = png.read(); b != -1; b = png.read()) {
            out.write(b);
        }
        png.close();
        BitmapFont font = new BitmapFont(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), 9);
        // Measure gives the glyph's 7; left-anchored drawing adds the spacing of 1 written above,
        // giving 8. Both only hold if index 129 is read as unsigned rather than as the signed byte
        // -127.
        assertEquals(7, font.measure("A".toCharArray()));
        assertEquals(8, font.drawString(clear(), "A", 0, 0, Graphics.LEFT));
    }

    @Test
    public void clippedAndFallbackDrawing() throws Exception {
        TestGame.start();
        BitmapFont f = Ui.bodyFont;
        f.drawStringClipped(clear(), TEXT, 100, 100, 120, 40, Graphics.LEFT);
        // chars left of the band are skipped; the last char that starts inside it is drawn whole
        assertTrue(lit(0, 0, 120, 240) == 0 && lit(120, 100, 160, 114) > 0 && lit(170, 0, 320, 240) == 0);

        int lines = f.wrapText(TEXT, 100).length;
        // The return value is the y below all wrapped lines, 50 plus lines times line height,
        // though only lines inside the clip band are drawn.
        assertEquals(50 + lines * f.getLineHeight(), f.drawBlockClipped(clear(), TEXT, 10, 50, 70, 100, 40, Graphics.LEFT));
        // baselines 64, 80, 96, 112 ...: only 80 and 96 lie in (70, 110]
        int h = f.getFontHeight();
        assertTrue(lines > 3 && lit(0, 80 - h, 320, 80) > 0 && lit(0, 96 - h, 320, 96) > 0);
        // Every lit pixel lies between the tops of the 80 and 96 lines, so nothing outside the
        // band is drawn.
        assertEquals(lit(0, 0, 320, 240), lit(0, 80 - h, 320, 96));

        // title has no accents: the plain fallback draws the char
        int w = Ui.titleFont.drawString(clear(), "\u00e9", 100, 100, Graphics.LEFT);
        assertTrue(lit(100, 100, 100 + w + 8, 140) > 0);
        // The flag is off again once the fallback char has been drawn.
        assertFalse(TextState.fallbackActive);
        // a char no font has is looked up once; the next string is drawn once, on its own line
        f.drawString(clear(), "A\u20ac", 100, 100, Graphics.LEFT);
        f.drawString(clear(), "Hello", 100, 100, Graphics.LEFT);
        // Lit pixels only within one line height below y 100 show "Hello" was drawn as a single
        // line.
        assertTrue(lit(0, 100, 320, 100 + h) > 0 && lit(0, 100 + h, 320, 240) == 0);
    }
}
