/*
 * The shop's state, filled from the server's replies 10001 (the shop) and 10002 (the products).
 */
package lq.game;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import unnamed.Account;
import unnamed.PurchaseOption;
import unnamed.SmsProduct;

public final class AppState {
    /**
     * Values a shop reply's result byte is compared against.
     */
    public static final byte resultOk = 1;
    public static final byte resultPending = 3;

    public static Account account = new Account();
    public static String accountName;
    public static int balance;
    public static String infoText = "";
    public static byte infoFontStyle;
    public static String headline = "";
    public static String detailText = "";
    public static boolean menuEnabled;
    public static boolean smsEnabled;
    public static String smsNumber;
    public static String smsText;
    public static String smsPrice;
    public static int smsCredits;
    public static String smsOperator;
    /**
     * Set only by readShop; outside code reads it through useTaggedSms.
     */
    private static boolean taggedSms;
    public static String serverUrl;
    public static byte selectedOption;
    public static String productCode;
    public static String resultMessage;
    /** The country chosen in the options; sent with the shop's requests. */
    public static String country;
    /**
     * The three lists are emptied and refilled in place, so any code holding one of these Vector
     * references sees the latest reply.
     */
    public static Vector purchaseOptions = new Vector();
    public static Vector countries = new Vector();
    public static Vector products = new Vector();

    /** Whether an SMS body carries the tagged device form rather than the account and product. */
    public static boolean useTaggedSms() {
        return taggedSms;
    }

    /**
     * Fields are read in exactly the order the reply writes them, so any change to this sequence
     * misreads every later field; an IOException partway leaves the fields before it updated and
     * the rest as before.
     */
    public static void readShop(DataInputStream in) throws IOException {
        accountName = in.readUTF();
        balance = in.readInt();
        infoText = in.readUTF();
        infoFontStyle = in.readByte();
        headline = in.readUTF();
        detailText = in.readUTF();
        menuEnabled = in.readBoolean();
        smsEnabled = in.readBoolean();
        smsNumber = in.readUTF();
        smsText = in.readUTF();
        smsPrice = in.readUTF();
        smsCredits = in.readInt();
        smsOperator = in.readUTF();
        taggedSms = in.readBoolean();
        // A new Account is built on each shop reply and only the id read here is set on it.
        account = new Account();
        account.setId(in.readUTF());
        serverUrl = in.readUTF();
        selectedOption = in.readByte();
        // Cleared first so a repeated reply replaces the options rather than adding to them. The
        // count is an int: 2 reads two options of a byte and two strings each, and zero or a
        // negative count leaves the list empty.
        purchaseOptions.removeAllElements();
        for (int i = in.readInt(); i > 0; i--) {
            purchaseOptions.addElement(new PurchaseOption(in.readByte(), in.readUTF(), in.readUTF()));
        }
        countries.removeAllElements();
        for (int i = in.readInt(); i > 0; i--) {
            countries.addElement(in.readUTF());
        }
    }

    /**
     * Each SmsProduct reads its own fields from the stream, so the products follow their count
     * with no separators between them.
     */
    public static void readProducts(DataInputStream in) throws IOException {
        products.removeAllElements();
        for (int i = in.readInt(); i > 0; i--) {
            SmsProduct product = new SmsProduct();
            product.read(in);
            products.addElement(product);
        }
    }
}
