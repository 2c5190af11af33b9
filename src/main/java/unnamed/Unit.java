/*
 * A unit the player holds, shown in the inventory grid at its x (column) and y (row).
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Every field has a getter and a setter; copy yields a second Unit whose fields can be changed
 * without touching the first.
 */
public final class Unit {
    private int id;
    private String title;
    private int level;
    private byte statType;
    private int statValue;
    /**
     * Grid column and row as signed bytes, so both run from -128 to 127.
     */
    private byte x;
    private byte y;
    private String description;
    private Image icon;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final byte getStatType() {
        return this.statType;
    }

    public final void setStatType(byte statType) {
        this.statType = statType;
    }

    public final int getStatValue() {
        return this.statValue;
    }

    public final void setStatValue(int statValue) {
        this.statValue = statValue;
    }

    public final byte getX() {
        return this.x;
    }

    public final void setX(byte x) {
        this.x = x;
    }

    public final byte getY() {
        return this.y;
    }

    public final void setY(byte y) {
        this.y = y;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final Image getIcon() {
        return this.icon;
    }

    public final void setIcon(Image icon) {
        this.icon = icon;
    }

    /**
     * Copies each field one by one; the title, description and icon references are shared rather
     * than duplicated, so only the primitive fields and which object each reference points to are
     * independent. Player.reload relies on this to fill GameState.units, so moving or editing a
     * grid unit leaves the player's own list unchanged. A field added to Unit must also be copied
     * here, or copies will carry its default value.
     */
    public final Unit copy() {
        Unit unit = new Unit();
        unit.id = this.id;
        unit.title = this.title;
        unit.level = this.level;
        unit.statType = this.statType;
        unit.statValue = this.statValue;
        unit.x = this.x;
        unit.y = this.y;
        unit.description = this.description;
        unit.icon = this.icon;
        return unit;
    }
}
