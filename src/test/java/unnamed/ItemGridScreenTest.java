/*
 * Drives the item grid that signal 0 opens in the game: discarding through its menu and confirm
 * popup, moving the cursor across the grid, scrolling the detail panel with star and pound, and
 * the party and transition screens that open once the server replies. Scrolling is read back from
 * the first pure white pixel row in the panel area of a painted frame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lq.game.GameCanvas;
import lq.game.GameState;
import lq.game.TestGame;

public class ItemGridScreenTest {
    private static void keys(int... codes) {
        for (int i = 0; i < codes.length; i++) {
            TestGame.key(codes[i]);
        }
    }

    private static GameCanvas openGrid() throws Exception {
        GameCanvas game = TestGame.enter();
        game.signal((byte) 0);
        assertTrue(game.topScreen instanceof ItemGridScreen);
        return game;
    }

    @Test
    public void discardAsksSendsTheRequestAndTheItemIsGone() throws Exception {
        final GameCanvas game = openGrid();
        // The entered game has three items, so one discard should leave two.
        assertEquals(3, GameState.items.size());
        TestGame.paint();
        keys(-5);
        assertTrue(game.menu != null);
        TestGame.paint();
        keys(-5);
        assertTrue(game.dialog instanceof Popup);
        keys(-5);
        // The item is only removed once the server's reply is handled, hence the wait.
        TestGame.waitFor(new TestGame.Condition() {
            public boolean holds() {
                return GameState.items.size() == 2 && game.dialog == null;
            }
        });
        // Back closes the grid and clears its cursor as well.
        keys(-7);
        assertNull(game.topScreen);
        assertNull(GameState.gridCursor);
    }

    @Test
    public void theCursorWrapsBetweenRowsInsideColumnsOneToFour() throws Exception {
        openGrid();
        // Index 0 of the cursor is the column, 1 to 4, and index 1 the row.
        keys(-3, -1);
        assertEquals(1, GameState.gridCursor[0]);
        assertEquals(0, GameState.gridCursor[1]);
        // Right from column 4 wraps to column 1 of the next row, so four rights from (1, 0) end at
        // (1, 1).
        keys(-4, -4, -4, -4);
        assertEquals(1, GameState.gridCursor[0]);
        assertEquals(1, GameState.gridCursor[1]);
        // Left from column 1 wraps to column 4 of the previous row.
        keys(-3);
        assertEquals(4, GameState.gridCursor[0]);
        assertEquals(0, GameState.gridCursor[1]);
        keys(-2, -2, -2, -4, -4, -4, -4, -4);
        assertEquals(4, GameState.gridCursor[0]);
        assertEquals(2, GameState.gridCursor[1]);
    }

    /** The first row of the detail panel with pure white text in it. */
    private static int firstWhiteRow() {
        int[] rgb = TestGame.paint();
        // Only rows 120 to 214 and x below 300 are scanned, the detail panel.
        for (int y = 120; y < 215; y++) {
            for (int x = 0; x < 300; x++) {
                if ((rgb[y * 320 + x] & 0xFFFFFF) == 0xFFFFFF) {
                    return y;
                }
            }
        }
        return -1;
    }

    @Test
    public void starAndPoundScrollTheDetailsOfAnItemAndOfAUnit() throws Exception {
        openGrid();
        int top = firstWhiteRow();
        keys(35);
        // Pound scrolls the text up by one 16-pixel step and star scrolls it back.
        assertEquals(top - 16, firstWhiteRow());
        keys(42);
        assertEquals(top, firstWhiteRow());
        keys(-4, -4, -4);
        top = firstWhiteRow();
        keys(35);
        // the unit's whole description already fits, so # leaves it in place
        assertEquals(top, firstWhiteRow());
    }

    @Test
    public void partyAndTransitionOpenTheirScreensAfterTheServerAgrees() throws Exception {
        final GameCanvas game = openGrid();
        keys(-2, -4, -5, -5);
        // returnMode is set as soon as the choice is made, before the server replies.
        assertEquals(2, GameState.returnMode);
        TestGame.waitFor(new TestGame.Condition() {
            public boolean holds() {
                return game.subScreen instanceof PartyScreen;
            }
        });
        TestGame.paint();
        keys(-7);
        // Back closes the party screen; choosing again opens it at once, since the assertion runs
        // with no wait.
        assertNull(game.subScreen);
        keys(-5, -5);
        assertTrue(game.subScreen instanceof PartyScreen);
        // Cleared directly rather than with back before moving on to the transition.
        game.subScreen = null;
        keys(-3, -1, -5, -2, -2, -5);
        assertTrue(game.dialog instanceof Popup);
        keys(-5);
        TestGame.waitFor(new TestGame.Condition() {
            public boolean holds() {
                return game.subScreen instanceof TransitionScreen;
            }
        });
        TestGame.paint();
        // Fire on the transition screen closes both it and the grid.
        keys(-5);
        assertNull(game.topScreen);
        assertNull(game.subScreen);
    }
}
