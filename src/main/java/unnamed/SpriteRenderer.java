/*
 * Makes a sprite's image and draws its frames. The server sends a PNG with its PLTE chunk left out
 * and the palette apart; prepare puts the palette back in as the PLTE chunk, right after IHDR.
 * The image is a strip of square frames, as tall as one frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteRenderer {
    /** The signature and the IHDR chunk: 8 + 4 + 4 + 13 + 4 bytes. */
    private static final int IHDR_END = 33;
    private static int[] crcTable;

    public static void prepare(SpriteData sprite) {
        byte[] png = sprite.getImage();
        byte[] palette = sprite.getPalette();
        byte[] out = new byte[png.length + 12 + palette.length];
        System.arraycopy(png, 0, out, 0, IHDR_END);
        putInt(out, IHDR_END, palette.length);
        out[IHDR_END + 4] = 'P';
        out[IHDR_END + 5] = 'L';
        out[IHDR_END + 6] = 'T';
        out[IHDR_END + 7] = 'E';
        System.arraycopy(palette, 0, out, IHDR_END + 8, palette.length);
        putInt(out, IHDR_END + 8 + palette.length, crc(out, IHDR_END + 4, 4 + palette.length));
        System.arraycopy(png, IHDR_END, out, IHDR_END + 12 + palette.length, png.length - IHDR_END);
        sprite.setFrames(Image.createImage(out, 0, out.length));
        sprite.setFrame(0, 0);
    }

    private static void putInt(byte[] b, int at, int value) {
        b[at] = (byte)(value >>> 24);
        b[at + 1] = (byte)(value >>> 16);
        b[at + 2] = (byte)(value >>> 8);
        b[at + 3] = (byte)value;
    }

    /** The CRC-32 a PNG chunk ends with, over its type and data. */
    static int crc(byte[] b, int from, int length) {
        if (crcTable == null) {
            crcTable = new int[256];
            for (int n = 0; n < 256; n++) {
                int c = n;
                for (int k = 0; k < 8; k++) {
                    c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
                }
                crcTable[n] = c;
            }
        }
        int c = 0xFFFFFFFF;
        for (int i = from; i < from + length; i++) {
            c = crcTable[(c ^ b[i]) & 0xFF] ^ (c >>> 8);
        }
        return ~c;
    }

    public static void setFrame(SpriteData sprite, int row, int frame) {
        sprite.setFrame(row, frame);
    }

    /** Draws the current frame with its top left at x, y; true when it is the last frame. */
    public static boolean draw(Graphics g, SpriteData sprite, int x, int y) {
        Image image = sprite.getFrames();
        int size = image.getHeight();
        int frames = image.getWidth() / size;
        int frame = sprite.getFrame() % frames;
        g.setClip(x, y, size, size);
        g.drawImage(image, x - frame * size, y - sprite.getRow() * size, 0);
        return frame == frames - 1;
    }
}
