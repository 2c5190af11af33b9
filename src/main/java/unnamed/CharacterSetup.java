/*
 * The player's character as the server describes it on entering the game: portrait, titles, stats
 * and experience table.
 */
package unnamed;

import java.util.Vector;

public final class CharacterSetup {
    private SpriteData portrait;
    private Vector titles = new Vector();
    private Stats stats = new Stats();
    private Vector levels = new Vector();

    public final SpriteData getPortrait() {
        return this.portrait;
    }

    public final void setPortrait(SpriteData portrait) {
        this.portrait = portrait;
    }

    public final Stats getStats() {
        return this.stats;
    }

    public final void setStats(Stats stats) {
        this.stats = stats;
    }

    public final void clearTitles() {
        this.titles.removeAllElements();
    }

    public final void addTitle(TitleEntry title) {
        this.titles.addElement(title);
    }

    /** One row of the experience table: {level, experience from, experience to}. */
    public final void addLevel(short[] level) {
        this.levels.addElement(level);
    }
}
