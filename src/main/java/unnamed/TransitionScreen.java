/*
 * Tells the player the party is moving on; fire or back returns to the main view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.Assets;
import lq.game.Draw;
import lq.game.GameCanvas;
import lq.game.Texts;
import lq.game.Ui;

public final class TransitionScreen extends Screen {
    public TransitionScreen(GameCanvas game, byte mode) {
        super(game);
    }

    public final void paint(Graphics g) {
        Draw.drawPanel(g, Assets.panelImage, Assets.panelColors, 4405290, 40, 60, 240, 100);
        Ui.titleFont.drawString(g, Texts.transitionLabel, 50, 70, Graphics.LEFT);
        // The body text sits 4 pixels below the title line and wraps at 220 pixels, which keeps it
        // inside the 240-wide panel at x 40 with a 10-pixel margin on each side.
        Ui.bodyFont.drawWrappedString(g, Texts.get(1150, null), 50, 74 + Ui.titleFont.getLineHeight(), 220, Graphics.LEFT);
        this.game.drawSoftKeys(g, Texts.okLabel, Texts.backLabel, true);
    }

    public final void handleKey(int keyCode) {
        // Fire and back lead the same way out; every other key is ignored.
        if (Ui.isFire(keyCode, false) || Ui.isBack(keyCode)) {
            this.close();
        }
    }

    /**
     * Leaves through game.returnToMain instead of assigning a screen, so the canvas decides which
     * view is the main one.
     */
    public final void close() {
        this.game.returnToMain();
    }
}
