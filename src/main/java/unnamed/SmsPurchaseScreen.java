/*
 * Shows the player's account name and balance, an info text, and a scrollable block below it, then
 * leads into a purchase. The scrollable block holds either an SMS offer (a title plus a price and
 * credits line) or a headline with detail text. The constructor measures wrapped text once to size
 * that block and builds a shared menu. paint draws everything, scrolls one step per frame while up
 * or down is held, and polls any SMS being sent. Fire either opens the menu or sends request
 * 10003. handleCommand handles server replies 1005, 10002, 10003, 10004 and 10008 by switching screens,
 * starting the SMS or showing a popup.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import lq.game.AppState;
import lq.game.Draw;
import lq.game.GameCanvas;
import lq.game.GameEvent;
import lq.game.Labels;
import lq.game.Assets;
import lq.game.Texts;
import lq.game.Ui;

public final class SmsPurchaseScreen extends Screen
{
    /**
     * handleKey sets this to 1 for up and 2 for down, and onKeyReleased clears it to 0. paint
     * applies one scroll step per repaint while it is non-zero, so holding a key keeps scrolling.
     */
    private byte pressedAction;
    private int textWidth;
    /**
     * Pixel height left for the scrolling block: 240, minus header and footer, minus 65 for the
     * fixed account rows, minus the wrapped info text, minus 10 more when SMS is enabled. paint
     * also uses it as the clip height for the block.
     */
    private int remainingHeight;
    private int lineHeight;
    /**
     * Pixel offset read from the scroll bar after it is painted and added to the block's y, so the
     * text moves with scrolling. It stays 0 when no scroll bar exists.
     */
    private int scrollOffset;
    private int messageHeight;
    /**
     * Height of the wrapped title. The body text starts this far plus one lineHeight below the
     * title's y.
     */
    private int titleHeight;
    /**
     * Static and filled only while it is null, so every later instance reuses the first list. The
     * first item's enabled flag keeps the AppState.menuEnabled value from that first construction.
     */
    private static Vector menuItems;
    /**
     * Non-null only while an SMS is in progress; paint draws a waiting box and checks its status
     * each frame.
     */
    private SmsSender sender;
    private String smsNumber;
    private String smsText;
    private String smsTitle;
    private String smsInfo;
    private String smsWarning;
    private ScrollBar scrollBar;

    public SmsPurchaseScreen(final GameCanvas canvas) {
        super(canvas);
        this.pressedAction = 0;
        this.messageHeight = 0;
        this.titleHeight = 0;
        this.sender = null;
        this.smsNumber = "666";
        this.smsText = "texto enviado en el sms";
        this.smsTitle = Texts.get(766, null);
        this.smsInfo = "";
        this.smsWarning = "";
        this.lineHeight = Ui.bodyFont.getFontHeight() + Ui.bodyFont.getLeading();
        // The text column is 310 pixels wide minus the scroll bar image, leaving room for the bar
        // at the right edge.
        this.textWidth = 310 - Assets.scrollBarImage.getWidth();
        this.remainingHeight = 240 - GameCanvas.getHeaderHeight() - GameCanvas.getFooterHeight();
        // With SMS enabled, the number, message body and the formatted info and warning lines come
        // from AppState and replace the defaults set above.
        if (AppState.smsEnabled) {
            this.smsNumber = AppState.smsNumber;
            this.smsText = AppState.smsText;
            this.smsInfo = Texts.get(767, new String[] { String.valueOf(AppState.smsPrice), String.valueOf(AppState.smsCredits) });
            this.smsWarning = Texts.get(768, new String[] { AppState.smsOperator });
        }
        // Both branches measure the info text the same way; only the measured title differs (the
        // SMS title or the headline).
        if (AppState.smsEnabled) {
            this.messageHeight = Ui.bodyFont.wrapText(AppState.infoText, this.textWidth).length * this.lineHeight;
            this.titleHeight = Ui.titleFont.wrapText(this.smsTitle, this.textWidth).length * this.lineHeight;
        }
        else {
            this.messageHeight = Ui.bodyFont.wrapText(AppState.infoText, this.textWidth).length * this.lineHeight;
            this.titleHeight = Ui.titleFont.wrapText(AppState.headline, this.textWidth).length * this.lineHeight;
        }
        // 65 matches the vertical steps paint takes before the scrolling block: 5+5+15+20 down to
        // the first separator, 5 after it, and 10+5 around the second separator.
        this.remainingHeight -= 65;
        this.remainingHeight -= this.messageHeight;
        // The scroll line count is taken in bodyFont from the texts the block draws: the SMS title
        // and info line, or the headline and the detail text.
        final int length = Ui.bodyFont.wrapText(AppState.smsEnabled ? this.smsTitle + "\n\n" + this.smsInfo : AppState.headline + "\n\n" + AppState.detailText, this.textWidth).length;
        if (AppState.smsEnabled) {
            this.remainingHeight -= 10;
        }
        // Example: with remainingHeight 100 and lineHeight 16, visibleLines is 6. A scroll bar is
        // made only if more than 6 lines are counted; otherwise scrollBar stays null and the up
        // and down keys do nothing.
        final int visibleLines = this.remainingHeight / this.lineHeight;
        if (length > visibleLines) {
            this.scrollBar = new ScrollBar(this.lineHeight, length, visibleLines);
        }
        if (SmsPurchaseScreen.menuItems == null) {
            (SmsPurchaseScreen.menuItems = new Vector()).addElement(new NamedValue(Texts.get(769, null), (byte)(-127), AppState.menuEnabled));
            SmsPurchaseScreen.menuItems.addElement(new NamedValue(Texts.get(770, null), (byte)(-127), true));
            SmsPurchaseScreen.menuItems.addElement(new NamedValue(Texts.get(1050, null), (byte)(-127), true));
            SmsPurchaseScreen.menuItems.addElement(new NamedValue(Texts.get(771, null), (byte)(-127), true));
        }
    }

    @Override
    public final void paint(final Graphics g) {
        this.game.drawBackground(g, (byte)0, (byte)0);
        // The title is centred at x 160, and vertically inside the header by taking half of the
        // header height minus the font height.
        Ui.titleFont.drawString(g, Labels.title, 160, (GameCanvas.getHeaderHeight() - Ui.titleFont.getFontHeight()) / 2, 1);
        int y = GameCanvas.getHeaderHeight() + 5;
        y += 5;
        // Each label is drawn with anchor 8 at x 160 and its value with anchor 4 at x 170, so
        // labels and values meet near the middle with a 10 pixel gap.
        Ui.bodyFont.drawString(g, Texts.get(773, null), 160, y, 8);
        Ui.valueFont.drawString(g, AppState.accountName, 170, y, 4);
        y += 15;
        Ui.bodyFont.drawString(g, Texts.get(774, null), 160, y, 8);
        Ui.valueFont.drawString(g, Integer.toString(AppState.balance), 170, y, 4);
        y += 20;
        g.setColor(15784603);
        g.drawLine(5, y, 315, y);
        y += 5;
        // the info text is drawn with the font selected by its style number
        switch (AppState.infoFontStyle) {
            case 1: {
                y = Ui.styleFont1.drawWrappedString(g, AppState.infoText, 5, y, this.textWidth, 4);
                break;
            }
            case 2: {
                y = Ui.styleFont2.drawWrappedString(g, AppState.infoText, 5, y, this.textWidth, 4);
                break;
            }
            case 3: {
                y = Ui.styleFont3.drawWrappedString(g, AppState.infoText, 5, y, this.textWidth, 4);
                break;
            }
            case 4: {
                y = Ui.styleFont4.drawWrappedString(g, AppState.infoText, 5, y, this.textWidth, 4);
                break;
            }
            case 5: {
                y = Ui.styleFont5.drawWrappedString(g, AppState.infoText, 5, y, this.textWidth, 4);
                break;
            }
            case 6: {
                y = Ui.styleFont6.drawWrappedString(g, AppState.infoText, 5, y, this.textWidth, 4);
                break;
            }
            case 7: {
                y = Ui.styleFont7.drawWrappedString(g, AppState.infoText, 5, y, this.textWidth, 4);
                break;
            }
            case 8: {
                y = Ui.bodyFont.drawWrappedString(g, AppState.infoText, 5, y, this.textWidth, 4);
                break;
            }
            case 9: {
                y = Ui.styleFont9.drawWrappedString(g, AppState.infoText, 5, y, this.textWidth, 4);
                break;
            }
        }
        // drawWrapped returns the y below the text it drew. If infoFontStyle is outside 1 to 9,
        // nothing is drawn, y is unchanged and the separator follows directly.
        y += 10;
        g.setColor(15784603);
        g.drawLine(5, y, 315, y);
        y += 5;
        // The bar is painted first so that getOffset reflects any scroll step applied on the
        // previous frame.
        if (this.scrollBar != null) {
            this.scrollBar.paint(g, 318 - Assets.scrollBarImage.getWidth(), y);
            this.scrollOffset = this.scrollBar.getOffset();
        }
        if (AppState.smsEnabled) {
            // Both texts are clipped to the band that starts at y and is remainingHeight tall, so
            // scrolled lines outside the band are hidden. The body begins one blank line below the
            // title.
            Ui.titleFont.drawBlockClipped(g, this.smsTitle, 160, y + this.scrollOffset, y, this.textWidth, this.remainingHeight, 1);
            Ui.styleFont2.drawBlockClipped(g, this.smsInfo, 5, y + this.scrollOffset + this.titleHeight + this.lineHeight, y, this.textWidth, this.remainingHeight, 4);
        }
        else {
            Ui.titleFont.drawBlockClipped(g, AppState.headline, 160, y + this.scrollOffset, y, this.textWidth, this.remainingHeight, 1);
            // The leading newline pushes the detail text one more line down.
            Ui.styleFont3.drawBlockClipped(g, "\n" + AppState.detailText, 5, y + this.scrollOffset + this.titleHeight + this.lineHeight, y, this.textWidth, this.remainingHeight, 4);
        }
        // The soft keys match what fire does in handleKey: OK opens the menu, Send sends request
        // 10003, and with neither only Back is shown. In the SMS case the operator warning sits
        // four lines above the bottom edge.
        if (AppState.menuEnabled) {
            this.game.drawSoftKeys(g, Labels.okLabel, Labels.backLabel, false);
        }
        else if (AppState.smsEnabled) {
            Ui.styleFont3.drawString(g, this.smsWarning, 5, 240 - (this.lineHeight << 2), 4);
            this.game.drawSoftKeys(g, Labels.sendLabel, Labels.backLabel, false);
        }
        else {
            this.game.drawSoftKeys(g, null, Labels.backLabel, false);
        }
        // Scrolling is applied here rather than in handleKey, so a held key moves one line per
        // repaint.
        switch (this.pressedAction) {
            case 1: {
                if (this.scrollBar != null) {
                    this.scrollBar.scrollUp();
                    break;
                }
                break;
            }
            case 2: {
                if (this.scrollBar != null) {
                    this.scrollBar.scrollDown();
                    break;
                }
                break;
            }
        }
        // While an SMS is pending, a waiting panel is drawn over the screen on every frame. A
        // status of -1 drops the sender and shows text 772 before going to the main menu. A status
        // of 1 drops it and sends request 10004. Any other status keeps waiting.
        if (this.sender != null) {
            final String text = Texts.get(775, null);
            // Box height is 10 pixels of padding top and bottom, the wrapped lines at 180 pixels
            // wide, and a title-font row plus 5. Example: 3 lines of height 14 with spacing 2 and
            // a title height of 16 give 20+48+21 = 89.
            final int boxHeight = 20 + Ui.bodyFont.wrapText(text, 180).length * (Ui.bodyFont.getFontHeight() + Ui.bodyFont.getLeading()) + (5 + Ui.titleFont.getFontHeight());
            // Centred vertically on a 240 pixel screen; the 200 pixel panel at x 60 is centred on
            // 320.
            final int boxY = (240 - boxHeight) / 2;
            final int[] colors = { 3089436, 6181442, 5851704, 3089436, 3813669, 3813669 };
            Draw.drawPanel(g, Assets.panelImage, colors, 4405290, 60, boxY, 200, boxHeight);
            Ui.bodyFont.drawWrappedString(g, text, 70, boxY + 10, 180, 4);
            switch (this.sender.getStatus()) {
                case -1: {
                    this.sender = null;
                    this.showMessage(Texts.get(772, null));
                    break;
                }
                case 1: {
                    this.sender = null;
                    this.game.sendRequest((byte)0, true, true, (short)10004, AppState.serverUrl);
                    return;
                }
            }
        }
    }

    @Override
    public final void handleKey(final int n) {
        if (Ui.isUp(n, false)) {
            this.pressedAction = 1;
        }
        else if (Ui.isDown(n, false)) {
            this.pressedAction = 2;
        }
        else if (Ui.isFire(n, false)) {
            // Fire does nothing when both the menu and SMS are disabled. With SMS only, the server
            // is asked first, and the SMS is sent when the 10003 reply reaches handleCommand.
            if (AppState.menuEnabled) {
                this.game.menu = new MenuScreen(this.game, Ui.titleFont, null, SmsPurchaseScreen.menuItems, false, false);
            }
            else if (AppState.smsEnabled) {
                this.game.sendRequest((byte)0, true, true, (short)10003, AppState.serverUrl);
            }
        }
        else if (Ui.isBack(n)) {
            this.close();
        }
    }

    @Override
    public final void onKeyReleased(final int n) {
        // Any key release stops the per-frame scrolling.
        this.pressedAction = 0;
    }

    @Override
    public final void onFocusChanged(final boolean b) {
    }

    @Override
    public final void onSignal(final byte b) {
        // Case 0 looks up the selected purchase option. Types 1 and 5 only show a message popup.
        // Types 2 to 4 store the option's server URL and account id and then send request 1005,
        // which handleCommand answers. Cases 1 to 3 request a product list, request a result, or open
        // the options screen.
        switch (b) {
            case 0: {
                // AppState.selectedOption must be a valid index into purchaseOptions, or elementAt
                // throws.
                final PurchaseOption option = (PurchaseOption)AppState.purchaseOptions.elementAt(AppState.selectedOption);
                switch (option.getType()) {
                    case 1: {
                        this.game.dialog = new Popup(this.game, Labels.purchaseMessage((byte)1), (byte)0);
                        break;
                    }
                    case 2:
                    case 3:
                    case 4: {
                        AppState.serverUrl = option.getServerUrl();
                        AppState.account.setId(option.getAccountId());
                        this.game.sendRequest((byte)0, true, true, (short)1005, AppState.serverUrl);
                        break;
                    }
                    case 5: {
                        this.game.dialog = new Popup(this.game, Labels.purchaseMessage((byte)2), (byte)0);
                        break;
                    }
                }
                break;
            }
            case 1: {
                this.game.sendRequest((byte)0, true, true, (short)10002, AppState.serverUrl);
                break;
            }
            case 2: {
                this.game.sendRequest((byte)0, true, true, (short)10008, AppState.serverUrl);
                break;
            }
            case 3: {
                this.game.screen = null;
                this.game.screen = new OptionsScreen(this.game);
                break;
            }
        }
    }

    @Override
    public final void close() {
        // The detail text is cleared before leaving, as showMessage does.
        AppState.detailText = null;
        this.game.screen = null;
        this.game.screen = new MainMenuScreen(this.game);
    }

    /**
     * Puts the popup in the canvas dialog slot and then replaces this screen with the main menu, so
     * the message appears over the menu.
     */
    private void showMessage(final String s) {
        this.game.dialog = new Popup(this.game, s, (byte)0);
        AppState.detailText = null;
        this.game.screen = null;
        this.game.screen = new MainMenuScreen(this.game);
    }

    @Override
    public final void handleCommand(final GameEvent gameEvent, final byte b) {
        if (gameEvent == null) {
            return;
        }
        switch (gameEvent.getCommand()) {
            // Reply to request 1005: status 1 opens the payment screen, status 2 drops the account
            // and shows an error, and any other status is ignored.
            case 1005: {
                switch (b) {
                    case 1: {
                        this.game.screen = null;
                        this.game.screen = new PaymentScreen(this.game);
                        break;
                    }
                    case 2: {
                        AppState.account = null;
                        this.game.dialog = new Popup(this.game, Texts.message((byte)(-1)), (byte)0);
                        break;
                    }
                }
                break;
            }
            case 10002: {
                this.game.screen = null;
                this.game.screen = new ProductListScreen(this.game);
                break;
            }
            case 10003: {
                (this.sender = new SmsSender(this.smsNumber, 0, this.smsText)).send();
                break;
            }
            // 10004 is sent by paint after a successful SMS; its reply shows text 776 and returns
            // to the main menu.
            case 10004: {
                this.showMessage(Texts.get(776, null));
                break;
            }
            case 10008: {
                // The popup appears only for an OK or pending result, but the result screen
                // replaces this one in every case.
                if (b == AppState.resultOk || b == AppState.resultPending) {
                    this.game.dialog = new Popup(this.game, AppState.resultMessage, (byte)0);
                }
                this.game.screen = null;
                this.game.screen = new RequestResultScreen(this.game);
                break;
            }
        }
    }

    static {
        // Starting at null makes the first constructor call build the menu list.
        SmsPurchaseScreen.menuItems = null;
    }
}
