/*
 * A tile placed on one of the scene's layers.
 */
package unnamed;

/**
 * Filled only through setters, one field per call, as a scene is read.
 */
public final class Placement {
    private byte layer;
    private byte flags;
    private short tileId;
    /**
     * x and y are signed bytes, so a position must lie between -128 and 127; an int the caller
     * casts to byte wraps, so 200 becomes -56.
     */
    private byte x;
    private byte y;

    public final void setLayer(byte layer) {
        this.layer = layer;
    }

    public final void setFlags(byte flags) {
        this.flags = flags;
    }

    public final void setTileId(short tileId) {
        this.tileId = tileId;
    }

    public final void setX(byte x) {
        this.x = x;
    }

    public final void setY(byte y) {
        this.y = y;
    }
}
