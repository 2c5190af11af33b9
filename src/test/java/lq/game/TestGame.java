package lq.game;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

import unnamed.MainMenuScreen;

/**
 * Starts, once per test run, the stand-in server on a free loopback port and the MIDlet on
 * MicroEmulator's headless device, pointed at that server. The canvas loop is slowed down so that
 * the tests paint and press keys themselves.
 */
public final class TestGame {
    public static HttpServer server;
    public static int port;
    private static GameCanvas game;

    public static synchronized GameCanvas start() throws Exception {
        if (game == null) {
            startServer(0);
            File jad = File.createTempFile("game", ".jad");
            jad.deleteOnExit();
            FileWriter out = new FileWriter(jad);
            out.write("MIDlet-Name: Game\nServer-URL: http://127.0.0.1:" + port + "/game\n");
            out.close();
            Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", jad.getPath(), "lq.game.GameMidlet"});
            for (int i = 0; i < 100 && !(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas); i++) {
                Thread.sleep(50);
            }
            game = (GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            GameCanvas.delay = 1000000;
        }
        return game;
    }

    public static void startServer(int atPort) throws Exception {
        server = (HttpServer) Class.forName("GameServer").getMethod("start", int.class, String.class).invoke(null, atPort, "stubs/gameserver.txt");
        port = server.getAddress().getPort();
    }

    /** Back to the title menu with no game entered and nothing selected. */
    public static GameCanvas reset() throws Exception {
        start();
        game.returnToMain();
        game.dialog = null;
        game.screen = new MainMenuScreen(game);
        GameState.session = null;
        GameState.messages.removeAllElements();
        GameState.alertMode = 0;
        GameState.selectedItem = null;
        GameState.selectedUnit = null;
        GameState.requestArg = 0;
        return game;
    }

    public static void key(int keyCode) {
        press(keyCode);
        release(keyCode);
    }

    public static void press(int keyCode) {
        game.keyPressed(keyCode);
    }

    public static void release(int keyCode) {
        game.keyReleased(keyCode);
    }

    /** Paints a frame off screen and returns its pixels. */
    public static int[] paint() {
        Image image = Image.createImage(320, 240);
        game.paint(image.getGraphics());
        int[] rgb = new int[320 * 240];
        image.getRGB(rgb, 0, 320, 0, 0, 320, 240);
        return rgb;
    }

    public interface Condition {
        boolean holds();
    }

    /** Waits up to five seconds for a server reply to be handed on. */
    public static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.holds());
    }

    /** Plays, closes the welcome popup and returns in the main view. */
    public static GameCanvas enter() throws Exception {
        reset();
        game.sendRequest((byte)0, true, true, (short)1002, null);
        waitFor(new Condition() {
            public boolean holds() {
                return game.screen == null && game.dialog == null;
            }
        });
        GameState.messages.removeAllElements();
        return game;
    }
}
