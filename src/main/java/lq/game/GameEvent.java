/*
 * One request to the game server, run on its own thread. It posts the command, its parameter and
 * its data to the app property Server-URL, reads the status byte and, for the commands that carry
 * one, the payload into the game's state. Then it runs once more on the UI thread and hands the
 * status to the canvas, or shows the retry popup when the connection failed.
 */
package lq.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;

import unnamed.NamedValue;
import unnamed.Popup;

public final class GameEvent implements Runnable {
    private GameCanvas game;
    private byte[] data;
    /** False for a request whose reply nobody waits for. */
    private boolean notify;
    private short command;
    private String param;
    private HttpConnection connection;
    private volatile boolean cancelled;
    /** Set once the exchange is over; the next run delivers the result on the UI thread. */
    private boolean finished;
    private boolean failed;
    private byte status;

    public GameEvent(GameCanvas game, byte[] data, boolean notify, short command, String param) {
        this.game = game;
        this.data = data;
        this.notify = notify;
        this.command = command;
        this.param = param;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final short getCommand() {
        return this.command;
    }

    public final void run() {
        if (this.finished) {
            if (this.cancelled || !this.notify) {
                return;
            }
            if (this.failed) {
                this.game.dialog = new Popup(this.game, Texts.message((byte)-2), (byte)3);
            } else {
                this.game.handleCommand(this, this.status);
            }
            return;
        }
        try {
            this.exchange();
        } catch (IOException e) {
            System.out.println("request " + this.command + " failed: " + e);
            this.failed = true;
        } finally {
            this.close();
        }
        this.finished = true;
        if (!this.cancelled) {
            Display.getDisplay(this.game.midlet).callSerially(this);
        }
    }

    private void exchange() throws IOException {
        this.connection = (HttpConnection) Connector.open(this.game.midlet.getAppProperty("Server-URL"));
        this.connection.setRequestMethod(HttpConnection.POST);
        this.connection.setRequestProperty("Content-Type", "application/octet-stream");
        DataOutputStream out = this.connection.openDataOutputStream();
        out.writeShort(this.command);
        out.writeUTF(this.param == null ? "" : this.param);
        out.writeInt(this.data.length);
        out.write(this.data);
        out.close();
        if (this.connection.getResponseCode() != HttpConnection.HTTP_OK) {
            throw new IOException("HTTP " + this.connection.getResponseCode());
        }
        DataInputStream in = this.connection.openDataInputStream();
        this.status = in.readByte();
        if (this.status == 1) {
            switch (this.command) {
                case 1002:
                    GameState.session = in.readUTF();
                    NamedValue.loadState(this.game, in);
                    break;
                case 1005:
                    AppState.account.setSession(in.readUTF());
                    break;
                case 10001:
                    AppState.readShop(in);
                    break;
                case 10002:
                    AppState.readProducts(in);
                    break;
            }
        }
        if (this.command == 10008) {
            AppState.resultMessage = in.readUTF();
        }
        in.close();
    }

    /** Stops the result from being handed on. */
    public final void cancel() {
        this.cancelled = true;
    }

    public final void close() {
        try {
            if (this.connection != null) {
                this.connection.close();
            }
        } catch (IOException e) {
        }
        this.connection = null;
    }
}
