/*
 * A layer of the game canvas: a full screen, a sub screen, a top screen or a menu. The canvas
 * paints it, hands it the keys while it is the topmost layer, and passes it menu choices
 * (onSignal), popup answers (onFocusChanged) and server replies (handleCommand).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.GameCanvas;
import lq.game.GameEvent;

public abstract class Screen {
    protected GameCanvas game;

    public Screen(GameCanvas game) {
        this.game = game;
    }

    public abstract void paint(Graphics g);

    public abstract void handleKey(int keyCode);

    public void onKeyReleased(int keyCode) {
    }

    public void onSignal(byte choice) {
    }

    public abstract void close();

    public void onFocusChanged(boolean yes) {
    }

    public void handleCommand(GameEvent event, byte status) {
    }
}
