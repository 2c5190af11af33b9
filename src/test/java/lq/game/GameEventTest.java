/*
 * Drives the running game with keys against the local server to check requests sent as game
 * events: the shop's wait dialog giving way to the purchase screen, the retry popup after the
 * server stops, cancelling with back, and entering play with its welcome popup. Each test starts
 * from TestGame.reset, and waitFor polls because replies arrive asynchronously.
 */
package lq.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.MainMenuScreen;
import unnamed.Popup;
import unnamed.SmsPurchaseScreen;
import unnamed.WaitDialog;

public class GameEventTest {
    @Test
    public void shopWaitsForTheReplyThatReachesHandleCommand() throws Exception {
        final GameCanvas game = TestGame.reset();
        TestGame.key(-2);
        TestGame.key(-5);
        // Right after fire the request is still in flight, so the wait dialog is in front until
        // the reply is handled.
        assertTrue(game.dialog instanceof WaitDialog);
        TestGame.waitFor(new TestGame.Condition() {
            public boolean holds() {
                return game.screen instanceof SmsPurchaseScreen;
            }
        });
        assertNull(game.dialog);
        // Handling the same reply also fills AppState with the account name and four countries.
        assertEquals("Stand-in Player", AppState.accountName);
        assertEquals(4, AppState.countries.size());
    }

    @Test
    public void aFailedRequestShowsTheRetryPopupWhoseFireGetsThrough() throws Exception {
        final GameCanvas game = TestGame.reset();
        int port = TestGame.port;
        // Stopping the server makes the request fail; the port is kept so the finally block
        // restarts the server on the address written into the JAD.
        TestGame.server.stop(0);
        try {
            TestGame.key(-2);
            TestGame.key(-5);
            TestGame.waitFor(new TestGame.Condition() {
                public boolean holds() {
                    return game.dialog instanceof Popup;
                }
            });
        } finally {
            TestGame.startServer(port);
        }
        // Fire on the retry popup resends the request, and now the server answers and the game is
        // entered.
        TestGame.key(-5);
        TestGame.waitFor(new TestGame.Condition() {
            public boolean holds() {
                return GameState.session != null && game.screen == null;
            }
        });
    }

    @Test
    public void backOnTheWaitDialogCancelsTheRequest() throws Exception {
        GameCanvas game = TestGame.reset();
        GameEvent event = new GameEvent(game, new byte[0], true, (short) 10001, null);
        game.dialog = new WaitDialog(game, event);
        TestGame.key(-7);
        assertNull(game.dialog);
        // Running the cancelled event twice must neither bring the dialog back nor leave the main
        // menu.
        event.run();
        event.run();
        assertNull(game.dialog);
        assertTrue(game.screen instanceof MainMenuScreen);
    }

    @Test
    public void playEntersTheGameWhoseWelcomeShowsOverThePortrait() throws Exception {
        final GameCanvas game = TestGame.reset();
        TestGame.key(-5);
        TestGame.waitFor(new TestGame.Condition() {
            public boolean holds() {
                return GameState.session != null && game.screen == null;
            }
        });
        TestGame.paint();
        assertTrue(game.dialog instanceof Popup);
        TestGame.key(-5);
        assertNull(game.dialog);
        int[] first = TestGame.paint();
        int[] second = TestGame.paint();
        // Pixel at x 26, 26 rows below the header in a 320-wide frame; two paints in a row show
        // different colours there, so the image under the popup changes each frame.
        int at = (GameCanvas.getHeaderHeight() + 26) * 320 + 26;
        assertEquals(0x40A040, first[at] & 0xFFFFFF);
        assertEquals(0x4060C0, second[at] & 0xFFFFFF);
        assertEquals("Stand-in Hero", GameState.player.getName());
        assertEquals(3, GameState.player.getLevel());
    }
}
