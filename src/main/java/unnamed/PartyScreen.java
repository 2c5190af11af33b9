/*
 * The player's party: the units the inventory shows, each with its level. Opened over the grid;
 * back returns to it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.Assets;
import lq.game.Draw;
import lq.game.GameCanvas;
import lq.game.GameState;
import lq.game.Texts;
import lq.game.Ui;

/**
 * Closes by clearing game.subScreen rather than assigning game.screen, so it must be shown as the
 * canvas's sub screen, and the full screen underneath stays in place when back is pressed.
 */
public final class PartyScreen extends Screen {
    public PartyScreen(GameCanvas game, byte mode) {
        super(game);
    }

    public final void paint(Graphics g) {
        Draw.drawPanel(g, Assets.panelImage, Assets.panelColors, 4405290, 20, 30, 280, 180);
        Ui.titleFont.drawString(g, Texts.partyLabel, 30, 40, Graphics.LEFT);
        // The first unit row starts one title line plus a 4-pixel gap below y 40; for example, a
        // title line height of 16 puts it at 60.
        int y = 40 + Ui.titleFont.getLineHeight() + 4;
        // Each unit takes one body-font line: its title is left-aligned at x 30 and its level is
        // right-aligned at x 290, so both stay inside the panel's 20 to 300 span.
        for (int i = 0; i < GameState.units.size(); i++) {
            Unit unit = (Unit) GameState.units.elementAt(i);
            Ui.bodyFont.drawString(g, unit.getTitle(), 30, y, Graphics.LEFT);
            Ui.levelFont.drawString(g, Texts.levelLabel + " " + unit.getLevel(), 290, y, Graphics.RIGHT);
            y += Ui.bodyFont.getLineHeight();
        }
        this.game.drawSoftKeys(g, null, Texts.backLabel, true);
    }

    public final void handleKey(int keyCode) {
        if (Ui.isBack(keyCode)) {
            this.close();
        }
    }

    public final void close() {
        this.game.subScreen = null;
    }
}
