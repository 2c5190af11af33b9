/*
 * Reads the server's records about the player and the world: a count, then records each led by
 * its type: 1 the player's level, 2 an item, 3 a unit, 4 an entry of the quest list (its title
 * first), 5 the map marker, 6 a popup to show, 7 a waiting alert. Source 1 is the whole state
 * sent on entering the game, which replaces what was held before.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import lq.game.GameCanvas;
import lq.game.GameState;

public final class MessageReader {
    /**
     * Records are read until the leading int count runs out, and a count of zero or less reads
     * nothing more; fields carry no lengths to skip by, so each must arrive in the order read
     * below, and an unknown type ends the read with an IOException.
     */
    public static void read(DataInputStream in, byte source) throws IOException {
        Player player = GameState.player;
        Inventory list = GameCanvas.session.getMenuSource().getItemList();
        // Clearing first lets the records rebuild the player and the list; any other source adds
        // to what is already held.
        if (source == 1) {
            player.clear();
            list.clear();
        }
        for (int count = in.readInt(); count > 0; count--) {
            byte type = in.readByte();
            switch (type) {
                case 1:
                    player.setLevel(in.readInt());
                    break;
                case 2:
                    ItemSlot item = new ItemSlot();
                    item.setId(in.readInt());
                    item.setName(in.readUTF());
                    item.setType(in.readByte());
                    item.setCount(in.readShort());
                    item.setLevel(in.readInt());
                    // Java evaluates arguments from left to right, so the column byte is read
                    // before the row byte.
                    item.setPosition(new GridPosition(in.readByte(), in.readByte()));
                    item.setIcon(readIcon(in));
                    player.addItem(item);
                    break;
                case 3:
                    Unit unit = new Unit();
                    unit.setId(in.readInt());
                    unit.setTitle(in.readUTF());
                    unit.setLevel(in.readInt());
                    unit.setStatType(in.readByte());
                    unit.setStatValue(in.readInt());
                    unit.setX(in.readByte());
                    unit.setY(in.readByte());
                    unit.setDescription(in.readUTF());
                    unit.setIcon(readIcon(in));
                    player.addUnit(unit);
                    break;
                case 4:
                    // Each type 4 record overwrites the list's title, so the last such record's
                    // title is the one kept.
                    list.setTitle(in.readUTF());
                    ItemSlot entry = new ItemSlot();
                    entry.setId(in.readInt());
                    entry.setName(in.readUTF());
                    entry.setLevel(in.readInt());
                    entry.setType(in.readByte());
                    list.addItem(entry);
                    break;
                case 5:
                    // The marker array is written in place, the first short to index 0 and the
                    // second to index 1, each sign-extended to an int.
                    int[] marker = GameCanvas.session.getMarker();
                    marker[0] = in.readShort();
                    marker[1] = in.readShort();
                    break;
                case 6:
                    // The kind byte precedes the text in the record, so it is read first.
                    byte kind = in.readByte();
                    GameState.messages.addElement(new NamedValue(in.readUTF(), kind, false));
                    break;
                case 7:
                    // A later type 7 record overwrites the mode and spawn point set by an earlier
                    // one.
                    GameState.alertMode = in.readByte();
                    GameState.spawnPoint = in.readUTF();
                    break;
                default:
                    throw new IOException("unknown record " + type);
            }
        }
    }

    private static Image readIcon(DataInputStream in) throws IOException {
        int length = in.readInt();
        // A length of 0 or less gives no icon and reads no bytes, so the stream stays aligned;
        // bytes that do not decode make Image.createImage throw IllegalArgumentException, which is
        // not an IOException.
        return length > 0 ? Image.createImage(StreamUtil.readBytes(in, length), 0, length) : null;
    }
}
