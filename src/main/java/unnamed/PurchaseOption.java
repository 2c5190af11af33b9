/*
 * A way to buy credits that the shop offers: type 1 and 5 are bought outside the game, 2 to 4
 * through the payment server at serverUrl with the given account.
 */
package unnamed;

public final class PurchaseOption {
    private byte type;
    private String serverUrl;
    private String accountId;

    public PurchaseOption(byte type, String serverUrl, String accountId) {
        this.type = type;
        this.serverUrl = serverUrl;
        this.accountId = accountId;
    }

    public final byte getType() {
        return this.type;
    }

    public final String getServerUrl() {
        return this.serverUrl;
    }

    public final String getAccountId() {
        return this.accountId;
    }
}
