/*
 * What /info.txt says of the game.
 */
package unnamed;

public final class GameInfo {
    private String title;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
