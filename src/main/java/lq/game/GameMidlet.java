/*
 * The MIDlet the host starts: loads the resources, shows the game canvas full screen with the
 * title menu and starts its loop.
 */
package lq.game;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.InfoLoader;
import unnamed.MainMenuScreen;

public final class GameMidlet extends MIDlet {
    private GameCanvas game;

    protected final void startApp() throws MIDletStateChangeException {
        if (game != null) {
            return;
        }
        try {
            Assets.load();
            Images.load();
            Texts.load();
            Labels.load();
            Ui.init();
        } catch (IOException e) {
            throw new MIDletStateChangeException(e.toString());
        }
        new InfoLoader().loadInfo(getClass());
        game = new GameCanvas(this);
        game.screen = new MainMenuScreen(game);
        Display.getDisplay(this).setCurrent(game);
        game.start();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        game.prepareExit(0, unconditional);
    }
}
