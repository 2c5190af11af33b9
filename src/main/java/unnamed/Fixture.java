/*
 * String helpers.
 */
package unnamed;

public final class Fixture {
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** The text with "{0}" filled by arg; null reads as "". */
    public static String format(String text, String arg) {
        if (text == null) {
            return "";
        }
        int at = text.indexOf("{0}");
        return at == -1 ? text : text.substring(0, at) + arg + text.substring(at + 3);
    }
}
