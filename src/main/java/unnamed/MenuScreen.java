/*
 * A small list of NamedValue entries over the screen. Up and down move the highlight, fire closes
 * the menu and hands the chosen index to the canvas, back closes it. A compact menu is as wide as
 * its entries; one at the bottom sits at the left above the footer, others in the middle.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import lq.game.Assets;
import lq.game.Draw;
import lq.game.GameCanvas;
import lq.game.Texts;
import lq.game.Ui;

public final class MenuScreen extends Screen {
    private BitmapFont font;
    private String title;
    private Vector entries;
    private boolean compact;
    private boolean bottom;
    private int selected = 0;

    public MenuScreen(GameCanvas game, BitmapFont font, String title, Vector entries, boolean compact, boolean bottom) {
        super(game);
        this.font = font;
        this.title = title;
        this.entries = entries;
        this.compact = compact;
        this.bottom = bottom;
    }

    public final void paint(Graphics g) {
        int border = Assets.panelColors.length + 2;
        int line = this.font.getLineHeight();
        int width = 200;
        if (this.compact) {
            width = this.title == null ? 0 : Ui.titleFont.measure(this.title.toCharArray());
            for (int i = 0; i < this.entries.size(); i++) {
                width = Math.max(width, this.font.measure(((NamedValue) this.entries.elementAt(i)).getName().toCharArray()));
            }
            width += 2 * border + 8;
        }
        int height = 2 * border + (this.entries.size() + (this.title == null ? 0 : 1)) * line;
        int x = this.bottom ? 5 : (320 - width) / 2;
        int y = this.bottom ? 240 - GameCanvas.getFooterHeight() - height : (240 - height) / 2;
        Draw.drawPanel(g, Assets.panelImage, Assets.panelColors, 4405290, x, y, width, height);
        y += border;
        if (this.title != null) {
            Ui.titleFont.drawString(g, this.title, x + border, y, Graphics.LEFT);
            y += line;
        }
        for (int i = 0; i < this.entries.size(); i++) {
            if (i == this.selected) {
                Draw.fillRect(g, 4608894, x + border, y, width - 2 * border, line);
            }
            this.font.drawString(g, ((NamedValue) this.entries.elementAt(i)).getName(), x + border + 4, y + 1, Graphics.LEFT);
            y += line;
        }
        this.game.drawSoftKeys(g, Texts.selectLabel, Texts.backLabel, true);
    }

    /** Up and down wrap around the list. */
    public final void handleKey(int keyCode) {
        if (Ui.isUp(keyCode, false)) {
            this.selected = (this.selected + this.entries.size() - 1) % this.entries.size();
        } else if (Ui.isDown(keyCode, false)) {
            this.selected = (this.selected + 1) % this.entries.size();
        } else if (Ui.isFire(keyCode, false)) {
            this.close();
            this.game.signal((byte) this.selected);
        } else if (Ui.isBack(keyCode)) {
            this.close();
        }
    }

    public final void close() {
        if (this.game.menu == this) {
            this.game.menu = null;
        }
    }
}
