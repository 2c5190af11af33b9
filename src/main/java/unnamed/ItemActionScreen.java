/*
 * Opens over the quest list once the server accepted the chosen entry: the entry and what its mode
 * asks for (1 an item, 3 a unit). Fire opens the inventory grid to choose, in mode 1 when flag is
 * set and 2 otherwise, with GameState.dialogContext set to the entry; back closes it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.Assets;
import lq.game.Draw;
import lq.game.GameCanvas;
import lq.game.GameState;
import lq.game.Texts;
import lq.game.Ui;

public final class ItemActionScreen extends Screen {
    private byte mode;
    private boolean flag;

    public ItemActionScreen(GameCanvas game, byte mode, boolean flag) {
        super(game);
        this.mode = mode;
        this.flag = flag;
    }

    public final void paint(Graphics g) {
        Draw.drawPanel(g, Assets.panelImage, Assets.panelColors, 4405290, 40, 50, 240, 120);
        ItemSlot entry = GameState.selectedItem;
        Ui.titleFont.drawString(g, entry.getName(), 50, 60, Graphics.LEFT);
        Ui.levelFont.drawString(g, Texts.levelLabel + " " + entry.getLevel(), 50, 60 + Ui.titleFont.getLineHeight(), Graphics.LEFT);
        Ui.bodyFont.drawWrappedString(g, Texts.get(1130 + this.mode, null), 50, 64 + 2 * Ui.titleFont.getLineHeight(), 220, Graphics.LEFT);
        this.game.drawSoftKeys(g, Texts.selectLabel, Texts.backLabel, true);
    }

    public final void handleKey(int keyCode) {
        if (Ui.isFire(keyCode, false)) {
            GameState.dialogContext = String.valueOf(GameState.selectedItem.getId());
            GameState.player.reload();
            this.game.subScreen = null;
            this.game.topScreen = new ItemGridScreen(this.game, this.flag ? (byte)1 : (byte)2);
        } else if (Ui.isBack(keyCode)) {
            this.close();
        }
    }

    public final void close() {
        this.game.subScreen = null;
    }
}
