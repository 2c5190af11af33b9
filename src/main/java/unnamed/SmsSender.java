/*
 * Sends one text message through the Wireless Messaging API. send opens the sms connection at
 * once, so a handset without SMS reports -1 straight away, and sends on its own thread.
 * getStatus is 0 while sending, 1 once sent and -1 on failure.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {
    private String address;
    private String text;
    private MessageConnection connection;
    private volatile int status;

    public SmsSender(String number, int port, String text) {
        this.address = "sms://" + number + ":" + port;
        this.text = text;
    }

    public final void send() {
        this.status = 0;
        try {
            this.connection = (MessageConnection) Connector.open(this.address);
            new Thread(this).start();
        } catch (IOException e) {
            System.out.println("SMS to " + this.address + " not sent: " + e);
            this.status = -1;
        }
    }

    public final void run() {
        try {
            TextMessage message = (TextMessage) this.connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(this.text);
            this.connection.send(message);
            this.status = 1;
        } catch (IOException e) {
            this.status = -1;
        } finally {
            try {
                this.connection.close();
            } catch (IOException e) {
            }
        }
    }

    public final int getStatus() {
        return this.status;
    }
}
