/*
 * The help text, wrapped to the screen. Back returns to the title menu, or to the main view in
 * the game.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.GameCanvas;
import lq.game.GameState;
import lq.game.Texts;
import lq.game.Ui;

public final class HelpScreen extends Screen {
    public HelpScreen(GameCanvas game) {
        super(game);
    }

    public final void paint(Graphics g) {
        this.game.drawBackground(g, (byte)0, (byte)0);
        Ui.titleFont.drawString(g, Texts.get(1104, null), 160, (GameCanvas.getHeaderHeight() - Ui.titleFont.getFontHeight()) / 2, Graphics.HCENTER);
        Ui.bodyFont.drawWrappedString(g, Texts.get(1109, null), 10, GameCanvas.getHeaderHeight() + 8, 300, Graphics.LEFT);
        this.game.drawSoftKeys(g, null, Texts.backLabel, false);
    }

    public final void handleKey(int keyCode) {
        if (Ui.isBack(keyCode)) {
            this.close();
        }
    }

    public final void close() {
        this.game.screen = GameState.session == null ? new MainMenuScreen(this.game) : null;
    }
}
