/*
 * A marked area of the scene, in tiles, with its title and text.
 */
package unnamed;

/**
 * The setters store bytes unchecked, so x, y, width and height range from -128 to 127 tiles, and a
 * negative width or height is kept as given.
 */
public final class MapMarker {
    private byte id;
    private String title;
    private String text;
    private byte x;
    private byte y;
    private byte width;
    private byte height;

    public final void setId(byte id) {
        this.id = id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setX(byte x) {
        this.x = x;
    }

    public final void setY(byte y) {
        this.y = y;
    }

    public final void setWidth(byte width) {
        this.width = width;
    }

    public final void setHeight(byte height) {
        this.height = height;
    }
}
