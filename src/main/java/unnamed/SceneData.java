/*
 * The scene the server sends on entering the game: its layers, tileset and images, markers,
 * placements, sprites, paths, objects, animations, actors, NPCs, its two actions and its title.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Built up one field at a time through setters and adders while a scene is read; only images,
 * objects, actors, NPCs and the title can be read back, and spriteList is public.
 */
public final class SceneData {
    private byte[] groundLayer;
    private byte[] objectLayer;
    private byte[] collisionLayer;
    private Image tileset;
    /**
     * Images are keyed by their short id boxed as a Short, since a Hashtable needs object keys;
     * adding the same id again replaces the earlier image, and getImage returns null for an id
     * never added.
     */
    private Hashtable images = new Hashtable();
    private Vector markers = new Vector();
    private Vector placements = new Vector();
    public Vector spriteList = new Vector();
    private Vector paths = new Vector();
    private Vector objects = new Vector();
    private Vector animations = new Vector();
    private Vector actors = new Vector();
    private Vector npcs = new Vector();
    private Action primaryAction;
    private Action secondaryAction;
    private String title;

    /** Drops everything read so far, as when a layer came empty. */
    public final void clear() {
        // Nulls the three layers and the tileset so that a partly read scene keeps none of them.
        groundLayer = objectLayer = collisionLayer = null;
        tileset = null;
        images.clear();
        // The eight lists are gathered in one array so a single loop empties them all; the Vector
        // objects themselves stay, so any reference taken earlier through getObjects, getActors,
        // getNpcs or spriteList now sees an empty list rather than stale entries.
        Vector[] lists = {markers, placements, spriteList, paths, objects, animations, actors, npcs};
        for (int i = 0; i < lists.length; i++) {
            lists[i].removeAllElements();
        }
        // Both actions and the title return to null, as they were before anything was read.
        primaryAction = secondaryAction = null;
        title = null;
    }

    public final void setGroundLayer(byte[] layer) {
        this.groundLayer = layer;
    }

    public final void setObjectLayer(byte[] layer) {
        this.objectLayer = layer;
    }

    public final void setCollisionLayer(byte[] layer) {
        this.collisionLayer = layer;
    }

    public final void setTileset(Image tileset) {
        this.tileset = tileset;
    }

    public final void addImage(short id, Image image) {
        this.images.put(new Short(id), image);
    }

    public final Image getImage(short id) {
        return (Image) this.images.get(new Short(id));
    }

    public final void addMarker(MapMarker marker) {
        this.markers.addElement(marker);
    }

    public final void addPlacement(Placement placement) {
        this.placements.addElement(placement);
    }

    public final void addPath(MapObject path) {
        this.paths.addElement(path);
    }

    public final void addObject(MapObject object) {
        this.objects.addElement(object);
    }

    /**
     * Returns the live Vector, not a copy; Session.find walks it directly, so additions made here
     * show up in later lookups.
     */
    public final Vector getObjects() {
        return this.objects;
    }

    public final void addAnimation(Actor animation) {
        this.animations.addElement(animation);
    }

    public final void addActor(Actor actor) {
        this.actors.addElement(actor);
    }

    /**
     * The live actor list; Session.findHuman searches it before the NPC list, so an id present in
     * both resolves to the actor.
     */
    public final Vector getActors() {
        return this.actors;
    }

    public final void addNpc(Actor npc) {
        this.npcs.addElement(npc);
    }

    public final Vector getNpcs() {
        return this.npcs;
    }

    public final void setPrimaryAction(Action action) {
        this.primaryAction = action;
    }

    public final void setSecondaryAction(Action action) {
        this.secondaryAction = action;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
