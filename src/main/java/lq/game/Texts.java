/*
 * The game's texts, read from /texts.txt: one "key=text" line each. Numbered texts are read
 * through get, messages, prompts and stat labels through their own prefixes; "{0}" and "{1}" in a
 * text are filled from the arguments. A key that is not in the file reads as "".
 */
package lq.game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class Texts {
    /**
     * Empty until load runs, so every lookup before then reads as "".
     */
    private static Hashtable texts = new Hashtable();
    public static String okLabel, yesLabel, noLabel, confirmLabel, cancelLabel, useLabel, backLabel, selectLabel;
    public static String menuSoftKey, discardLabel, partyLabel, transitionLabel, levelLabel;
    /** label0, label1, ... in the file: the kinds of grid entries. */
    public static String[] labels;

    public static void load() throws IOException {
        texts = read("/texts.txt");
        okLabel = text("ok");
        yesLabel = text("yes");
        noLabel = text("no");
        confirmLabel = text("confirm");
        cancelLabel = text("cancel");
        useLabel = text("use");
        backLabel = text("back");
        selectLabel = text("select");
        menuSoftKey = text("menu");
        discardLabel = text("discard");
        partyLabel = text("party");
        transitionLabel = text("transition");
        levelLabel = text("level");
        Vector all = new Vector();
        // Labels are counted up from label0 and stop at the first missing index: with label0,
        // label1 and label3 in the file, labels holds two entries.
        while (texts.containsKey("label" + all.size())) {
            all.addElement(text("label" + all.size()));
        }
        labels = new String[all.size()];
        all.copyInto(labels);
    }

    /**
     * The whole resource is gathered in memory and decoded as UTF-8 in one piece, so a multi-byte
     * character split across two 512-byte reads still decodes correctly.
     */
    static Hashtable read(String file) throws IOException {
        InputStream in = Texts.class.getResourceAsStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        in.close();
        String all = new String(out.toByteArray(), "UTF-8");
        Hashtable table = new Hashtable();
        int start = 0;
        while (start < all.length()) {
            int end = all.indexOf('\n', start);
            if (end == -1) {
                end = all.length();
            }
            // A trailing carriage return is dropped so files with CRLF line ends give the same
            // texts; the end > start test keeps an empty line from looking at the character before
            // it, which on the very first line would be index -1.
            String line = all.substring(start, end > start && all.charAt(end - 1) == '\r' ? end - 1 : end);
            // A line with no "=", with "=" first (an empty key) or starting with "#" is skipped;
            // when a key appears twice, the later line wins.
            int eq = line.indexOf('=');
            // "|" in a text stands for a line break.
            if (eq > 0 && !line.startsWith("#")) {
                table.put(line.substring(0, eq), line.substring(eq + 1).replace('|', '\n'));
            }
            // Moves past the newline; on the last line end equals the length, so start goes beyond
            // it and the loop ends.
            start = end + 1;
        }
        return table;
    }

    public static String get(int id, String[] args) {
        return fill(text(String.valueOf(id)), args);
    }

    /**
     * Each marker is replaced only at its first occurrence, in argument order: "{0} of {1}" with
     * {"3", "5"} gives "3 of 5", while a second "{0}" stays as written. Null args returns the text
     * unchanged.
     */
    public static String fill(String text, String[] args) {
        for (int i = 0; args != null && i < args.length; i++) {
            String mark = "{" + i + "}";
            int at = text.indexOf(mark);
            if (at != -1) {
                text = text.substring(0, at) + args[i] + text.substring(at + mark.length());
            }
        }
        return text;
    }

    static String text(String key) {
        String text = (String) texts.get(key);
        return text == null ? "" : text;
    }

    /**
     * Keys are the prefix plus the signed number, so message((byte)-2) looks up "msg-2".
     */
    public static String message(byte id) {
        return text("msg" + id);
    }

    public static String prompt(byte id) {
        return text("prompt" + id);
    }

    public static String statLabel(byte id) {
        return text("stat" + id);
    }
}
