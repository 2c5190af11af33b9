/*
 * The shop inside the game: the account's name and balance. Fire asks for the products (10002)
 * and shows them; back returns to the main view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.AppState;
import lq.game.GameCanvas;
import lq.game.GameEvent;
import lq.game.Labels;
import lq.game.Texts;
import lq.game.Ui;

public final class AccountScreen extends Screen {
    public AccountScreen(GameCanvas game) {
        super(game);
    }

    /** The shop's backdrop and title and the account rows; returns the y below them. */
    static int drawAccount(GameCanvas game, Graphics g) {
        game.drawBackground(g, (byte)0, (byte)0);
        Ui.titleFont.drawString(g, Labels.title, 160, (GameCanvas.getHeaderHeight() - Ui.titleFont.getFontHeight()) / 2, Graphics.HCENTER);
        int y = GameCanvas.getHeaderHeight() + 10;
        Ui.bodyFont.drawString(g, Texts.get(773, null), 160, y, Graphics.RIGHT);
        Ui.valueFont.drawString(g, AppState.accountName, 170, y, Graphics.LEFT);
        y += 15;
        Ui.bodyFont.drawString(g, Texts.get(774, null), 160, y, Graphics.RIGHT);
        Ui.valueFont.drawString(g, Integer.toString(AppState.balance), 170, y, Graphics.LEFT);
        return y + 25;
    }

    public final void paint(Graphics g) {
        int y = drawAccount(this.game, g);
        Ui.bodyFont.drawWrappedString(g, Texts.get(1122, null), 10, y, 300, Graphics.LEFT);
        this.game.drawSoftKeys(g, Labels.okLabel, Labels.backLabel, false);
    }

    public final void handleKey(int keyCode) {
        if (Ui.isFire(keyCode, false)) {
            this.game.sendRequest((byte)0, true, true, (short)10002, AppState.serverUrl);
        } else if (Ui.isBack(keyCode)) {
            this.close();
        }
    }

    public final void close() {
        this.game.returnToMain();
    }

    public final void handleCommand(GameEvent event, byte status) {
        if (event.getCommand() == 10002 && status == 1) {
            this.game.screen = new ProductListScreen(this.game);
        }
    }
}
