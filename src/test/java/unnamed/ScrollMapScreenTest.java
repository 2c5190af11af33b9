/*
 * Tests the map screen opened by signal 2 on the game screen. It finds the red marker and the
 * right arrow by exact pixel colours in a 320-pixel-wide frame. Holding a key scrolls a little on
 * each paint until the map edge, and back closes the screen and clears the map fields. Fire asks
 * the server, and the help screen opens from the reply.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lq.game.GameCanvas;
import lq.game.GameState;
import lq.game.TestGame;

public class ScrollMapScreenTest {
    /** The left edge of the red marker in a painted frame, and whether the right arrow shows. */
    private static int markerX(int[] rgb) {
        // Scans row by row and gives the column of the first marker-coloured pixel as i % 320, or
        // -1 when there is none.
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) == 0xE03030) {
                return i % 320;
            }
        }
        return -1;
    }

    private static boolean rightArrow(int[] rgb) {
        // The arrow is detected by one pixel at column 316 of row 140.
        return (rgb[140 * 320 + 316] & 0xFFFFFF) == 0xF0D080;
    }

    @Test
    public void theMapOpensOnTheMarkerScrollsWhileAKeyIsHeldAndStopsAtItsEdge() throws Exception {
        GameCanvas game = TestGame.enter();
        game.signal((byte) 2);
        assertEquals("Stand-in Meadow", GameState.mapTitle);
        int[] rgb = TestGame.paint();
        // The marker starts at 154; ten paints with -4 held move it to 114, 4 pixels per frame.
        assertEquals(400 - 240 - 6, markerX(rgb));
        assertTrue(rightArrow(rgb));
        TestGame.press(-4);
        for (int i = 0; i < 10; i++) {
            rgb = TestGame.paint();
        }
        assertEquals(400 - 280 - 6, markerX(rgb));
        for (int i = 0; i < 20; i++) {
            rgb = TestGame.paint();
        }
        // Twenty more paints stop at 74 rather than 34, because the map edge has been reached and
        // the right arrow is gone.
        assertEquals(400 - 320 - 6, markerX(rgb));
        assertTrue(!rightArrow(rgb));
        TestGame.release(-4);
        // One paint with -3 held moves back 4 pixels to 78, and the right arrow shows again.
        TestGame.press(-3);
        rgb = TestGame.paint();
        TestGame.release(-3);
        rgb = TestGame.paint();
        assertEquals(400 - 316 - 6, markerX(rgb));
        assertTrue(rightArrow(rgb));
        // Back closes the screen and clears both the map title and the marker.
        TestGame.key(-7);
        assertNull(game.screen);
        assertNull(GameState.mapTitle);
        assertNull(GameState.mapMarker);
    }

    @Test
    public void fireAsksTheServerWhoseReplyOpensTheHelpAndBackReturnsToTheGame() throws Exception {
        final GameCanvas game = TestGame.enter();
        game.signal((byte) 2);
        TestGame.key(-5);
        TestGame.waitFor(new TestGame.Condition() {
            public boolean holds() {
                return game.screen instanceof HelpScreen;
            }
        });
        // The title is cleared once the help screen has replaced the map.
        assertNull(GameState.mapTitle);
        TestGame.key(-7);
        assertNull(game.screen);
    }
}
