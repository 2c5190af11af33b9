/*
 * A sprite as the server sends it: a PNG without its palette, the palette, and once prepared by
 * SpriteRenderer the image (a strip of square frames) and the frame to draw.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteData {
    private short id;
    private byte[] image;
    private byte[] palette;
    private Image frames;
    private int row;
    private int frame;

    public SpriteData(short id) {
        this.id = id;
    }

    public final byte[] getImage() {
        return this.image;
    }

    public final void setImage(byte[] image) {
        this.image = image;
    }

    public final byte[] getPalette() {
        return this.palette;
    }

    public final void setPalette(byte[] palette) {
        this.palette = palette;
    }

    final Image getFrames() {
        return this.frames;
    }

    final void setFrames(Image frames) {
        this.frames = frames;
    }

    final int getRow() {
        return this.row;
    }

    final int getFrame() {
        return this.frame;
    }

    final void setFrame(int row, int frame) {
        this.row = row;
        this.frame = frame;
    }
}
