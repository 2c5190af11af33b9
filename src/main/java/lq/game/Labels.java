/*
 * The shop's labels, from the "shop." keys of /texts.txt.
 */
package lq.game;

public final class Labels {
    public static String title, okLabel, backLabel, sendLabel, buyLabel;

    public static void load() {
        title = Texts.text("shop.title");
        okLabel = Texts.text("shop.ok");
        backLabel = Texts.text("shop.back");
        sendLabel = Texts.text("shop.send");
        buyLabel = Texts.text("shop.buy");
    }

    /** The message for a purchase option that is bought outside the game: 1 by card, 2 by voucher. */
    public static String purchaseMessage(byte kind) {
        return Texts.text("shop.purchase" + kind);
    }
}
