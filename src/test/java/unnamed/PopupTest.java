/*
 * Tests how a Popup turns a key press into an answer, depending on its kind byte and on which
 * screens are open. The answer goes to the top screen if there is one, then the sub-screen, then
 * the screen, and otherwise to the server as request 2003 with an argument. open() installs a
 * popup, paints once, then presses the key from a runnable queued on the UI thread and waits until
 * that runnable has recorded the dialog left. sent() checks the queued command and waits for the
 * dialog to go. The tests share static GameState and GameCanvas fields, so each restores what it
 * changes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import lq.game.GameCanvas;
import lq.game.GameEvent;
import lq.game.GameState;
import lq.game.TestGame;
import lq.game.Ui;

public class PopupTest {
    private GameCanvas game;

    /**
     * A screen that only records the last onFocusChanged argument, so a test can see which screen
     * received the popup's answer; null means it was never told.
     */
    static class Recorder extends Screen {
        Boolean answer;

        Recorder(GameCanvas game) {
            super(game);
        }

        public void paint(Graphics g) {}

        public void handleKey(int keyCode) {}

        public void close() {}

        public void onFocusChanged(boolean yes) {
            answer = Boolean.valueOf(yes);
        }
    }

    /** Presses the key on the UI thread, as replies are; returns the dialog left. */
    private Object open(int kind, final int key) throws Exception {
        // The dialog is set directly and painted once, so the popup is showing before the key
        // arrives.
        game.dialog = new Popup(game, "Go {0}?", (byte) kind);
        TestGame.paint();
        // The test instance is the sentinel, because the dialog left may itself be null; waitFor
        // ends once run() has overwritten it.
        final Object[] left = {this};
        // callSerially runs the key press on the UI thread, and the array carries the result back
        // to the test thread.
        Display.getDisplay(game.midlet).callSerially(new Runnable() {
            public void run() {
                TestGame.key(key);
                left[0] = game.dialog;
            }
        });
        TestGame.waitFor(new TestGame.Condition() {
            public boolean holds() {
                return left[0] != PopupTest.this;
            }
        });
        return left[0];
    }

    /**
     * Asserts the command of the queued request, then waits until the dialog has closed, so the
     * next open() does not race the reply.
     */
    private void sent(int command) throws Exception {
        assertEquals(command, GameState.pendingRequest.getCommand());
        TestGame.waitFor(new TestGame.Condition() {
            public boolean holds() {
                return game.dialog == null;
            }
        });
    }

    @Test
    public void noticesCloseOnFire() throws Exception {
        game = TestGame.reset();
        try {
            // Kind 0 ignores key -1 and stays open; fire then closes it.
            assertTrue(open(0, -1) instanceof Popup);
            TestGame.key(-5);
            assertNull(game.dialog);
            // Kind 7 closes on fire and also sets delay 100, mode 5 and subMode 2.
            assertNull(open(7, -5));
            assertEquals(100, GameCanvas.delay);
            assertEquals(5, game.mode);
            assertEquals(2, game.subMode);
        } finally {
            // delay is static, so the large value is put back for the other tests.
            GameCanvas.delay = 1000000;
            game.mode = game.subMode = 0;
        }
    }

    @Test
    public void questionsAnswerTheTopScreenElseTheServer() throws Exception {
        game = TestGame.reset();
        // Kinds 2, 4 and 6 are each run through the same chain of receivers.
        for (int kind = 2; kind <= 6; kind += 2) {
            Recorder top = new Recorder(game);
            game.screen = new Recorder(game);
            game.subScreen = new Recorder(game);
            game.topScreen = top;
            // With a top screen set, fire answers TRUE to it and not to the screen below.
            open(kind, -5);
            assertEquals(Boolean.TRUE, top.answer);
            game.topScreen = null;
            open(kind, -7);
            assertEquals(Boolean.FALSE, ((Recorder) game.subScreen).answer);
            game.subScreen = null;
            open(kind, -5);
            assertEquals(Boolean.TRUE, ((Recorder) game.screen).answer);
            // After returnToMain nothing local takes the answer, so fire sends 2003 with argument
            // 1 and -7 sends it with argument 2.
            game.returnToMain();
            open(kind, -5);
            assertEquals(1, GameState.requestArg);
            sent(2003);
            open(kind, -7);
            assertEquals(2, GameState.requestArg);
            sent(2003);
        }

        Recorder top = new Recorder(game);
        Recorder screen = new Recorder(game);
        game.topScreen = top;
        game.screen = screen;
        // In input mode 0, -2 leaves the popup open; in mode 1 it answers FALSE to the top screen
        // only and sets Ui.lastDirection to 3.
        assertTrue(open(2, -2) instanceof Popup);
        game.inputMode = 1;
        open(2, -2);
        assertEquals(3, Ui.lastDirection);
        assertEquals(Boolean.FALSE, top.answer);
        assertNull(screen.answer);
        // In input mode 2 with no top screen, -4 closes the popup with a FALSE answer to the
        // screen and leaves lastDirection at 0.
        game.inputMode = 2;
        game.topScreen = null;
        assertNull(open(2, -4));
        game.inputMode = 0;
        assertEquals(0, Ui.lastDirection);
        assertEquals(Boolean.FALSE, screen.answer);
    }

    @Test
    public void retryUseItemAndAskTheServer() throws Exception {
        game = TestGame.reset();
        game.returnToMain();
        Player player = GameState.player;
        try {
            // A fresh player has no items, so kind 5 falls back to 2003 with argument 1.
            GameState.player = new Player();
            open(5, -5);
            assertEquals(1, GameState.requestArg);
            sent(2003);
            // Once the player holds an item with id 4341, kind 5 selects that slot and sends 5011
            // instead.
            ItemSlot slot = new ItemSlot();
            slot.setId(4341);
            GameState.player.addItem(slot);
            open(5, -5);
            assertSame(slot, GameState.selectedSlot);
            sent(5011);
            GameState.player = player;
            // With a session set, kind 8 on fire sends 2003 with argument -100.
            GameState.session = "test-session";
            open(8, -5);
            assertEquals(-100, GameState.requestArg);
            sent(2003);
            GameEvent old = GameState.pendingRequest;
            // Kind 3 on fire replaces the popup with a WaitDialog and queues a new request; on -7
            // it closes and clears game.screen.
            assertTrue(open(3, -5) instanceof WaitDialog);
            assertNotSame(old, GameState.pendingRequest);
            sent(2003);
            game.screen = new Recorder(game);
            assertNull(open(3, -7));
            assertNull(game.screen);
            // With a menu open and no queued request, kind 2 on fire queues nothing, and kind 8 on
            // -7 closes and drops the menu.
            game.menu = new MenuScreen(game, Ui.menuFont, null, new Vector(), false, false);
            GameState.pendingRequest = null;
            open(2, -5);
            assertNull(GameState.pendingRequest);
            assertNull(open(8, -7));
            assertNull(game.menu);
        } finally {
            GameState.player = player;
            GameState.selectedSlot = null;
            GameState.session = null;
        }
    }

    @Test
    public void queuedMessagesShowOneAtATime() throws Exception {
        game = TestGame.reset();
        // The first paint takes one queued message into a popup, and a second paint leaves it in
        // place while it is open.
        GameState.messages.addElement(new NamedValue("First", (byte) 0, false));
        GameState.messages.addElement(new NamedValue("Second", (byte) 0, false));
        TestGame.paint();
        BaseDialog first = game.dialog;
        TestGame.paint();
        assertSame(first, game.dialog);
        assertEquals(1, GameState.messages.size());
        // Fire closes the first popup, and the next paint shows the second message.
        TestGame.key(-5);
        TestGame.paint();
        assertTrue(game.dialog instanceof Popup && game.dialog != first);
        assertEquals(0, GameState.messages.size());
    }
}
