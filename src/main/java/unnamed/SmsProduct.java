/*
 * A product bought by SMS: what it is called and costs, the credits it gives, and the number,
 * keyword and product code its messages are sent with.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class SmsProduct {
    private String name;
    private String priceText;
    private int amount;
    private String description;
    private byte messageCount;
    private String code;
    private String keyword;
    private String number;

    public final void read(DataInputStream in) throws IOException {
        this.name = in.readUTF();
        this.priceText = in.readUTF();
        this.amount = in.readInt();
        this.description = in.readUTF();
        this.messageCount = in.readByte();
        this.code = in.readUTF();
        this.keyword = in.readUTF();
        this.number = in.readUTF();
    }

    public final String getName() {
        return this.name;
    }

    public final String getPriceText() {
        return this.priceText;
    }

    public final int getAmount() {
        return this.amount;
    }

    public final String getDescription() {
        return this.description;
    }

    /** How many messages one purchase takes. */
    public final byte getMessageCount() {
        return this.messageCount;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getKeyword() {
        return this.keyword;
    }

    public final String getNumber() {
        return this.number;
    }
}
