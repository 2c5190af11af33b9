/*
 * A scroll bar beside a list or text that shows visible of total steps: a track as tall as the
 * visible steps and the bar image moved along it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.Assets;

public final class ScrollBar {
    private int step;
    private int total;
    private int visible;
    private int position;

    public ScrollBar(int step, int total, int visible) {
        this.step = step;
        this.total = total;
        this.visible = visible;
    }

    public final void paint(Graphics g, int x, int y) {
        int track = this.visible * this.step - Assets.scrollBarImage.getHeight();
        g.setColor(0x6A5A44);
        g.drawLine(x + Assets.scrollBarImage.getWidth() / 2, y, x + Assets.scrollBarImage.getWidth() / 2, y + this.visible * this.step);
        g.drawImage(Assets.scrollBarImage, x, y + track * this.position / (this.total - this.visible), 0);
    }

    public final void scrollUp() {
        if (this.position > 0) {
            this.position--;
        }
    }

    public final void scrollDown() {
        if (this.position < this.total - this.visible) {
            this.position++;
        }
    }

    /** How far the content moves: minus the position times the step. */
    public final int getOffset() {
        return -this.position * this.step;
    }
}
