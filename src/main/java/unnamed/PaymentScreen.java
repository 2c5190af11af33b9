/*
 * Shown when the payment server took a purchase option: the account it was given and its
 * session. Back returns to the shop.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.AppState;
import lq.game.GameCanvas;
import lq.game.Labels;
import lq.game.Texts;
import lq.game.Ui;

public final class PaymentScreen extends Screen {
    public PaymentScreen(GameCanvas game) {
        super(game);
    }

    public final void paint(Graphics g) {
        int y = AccountScreen.drawAccount(this.game, g);
        y = Ui.bodyFont.drawWrappedString(g, Texts.get(1123, new String[] {AppState.account.getId()}), 10, y, 300, Graphics.LEFT);
        Ui.bodyFont.drawWrappedString(g, Texts.get(1124, new String[] {AppState.account.getSession()}), 10, y, 300, Graphics.LEFT);
        this.game.drawSoftKeys(g, null, Labels.backLabel, false);
    }

    public final void handleKey(int keyCode) {
        if (Ui.isBack(keyCode)) {
            this.close();
        }
    }

    public final void close() {
        this.game.screen = new SmsPurchaseScreen(this.game);
    }
}
