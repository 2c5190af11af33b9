/*
 * Loads the bitmap font files, one per colour; font 0, the plain white font, also holds the
 * accented letters and is the fallback for characters another font lacks.
 */
package lq.game;

import java.io.DataInputStream;

import unnamed.BitmapFont;

public final class FontRegistry {
    public static final String[] NAMES = {"plain", "title", "grey", "green", "yellow", "orange", "red"};
    private static BitmapFont[] fonts;

    public static void load() {
        fonts = new BitmapFont[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            fonts[i] = new BitmapFont(new DataInputStream(FontRegistry.class.getResourceAsStream("/fonts/" + NAMES[i] + ".fnt")), i);
        }
    }

    public static BitmapFont get(int id) {
        return fonts[id];
    }

    public static BitmapFont getFallback(BitmapFont font) {
        return fonts[0];
    }
}
