/*
 * Covers the item list that signal 1 opens: picking entry 602 and following it through the action
 * screen and the grid to the server's popup, how the screen handles reply codes, scrolling a list
 * longer than its window, and the font chosen for each level gap.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lq.game.FontRegistry;
import lq.game.GameCanvas;
import lq.game.GameEvent;
import lq.game.GameState;
import lq.game.TestGame;
import lq.game.Ui;

public class ItemListScreenTest {
    @Test
    public void anEntryLeadsThroughItsActionToTheGridWhoseChoiceTheServerTakes() throws Exception {
        final GameCanvas game = TestGame.enter();
        game.signal((byte) 1);
        assertTrue(game.screen instanceof ItemListScreen);
        TestGame.paint();
        TestGame.key(-2);
        // Down once then fire picks the second entry, id 602, and a request goes out.
        TestGame.key(-5);
        assertEquals(602, GameState.selectedItem.getId());
        TestGame.waitFor(new TestGame.Condition() {
            public boolean holds() {
                return game.subScreen instanceof ItemActionScreen;
            }
        });
        TestGame.paint();
        TestGame.key(-5);
        assertNull(game.subScreen);
        assertTrue(game.topScreen instanceof ItemGridScreen);
        // The grid opens with the chosen item's id, as text, as its dialog context.
        assertEquals("602", GameState.dialogContext);
        TestGame.paint();
        TestGame.key(-5);
        TestGame.waitFor(new TestGame.Condition() {
            public boolean holds() {
                return game.topScreen == null && game.dialog instanceof Popup;
            }
        });
        TestGame.key(-5);
        TestGame.key(-7);
        assertNull(game.screen);
    }

    @Test
    public void repliesOtherThanOneShowTheirMessagesAndBackClosesTheAction() throws Exception {
        GameCanvas game = TestGame.enter();
        game.signal((byte) 1);
        // Reply codes are handed over directly: 3 shows a popup, 7 shows nothing, and 1 opens the
        // action screen.
        game.screen.handleCommand(new GameEvent(game, new byte[0], true, (short) 3004, null), (byte) 3);
        assertTrue(game.dialog instanceof Popup);
        game.dialog = null;
        game.screen.handleCommand(new GameEvent(game, new byte[0], true, (short) 3004, null), (byte) 7);
        assertNull(game.dialog);
        game.screen.handleCommand(new GameEvent(game, new byte[0], true, (short) 3004, null), (byte) 1);
        assertTrue(game.subScreen instanceof ItemActionScreen);
        TestGame.key(-7);
        assertNull(game.subScreen);
        assertTrue(game.screen instanceof ItemListScreen);
    }

    @Test
    public void aLongListScrollsItsWindowAndFireTakesTheSelectedEntry() throws Exception {
        GameCanvas game = TestGame.enter();
        Inventory list = GameCanvas.session.getMenuSource().getItemList();
        // Nine entries appended after the server's entries make the list longer than its window.
        for (int id = 1; id <= 9; id++) {
            ItemSlot entry = new ItemSlot();
            entry.setId(id);
            entry.setName("Task " + id);
            entry.setType((byte) 4);
            list.addItem(entry);
        }
        game.signal((byte) 1);
        // Eleven downs end on the last entry, id 9, so down does not wrap to the top.
        for (int i = 0; i < 11; i++) {
            TestGame.key(-2);
        }
        TestGame.paint();
        TestGame.key(-5);
        assertEquals(9, GameState.selectedItem.getId());
        // Twelve ups likewise end on the first entry, 601.
        for (int i = 0; i < 12; i++) {
            TestGame.key(-1);
        }
        TestGame.paint();
        TestGame.key(-5);
        assertEquals(601, GameState.selectedItem.getId());

        // Scrolled to its end, the list shrinks to its last two entries: both fit, so the window
        // goes back to the top and up reaches the first of them.
        ItemListScreen screen = (ItemListScreen) game.screen;
        for (int i = 0; i < 11; i++) {
            screen.handleKey(-2);
        }
        // Removing from the front leaves the last two entries, ids 8 and 9, with the cursor still
        // on 9.
        while (list.itemCount() > 2) {
            list.removeItemAt(0);
        }
        // Run after the list shrinks so the window and cursor are recomputed for two entries.
        screen.refreshLayout();
        TestGame.paint();
        screen.handleKey(-1);
        screen.handleKey(-5);
        assertEquals(8, GameState.selectedItem.getId());
    }

    @Test
    public void levelGapsPickGreyGreenYellowOrangeRed() throws Exception {
        TestGame.start();
        // Gaps map to fonts in pairs across each boundary: -5 gives 2, -4 and -2 give 3, -1 and 1
        // give 4, 2 and 4 give 5, 5 gives 6.
        byte[] gaps = {-5, -4, -2, -1, 1, 2, 4, 5};
        int[] fonts = {2, 3, 3, 4, 4, 5, 5, 6};
        for (int i = 0; i < gaps.length; i++) {
            assertSame(FontRegistry.get(fonts[i]), Ui.fontForLevelGap(gaps[i]));
        }
    }
}
