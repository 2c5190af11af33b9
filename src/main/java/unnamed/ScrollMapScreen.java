/*
 * Shows a map larger than the screen through a clipped window below the header, first centred on
 * GameState.mapMarker and scrolled while a direction key is held. handleKey only records
 * scrollDirection; each paint moves the view 4 pixels that way and clamps it to 0..maxScroll, and
 * onKeyReleased stops the motion. Fire sends request 2010, whose action-1 reply replaces this
 * screen with a HelpScreen. close returns to the main view and clears the map title and marker
 * kept in GameState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lq.game.Assets;
import lq.game.Draw;
import lq.game.GameCanvas;
import lq.game.GameEvent;
import lq.game.GameState;
import lq.game.Texts;
import lq.game.Ui;

public final class ScrollMapScreen extends Screen {
    private byte scrollDirection = 0;
    private int scrollX = 0;
    private int scrollY = 0;
    private int maxScrollX = 0;
    private int maxScrollY = 0;
    /**
     * Height of the map window: the screen height minus the header, two footers, two dividers and
     * the 14-pixel title strip.
     */
    private int viewHeight = 240 - Assets.headerImage.getHeight() - 2 * Assets.footerImage.getHeight() - 2 * Assets.dividerImage.getHeight() - 14;

    public ScrollMapScreen(GameCanvas parent) {
        super(parent);
        this.maxScrollX = Assets.mapImage.getWidth() - 320;
        // Limits are never negative, so a map no larger than the window simply stays at offset 0.
        if (this.maxScrollX < 0) {
            this.maxScrollX = 0;
        }

        this.maxScrollY = Assets.mapImage.getHeight() - this.viewHeight;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }

        // Center the view on the marker, clamped to the map bounds
        this.scrollX = GameState.mapMarker[0] - 160;
        // For example marker x 100 gives 100 - 160 = -60, clamped to 0; marker x 500 with
        // maxScrollX 280 gives 340, clamped to 280.
        if (this.scrollX < 0) {
            this.scrollX = 0;
        } else if (this.scrollX > this.maxScrollX) {
            this.scrollX = this.maxScrollX;
        }

        // Vertical centring uses half the window height and the same clamping.
        this.scrollY = GameState.mapMarker[1] - this.viewHeight / 2;
        if (this.scrollY < 0) {
            this.scrollY = 0;
        } else if (this.scrollY > this.maxScrollY) {
            this.scrollY = this.maxScrollY;
        }

    }

    public final void paint(Graphics g) {
        this.game.drawBackground(g, (byte)6, (byte)0);
        // Scroll four pixels per frame while a direction key is held
        if (this.scrollDirection != 0) {
            // 1 is up, 2 down, 3 left and 4 right, as set by handleKey. Each step overshoots by at
            // most 4 pixels and is clamped, so scrollY 2 moving up becomes -2 and then 0.
            switch (this.scrollDirection) {
                case 1:
                    if (this.scrollY > 0) {
                        this.scrollY -= 4;
                    }

                    if (this.scrollY < 0) {
                        this.scrollY = 0;
                    }
                    break;
                case 2:
                    if (this.scrollY < this.maxScrollY) {
                        this.scrollY += 4;
                    }

                    if (this.scrollY > this.maxScrollY) {
                        this.scrollY = this.maxScrollY;
                    }
                    break;
                case 3:
                    if (this.scrollX > 0) {
                        this.scrollX -= 4;
                    }

                    if (this.scrollX < 0) {
                        this.scrollX = 0;
                    }
                    break;
                case 4:
                    if (this.scrollX < this.maxScrollX) {
                        this.scrollX += 4;
                    }

                    if (this.scrollX > this.maxScrollX) {
                        this.scrollX = this.maxScrollX;
                    }
            }
        }

        // The title strip starts below the header, one footer and one divider, and the map window
        // starts below the strip and a second divider.
        int hudHeight = Assets.headerImage.getHeight() + Assets.footerImage.getHeight() + Assets.dividerImage.getHeight();
        Ui.messageFont.drawString(g, GameState.mapTitle, 5, hudHeight + (14 - Ui.messageFont.getFontHeight()) / 2, 4);
        g.drawImage(Assets.dividerImage, 0, hudHeight + 14, 0);
        int mapTop = hudHeight + (Assets.dividerImage.getHeight() + 14);
        // The clip keeps the map and marker inside the window and is reset to the full screen
        // before the arrows are drawn.
        g.setClip(0, mapTop, 320, this.viewHeight);
        g.drawImage(Assets.mapImage, -this.scrollX, mapTop - this.scrollY, 0);
        // The marker's bottom centre is placed at its map coordinates shifted by the scroll
        // offsets.
        g.drawImage(Assets.markerImage, GameState.mapMarker[0] - this.scrollX - Assets.markerImage.getWidth() / 2, mapTop + GameState.mapMarker[1] - this.scrollY - Assets.markerImage.getHeight(), 0);
        g.setClip(0, 0, 320, 240);
        // An arrow appears on each side where more map lies beyond the window; the up and down
        // arrows are rotated copies, which is why their widths and heights swap in these
        // positions.
        if (this.scrollX > 0) {
            Draw.drawOriented(g, Assets.arrowImage, 0, mapTop + (this.viewHeight - Assets.arrowImage.getHeight()) / 2, Draw.ORIENT_LEFT);
        }

        if (this.scrollX < this.maxScrollX) {
            g.drawImage(Assets.arrowImage, 320 - Assets.arrowImage.getWidth(), mapTop + (this.viewHeight - Assets.arrowImage.getHeight()) / 2, 0);
        }

        if (this.scrollY > 0) {
            Draw.drawOriented(g, Assets.arrowImage, (320 - Assets.arrowImage.getHeight()) / 2, mapTop, Draw.ORIENT_TOP);
        }

        if (this.scrollY < this.maxScrollY) {
            Draw.drawOriented(g, Assets.arrowImage, (320 - Assets.arrowImage.getHeight()) / 2, 240 - Assets.footerImage.getHeight() - Assets.arrowImage.getWidth(), Draw.ORIENT_BOTTOM);
        }

        this.game.drawSoftKeys(g, null, Texts.backLabel, false);
    }

    public final void handleKey(int keyCode) {
        // Fire and back take priority; a direction key is only recorded when neither matches.
        if (Ui.isFire(keyCode, false)) {
            this.game.sendRequest((byte)0, true, true, (short)2010, GameState.session);
        } else if (Ui.isBack(keyCode)) {
            this.close();
        } else if (Ui.isLeft(keyCode, false)) {
            this.scrollDirection = 3;
        } else if (Ui.isRight(keyCode, false)) {
            this.scrollDirection = 4;
        } else if (Ui.isUp(keyCode, false)) {
            this.scrollDirection = 1;
        } else if (Ui.isDown(keyCode, false)) {
            this.scrollDirection = 2;
        }

    }

    public final void onKeyReleased(int keyCode) {
        this.scrollDirection = 0;
    }

    public final void onSignal(byte signalId) {
    }

    /**
     * Returns to the main view before clearing the screen slot and the map data that paint reads.
     */
    public final void close() {
        this.game.returnToMain();
        this.game.screen = null;
        GameState.mapTitle = null;
        GameState.mapMarker = null;
    }

    public final void onFocusChanged(boolean isVisible) {
    }

    /**
     * On the 2010 reply, action 1 clears the title and swaps in a HelpScreen but keeps the marker;
     * action 2 shows a message popup of kind 0.
     */
    public final void handleCommand(GameEvent event, byte actionId) {
        if (event != null) {
            switch (event.getCommand()) {
                case 2010:
                    switch (actionId) {
                        case 1:
                            this.game.screen = null;
                            GameState.mapTitle = null;
                            this.game.screen = new HelpScreen(this.game);
                            return;
                        case 2:
                            this.game.dialog = new Popup(this.game, Texts.message((byte)-1), (byte)0);
                            return;
                        default:
                    }
            }
        }

    }
}
