/*
 * Draws the selected item's details in the inventory grid's panel: its name, its kind and its
 * count, moved up and down by the scroll keys and clipped to the panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.GameCanvas;
import lq.game.Texts;
import lq.game.Ui;

public final class Cursor {
    /** Zero or negative: how far the details are moved up. */
    private int offset = 0;
    /** The lines drawn last time, which bound how far they can move. */
    private int lines = 1;

    public final void drawDetails(GameCanvas game, Graphics g, ItemSlot item, int x, int top, int bottom) {
        String[] text = {item.getName(), Texts.labels[0], Texts.get(1120, new String[] {String.valueOf(item.getCount())})};
        BitmapFont[] fonts = {Ui.titleFont, Ui.labelFont, Ui.bodyFont};
        this.lines = text.length;
        int y = top + this.offset;
        for (int i = 0; i < text.length; i++) {
            if (y >= top && y + fonts[i].getLineHeight() <= bottom) {
                fonts[i].drawString(g, text[i], x, y, Graphics.LEFT);
            }
            y += fonts[i].getLineHeight();
        }
    }

    /** Up moves the details back down a line; down moves them up while more lines lie below. */
    public final void scroll(boolean up) {
        int line = Ui.scrollFont.getLineHeight();
        if (up) {
            this.offset = Math.min(0, this.offset + line);
        } else if (-this.offset < (this.lines - 1) * line) {
            this.offset -= line;
        }
    }

    public final void reset() {
        this.offset = 0;
    }
}
