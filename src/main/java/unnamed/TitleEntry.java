/*
 * A title the character can bear, as the server lists them.
 */
package unnamed;

public final class TitleEntry {
    private byte type;
    private String text;

    public final void setType(byte type) {
        this.type = type;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
