/*
 * An item's cell in the inventory grid; (-1, -1) is no cell.
 */
package unnamed;

/**
 * A mutable pair of bytes; ItemSlot.copy builds a fresh one so copies never share it, and
 * MessageReader reads the column byte before the row byte.
 */
public final class GridPosition {
    private byte column;
    private byte row;

    public GridPosition(byte column, byte row) {
        this.column = column;
        this.row = row;
    }

    public final byte getColumn() {
        return this.column;
    }

    public final void setColumn(byte column) {
        this.column = column;
    }

    public final byte getRow() {
        return this.row;
    }

    public final void setRow(byte row) {
        this.row = row;
    }
}
