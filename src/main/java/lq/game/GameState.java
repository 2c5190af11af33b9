/*
 * The state of the game that the screens, the requests and the server's replies share.
 */
package lq.game;

import java.util.Vector;

import unnamed.CharacterSetup;
import unnamed.ItemSlot;
import unnamed.Player;
import unnamed.Unit;

public final class GameState {
    /** The session id the server gave on entering the game; null before. */
    public static String session;
    public static Player player = new Player();
    public static CharacterSetup characterSetup = new CharacterSetup();
    /** The last request sent, kept so that a failed one can be sent again. */
    public static GameEvent pendingRequest;
    public static ItemSlot selectedSlot;
    public static ItemSlot selectedItem;
    public static Unit selectedUnit;
    /** A popup's answer for request 2003: 1 yes, 2 no, -100 when asked to. */
    public static int requestArg;
    public static int returnMode;
    public static int pendingAction;
    /** The inventory grid's cursor, {column, row}, while the grid is open. */
    public static byte[] gridCursor;
    /** What the inventory grid shows: copies of the player's items and units. */
    public static Vector items = new Vector();
    public static Vector units = new Vector();
    public static String dialogContext;
    public static String spawnPoint;
    /** The map screen's title and marker, in map pixels, while it is open. */
    public static String mapTitle;
    public static int[] mapMarker;
    /** Server popups waiting to be shown: NamedValue entries of text and popup kind. */
    public static Vector messages = new Vector();
    /** A waiting alert the server asked for (its mode), 0 when none. */
    public static byte alertMode;
}
