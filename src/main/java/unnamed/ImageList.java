/*
 * Rows of an icon and a label in a box; up and down move the selection and the rows that fit
 * follow it. height is the height the rows take.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lq.game.Draw;
import lq.game.GameCanvas;
import lq.game.Ui;

public final class ImageList {
    private String[] labels;
    private Image[] icons;
    private BitmapFont font;
    private int x;
    private int y;
    private int width;
    private int rowHeight;
    private int rows;
    private int top = 0;
    private int selected = 0;
    public int height;

    /**
     * The icons array is indexed by label index in paint, so it needs at least as many slots as
     * labels, with null for a row without an icon.
     */
    public ImageList(GameCanvas game, String[] labels, Image[] icons, BitmapFont font, int x, int y, int width, int maxHeight) {
        this.labels = labels;
        this.icons = icons;
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        // Row height comes from the first icon only; with a 16-high icon and a 12-high font each
        // row is 20, and a taller later icon overflows its row.
        int iconHeight = icons.length > 0 && icons[0] != null ? icons[0].getHeight() : 0;
        this.rowHeight = Math.max(iconHeight, font.getFontHeight()) + 4;
        // With 8 labels, maxHeight 90 and rowHeight 20 this is min(8, 4) = 4 rows and height 80;
        // there is still one row when labels is empty or maxHeight is under a row.
        this.rows = Math.max(1, Math.min(labels.length, maxHeight / this.rowHeight));
        this.height = this.rows * this.rowHeight;
    }

    public final void paint(Graphics g) {
        int rowY = this.y;
        for (int i = this.top; i < this.top + this.rows && i < this.labels.length; i++) {
            if (i == this.selected) {
                Draw.fillRect(g, 4608894, this.x, rowY, this.width, this.rowHeight);
            }
            int textX = this.x + 2;
            // Without an icon the label starts 2 pixels in from the left edge.
            if (this.icons[i] != null) {
                g.drawImage(this.icons[i], textX, rowY + (this.rowHeight - this.icons[i].getHeight()) / 2, 0);
                textX += this.icons[i].getWidth() + 4;
            }
            this.font.drawString(g, this.labels[i], textX, rowY + (this.rowHeight - this.font.getFontHeight()) / 2, Graphics.LEFT);
            rowY += this.rowHeight;
        }
    }

    public final void keyPressed(int keyCode) {
        if (Ui.isUp(keyCode, false) && this.selected > 0) {
            this.selected--;
            // The window moves one row at a time to keep the selection visible; at either end
            // nothing moves, since the list does not wrap.
            if (this.selected < this.top) {
                this.top--;
            }
        } else if (Ui.isDown(keyCode, false) && this.selected < this.labels.length - 1) {
            this.selected++;
            // With 4 rows and top 0, moving down from 3 to 4 gives 4 >= 0 + 4, so top becomes 1.
            if (this.selected >= this.top + this.rows) {
                this.top++;
            }
        }
    }

    /** The list moves on presses only. */
    public final void keyReleased(int keyCode) {
    }

    /**
     * With no labels this still returns 0, which then names no entry.
     */
    public final int getSelectedIndex() {
        return this.selected;
    }
}
