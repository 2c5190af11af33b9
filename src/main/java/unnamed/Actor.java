/*
 * A person on the map: an actor of the scene (category 1), an NPC (category 2) or an animation,
 * with its actions, properties and list of entries. Its mode, which decides what it does when it
 * walks into another, is its category. TileMap links it with the person or object it ran into.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The fields are plain storage filled through setters without checks; only the id, span, stats,
 * item list, the three links and the mode can be read back.
 */
public final class Actor {
    private short id;
    private byte category;
    private byte direction;
    private byte layer;
    private String name;
    private String spriteName;
    private Image image;
    private byte posX;
    private byte posY;
    private byte speed;
    private byte range;
    private byte behavior;
    private int dialogId;
    private byte[] frames;
    private byte[] flips;
    private long[] delays;
    /**
     * Nothing in this class assigns span, so getSpan returns 0 for every actor.
     */
    private int span;
    /**
     * Stats and itemList are created with the actor and have no setters, so callers change them
     * only through the objects their getters return.
     */
    private Stats stats = new Stats();
    private Inventory itemList = new Inventory();
    /**
     * The links start as null and are set from outside; passing null clears one again.
     */
    private Actor human;
    private MapObject fixture;
    private Actor actor;
    /**
     * Both lists only grow: each add appends, duplicates included, and this class neither removes
     * nor reads their entries.
     */
    private Vector properties = new Vector();
    private Vector actions = new Vector();

    public final short getId() {
        return this.id;
    }

    public final void setId(short id) {
        this.id = id;
    }

    public final void setCategory(byte category) {
        this.category = category;
    }

    public final void setDirection(byte direction) {
        this.direction = direction;
    }

    public final void setLayer(byte layer) {
        this.layer = layer;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSpriteName(String spriteName) {
        this.spriteName = spriteName;
    }

    public final void setImage(Image image) {
        this.image = image;
    }

    public final void setPosX(byte posX) {
        this.posX = posX;
    }

    public final void setPosY(byte posY) {
        this.posY = posY;
    }

    public final void setSpeed(byte speed) {
        this.speed = speed;
    }

    public final void setRange(byte range) {
        this.range = range;
    }

    public final void setBehavior(byte behavior) {
        this.behavior = behavior;
    }

    public final void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }

    /**
     * Frames, flips and delays keep the caller's arrays, not copies, so later edits to those
     * arrays change this actor's animation data too.
     */
    public final void setFrames(byte[] frames) {
        this.frames = frames;
    }

    public final void setFlips(byte[] flips) {
        this.flips = flips;
    }

    public final void setDelays(long[] delays) {
        this.delays = delays;
    }

    public final int getSpan() {
        return this.span;
    }

    public final Stats getStats() {
        return this.stats;
    }

    public final Inventory getItemList() {
        return this.itemList;
    }

    public final Actor getHuman() {
        return this.human;
    }

    public final void setHuman(Actor human) {
        this.human = human;
    }

    public final MapObject getFixture() {
        return this.fixture;
    }

    public final void setFixture(MapObject fixture) {
        this.fixture = fixture;
    }

    public final Actor getActor() {
        return this.actor;
    }

    public final void setActor(Actor actor) {
        this.actor = actor;
    }

    /**
     * Mode and category share one field, so a call such as setCategory((byte)2) makes getMode
     * return 2.
     */
    public final byte getMode() {
        return this.category;
    }

    public final void addProperty(NamedValue property) {
        this.properties.addElement(property);
    }

    public final void addAction(Action action) {
        this.actions.addElement(action);
    }
}
