/*
 * One of an actor's actions, or one of the scene's two actions with the item it gives.
 */
package unnamed;

/**
 * Every field is written only through its setter, which stores the value as given with no checks,
 * so a null name, description or effect stays null and any int or byte is accepted.
 */
public final class Action {
    private int id;
    private boolean enabled;
    private byte type;
    private byte target;
    private String name;
    private String description;
    private String effect;
    private int cost;
    private int value;
    private ItemSlot item;

    public final void setId(int id) {
        this.id = id;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setType(byte type) {
        this.type = type;
    }

    public final void setTarget(byte target) {
        this.target = target;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setEffect(String effect) {
        this.effect = effect;
    }

    public final void setCost(int cost) {
        this.cost = cost;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    /**
     * The slot is kept by reference, not copied, so later changes to that ItemSlot show through
     * this action; ItemSlot.copy gives a separate entry when sharing is not wanted.
     */
    public final void setItem(ItemSlot item) {
        this.item = item;
    }
}
