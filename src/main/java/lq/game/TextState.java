/*
 * Shared text drawing state: set while a BitmapFont redraws a string with the fallback font.
 */
package lq.game;

public final class TextState {
    public static boolean fallbackActive = false;
}
