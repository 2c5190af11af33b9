/*
 * Tests buying a product from the product list, from the 10003 confirmation through the SMS
 * sending to the final 10004 request. The screen's private static state is read by reflection. The
 * states seen are 1 after the confirmation reply, 2 while sending, 3 after success, 4 after
 * failure, and 0 back on the list. registerSms puts a fake "sms" connector into the emulator's
 * connection factory, and each test that registers one removes it in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

import lq.game.AppState;
import lq.game.Assets;
import lq.game.GameCanvas;
import lq.game.GameState;
import lq.game.TestGame;

public class ProductListScreenTest {
    static GameCanvas game;
    /**
     * Payload text of the last message made by the fake connection.
     */
    static String sent;

    /**
     * state is static, so the field is read with a null instance.
     */
    static int state() throws Exception {
        Field f = ProductListScreen.class.getDeclaredField("state");
        f.setAccessible(true);
        return f.getInt(null);
    }

    /** Shop, products, down once, buy: the 10003 reply asks to confirm. */
    static SmsProduct buySecond() throws Exception {
        game = SmsPurchaseScreenTest.openShop();
        // Signal 1 on the shop screen asks for the product list, and the three stub products
        // arrive with it.
        game.signal((byte) 1);
        SmsPurchaseScreenTest.await(ProductListScreen.class);
        assertEquals(3, AppState.products.size());
        TestGame.paint();
        // Down once, then fire buys the second product and queues 10003 with its code.
        TestGame.key(-2);
        TestGame.paint();
        TestGame.key(-5);
        SmsProduct product = (SmsProduct) AppState.products.elementAt(1);
        assertEquals(product.getCode(), AppState.productCode);
        assertEquals(10003, GameState.pendingRequest.getCommand());
        SmsPurchaseScreenTest.await(ProductListScreen.class);
        assertEquals(1, state());
        TestGame.paint();
        return product;
    }

    @Test
    public void failedSmsEndsInFailedStateThenListTakesKeysAgain() throws Exception {
        // No fake connector is registered here, and fire in state 1 ends in failed state 4.
        buySecond();
        TestGame.key(-5);
        assertEquals(4, state());
        TestGame.paint();
        // In the failed state, down and -7 leave the list screen in place; fire returns to state
        // 0.
        TestGame.key(-2);
        TestGame.key(-7);
        assertTrue(game.screen instanceof ProductListScreen);
        TestGame.key(-5);
        assertEquals(0, state());
        // Down once more from the second row, then fire buys the third product.
        TestGame.key(-2);
        TestGame.key(-5);
        assertEquals(((SmsProduct) AppState.products.elementAt(2)).getCode(), AppState.productCode);
        SmsPurchaseScreenTest.await(ProductListScreen.class);
        // Fire, fire, then -7 leaves the list and lands on the purchase screen.
        TestGame.key(-5);
        TestGame.key(-5);
        TestGame.key(-7);
        assertTrue(game.screen instanceof SmsPurchaseScreen);
    }

    /** Hands every sms: connection to one whose send fails, or keeps the text it was given. */
    static ConnectorAdapter registerSms(final boolean fails) {
        // One shared connection is returned for every open; its messages store their payload in
        // sent, and send throws only when fails is set.
        final MessageConnection connection = new MessageConnection() {
            public Message newMessage(String type) {
                return new TextMessage() {
                    public void setPayloadText(String text) {
                        sent = text;
                    }
                };
            }

            public void send(Message message) throws IOException {
                if (fails) {
                    throw new IOException("no network");
                }
            }

            public void close() {
            }
        };
        ConnectorAdapter sms = new ConnectorAdapter() {
            public Connection open(String name, int mode, boolean timeouts) {
                return connection;
            }
        };
        // From here every sms: connection comes from this adapter until it is unregistered with
        // the same object.
        ImplFactory.registerGCF("sms", sms);
        return sms;
    }

    /** Fire sends the next message; paints until the sender's thread has ended the sending state. */
    static void sendAndAwait() throws Exception {
        TestGame.key(-5);
        TestGame.waitFor(new TestGame.Condition() {
            public boolean holds() {
                TestGame.paint();
                try {
                    return state() != 2;
                } catch (Exception e) {
                    // holds() cannot throw checked exceptions, so reflection failures are wrapped.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Test
    public void smsFailingAfterSendEndsInFailedState() throws Exception {
        ConnectorAdapter sms = registerSms(true);
        try {
            buySecond();
            sendAndAwait();
            assertEquals(4, state());
        } finally {
            ImplFactory.unregistedGCF("sms", sms);
        }
    }

    @Test
    public void paidSmsCompletesWithRequest10004() throws Exception {
        ConnectorAdapter sms = registerSms(false);
        try {
            SmsProduct product = buySecond();
            sent = null;
            // One fire-and-wait per message the product needs; sent keeps only the last payload.
            for (int i = 1; i <= product.getMessageCount(); i++) {
                sendAndAwait();
            }
            assertEquals(3, state());
            assertEquals(10004, GameState.pendingRequest.getCommand());
            String account = AppState.account.getId();
            // The expected text has two forms: keyword, "wofd-", device id, "-", account when
            // tagged SMS is on, else keyword, a space, account, a comma and the product code.
            assertEquals(AppState.useTaggedSms()
                    ? product.getKeyword() + "wofd-" + Assets.device.getId() + "-" + account
                    : product.getKeyword() + " " + account + "," + product.getCode(), sent);
            SmsPurchaseScreenTest.await(ProductListScreen.class);
            // Fire in success state 3 returns the screen to state 0.
            TestGame.key(-5);
            assertEquals(0, state());
        } finally {
            ImplFactory.unregistedGCF("sms", sms);
        }
    }
}
