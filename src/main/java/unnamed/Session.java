/*
 * The current world: the item data and scene the server sent on entering the game, the map marker,
 * and the menu source whose list the quest screen shows. It finds the people and objects of the
 * scene by id for TileMap.
 */
package unnamed;

import java.util.Vector;

public final class Session {
    private EntryInfo itemData;
    private SceneData scene;
    private Actor menuSource = new Actor();
    private int[] marker = new int[2];

    public final void setItemData(EntryInfo itemData) {
        this.itemData = itemData;
    }

    public final SceneData getScene() {
        return this.scene;
    }

    public final void setScene(SceneData scene) {
        this.scene = scene;
    }

    public final Actor getMenuSource() {
        return this.menuSource;
    }

    /** The map marker, {x, y} in map pixels. */
    public final int[] getMarker() {
        return this.marker;
    }

    /** An actor or NPC of the scene. */
    public final Actor findHuman(short id) {
        Actor actor = (Actor) find(this.scene.getActors(), id);
        return actor != null ? actor : (Actor) find(this.scene.getNpcs(), id);
    }

    public final MapObject findFixture(short id) {
        return (MapObject) find(this.scene.getObjects(), id);
    }

    private static Object find(Vector list, short id) {
        for (int i = 0; i < list.size(); i++) {
            Object entry = list.elementAt(i);
            if ((entry instanceof Actor ? ((Actor) entry).getId() : ((MapObject) entry).getId()) == id) {
                return entry;
            }
        }
        return null;
    }
}
