/*
 * Shows what the server said of the last purchase (AppState.resultMessage). Back returns to the
 * shop.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.AppState;
import lq.game.GameCanvas;
import lq.game.Labels;
import lq.game.Ui;

public final class RequestResultScreen extends Screen {
    public RequestResultScreen(GameCanvas game) {
        super(game);
    }

    public final void paint(Graphics g) {
        // drawAccount paints the account block and returns the y just below it, so the message
        // always starts under that block, however tall it is.
        int y = AccountScreen.drawAccount(this.game, g);
        Ui.bodyFont.drawWrappedString(g, Fixture.format(AppState.resultMessage, ""), 10, y, 300, Graphics.LEFT);
        this.game.drawSoftKeys(g, null, Labels.backLabel, false);
    }

    public final void handleKey(int keyCode) {
        if (Ui.isBack(keyCode)) {
            this.close();
        }
    }

    /**
     * Each close builds a new SmsPurchaseScreen rather than returning to an earlier instance, so
     * the shop comes back in whatever state its constructor sets.
     */
    public final void close() {
        this.game.screen = new SmsPurchaseScreen(this.game);
    }
}
