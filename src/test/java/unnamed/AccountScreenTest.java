/*
 * Opens the shop inside the game with signal 3, follows requests 10001 and 10002 to the account
 * and product screens, then checks that back twice steps from products to the account screen and
 * then clears every screen layer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lq.game.GameCanvas;
import lq.game.GameState;
import lq.game.TestGame;

public class AccountScreenTest {
    @Test
    public void shopInTheGameShowsProductsAndReturnsToTheMainView() throws Exception {
        final GameCanvas game = TestGame.enter();
        game.signal((byte) 3);
        assertEquals(10001, GameState.pendingRequest.getCommand());
        SmsPurchaseScreenTest.await(AccountScreen.class);
        TestGame.paint();
        TestGame.key(-5);
        assertEquals(10002, GameState.pendingRequest.getCommand());
        SmsPurchaseScreenTest.await(ProductListScreen.class);
        TestGame.paint();
        TestGame.key(-7);
        assertTrue(game.screen instanceof AccountScreen);
        TestGame.key(-7);
        assertTrue(game.screen == null && game.subScreen == null && game.topScreen == null && game.menu == null);
    }
}
