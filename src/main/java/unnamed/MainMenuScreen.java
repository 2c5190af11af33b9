/*
 * The title menu: the game's title and Play, Shop, Options, Help and Exit. Play asks the server
 * to enter the game (1002) and Shop asks for the shop (10001); their replies go on to the game or
 * the shop.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.Assets;
import lq.game.Draw;
import lq.game.GameCanvas;
import lq.game.GameEvent;
import lq.game.Texts;
import lq.game.Ui;

public final class MainMenuScreen extends Screen {
    private String[] entries = new String[5];
    private int selected = 0;

    public MainMenuScreen(GameCanvas game) {
        super(game);
        // Labels come from texts 1101 to 1105 in order, which must match the cases in handleKey:
        // index 0 is Play and index 4 is Exit.
        for (int i = 0; i < this.entries.length; i++) {
            this.entries[i] = Texts.get(1101 + i, null);
        }
    }

    public final void paint(Graphics g) {
        this.game.drawBackground(g, (byte)0, (byte)0);
        Ui.titleFont.drawString(g, Assets.gameInfo.getTitle(), 160, (GameCanvas.getHeaderHeight() - Ui.titleFont.getFontHeight()) / 2, Graphics.HCENTER);
        // Rows are the menu font's line plus 4 and are centred on a 240-high screen; a 20-pixel
        // line gives 5 * 20 = 100 and a first row at y 70.
        int line = Ui.menuFont.getLineHeight() + 4;
        int y = (240 - this.entries.length * line) / 2;
        for (int i = 0; i < this.entries.length; i++) {
            if (i == this.selected) {
                // The highlight is a fixed 120 wide around x 160, covering 100 to 220, so a wider
                // label runs past it.
                Draw.fillRect(g, 4608894, 100, y, 120, line);
            }
            Ui.menuFont.drawString(g, this.entries[i], 160, y + 2, Graphics.HCENTER);
            y += line;
        }
        this.game.drawSoftKeys(g, Texts.selectLabel, null, false);
    }

    public final void handleKey(int keyCode) {
        if (Ui.isUp(keyCode, false)) {
            // Adding length minus 1 before the modulo keeps the index from going negative; from 0
            // it gives (0 + 4) % 5 = 4, the Exit entry.
            this.selected = (this.selected + this.entries.length - 1) % this.entries.length;
        } else if (Ui.isDown(keyCode, false)) {
            this.selected = (this.selected + 1) % this.entries.length;
        } else if (Ui.isFire(keyCode, false)) {
            switch (this.selected) {
                case 0:
                    // The menu stays the current screen until the reply reaches handleCommand.
                    this.game.sendRequest((byte)0, true, true, (short)1002, null);
                    break;
                case 1:
                    this.game.sendRequest((byte)0, true, true, (short)10001, null);
                    break;
                case 2:
                    this.game.screen = new OptionsScreen(this.game);
                    break;
                case 3:
                    this.game.screen = new HelpScreen(this.game);
                    break;
                case 4:
                    this.close();
                    break;
            }
        } else if (Ui.isBack(keyCode)) {
            // Back does the same as choosing Exit.
            this.close();
        }
    }

    /** Leaving the title menu means leaving the game, so it asks first. */
    public final void close() {
        // The popup goes into game.dialog, and the title menu stays as the screen behind it.
        this.game.dialog = new Popup(this.game, Texts.get(1111, null), (byte)1);
    }

    public final void handleCommand(GameEvent event, byte status) {
        // Any status other than 1 shows the message for code -1, whatever the command; a success
        // for any other command changes nothing.
        if (status != 1) {
            this.game.dialog = new Popup(this.game, Texts.message((byte)-1), (byte)0);
        } else if (event.getCommand() == 1002) {
            // Setting screen to null drops the title menu, as HelpScreen.close does once a session
            // exists.
            this.game.screen = null;
        } else if (event.getCommand() == 10001) {
            this.game.screen = new SmsPurchaseScreen(this.game);
        }
    }
}
