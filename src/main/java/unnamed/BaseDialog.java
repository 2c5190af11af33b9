/*
 * A dialog drawn over every layer of the canvas. handleKey returns true when it used the key;
 * a key it leaves goes on to the layers below unless the dialog is modal.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.GameCanvas;
import lq.game.GameEvent;

public abstract class BaseDialog {
    protected GameCanvas game;

    public BaseDialog(GameCanvas game) {
        this.game = game;
    }

    public abstract void paint(Graphics g);

    public abstract boolean handleKey(int keyCode);

    public abstract void handleCommand(GameEvent event, byte status);

    public abstract boolean isModal();
}
