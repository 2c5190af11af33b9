/*
 * The game's one Canvas. A loop repaints it every delay milliseconds. Its layers are painted in
 * this order: the main view (once the game is entered), screen, topScreen, subScreen, menu and
 * dialog. A sub screen opens over whatever stands, so it is painted above a top screen; a screen
 * that opens a top screen from a sub screen closes the sub screen first. Keys and releases go to
 * the topmost layer that exists. Server replies and menu choices go the way Popup hands on its
 * answers: topScreen, subScreen, screen, else the canvas itself. Queued server popups are shown
 * one at a time while no dialog is open.
 */
package lq.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.AccountScreen;
import unnamed.BaseDialog;
import unnamed.ItemGridScreen;
import unnamed.ItemListScreen;
import unnamed.MenuScreen;
import unnamed.NamedValue;
import unnamed.Popup;
import unnamed.Screen;
import unnamed.ScrollMapScreen;
import unnamed.Session;
import unnamed.SpriteAnimator;
import unnamed.SpriteData;
import unnamed.WaitDialog;
import unnamed.WaitingAlert;

public final class GameCanvas extends Canvas implements Runnable {
    /** Milliseconds between two frames. */
    public static int delay = 100;
    /** The current world; static because the server's messages fill its list as they are read. */
    public static Session session = new Session();
    public MIDlet midlet;
    public Screen screen;
    public Screen subScreen;
    public Screen topScreen;
    public MenuScreen menu;
    public BaseDialog dialog;
    public int mode;
    public int subMode;
    public int inputMode;
    private volatile boolean running;
    private SpriteAnimator portrait;
    private SpriteData portraitData;
    private Vector mainMenu = new Vector();

    public GameCanvas(MIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        for (int id = 1106; id <= 1108; id++) {
            mainMenu.addElement(new NamedValue(Texts.get(id, null), (byte)0, true));
        }
        mainMenu.addElement(new NamedValue(Texts.get(1102, null), (byte)0, true));
        mainMenu.addElement(new NamedValue(Texts.get(1105, null), (byte)0, true));
    }

    public final void start() {
        running = true;
        new Thread(this).start();
    }

    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            repaint();
            serviceRepaints();
            long rest = delay - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 10 ? rest : 10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static int getHeaderHeight() {
        return Assets.headerImage.getHeight();
    }

    public static int getFooterHeight() {
        return Assets.footerImage.getHeight();
    }

    protected final void paint(Graphics g) {
        g.setClip(0, 0, 320, 240);
        if (dialog == null) {
            showNextMessage();
        }
        if (GameState.session != null && session.getScene() != null) {
            paintMain(g);
        } else {
            Draw.fillRect(g, 0, 0, 0, 320, 240);
        }
        Screen[] layers = {screen, topScreen, subScreen, menu};
        for (int i = 0; i < layers.length; i++) {
            if (layers[i] != null) {
                layers[i].paint(g);
                g.setClip(0, 0, 320, 240);
            }
        }
        if (dialog != null) {
            dialog.paint(g);
        }
    }

    /** The scene title, the player's name and level and the animated portrait. */
    private void paintMain(Graphics g) {
        drawBackground(g, (byte)0, (byte)0);
        Ui.titleFont.drawString(g, session.getScene().getTitle(), 160, (getHeaderHeight() - Ui.titleFont.getFontHeight()) / 2, Graphics.HCENTER);
        if (portraitData != GameState.characterSetup.getPortrait()) {
            portraitData = GameState.characterSetup.getPortrait();
            portrait = new SpriteAnimator(portraitData.getImage(), portraitData.getPalette());
        }
        int top = getHeaderHeight() + 10;
        portrait.draw(g, -10, -top);
        Ui.titleFont.drawString(g, GameState.player.getName(), 60, top, Graphics.LEFT);
        Ui.levelFont.drawString(g, Texts.levelLabel + " " + GameState.player.getLevel(), 60, top + Ui.titleFont.getLineHeight(), Graphics.LEFT);
        drawSoftKeys(g, Texts.menuSoftKey, null, false);
    }

    private void showNextMessage() {
        if (GameState.alertMode != 0) {
            dialog = new WaitingAlert(this, GameState.alertMode);
            GameState.alertMode = 0;
        } else if (!GameState.messages.isEmpty()) {
            NamedValue message = (NamedValue) GameState.messages.elementAt(0);
            GameState.messages.removeElementAt(0);
            dialog = new Popup(this, message.getName(), message.getKind());
        }
    }

    private Screen topmost() {
        return subScreen != null ? subScreen : topScreen != null ? topScreen : screen;
    }

    /** Who takes answers, choices and replies: the top screen, sub screen or screen, as Popup does. */
    private Screen receiver() {
        return topScreen != null ? topScreen : subScreen != null ? subScreen : screen;
    }

    protected final void keyPressed(int keyCode) {
        if (dialog != null && (dialog.handleKey(keyCode) || dialog.isModal())) {
            return;
        }
        Screen top = menu != null ? menu : topmost();
        if (top != null) {
            top.handleKey(keyCode);
        } else if (GameState.session != null && Ui.isFire(keyCode, false)) {
            menu = new MenuScreen(this, Ui.menuFont, null, mainMenu, false, false);
        }
    }

    protected final void keyReleased(int keyCode) {
        Screen top = menu != null ? menu : topmost();
        if (dialog == null && top != null) {
            top.onKeyReleased(keyCode);
        }
    }

    /** A menu's choice: to the top screen, sub screen or screen, else the main view's own menu. */
    public final void signal(byte choice) {
        if (receiver() != null) {
            receiver().onSignal(choice);
        } else {
            switch (choice) {
                case 0:
                    GameState.player.reload();
                    topScreen = new ItemGridScreen(this, (byte)0);
                    break;
                case 1:
                    screen = new ItemListScreen(this);
                    break;
                case 2:
                    int[] marker = session.getMarker();
                    GameState.mapTitle = session.getScene().getTitle();
                    GameState.mapMarker = new int[] {marker[0], marker[1]};
                    screen = new ScrollMapScreen(this);
                    break;
                case 3:
                    sendRequest((byte)0, true, true, (short)10001, null);
                    break;
                case 4:
                    dialog = new Popup(this, Texts.get(1111, null), (byte)1);
                    break;
            }
        }
    }

    /** A server reply: to the dialog, then to the top screen, sub screen or screen. */
    public final void handleCommand(GameEvent event, byte status) {
        if (dialog != null) {
            dialog.handleCommand(event, status);
        }
        if (receiver() != null) {
            receiver().handleCommand(event, status);
        } else if (event.getCommand() == 10001 && status == 1) {
            screen = new AccountScreen(this);
        }
    }

    /** The answer to a server question asked by a popup over the main view. */
    public final void onDialogResult(boolean yes) {
        GameState.requestArg = yes ? 1 : 2;
        sendRequest((byte)0, true, true, (short)2003, GameState.session);
    }

    public final void returnToMain() {
        screen = null;
        subScreen = null;
        topScreen = null;
        menu = null;
    }

    /** Shows again what the closed top screen covered. */
    public final void restoreScreen() {
        topScreen = null;
        menu = null;
    }

    public final void prepareExit(int code, boolean unconditional) {
        running = false;
        if (GameState.pendingRequest != null) {
            GameState.pendingRequest.cancel();
            GameState.pendingRequest.close();
        }
    }

    /**
     * Sends a request with the state its caller prepared, keeps it as the pending request and,
     * when wait is set, shows a WaitDialog until the reply.
     */
    public final void sendRequest(byte type, boolean wait, boolean notify, short command, String param) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(type);
            out.writeInt(GameState.selectedItem == null ? 0 : GameState.selectedItem.getId());
            out.writeInt(GameState.selectedUnit == null ? 0 : GameState.selectedUnit.getId());
            out.writeInt(GameState.selectedSlot == null ? 0 : GameState.selectedSlot.getId());
            out.writeInt(GameState.requestArg);
            out.writeInt(GameState.returnMode);
            out.writeUTF(AppState.productCode == null ? "" : AppState.productCode);
            out.writeUTF(AppState.account == null || AppState.account.getId() == null ? "" : AppState.account.getId());
            out.writeUTF(AppState.country == null ? "" : AppState.country);
        } catch (IOException e) {
            // a memory stream does not fail
        }
        GameState.pendingRequest = new GameEvent(this, bytes.toByteArray(), notify, command, param);
        if (wait) {
            dialog = new WaitDialog(this, GameState.pendingRequest);
        }
        new Thread(GameState.pendingRequest).start();
    }

    /** Fills the screen and draws the header and footer; every screen shares one backdrop. */
    public final void drawBackground(Graphics g, byte kind, byte variant) {
        Draw.fillRect(g, 0x1E1812, 0, 0, 320, 240);
        g.drawImage(Assets.headerImage, 0, 0, 0);
        g.drawImage(Assets.footerImage, 0, 240 - getFooterHeight(), 0);
    }

    /** The soft key labels in the footer; drawFooter first draws the footer image under them. */
    public final void drawSoftKeys(Graphics g, String left, String right, boolean drawFooter) {
        int y = 240 - getFooterHeight();
        if (drawFooter) {
            g.drawImage(Assets.footerImage, 0, y, 0);
        }
        y += (getFooterHeight() - Ui.labelFont.getFontHeight()) / 2;
        if (left != null) {
            Ui.labelFont.drawString(g, left, 4, y, Graphics.LEFT);
        }
        if (right != null) {
            Ui.labelFont.drawString(g, right, 316, y, Graphics.RIGHT);
        }
    }
}
