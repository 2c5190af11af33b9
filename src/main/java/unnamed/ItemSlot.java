/*
 * An entry with an id, a name, a type, a count and a level: an item the player holds, an item of
 * an action, or an entry of the quest list.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemSlot {
    private int id;
    private String name;
    private byte type;
    private short count;
    private int level;
    private Image icon;
    private GridPosition position;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final byte getType() {
        return this.type;
    }

    public final void setType(byte type) {
        this.type = type;
    }

    public final short getCount() {
        return this.count;
    }

    public final void setCount(short count) {
        this.count = count;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final Image getIcon() {
        return this.icon;
    }

    public final void setIcon(Image icon) {
        this.icon = icon;
    }

    public final GridPosition getPosition() {
        return this.position;
    }

    public final void setPosition(GridPosition position) {
        this.position = position;
    }

    /** A copy with its own grid position; the icon is shared. */
    public final ItemSlot copy() {
        ItemSlot slot = new ItemSlot();
        slot.id = this.id;
        slot.name = this.name;
        slot.type = this.type;
        slot.count = this.count;
        slot.level = this.level;
        slot.icon = this.icon;
        if (this.position != null) {
            slot.position = new GridPosition(this.position.getColumn(), this.position.getRow());
        }
        return slot;
    }

    /** Drops the icon and position this entry holds. */
    public final void release() {
        this.icon = null;
        this.position = null;
    }
}
