/*
 * Tests the waiting alert: an alert mode of 1 or 2 with a pending action makes the next paint show
 * a WaitingAlert and reset the mode to 0. Key -1 leaves the alert open. Mode 1 closes on fire and
 * sends 3030, mode 2 closes on -7 and sends 4003, and both clear the pending action.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lq.game.GameCanvas;
import lq.game.GameState;
import lq.game.TestGame;

public class WaitingAlertTest {
    @Test
    public void confirmClosesTheAlertAndSendsItsRequest() throws Exception {
        GameCanvas game = TestGame.reset();
        // A spawn point is set for the alert and cleared in finally.
        GameState.spawnPoint = "gate";
        int[] keys = {-5, -7};
        int[] commands = {3030, 4003};
        try {
            for (byte mode = 1; mode <= 2; mode++) {
                GameState.alertMode = mode;
                GameState.pendingAction = 5;
                TestGame.paint();
                assertTrue(game.dialog instanceof WaitingAlert);
                assertEquals(0, GameState.alertMode);
                TestGame.key(-1);
                assertTrue(game.dialog instanceof WaitingAlert);
                TestGame.key(keys[mode - 1]);
                assertNull(game.dialog);
                assertEquals(commands[mode - 1], GameState.pendingRequest.getCommand());
                assertEquals(0, GameState.pendingAction);
            }
        } finally {
            GameState.spawnPoint = null;
        }
    }
}
