/*
 * Tests the sprite animator and its rollValue helper. The first test builds a three-frame indexed
 * PNG strip, cuts out its PLTE chunk and passes the image and palette apart. It then checks that
 * each draw shows the next frame and returns true only on the last. The second test pins exact
 * rollValue results for fixed stats and bounds for ranged ones.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import lq.game.TestGame;

public class SpriteAnimatorTest {
    @Test
    public void drawsTheFramesInTurnAndReportsTheLast() throws Exception {
        TestGame.start();
        int[] colours = {0xC04040, 0x40A040, 0x4060C0};
        byte[] r = {(byte) 0xC0, 0x40, 0x40};
        byte[] g = {0x40, (byte) 0xA0, 0x60};
        byte[] b = {0x40, 0x40, (byte) 0xC0};
        BufferedImage strip = new BufferedImage(48, 16, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(8, 3, r, g, b));
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 16; y++) {
                // Column x takes palette index x / 16, so the frames are red, green and blue in
                // turn.
                strip.getRaster().setSample(x, y, 0, x / 16);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(strip, "png", out);
        byte[] png = out.toByteArray();
        // the PNG without its PLTE chunk, and the chunk's data as the palette
        int at = new String(png, "ISO-8859-1").indexOf("PLTE") - 4;
        int length = ByteBuffer.wrap(png).getInt(at);
        out.reset();
        out.write(png, 0, at);
        out.write(png, at + 12 + length, png.length - at - 12 - length);
        SpriteAnimator animator = new SpriteAnimator(out.toByteArray(), Arrays.copyOfRange(png, at + 8, at + 8 + length));

        Image screen = Image.createImage(320, 240);
        int[] px = new int[4];
        for (int i = 0; i < 4; i++) {
            // The third draw returns true; the fourth wraps back to frame 0, so colours[i % 3] is
            // expected.
            assertEquals(i == 2, animator.draw(screen.getGraphics(), -10, -20));
            // the frame fills (10..25, 20..35); right of it and below stays white
            screen.getRGB(px, 0, 2, 25, 35, 2, 2);
            assertEquals(colours[i % 3], px[0] & 0xFFFFFF);
            assertEquals(0xFFFFFF, px[1] & px[2] & px[3] & 0xFFFFFF);
        }
    }

    @Test
    public void rollValueFollowsItsFormulas() throws Exception {
        TestGame.start();
        Stats stats = new Stats();
        stats.setLevelRange(8, 8);
        stats.setPotencyRange(20, 20);
        // With level 8 and potency 20 fixed, codes 0 to 6 give exactly 0, 8, 20, 25, 20, 12, 0.
        int[] exact = {0, 8, 20, 25, 20, 12, 0};
        for (byte f = 0; f < exact.length; f++) {
            assertEquals(exact[f], SpriteAnimator.rollValue(stats, f));
        }
        stats.setLevelRange(4, 10);
        stats.setPotencyRange(20, 40);
        // Each bound is the value at the matching end of the ranges; 200 rounds are taken because
        // the value is rolled.
        int[] low = {0, 4, 20, 25, 10, 6};
        int[] high = {0, 10, 40, 50, 25, 15};
        for (int n = 0; n < 200; n++) {
            for (byte f = 1; f <= 5; f++) {
                int value = SpriteAnimator.rollValue(stats, f);
                assertTrue(value >= low[f] && value <= high[f]);
            }
        }
    }
}
