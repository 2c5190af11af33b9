/*
 * Drawing helpers shared by the screens: framed panels, filled highlights, one frame of an image
 * strip, and an image drawn mirrored or turned.
 */
package lq.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Draw {
    /** The images face right; these turn them to face left, up or down. */
    public static final int ORIENT_LEFT = Sprite.TRANS_MIRROR;
    public static final int ORIENT_TOP = Sprite.TRANS_ROT270;
    public static final int ORIENT_BOTTOM = Sprite.TRANS_ROT90;

    /**
     * Fills the box, then draws one border ring per colour from the outside in, and the corner
     * image in each corner.
     */
    public static void drawPanel(Graphics g, Image corner, int[] colors, int fill, int x, int y, int w, int h) {
        g.setColor(fill);
        g.fillRect(x, y, w, h);
        for (int i = 0; i < colors.length; i++) {
            g.setColor(colors[i]);
            g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
        }
        int cw = corner.getWidth();
        int ch = corner.getHeight();
        g.drawImage(corner, x, y, 0);
        g.drawImage(corner, x + w - cw, y, 0);
        g.drawImage(corner, x, y + h - ch, 0);
        g.drawImage(corner, x + w - cw, y + h - ch, 0);
    }

    public static void fillRect(Graphics g, int color, int x, int y, int w, int h) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    /** Draws frame number frame (wrapped to the strip's frame count) of a horizontal strip. */
    public static void drawFrame(Graphics g, Image strip, int x, int y, int frames, int frameWidth, int frameHeight, int frame) {
        g.setClip(x, y, frameWidth, frameHeight);
        g.drawImage(strip, x - (frame % frames) * frameWidth, y, 0);
        g.setClip(0, 0, 320, 240);
    }

    public static void drawOriented(Graphics g, Image image, int x, int y, int orient) {
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), orient, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
