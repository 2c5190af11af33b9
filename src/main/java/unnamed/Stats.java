/*
 * A character's stats, with the level and potency ranges that rolled values are drawn from, and
 * how many others are engaged with its bearer (count).
 */
package unnamed;

/**
 * Plain int holder: nothing here computes, clamps or checks a value, so any range rule must be
 * kept by the code that sets or reads these fields.
 */
public final class Stats {
    private int health;
    private int mana;
    private int attack;
    private int defense;
    private int magic;
    private int resistance;
    private int speed;
    private int count;
    private int minLevel;
    private int maxLevel;
    private int minPotency;
    private int maxPotency;

    public final void setHealth(int health) {
        this.health = health;
    }

    public final void setMana(int mana) {
        this.mana = mana;
    }

    public final void setAttack(int attack) {
        this.attack = attack;
    }

    public final void setDefense(int defense) {
        this.defense = defense;
    }

    public final void setMagic(int magic) {
        this.magic = magic;
    }

    public final void setResistance(int resistance) {
        this.resistance = resistance;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getMinLevel() {
        return this.minLevel;
    }

    public final int getMaxLevel() {
        return this.maxLevel;
    }

    public final int getMinPotency() {
        return this.minPotency;
    }

    public final int getMaxPotency() {
        return this.maxPotency;
    }

    /**
     * Both bounds are stored exactly as given, with no swap or check, so a caller must pass min no
     * greater than max for code that draws a level from this range to get a sensible span.
     */
    public final void setLevelRange(int min, int max) {
        this.minLevel = min;
        this.maxLevel = max;
    }

    /**
     * Stored as given, like the level range; a reversed pair such as 9 and 2 is kept reversed.
     */
    public final void setPotencyRange(int min, int max) {
        this.minPotency = min;
        this.maxPotency = max;
    }
}
