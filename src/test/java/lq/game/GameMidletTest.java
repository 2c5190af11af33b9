/*
 * Checks that the MIDlet opens on the title menu, where up moves and fire chooses: two ups reach
 * help, back returns to the menu, and one more up reaches an entry that opens a confirm popup.
 */
package lq.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.HelpScreen;
import unnamed.MainMenuScreen;
import unnamed.Popup;

public class GameMidletTest {
    @Test
    public void startsOnTheTitleMenuWhoseEntriesMoveAndChoose() throws Exception {
        GameCanvas game = TestGame.reset();
        assertEquals("Realm of Tiles", Assets.gameInfo.getTitle());
        assertTrue(game.screen instanceof MainMenuScreen);
        TestGame.paint();
        TestGame.key(-1);
        TestGame.key(-1);
        TestGame.key(-5);
        assertTrue(game.screen instanceof HelpScreen);
        TestGame.paint();
        TestGame.key(-7);
        assertTrue(game.screen instanceof MainMenuScreen);
        TestGame.key(-1);
        TestGame.key(-5);
        assertTrue(((Popup) game.dialog).isConfirm());
        TestGame.paint();
    }
}
