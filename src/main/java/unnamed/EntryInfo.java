/*
 * Holds one entry's metadata behind plain getters and setters with no validation: name, label,
 * path, kind and variant bytes, width, height, and the frames and offsets arrays.
 */
package unnamed;

public final class EntryInfo {
    private String name;
    private String label;
    private String path;
    private byte kind;
    private byte variant;
    private short width;
    private short height;
    private short[] frames;
    private short[] offsets;

    public final String getName() {
        return this.name;
    }

    public final void setName(String string) {
        this.name = string;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String string) {
        this.label = string;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String string) {
        this.path = string;
    }

    public final byte getKind() {
        return this.kind;
    }

    public final void setKind(byte by) {
        this.kind = by;
    }

    public final void setVariant(byte by) {
        this.variant = by;
    }

    public final short getWidth() {
        return this.width;
    }

    public final void setWidth(short s) {
        this.width = s;
    }

    public final short getHeight() {
        return this.height;
    }

    public final void setHeight(short s) {
        this.height = s;
    }

    /**
     * Copies only the scalar and string fields; the target keeps its own frames and offsets
     * arrays, and the strings are shared rather than duplicated.
     */
    public final void copyTo(EntryInfo txt) {
        txt.width = this.width;
        txt.height = this.height;
        txt.label = this.label;
        txt.name = this.name;
        txt.kind = this.kind;
        txt.variant = this.variant;
        txt.path = this.path;
    }

    public final short[] getFrames() {
        return this.frames;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getFrames.
     */
    public final void setFrames(short[] list) {
        this.frames = list;
    }

    public final short[] getOffsets() {
        return this.offsets;
    }

    public final void setOffsets(short[] list) {
        this.offsets = list;
    }
}
