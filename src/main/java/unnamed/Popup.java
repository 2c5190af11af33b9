/*
 * Draws a 200-pixel-wide message box centred on the screen, with wrapped text and soft-key labels
 * chosen by kind. kind also decides how keys behave: 0 and 7 are OK notices, 1 exits the
 * application, 2, 4 and 6 are yes/no prompts, 3 retries GameState.pendingRequest, 5 offers to use
 * the player's item with id 4341, and 8 sends request 2003. Most dismissals follow one pattern:
 * clear text, drop game.dialog if it is still a Popup, then report the answer to topScreen,
 * subScreen or screen, in that order, or to game.onDialogResult when none exists and no menu is
 * open. handleKey always returns true, so every key is consumed while the popup is shown.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.Assets;
import lq.game.Draw;
import lq.game.GameCanvas;
import lq.game.GameEvent;
import lq.game.GameState;
import lq.game.Texts;
import lq.game.Ui;

public final class Popup extends BaseDialog {
    /**
     * Formatted once in the constructor through Fixture.format with an empty argument; set to null
     * whenever the popup is dismissed.
     */
    private String text;
    private byte kind = 0;

    public Popup(GameCanvas parent, String content, byte type) {
        super(parent);
        this.text = Fixture.format(content, "");
        this.kind = type;
    }

    /**
     * Only kind 1, the exit prompt, counts as a confirm.
     */
    public final boolean isConfirm() {
        return this.kind == 1;
    }

    public final void paint(Graphics g) {
        // Height is 20 pixels of padding plus one line pitch per wrapped line at 180 pixels, plus
        // 5 and a label line. For example 3 lines with a 14-pixel pitch and a 12-pixel label give
        // 20 + 42 + 17 = 79, so the panel starts at (240 - 79) / 2 = 80.
        int panelHeight = 20 + Ui.textFont.wrapText(this.text, 180).length * (Ui.textFont.getFontHeight() + Ui.textFont.getLeading());
        panelHeight += 5 + Ui.labelFont.getFontHeight();
        int panelY = (240 - panelHeight) / 2;
        // The border colours are built locally here rather than taken from Assets.panelColors.
        int[] gradient = new int[]{3089436, 6181442, 5851704, 3089436, 3813669, 3813669};
        Draw.drawPanel(g, Assets.panelImage, gradient, 4405290, 60, panelY, 200, panelHeight);
        // Kinds 0 and 7 draw their text in messageFont; every other kind uses textFont.
        if (this.kind == 0 || this.kind == 7) {
            Ui.messageFont.drawWrappedString(g, this.text, 70, panelY + 10, 180, 4);
        } else {
            Ui.textFont.drawWrappedString(g, this.text, 70, panelY + 10, 180, 4);
        }

        // The label row sits 10 pixels plus one label height above the panel's bottom edge.
        panelY += panelHeight - 10 - Ui.labelFont.getFontHeight();
        // Left labels are anchored LEFT at x 70 and right labels RIGHT at x 250, the panel's inner
        // edges.
        switch (this.kind) {
            case 0:
            case 1:
            case 7:
                Ui.labelFont.drawString(g, Texts.okLabel, 70, panelY, 4);
                return;
            case 2:
            case 3:
            case 8:
                Ui.labelFont.drawString(g, Texts.yesLabel, 70, panelY, 4);
                Ui.labelFont.drawString(g, Texts.noLabel, 250, panelY, 8);
                return;
            case 4:
                Ui.labelFont.drawString(g, Texts.confirmLabel, 70, panelY, 4);
                Ui.labelFont.drawString(g, Texts.cancelLabel, 250, panelY, 8);
                return;
            case 5:
                // The left label depends on whether the player holds item 4341, matching what fire
                // does for kind 5 in handleKey.
                ItemSlot slot = null;
                if (GameState.player != null) {
                    slot = GameState.player.findItem(4341);
                }

                Ui.labelFont.drawString(g, slot != null ? Texts.useLabel : Texts.confirmLabel, 70, panelY, 4);
                Ui.labelFont.drawString(g, Texts.backLabel, 250, panelY, 8);
                break;
            case 6:
                Ui.labelFont.drawString(g, Texts.confirmLabel, 70, panelY, 4);
                Ui.labelFont.drawString(g, Texts.backLabel, 250, panelY, 8);
        }

    }

    public final boolean handleKey(int keyCode) {
        switch (this.kind) {
            case 0:
            case 7:
                // For kind 7 the delay, mode and subMode are set on every key press, before the
                // fire check.
                if (this.kind == 7) {
                    GameCanvas.delay = 100;
                    this.game.mode = 5;
                    this.game.subMode = 2;
                }

                // Fire closes an OK notice without notifying any screen.
                if (Ui.isFire(keyCode, false)) {
                    this.text = null;
                    if (this.game.dialog != null && this.game.dialog instanceof Popup) {
                        this.game.dialog = null;
                    }
                }
                break;
            case 1:
                // prepareExit runs before the MIDlet is destroyed.
                if (Ui.isFire(keyCode, false)) {
                    this.game.prepareExit(-1, false);
                    this.game.midlet.notifyDestroyed();
                }
                break;
            case 2:
                if (Ui.isFire(keyCode, false)) {
                    this.text = null;
                    if (this.game.dialog != null && this.game.dialog instanceof Popup) {
                        this.game.dialog = null;
                    }

                    // A yes answer goes to the topmost screen that exists; onDialogResult is
                    // reached only when no screen is set and no menu is open.
                    if (this.game.topScreen != null) {
                        this.game.topScreen.onFocusChanged(true);
                        return true;
                    }

                    if (this.game.subScreen != null) {
                        this.game.subScreen.onFocusChanged(true);
                        return true;
                    }

                    if (this.game.screen != null) {
                        this.game.screen.onFocusChanged(true);
                        return true;
                    }

                    if (this.game.menu == null) {
                        this.game.onDialogResult(true);
                    }
                    return true;
                }

                // Back mirrors fire but reports false.
                if (Ui.isBack(keyCode)) {
                    this.text = null;
                    if (this.game.dialog != null && this.game.dialog instanceof Popup) {
                        this.game.dialog = null;
                    }

                    if (this.game.topScreen != null) {
                        this.game.topScreen.onFocusChanged(false);
                        return true;
                    }

                    if (this.game.subScreen != null) {
                        this.game.subScreen.onFocusChanged(false);
                        return true;
                    }

                    if (this.game.screen != null) {
                        this.game.screen.onFocusChanged(false);
                        return true;
                    }

                    if (this.game.menu == null) {
                        this.game.onDialogResult(false);
                    }
                    return true;
                }

                // In these input modes a direction key also dismisses the dialog
                switch (this.game.inputMode) {
                    // In input modes 1 and 2 a direction key is stored in Ui.lastDirection (3
                    // down, 1 up, 2 left, 0 right) and then treated as a no answer.
                    case 1:
                    case 2:
                        boolean flag = false;
                        if (Ui.isDown(keyCode, false)) {
                            flag = true;
                            Ui.lastDirection = 3;
                        } else if (Ui.isUp(keyCode, false)) {
                            flag = true;
                            Ui.lastDirection = 1;
                        } else if (Ui.isLeft(keyCode, false)) {
                            flag = true;
                            Ui.lastDirection = 2;
                        } else if (Ui.isRight(keyCode, false)) {
                            flag = true;
                            Ui.lastDirection = 0;
                        }

                        if (flag) {
                            this.text = null;
                            if (this.game.dialog != null && this.game.dialog instanceof Popup) {
                                this.game.dialog = null;
                            }

                            // Unlike fire and back, this path uses an else-if chain, so exactly
                            // one receiver is notified before the shared return.
                            if (this.game.topScreen != null) {
                                this.game.topScreen.onFocusChanged(false);
                            } else if (this.game.subScreen != null) {
                                this.game.subScreen.onFocusChanged(false);
                            } else if (this.game.screen != null) {
                                this.game.screen.onFocusChanged(false);
                            } else if (this.game.menu == null) {
                                this.game.onDialogResult(false);
                            }
                        }

                        return true;
                }
                break;
            case 3:
                if (Ui.isFire(keyCode, false)) {
                    // Retry the pending request
                    if (GameState.pendingRequest != null) {
                        // The old request is cancelled and closed first. Without a session,
                        // request 1002 is sent instead; otherwise a new GameEvent reuses the old
                        // request's data and command with the current session, runs on its own
                        // thread, and a WaitDialog replaces this popup.
                        GameState.pendingRequest.cancel();
                        GameState.pendingRequest.close();
                        if (GameState.session == null) {
                            this.game.sendRequest((byte)0, true, true, (short)1002, null);
                            return true;
                        }

                        GameState.pendingRequest = new GameEvent(this.game, GameState.pendingRequest.getData(), true, GameState.pendingRequest.getCommand(), GameState.session);
                        (new Thread(GameState.pendingRequest)).start();
                        this.game.dialog = new WaitDialog(this.game, GameState.pendingRequest);
                        return true;
                    }

                    // With nothing pending, fire just closes the popup and returns to the main
                    // view.
                    this.text = null;
                    if (this.game.dialog != null && this.game.dialog instanceof Popup) {
                        this.game.dialog = null;
                    }

                    this.game.returnToMain();
                    return true;
                }

                // Back never retries; it closes and returns to the main view.
                if (Ui.isBack(keyCode)) {
                    this.text = null;
                    if (this.game.dialog != null && this.game.dialog instanceof Popup) {
                        this.game.dialog = null;
                    }

                    this.game.returnToMain();
                    return true;
                }
                break;
            case 4:
            case 6:
                // Kinds 4 and 6 answer yes on fire and no on back, exactly as kind 2 does, but
                // ignore direction keys.
                if (Ui.isFire(keyCode, false)) {
                    this.text = null;
                    if (this.game.dialog != null && this.game.dialog instanceof Popup) {
                        this.game.dialog = null;
                    }

                    if (this.game.topScreen != null) {
                        this.game.topScreen.onFocusChanged(true);
                        return true;
                    }

                    if (this.game.subScreen != null) {
                        this.game.subScreen.onFocusChanged(true);
                        return true;
                    }

                    if (this.game.screen != null) {
                        this.game.screen.onFocusChanged(true);
                        return true;
                    }

                    if (this.game.menu == null) {
                        this.game.onDialogResult(true);
                    }
                    return true;
                }

                if (Ui.isBack(keyCode)) {
                    this.text = null;
                    if (this.game.dialog != null && this.game.dialog instanceof Popup) {
                        this.game.dialog = null;
                    }

                    if (this.game.topScreen != null) {
                        this.game.topScreen.onFocusChanged(false);
                        return true;
                    }

                    if (this.game.subScreen != null) {
                        this.game.subScreen.onFocusChanged(false);
                        return true;
                    }

                    if (this.game.screen != null) {
                        this.game.screen.onFocusChanged(false);
                        return true;
                    }

                    if (this.game.menu == null) {
                        this.game.onDialogResult(false);
                    }
                    return true;
                }
                break;
            case 5:
                if (Ui.isFire(keyCode, false)) {
                    ItemSlot slot = null;
                    if (GameState.player != null) {
                        slot = GameState.player.findItem(4341);
                    }

                    // Without the item, the answer goes straight to onDialogResult(true), skipping
                    // the screen chain.
                    if (slot == null) {
                        this.text = null;
                        if (this.game.dialog != null && this.game.dialog instanceof Popup) {
                            this.game.dialog = null;
                        }

                        this.game.onDialogResult(true);
                        return true;
                    }

                    // With the item, its slot is stored for the request and 5011 is sent; the text is
                    // kept, but the wait dialog takes this popup's place as game.dialog.
                    GameState.selectedSlot = slot;
                    this.game.sendRequest((byte)0, true, true, (short)5011, GameState.session);
                    return true;
                }

                if (Ui.isBack(keyCode)) {
                    this.text = null;
                    if (this.game.dialog != null && this.game.dialog instanceof Popup) {
                        this.game.dialog = null;
                    }

                    if (this.game.topScreen != null) {
                        this.game.topScreen.onFocusChanged(false);
                        return true;
                    }

                    if (this.game.subScreen != null) {
                        this.game.subScreen.onFocusChanged(false);
                        return true;
                    }

                    if (this.game.screen != null) {
                        this.game.screen.onFocusChanged(false);
                        return true;
                    }

                    if (this.game.menu == null) {
                        this.game.onDialogResult(false);
                    }
                    return true;
                }
                break;
            case 8:
                // Fire stores -100 in GameState.requestArg before sending 2003, so the request is
                // built with that value.
                if (Ui.isFire(keyCode, false)) {
                    this.text = null;
                    if (this.game.dialog != null && this.game.dialog instanceof Popup) {
                        this.game.dialog = null;
                    }

                    GameState.requestArg = -100;
                    this.game.sendRequest((byte)0, true, true, (short)2003, GameState.session);
                    return true;
                }

                // Back only closes an open menu; no screen or dialog result is notified.
                if (Ui.isBack(keyCode)) {
                    this.text = null;
                    if (this.game.dialog != null && this.game.dialog instanceof Popup) {
                        this.game.dialog = null;
                    }

                    if (this.game.menu != null) {
                        this.game.menu.close();
                    }
                    return true;
                }
        }

        // Keys no branch handles are consumed too.
        return true;
    }

    public final void handleCommand(GameEvent event, byte actionId) {
    }

    public final boolean isModal() {
        return false;
    }
}
