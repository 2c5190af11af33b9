/*
 * Shown while a request is out: the wait text in a box, back cancels the request. The reply
 * closes it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.Assets;
import lq.game.Draw;
import lq.game.GameCanvas;
import lq.game.GameEvent;
import lq.game.Texts;
import lq.game.Ui;

/**
 * Keeps the pending event so that back can cancel it; the dialog stays in game.dialog until back
 * or the reply removes it.
 */
public final class WaitDialog extends BaseDialog {
    private GameEvent event;

    public WaitDialog(GameCanvas game, GameEvent event) {
        super(game);
        this.event = event;
    }

    public final void paint(Graphics g) {
        String text = Texts.get(1110, null);
        // The box is 20 pixels of padding plus one line for each wrapped line at 180 pixels; for
        // example, 3 lines of 14 pixels give a height of 62.
        int height = 20 + Ui.textFont.wrapText(text, 180).length * Ui.textFont.getLineHeight();
        // Centres the box in a 240-pixel-high area: a height of 62 gives y = (240 - 62) / 2 = 89.
        int y = (240 - height) / 2;
        Draw.drawPanel(g, Assets.panelImage, Assets.panelColors, 4405290, 60, y, 200, height);
        Ui.textFont.drawWrappedString(g, text, 70, y + 10, 180, Graphics.LEFT);
        this.game.drawSoftKeys(g, null, Texts.cancelLabel, false);
    }

    public final boolean handleKey(int keyCode) {
        // Any key other than back returns false, so this dialog does not consume it.
        if (!Ui.isBack(keyCode)) {
            return false;
        }
        // The event is cancelled and closed before the dialog is dropped, so the request is
        // stopped before the cancel key is released back to the screen.
        this.event.cancel();
        this.event.close();
        this.game.dialog = null;
        return true;
    }

    public final void handleCommand(GameEvent event, byte status) {
        // The dialog is only cleared while it is still this one, so a reply arriving after another
        // dialog has taken its place leaves that dialog showing.
        if (this.game.dialog == this) {
            this.game.dialog = null;
        }
    }

    public final boolean isModal() {
        return true;
    }
}
