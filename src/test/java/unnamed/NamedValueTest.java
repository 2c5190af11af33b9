/*
 * Feeds NamedValue.loadState and MessageReader.read binary streams written by hand and checks what
 * lands in GameState and the session: the portrait, the player, the scene with its fixtures,
 * humans and sprites, and each record kind the message reader knows. DataOutputStream writes
 * big-endian ints and shorts and UTF strings with two-byte lengths, so the readers must consume
 * the fields in exactly this order. writeStart holds the part both loadState tests share.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

import lq.game.GameCanvas;
import lq.game.GameState;
import lq.game.TestGame;

public class NamedValueTest {
    /**
     * Wraps a copy of the bytes written so far in a fresh reader.
     */
    private static DataInputStream in(ByteArrayOutputStream bytes) {
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    /** The character, the item data and a scene up to its layers; ground empty stops the scene. */
    private static void writeStart(DataOutputStream out, boolean emptyGround) throws IOException {
        // Two length-prefixed byte arrays follow, {1, 2} and {9, 8, 7}; the tests find them again
        // as the portrait's image and palette.
        out.writeByte(0);
        out.writeInt(2);
        out.write(new byte[] {1, 2});
        out.writeInt(3);
        out.write(new byte[] {9, 8, 7});
        out.writeInt(1);
        out.writeByte(1);
        out.writeUTF("Apprentice");
        for (int i = 1; i <= 7; i++) {
            out.writeInt(i * 10);
        }
        out.writeInt(1);
        out.writeByte(1);
        out.writeShort(0);
        out.writeShort(100);
        out.writeInt(77);
        out.writeUTF("Hero");
        out.writeByte(1);
        out.writeByte(1);
        out.writeByte(0);
        out.writeUTF("Hero");
        out.writeUTF("label");
        out.writeUTF("/hero");
        out.writeShort(32);
        out.writeShort(32);
        // The empty case writes nothing after this count, so the second test passing shows
        // loadState stops reading here instead of running into the end of the stream.
        out.writeInt(emptyGround ? 0 : 1);
        if (!emptyGround) {
            out.write(4);
            out.writeInt(1);
            out.write(5);
            out.writeInt(1);
            out.write(6);
        }
    }

    @Test
    public void loadStateFillsTheCharacterThePlayerAndTheScene() throws Exception {
        GameCanvas game = TestGame.reset();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Non-empty ground, so the rest of the scene must follow.
        writeStart(out, false);
        out.writeInt(0); // tileset
        out.writeInt(0); // images
        out.writeInt(1); // marker
        out.writeByte(1);
        out.writeUTF("Well");
        out.writeUTF("A well");
        out.write(new byte[] {3, 2, 1, 1});
        out.writeInt(1); // placement
        out.write(new byte[] {1, 0, 0, 5, 2, 2});
        out.writeInt(1); // sprite: palette, then image
        out.writeShort(4);
        out.writeInt(3);
        out.write(new byte[] {1, 1, 1});
        out.writeInt(2);
        out.write(new byte[] {2, 2});
        out.writeInt(1); // path
        out.writeShort(1);
        out.writeInt(2);
        out.write(new byte[] {1, 1, 2, 1});
        out.writeInt(1); // object of type 9
        out.writeShort(30);
        out.writeByte(9);
        out.writeBoolean(true);
        out.writeUTF("Sign");
        out.writeShort(0);
        out.writeUTF("Read?");
        out.writeUTF("North");
        out.writeInt(1);
        out.writeUTF("read");
        out.writeByte(1);
        out.writeBoolean(false);
        out.writeInt(1); // animation of 17 frames, past the first delay array
        out.writeShort(1);
        out.writeInt(17);
        for (int i = 0; i < 17; i++) {
            out.write(new byte[] {(byte) i, 0});
            out.writeLong(100);
        }
        out.writeInt(1); // actor
        out.writeShort(10);
        out.write(new byte[] {2, 1});
        out.writeUTF("Miller");
        out.writeUTF("miller");
        out.writeShort(0);
        out.writeInt(0);
        out.writeInt(1);
        out.writeInt(501);
        out.writeUTF("Talk");
        out.write(new byte[] {1, 0});
        out.writeInt(1); // npc
        out.writeShort(20);
        out.write(new byte[] {3, 3, 2});
        out.writeUTF("guard");
        out.writeUTF("Guard");
        out.write(new byte[] {1, 3, 0});
        out.writeInt(77);
        out.writeShort(0);
        out.writeInt(301); // primary action with an item
        out.writeBoolean(true);
        out.writeByte(1);
        out.writeUTF("Strike");
        out.writeUTF("A blow");
        out.writeUTF("Damage");
        out.writeInt(2);
        out.writeInt(10);
        out.writeInt(4341);
        out.writeUTF("Potion");
        out.writeByte(1);
        out.writeByte(3);
        out.writeInt(0);
        out.writeInt(0); // no secondary action
        // Scene title, read back through getTitle.
        out.writeUTF("Meadow");
        out.writeUTF("");
        out.writeInt(1);
        out.writeByte(1);
        out.writeInt(5);

        NamedValue.loadState(game, in(bytes));

        assertArrayEquals(new byte[] {1, 2}, GameState.characterSetup.getPortrait().getImage());
        assertArrayEquals(new byte[] {9, 8, 7}, GameState.characterSetup.getPortrait().getPalette());
        assertEquals("Hero", GameState.player.getName());
        assertEquals(5, GameState.player.getLevel());
        // Humans 10 and 20 come from the actor and npc sections and fixture 30 from the object
        // section; id 10 belongs only to a human, so findFixture gives null for it.
        SceneData scene = GameCanvas.session.getScene();
        assertEquals("Meadow", scene.getTitle());
        assertEquals(1, scene.spriteList.size());
        assertEquals(1, GameCanvas.session.findHuman((short) 10).getMode());
        assertEquals(2, GameCanvas.session.findHuman((short) 20).getMode());
        assertEquals(9, GameCanvas.session.findFixture((short) 30).getType());
        assertNull(GameCanvas.session.findFixture((short) 10));
    }

    @Test
    public void anEmptyLayerStopsTheSceneAndKeepsTheOldOne() throws Exception {
        GameCanvas game = TestGame.reset();
        // A scene already in place that must survive a stream whose ground is empty.
        SceneData before = new SceneData();
        GameCanvas.session.setScene(before);
        // Clearing the portrait first shows loadState sets it from the stream even when the scene
        // is left as it was.
        GameState.characterSetup.setPortrait(null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        writeStart(new DataOutputStream(bytes), true);
        NamedValue.loadState(game, in(bytes));
        assertSame(before, GameCanvas.session.getScene());
        assertArrayEquals(new byte[] {9, 8, 7}, GameState.characterSetup.getPortrait().getPalette());
    }

    @Test
    public void messageReaderReadsEveryRecordAndRejectsAnUnknownOne() throws Exception {
        TestGame.reset();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A count of seven records, each opened by its tag byte, 1 through 7 in order.
        out.writeInt(7);
        out.writeByte(1);
        out.writeInt(4);
        out.writeByte(2);
        out.writeInt(4341);
        out.writeUTF("Potion");
        out.writeByte(1);
        out.writeShort(3);
        out.writeInt(2);
        out.write(new byte[] {1, 0});
        out.writeInt(0);
        out.writeByte(3);
        out.writeInt(9001);
        out.writeUTF("Wolf");
        out.writeInt(2);
        out.writeByte(1);
        out.writeInt(14);
        out.write(new byte[] {4, 0});
        out.writeUTF("A wolf");
        out.writeInt(0);
        out.writeByte(4);
        out.writeUTF("Quests");
        out.writeInt(601);
        out.writeUTF("Fetch water");
        out.writeInt(1);
        out.writeByte(1);
        out.writeByte(5);
        out.writeShort(400);
        out.writeShort(300);
        out.writeByte(6);
        out.writeByte(2);
        out.writeUTF("Accept?");
        out.writeByte(7);
        out.writeByte(1);
        out.writeUTF("North Gate");
        MessageReader.read(in(bytes), (byte) 1);

        // Each assertion reads back one record: level 4 from tag 1, item 4341 from tag 2, unit
        // 9001 from tag 3, the quest list from tag 4, the marker from tag 5 and the spawn point
        // from tag 7.
        assertEquals(4, GameState.player.getLevel());
        assertEquals(1, GameState.player.findItem(4341).getPosition().getColumn());
        assertEquals(4, GameState.player.findUnit(9001).getX());
        Inventory list = GameCanvas.session.getMenuSource().getItemList();
        assertEquals("Quests", list.getTitle());
        assertEquals("Fetch water", list.getItem(0).getName());
        assertEquals(400, GameCanvas.session.getMarker()[0]);
        assertEquals(2, ((NamedValue) GameState.messages.elementAt(0)).getKind());
        assertEquals(1, GameState.alertMode);
        assertEquals("North Gate", GameState.spawnPoint);

        // reset empties the shared buffer, and out writes straight through to it, so the second
        // stream starts from nothing.
        bytes.reset();
        out.writeInt(1);
        // Tag 9 is not among the known records.
        out.writeByte(9);
        try {
            MessageReader.read(in(bytes), (byte) 1);
            // Reaching this line fails the test, since the unknown tag must throw.
            assertTrue(false);
        } catch (IOException e) {
            // After the failed read, item 4341 from the first read is no longer found on the
            // player.
            assertNull(GameState.player.findItem(4341));
        }
    }
}
