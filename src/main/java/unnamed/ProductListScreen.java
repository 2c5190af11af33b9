/*
 * Lists the SMS products in AppState.products and walks the player through buying one by sending
 * one or more text messages. A static state value drives both painting and keys: 0 list, 1 waiting
 * to confirm the next message, 2 sending, 3 done, 4 send failed. Choosing an item sends request
 * 10003, and its reply moves to state 1. Each fire then sends one SMS, and paint polls the sender,
 * going back to 1 for the next message or, after the last one, to 3 with request 10004. The
 * constructor copies each product's display data into parallel arrays.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lq.game.AppState;
import lq.game.Draw;
import lq.game.GameCanvas;
import lq.game.GameEvent;
import lq.game.GameState;
import lq.game.Labels;
import lq.game.Assets;
import lq.game.Texts;
import lq.game.Ui;

public final class ProductListScreen extends Screen
{
    /**
     * Static, so it is shared by every instance; each constructor resets it to 0.
     */
    private static int state;
    private SmsSender sender;
    /**
     * One-based number of the message about to be sent. It is set to 1 when an item is chosen and
     * raised after each delivered message. Example: with getMessageCount() 2, messages go out at
     * counts 1 and 2, the count then reaches 3, and 3 > 2 ends the purchase.
     */
    private static byte repeatCount;
    /**
     * The item arrays run parallel to AppState.products and the list rows, all indexed by the
     * list's selected index.
     */
    private Image[] itemImages;
    private String[] itemLabels;
    private String[] itemPriceTexts;
    private int[] itemValues;
    private String[] itemDescriptions;
    /**
     * Holds each product's getMessageCount(), which the price line shows next to the price text.
     */
    private byte[] itemMessageCounts;
    private int itemCount;
    private SmsProduct selectedItem;
    /**
     * Created on the first drawList, because its top y depends on how tall the intro texts are
     * drawn.
     */
    private ImageList itemList;
    private int textX;
    private int textY;

    public ProductListScreen(final GameCanvas canvas) {
        super(canvas);
        this.sender = null;
        this.itemImages = null;
        this.itemLabels = null;
        this.itemPriceTexts = null;
        this.itemValues = null;
        this.itemDescriptions = null;
        this.itemMessageCounts = null;
        this.itemCount = 0;
        this.selectedItem = null;
        this.itemList = null;
        this.textX = 0;
        this.textY = 0;
        this.itemCount = AppState.products.size();
        this.itemImages = new Image[this.itemCount];
        this.itemLabels = new String[this.itemCount];
        this.itemPriceTexts = new String[this.itemCount];
        this.itemValues = new int[this.itemCount];
        this.itemDescriptions = new String[this.itemCount];
        this.itemMessageCounts = new byte[this.itemCount];
        for (int i = 0; i < this.itemCount; ++i) {
            final SmsProduct obj = (SmsProduct)AppState.products.elementAt(i);
            // Every row uses the same first icon.
            this.itemImages[i] = Assets.itemIcons[0];
            this.itemPriceTexts[i] = obj.getPriceText();
            // The row label is the upper-cased name, a colon, and the price text; drawList also
            // shows it upper-cased as the heading for the selected item.
            this.itemLabels[i] = obj.getName().toUpperCase() + ": " + this.itemPriceTexts[i];
            this.itemValues[i] = obj.getAmount();
            this.itemDescriptions[i] = obj.getDescription();
            this.itemMessageCounts[i] = obj.getMessageCount();
        }
        this.itemList = null;
        ProductListScreen.state = 0;
    }

    @Override
    public final void paint(final Graphics graphics) {
        switch (ProductListScreen.state) {
            case 0: {
                this.drawList(graphics);
                break;
            }
            case 1: {
                this.drawDialog(graphics);
                break;
            }
            case 2: {
                this.drawDialog(graphics);
                // A status of 1 means the current message went out. The state then returns to 1
                // for the next message, or moves to 3 and tells the server once repeatCount passes
                // the message total. A status of -1 means sending failed and moves to 4; 0 keeps the
                // dialog waiting.
                if (this.sender != null && this.sender.getStatus() == -1) {
                    ProductListScreen.state = 4;
                }
                if (this.sender != null && this.sender.getStatus() == 1) {
                    this.sender = null;
                    if (++ProductListScreen.repeatCount > this.selectedItem.getMessageCount()) {
                        ProductListScreen.state = 3;
                        this.game.sendRequest((byte)0, true, true, (short)10004, AppState.serverUrl);
                        break;
                    }
                    ProductListScreen.state = 1;
                    break;
                }
                break;
            }
            case 3: {
                this.drawDialog(graphics);
                break;
            }
            case 4: {
                this.drawDialog(graphics);
                break;
            }
        }
    }

    /**
     * Draws the header, intro texts, list and the details of the selected row. Each drawWrapped
     * returns the y below its text, which positions the next block, so a taller intro moves
     * everything down. No soft keys are drawn in state 2.
     */
    private void drawList(final Graphics graphics) {
        this.game.drawBackground(graphics, (byte)0, (byte)0);
        // Subtraction binds tighter than the shift, so this is half of the header height minus the
        // title height, which centres the title vertically.
        Ui.titleFont.drawString(graphics, Texts.get(999, null), 160, GameCanvas.getHeaderHeight() - Ui.titleFont.getFontHeight() >> 1, 1);
        final int n = GameCanvas.getHeaderHeight() + 5;
        int introBottom = Ui.styleFont3.drawWrappedString(graphics, Texts.get(1000, null), 5, n, 310, 4);
        introBottom += 10;
        final int listTop = Ui.titleFont.drawWrappedString(graphics, Texts.get(1001, null), 5, introBottom, 310, 4);
        if (this.itemList == null) {
            this.itemList = new ImageList(this.game, this.itemLabels, this.itemImages, Ui.bodyFont, 5, listTop, 310, 60);
        }
        this.itemList.paint(graphics);
        int lineY = listTop + (this.itemList.height + 8);
        graphics.setColor(3355443);
        graphics.drawLine(5, lineY, 315, lineY);
        lineY += 5;
        int detailsY = Ui.titleFont.drawWrappedString(graphics, this.itemLabels[this.itemList.getSelectedIndex()].toUpperCase(), 5, lineY, 310, 4);
        // Pulls the detail rows 4 pixels up toward the heading.
        detailsY -= 4;
        Ui.styleFont3.drawWrappedString(graphics, Texts.get(1002, null), 5, detailsY, 310, 4);
        // Each value is drawn at the same y as its label and shifted right by the label's width in
        // styleFont3.
        final int amountY = Ui.styleFont4.drawWrappedString(graphics, Texts.get(1003, new String[] { String.valueOf(this.itemPriceTexts[this.itemList.getSelectedIndex()]), String.valueOf(this.itemMessageCounts[this.itemList.getSelectedIndex()]) }), 5 + Ui.styleFont3.measure(Texts.get(1002, null).toCharArray()), detailsY, 310, 4);
        Ui.styleFont3.drawWrappedString(graphics, Texts.get(1004, null), 5, amountY, 310, 4);
        final int descriptionY = Ui.styleFont4.drawWrappedString(graphics, String.valueOf(this.itemValues[this.itemList.getSelectedIndex()]), 5 + Ui.styleFont3.measure(Texts.get(1004, null).toCharArray()), amountY, 310, 4);
        Ui.styleFont3.drawWrappedString(graphics, Texts.get(1005, null), 5, descriptionY, 310, 4);
        Ui.styleFont4.drawWrappedString(graphics, this.itemDescriptions[this.itemList.getSelectedIndex()] + Texts.get(1006, null), 5 + Ui.styleFont3.measure(Texts.get(1005, null).toCharArray()), descriptionY, 310, 4);
        switch (ProductListScreen.state) {
            case 0: {
                this.game.drawSoftKeys(graphics, Labels.buyLabel, Labels.backLabel, false);
                break;
            }
            case 1: {
                this.game.drawSoftKeys(graphics, Labels.sendLabel, null, false);
                break;
            }
            case 3: {
                this.game.drawSoftKeys(graphics, Labels.okLabel, null, false);
                break;
            }
            case 4: {
                this.game.drawSoftKeys(graphics, Labels.backLabel, null, false);
                break;
            }
        }
    }

    /**
     * Repaints the list underneath, then a centred box with a message for the current state; the
     * state 1 message is filled with repeatCount and the message total. Box sizing matches the
     * waiting box in SmsPurchaseScreen.
     */
    private void drawDialog(final Graphics graphics) {
        this.drawList(graphics);
        String message = null;
        switch (ProductListScreen.state) {
            case 1: {
                message = Texts.get(1007, new String[] { String.valueOf(ProductListScreen.repeatCount), String.valueOf(this.selectedItem.getMessageCount()) });
                break;
            }
            case 2: {
                message = Texts.get(1008, null);
                break;
            }
            case 3: {
                message = Texts.get(1009, null);
                break;
            }
            case 4: {
                message = Texts.get(1010, null);
                break;
            }
        }
        final int boxHeight = 20 + Ui.bodyFont.wrapText(message, 180).length * (Ui.bodyFont.getFontHeight() + Ui.bodyFont.getLeading()) + (5 + Ui.titleFont.getFontHeight());
        final int boxY = (240 - boxHeight) / 2;
        final int[] colors = { 3089436, 6181442, 5851704, 3089436, 3813669, 3813669 };
        Draw.drawPanel(graphics, Assets.panelImage, colors, 4405290, 60, boxY, 200, boxHeight);
        Ui.bodyFont.drawWrappedString(graphics, message, 70, boxY + 10, 180, 4);
        // State 2 shows no button because the player can only wait. In the other states, a label
        // matching the expected key sits at the bottom left of the box, and its position is kept
        // in textX and textY.
        if (ProductListScreen.state != 2) {
            final int buttonY = boxY + (boxHeight - 10 - Ui.titleFont.getFontHeight());
            this.textX = 70;
            this.textY = buttonY;
            switch (ProductListScreen.state) {
                case 1: {
                    Ui.titleFont.drawString(graphics, Labels.sendLabel, this.textX, this.textY, 4);
                    break;
                }
                case 3: {
                    Ui.titleFont.drawString(graphics, Labels.okLabel, this.textX, this.textY, 4);
                    break;
                }
                case 4: {
                    Ui.titleFont.drawString(graphics, Labels.backLabel, this.textX, this.textY, 4);
                    break;
                }
            }
        }
    }

    @Override
    public final void handleKey(final int n) {
        // Fire in state 0 stores the chosen product and its code in AppState, sets repeatCount to
        // 1 and asks the server with 10003. The state only changes once handleCommand receives that
        // reply.
        if (Ui.isFire(n, false) && ProductListScreen.state == 0) {
            this.selectedItem = (SmsProduct)AppState.products.elementAt(this.itemList.getSelectedIndex());
            ProductListScreen.repeatCount = 1;
            AppState.productCode = this.selectedItem.getCode();
            this.game.sendRequest((byte)0, true, true, (short)10003, AppState.serverUrl);
        }
        else if (Ui.isFire(n, false) && ProductListScreen.state == 1) {
            // State 2 is set before sending so paint starts polling. If the sender reports -1
            // straight after send(), the state becomes 4 instead.
            ProductListScreen.state = 2;
            // The body format depends on useTaggedSms(). It is either the keyword, a fixed tag,
            // the device id and the account id joined with hyphens, or the keyword, a space, the
            // account id, a comma and the product code.
            if (AppState.useTaggedSms()) {
                final StringBuffer sb = new StringBuffer();
                sb.append(this.selectedItem.getKeyword());
                sb.append("wofd");
                sb.append("-");
                sb.append(Assets.device.getId());
                sb.append("-");
                sb.append(AppState.account.getId());
                (this.sender = new SmsSender(this.selectedItem.getNumber(), 0, sb.toString())).send();
                if (this.sender.getStatus() == -1) {
                    ProductListScreen.state = 4;
                }
            }
            else {
                (this.sender = new SmsSender(this.selectedItem.getNumber(), 0, this.selectedItem.getKeyword() + " " + AppState.account.getId() + "," + this.selectedItem.getCode())).send();
                if (this.sender.getStatus() == -1) {
                    ProductListScreen.state = 4;
                }
            }
        }
        else if (Ui.isFire(n, false) && (ProductListScreen.state == 3 || ProductListScreen.state == 4)) {
            // Fire in state 3 or 4 returns to the list; repeatCount is reset only when the next
            // item is bought.
            ProductListScreen.state = 0;
        }
        else if (Ui.isBack(n) && ProductListScreen.state == 0) {
            this.close();
        }
        else {
            // Other keys reach the list only in state 0, so the selection cannot change during a
            // purchase.
            if (ProductListScreen.state != 0) {
                return;
            }
            if (this.itemList == null) {
                return;
            }
            this.itemList.keyPressed(n);
        }
    }

    @Override
    public final void onKeyReleased(final int n) {
        // Key releases are forwarded in every state, as long as the list exists.
        if (this.itemList == null) {
            return;
        }
        this.itemList.keyReleased(n);
    }

    @Override
    public final void close() {
        this.game.screen = null;
        // Back leads to the SMS purchase screen when there is no session, and to the account
        // screen otherwise.
        if (GameState.session == null) {
            this.game.screen = new SmsPurchaseScreen(this.game);
        }
        else {
            this.game.screen = new AccountScreen(this.game);
        }
    }

    @Override
    public final void onFocusChanged(final boolean b) {
    }

    @Override
    public final void handleCommand(final GameEvent gameEvent, final byte b) {
        if (gameEvent == null) {
            return;
        }
        switch (gameEvent.getCommand()) {
            // Only the 10003 reply is handled, and it enters state 1 whatever the status byte b
            // is.
            case 10003: {
                ProductListScreen.state = 1;
                break;
            }
        }
    }

    @Override
    public final void onSignal(final byte b) {
    }

    static {
        // Starts at list state with no messages counted.
        ProductListScreen.state = 0;
        ProductListScreen.repeatCount = 0;
    }
}
