/*
 * Tests the shop screen reached from the title menu, against the stub server's replies. openShop
 * presses down and fire on the title menu and waits for the 10001 reply to open the shop. await
 * waits for a screen type with no dialog on top, option() finds a payment or non-payment purchase
 * option, and popupText() reads the showing popup's private text by reflection. Signals 0, 2 and 3
 * on the shop screen lead to payment, a request result and the country list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import lq.game.AppState;
import lq.game.GameCanvas;
import lq.game.GameState;
import lq.game.TestGame;
import lq.game.Texts;

public class SmsPurchaseScreenTest {
    static GameCanvas game;

    static void await(final Class<?> type) throws Exception {
        // TestGame.start yields the running canvas; this local hides the static field inside the
        // condition.
        final GameCanvas game = TestGame.start();
        TestGame.waitFor(new TestGame.Condition() {
            public boolean holds() {
                return type.isInstance(game.screen) && game.dialog == null;
            }
        });
    }

    /** Title menu, Shop: the 10001 reply opens the shop. */
    static GameCanvas openShop() throws Exception {
        game = TestGame.reset();
        TestGame.key(-2);
        TestGame.key(-5);
        assertEquals(10001, GameState.pendingRequest.getCommand());
        await(SmsPurchaseScreen.class);
        return game;
    }

    static int option(boolean payment) {
        for (int i = 0; i < AppState.purchaseOptions.size(); i++) {
            int type = ((PurchaseOption) AppState.purchaseOptions.elementAt(i)).getType();
            // Option types 2 to 4 count as payment; the first option matching the wanted kind
            // wins, and having none fails the test.
            if (payment == (type >= 2 && type <= 4)) {
                return i;
            }
        }
        throw new AssertionError("no such option");
    }

    static String popupText() throws Exception {
        Field text = Popup.class.getDeclaredField("text");
        text.setAccessible(true);
        // The current dialog must be a Popup, or the reflective read fails.
        return (String) text.get(TestGame.start().dialog);
    }

    @Test
    public void menuChoicesLeadToPaymentProductsResultAndCountry() throws Exception {
        openShop();
        assertEquals("Stand-in Player", AppState.accountName);
        TestGame.paint();
        // Fire opens the shop menu; down and fire pick its second entry, which closes the menu and
        // sends 10002.
        TestGame.key(-5);
        assertTrue(game.menu instanceof MenuScreen);
        TestGame.paint();
        TestGame.key(-2);
        TestGame.key(-5);
        assertEquals(null, game.menu);
        assertEquals(10002, GameState.pendingRequest.getCommand());
        await(ProductListScreen.class);
        // A new purchase screen replaces the product list to exercise the signals.
        game.screen = new SmsPurchaseScreen(game);

        // Signal 0 with a non-payment option only shows a popup, which fire closes.
        AppState.selectedOption = (byte) option(false);
        game.signal((byte) 0);
        assertTrue(game.dialog instanceof Popup);
        TestGame.key(-5);
        AppState.selectedOption = (byte) option(true);
        PurchaseOption chosen = (PurchaseOption) AppState.purchaseOptions.elementAt(AppState.selectedOption);
        // The account id is changed first, so the check below shows signal 0 copying it from the
        // chosen payment option, along with the server URL, when 1005 is sent.
        AppState.account.setId("other");
        game.signal((byte) 0);
        assertEquals(1005, GameState.pendingRequest.getCommand());
        assertEquals(chosen.getServerUrl(), AppState.serverUrl);
        assertEquals(chosen.getAccountId(), AppState.account.getId());
        await(PaymentScreen.class);
        // The account session comes from the stub's 1005 reply.
        assertEquals("stand-in-account-session-0001", AppState.account.getSession());
        TestGame.paint();
        TestGame.key(-7);
        assertTrue(game.screen instanceof SmsPurchaseScreen);

        // Signal 3 opens the country list; down and fire select the second country, and -7
        // returns.
        game.signal((byte) 3);
        assertTrue(game.screen instanceof OptionsScreen);
        TestGame.paint();
        TestGame.key(-2);
        TestGame.key(-5);
        assertEquals(AppState.countries.elementAt(1), AppState.country);
        TestGame.paint();
        TestGame.key(-7);
        assertTrue(game.screen instanceof SmsPurchaseScreen);

        // Signal 2 sends a request whose data ends with the chosen country, and the reply opens
        // the result screen with the result message in a popup.
        game.signal((byte) 2);
        assertTrue(new String(GameState.pendingRequest.getData(), "UTF-8").endsWith(AppState.country));
        TestGame.waitFor(new TestGame.Condition() {
            public boolean holds() {
                return game.screen instanceof RequestResultScreen;
            }
        });
        assertEquals(AppState.resultMessage, popupText());
        TestGame.key(-5);
        TestGame.paint();
        // Two backs: first to the purchase screen, then to the main menu.
        TestGame.key(-7);
        assertTrue(game.screen instanceof SmsPurchaseScreen);
        TestGame.key(-7);
        assertTrue(game.screen instanceof MainMenuScreen);
    }

    @Test
    public void smsWithoutMenuFailsWithMessageAndTitleMenu() throws Exception {
        openShop();
        // With the menu off and SMS on, fire on the shop screen sends 10003 at once.
        AppState.menuEnabled = false;
        AppState.smsEnabled = true;
        game.screen = new SmsPurchaseScreen(game);
        TestGame.paint();
        TestGame.key(-5);
        assertEquals(10003, GameState.pendingRequest.getCommand());
        TestGame.waitFor(new TestGame.Condition() {
            public boolean holds() {
                TestGame.paint();
                return game.screen instanceof MainMenuScreen;
            }
        });
        // Set back before the last check, so a failing check still leaves the menu on.
        AppState.menuEnabled = true;
        assertEquals(Texts.get(772, null), popupText());
    }
}
