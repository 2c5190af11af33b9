/*
 * A fixed object of the scene, or a path (its x and y steps) that the scene's walkers follow.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Only id and type can be read back; the other fields are stored by their setters without checks.
 */
public final class MapObject {
    private short id;
    private byte type;
    private boolean visible;
    private String name;
    private Image image;
    private String target;
    private String prompt;
    private String reply;
    /**
     * Step i of the path pairs pathX[i] with pathY[i]; the two arrays are set separately and kept
     * as the caller's own arrays, not copies.
     */
    private byte[] pathX;
    private byte[] pathY;
    /**
     * The list only grows: each add appends, duplicates included.
     */
    private Vector properties = new Vector();

    public final short getId() {
        return this.id;
    }

    public final void setId(short id) {
        this.id = id;
    }

    public final byte getType() {
        return this.type;
    }

    public final void setType(byte type) {
        this.type = type;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setImage(Image image) {
        this.image = image;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public final void setReply(String reply) {
        this.reply = reply;
    }

    public final void setPathX(byte[] pathX) {
        this.pathX = pathX;
    }

    public final void setPathY(byte[] pathY) {
        this.pathY = pathY;
    }

    public final void addProperty(NamedValue property) {
        this.properties.addElement(property);
    }
}
