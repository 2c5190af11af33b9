/*
 * The player's profile: who the player is, the level, and the items and units the server says the
 * player holds. The inventory grid shows copies of these, made by reload.
 */
package unnamed;

import java.util.Vector;

import lq.game.GameState;

public final class Player {
    private int id;
    private String name;
    private byte gender;
    private int level;
    private Vector items = new Vector();
    private Vector units = new Vector();

    public final void setId(int id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setGender(byte gender) {
        this.gender = gender;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void addItem(ItemSlot item) {
        this.items.addElement(item);
    }

    public final void addUnit(Unit unit) {
        this.units.addElement(unit);
    }

    public final void clear() {
        this.items.removeAllElements();
        this.units.removeAllElements();
    }

    public final ItemSlot findItem(int itemId) {
        for (int i = 0; i < this.items.size(); i++) {
            ItemSlot item = (ItemSlot) this.items.elementAt(i);
            if (item.getId() == itemId) {
                return item;
            }
        }
        return null;
    }

    public final Unit findUnit(int unitId) {
        for (int i = 0; i < this.units.size(); i++) {
            Unit unit = (Unit) this.units.elementAt(i);
            if (unit.getId() == unitId) {
                return unit;
            }
        }
        return null;
    }

    /** Rebuilds GameState.items and units as copies of the player's own entries. */
    public final void reload() {
        GameState.items.removeAllElements();
        GameState.units.removeAllElements();
        for (int i = 0; i < this.items.size(); i++) {
            GameState.items.addElement(((ItemSlot) this.items.elementAt(i)).copy());
        }
        for (int i = 0; i < this.units.size(); i++) {
            GameState.units.addElement(((Unit) this.units.elementAt(i)).copy());
        }
    }
}
