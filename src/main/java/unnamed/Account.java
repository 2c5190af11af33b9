/*
 * The shop account: its id and, once a purchase option was taken, its session.
 */
package unnamed;

public final class Account {
    private String id;
    private String session;

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getSession() {
        return this.session;
    }

    public final void setSession(String session) {
        this.session = session;
    }
}
