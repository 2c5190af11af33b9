/*
 * String helpers.
 */
package unnamed;

import lq.game.Texts;

public final class Fixture {
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** The text with "{0}" filled by arg; null reads as "". */
    public static String format(String text, String arg) {
        return text == null ? "" : Texts.fill(text, new String[] {arg});
    }
}
