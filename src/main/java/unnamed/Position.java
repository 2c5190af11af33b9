/*
 * A tile position on the map.
 */
package unnamed;

public final class Position {
    public int row;
    public int col;

    public Position(int row, int col) {
        this.row = row;
        this.col = col;
    }
}
