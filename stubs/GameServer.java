/*
 * GameServer: a plain stand-in for the game's HTTP game server (and for its billing). It is NOT the
 * real server: it keeps no state, bills nothing and answers every request from one small data
 * file (stubs/gameserver.txt), so the game can be run and tested without the real back end.
 *
 * Built only on the JDK's com.sun.net.httpserver, bound to 127.0.0.1. It speaks the game's wire
 * protocol: any path, a POST body of (short command, UTF param, int length, data: byte type, int
 * selected item, unit and slot ids, int request arg, int return mode, UTF product code, account id,
 * country), and a reply of one status byte plus, for some commands, a payload:
 *   1002  status 1, session id and the full state stream (character, item data, scene, messages)
 *   1005  status 1, account session string
 *   10001 status 1, shop block          10002 status 1, product block
 *   10008 status 3 (pending: billing never comes out paid) and its result message
 *   every other command: status 1 and no payload.
 * Images are small PNGs made at run time with javax.imageio: filled squares for icons, tileset and
 * scene images; indexed-colour strips for the portrait and the sprite, sent with the PLTE chunk cut
 * out of the PNG and its data (RGB triplets) sent apart as the palette.
 *
 * Run: java GameServer [port (8765)] [data file (stubs/gameserver.txt)]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.*;
import javax.imageio.ImageIO;

public class GameServer {

    private final Properties data;

    private GameServer(Properties data) { this.data = data; }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String file = args.length > 1 ? args[1] : "stubs/gameserver.txt";
        HttpServer server = start(port, file);
        System.out.println("GameServer (stand-in) listening on http://127.0.0.1:"
                + server.getAddress().getPort() + "/ with data from " + file);
    }

    /** Loads the data file, checks that every reply can be built from it, and starts the server. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        Properties p = new Properties();
        Reader reader = new InputStreamReader(new FileInputStream(dataFile), "UTF-8");
        try { p.load(reader); } finally { reader.close(); }
        final GameServer game = new GameServer(p);
        for (int command : new int[] {1002, 1005, 10001, 10002, 10008}) game.reply(command); // fail fast on bad data
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                game.handle(exchange);
            }
        });
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] out = new byte[0];
        int http = 200;
        String log;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(readAll(exchange.getRequestBody())));
            int command = in.readShort();
            String param = in.readUTF();
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            log = command + " param=\"" + param + "\"" + describeData(body);
            out = reply(command);
            log += " status=" + out[0];
        } catch (Exception e) {
            http = 400;
            log = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " bad request (" + e + ")";
        }
        System.out.println("GameServer: " + log);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(http, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Parses the request data (type, selected item/unit/slot, arg, return mode, product, account, country). */
    private static String describeData(byte[] body) throws IOException {
        if (body.length == 0) return "";
        DataInputStream d = new DataInputStream(new ByteArrayInputStream(body));
        return " type=" + d.readByte() + " item=" + d.readInt() + " unit=" + d.readInt() + " slot=" + d.readInt()
                + " arg=" + d.readInt() + " returnMode=" + d.readInt() + " product=\"" + d.readUTF()
                + "\" account=\"" + d.readUTF() + "\" country=\"" + d.readUTF() + "\"";
    }

    private byte[] reply(int command) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bytes);
        switch (command) {
            case 1002: o.writeByte(1); o.writeUTF(get("session")); state(o); break;
            case 1005: o.writeByte(1); o.writeUTF(get("account.session")); break;
            case 10001: o.writeByte(1); shop(o); break;
            case 10002: o.writeByte(1); products(o); break;
            case 10008: o.writeByte(3); o.writeUTF(get("billing.result")); break;
            default: o.writeByte(1);
        }
        return bytes.toByteArray();
    }

    // ---- 1002: state stream, then messages ----
    private void state(DataOutputStream o) throws IOException {
        o.writeByte(0);
        byte[][] portrait = indexedStrip(f("portrait", 3), 0);
        blob(o, portrait[0]);
        blob(o, portrait[1]);
        for (String k : counted(o, "title.")) { String[] t = f(k, 2); o.writeByte(i(t[0])); o.writeUTF(t[1]); }
        String[] stats = f("stats", 7);
        for (int n = 0; n < 7; n++) o.writeInt(i(stats[n]));
        for (String k : counted(o, "xp.")) {
            String[] x = f(k, 3);
            o.writeByte(i(x[0])); o.writeShort(i(x[1])); o.writeShort(i(x[2]));
        }
        String[] p = f("player", 3);
        o.writeInt(i(p[0])); o.writeUTF(p[1]); o.writeByte(i(p[2]));
        String[] e = f("entry", 7);
        o.writeByte(i(e[0])); o.writeByte(i(e[1])); o.writeUTF(e[2]); o.writeUTF(e[3]); o.writeUTF(e[4]);
        o.writeShort(i(e[5])); o.writeShort(i(e[6]));
        for (String layer : new String[] {"layer.ground", "layer.objects", "layer.collision"}) {
            byte[] b = bytes(get(layer));
            if (b.length == 0) throw new IllegalArgumentException(layer + " must not be empty");
            blob(o, b);
        }
        String[] t = f("tileset", 2);
        blob(o, square(i(t[0]), t[1]));
        for (String k : counted(o, "image.")) { String[] m = f(k, 3); o.writeShort(i(m[0])); blob(o, square(i(m[1]), m[2])); }
        for (String k : counted(o, "marker.")) {
            String[] m = f(k, 7);
            o.writeByte(i(m[0])); o.writeUTF(m[1]); o.writeUTF(m[2]);
            for (int n = 3; n < 7; n++) o.writeByte(i(m[n]));
        }
        for (String k : counted(o, "place.")) {
            String[] m = f(k, 5);
            o.writeByte(i(m[0])); o.writeByte(i(m[1])); o.writeShort(i(m[2])); o.writeByte(i(m[3])); o.writeByte(i(m[4]));
        }
        for (String k : counted(o, "sprite.")) {
            String[] s = f(k, 4);
            byte[][] sprite = indexedStrip(s, 1);
            o.writeShort(i(s[0])); blob(o, sprite[1]); blob(o, sprite[0]); // palette first, then image
        }
        for (String k : counted(o, "path.")) {
            String[] s = f(k, 1);
            o.writeShort(i(s[0])); o.writeInt(s.length - 1);
            for (int n = 1; n < s.length; n++) { String[] xy = s[n].split(","); o.writeByte(i(xy[0])); o.writeByte(i(xy[1])); }
        }
        for (String k : counted(o, "object.")) {
            String[] s = f(k, 5);
            int type = i(s[1]);
            o.writeShort(i(s[0])); o.writeByte(type); o.writeBoolean(bool(s[2])); o.writeUTF(s[3]); o.writeShort(i(s[4]));
            if (type == 2) o.writeUTF(f(k, 6)[5]);
            if (type == 9) { o.writeUTF(f(k, 7)[5]); o.writeUTF(s[6]); }
            properties(o, k);
        }
        for (String k : counted(o, "anim.")) {
            String[] s = f(k, 1);
            o.writeShort(i(s[0])); o.writeInt(s.length - 1);
            for (int n = 1; n < s.length; n++) {
                String[] fr = s[n].split(",");
                o.writeByte(i(fr[0])); o.writeByte(i(fr[1])); o.writeLong(Long.parseLong(fr[2].trim()));
            }
        }
        for (String k : counted(o, "actor.")) {
            String[] s = f(k, 6);
            o.writeShort(i(s[0])); o.writeByte(i(s[1])); o.writeByte(i(s[2])); o.writeUTF(s[3]); o.writeUTF(s[4]);
            o.writeShort(i(s[5]));
            properties(o, k);
            for (String a : counted(o, k + ".action.")) {
                String[] m = f(a, 4);
                o.writeInt(i(m[0])); o.writeUTF(m[1]); o.writeByte(i(m[2])); o.writeByte(i(m[3]));
            }
        }
        for (String k : counted(o, "npc.")) {
            String[] s = f(k, 11);
            o.writeShort(i(s[0])); o.writeByte(i(s[1])); o.writeByte(i(s[2])); o.writeByte(i(s[3]));
            o.writeUTF(s[4]); o.writeUTF(s[5]);
            o.writeByte(i(s[6])); o.writeByte(i(s[7])); o.writeByte(i(s[8])); o.writeInt(i(s[9])); o.writeShort(i(s[10]));
        }
        action(o, "action.primary", true);
        action(o, "action.secondary", false);
        o.writeUTF(get("scene.title"));
        o.writeUTF("");
        messages(o);
    }

    private void properties(DataOutputStream o, String owner) throws IOException {
        for (String k : counted(o, owner + ".prop.")) {
            String[] s = f(k, 3);
            o.writeUTF(s[0]); o.writeByte(i(s[1])); o.writeBoolean(bool(s[2]));
        }
    }

    /** An action (0 = none when the key is absent), and its item taken from the item.N list. */
    private void action(DataOutputStream o, String key, boolean withEnabled) throws IOException {
        if (data.getProperty(key) == null || i(f(key, 1)[0]) == 0) { o.writeInt(0); return; }
        String[] s = f(key, withEnabled ? 9 : 8);
        int n = 0;
        o.writeInt(i(s[n++]));
        if (withEnabled) o.writeBoolean(bool(s[n++]));
        o.writeByte(i(s[n++])); o.writeUTF(s[n++]); o.writeUTF(s[n++]); o.writeUTF(s[n++]);
        o.writeInt(i(s[n++])); o.writeInt(i(s[n++]));
        int itemId = i(s[n]);
        o.writeInt(itemId);
        if (itemId == 0) return;
        for (String k : list("item.")) {
            String[] it = f(k, 8);
            if (i(it[0]) != itemId) continue;
            o.writeUTF(it[1]); o.writeByte(i(it[2])); o.writeByte(i(it[3])); blob(o, square(12, it[7]));
            return;
        }
        throw new IllegalArgumentException(key + ": no item.N with id " + itemId);
    }

    /** The message records, counted first: level, items, units, quests, map marker, notices. */
    private void messages(DataOutputStream out) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bytes);
        int count = 1;
        o.writeByte(1); o.writeInt(i(get("level")));
        for (String k : list("item.")) {
            String[] s = f(k, 8);
            o.writeByte(2); o.writeInt(i(s[0])); o.writeUTF(s[1]); o.writeByte(i(s[2])); o.writeShort(i(s[3]));
            o.writeInt(i(s[4])); o.writeByte(i(s[5])); o.writeByte(i(s[6])); blob(o, square(12, s[7]));
            count++;
        }
        for (String k : list("unit.")) {
            String[] s = f(k, 9);
            o.writeByte(3); o.writeInt(i(s[0])); o.writeUTF(s[1]); o.writeInt(i(s[2])); o.writeByte(i(s[3]));
            o.writeInt(i(s[4])); o.writeByte(i(s[5])); o.writeByte(i(s[6])); o.writeUTF(s[7]); blob(o, square(12, s[8]));
            count++;
        }
        for (String k : list("quest.")) {
            String[] s = f(k, 4);
            o.writeByte(4); o.writeUTF(get("quests.title")); o.writeInt(i(s[0])); o.writeUTF(s[1]);
            o.writeInt(i(s[2])); o.writeByte(i(s[3]));
            count++;
        }
        if (data.getProperty("map.marker") != null) {
            String[] s = f("map.marker", 2);
            o.writeByte(5); o.writeShort(i(s[0])); o.writeShort(i(s[1]));
            count++;
        }
        for (String k : list("notice.")) {
            String[] s = f(k, 3);
            if (s[0].trim().equals("popup")) { o.writeByte(6); o.writeByte(i(s[1])); o.writeUTF(s[2]); }
            else if (s[0].trim().equals("alert")) { o.writeByte(7); o.writeByte(i(s[1])); o.writeUTF(s[2]); }
            else throw new IllegalArgumentException(k + ": expected popup or alert");
            count++;
        }
        out.writeInt(count);
        out.write(bytes.toByteArray());
    }

    // ---- 10001 shop, 10002 products ----
    private void shop(DataOutputStream o) throws IOException {
        o.writeUTF(get("shop.accountName")); o.writeInt(i(get("shop.balance")));
        o.writeUTF(get("shop.infoText")); o.writeByte(i(get("shop.infoFontStyle")));
        o.writeUTF(get("shop.headline")); o.writeUTF(get("shop.detailText"));
        o.writeBoolean(bool(get("shop.menuEnabled"))); o.writeBoolean(bool(get("shop.smsEnabled")));
        o.writeUTF(get("shop.smsNumber")); o.writeUTF(get("shop.smsText")); o.writeUTF(get("shop.smsPrice"));
        o.writeInt(i(get("shop.smsCredits"))); o.writeUTF(get("shop.smsOperator"));
        o.writeBoolean(bool(get("shop.taggedSms"))); o.writeUTF(get("shop.accountId"));
        o.writeUTF(get("shop.serverUrl")); o.writeByte(i(get("shop.selectedOption")));
        for (String k : counted(o, "shop.option.")) {
            String[] s = f(k, 3);
            o.writeByte(i(s[0])); o.writeUTF(s[1]); o.writeUTF(s[2]);
        }
        for (String k : counted(o, "shop.country.")) o.writeUTF(get(k));
    }

    private void products(DataOutputStream o) throws IOException {
        for (String k : counted(o, "product.")) {
            String[] s = f(k, 8);
            o.writeUTF(s[0]); o.writeUTF(s[1]); o.writeInt(i(s[2])); o.writeUTF(s[3]);
            o.writeByte(i(s[4])); o.writeUTF(s[5]); o.writeUTF(s[6]); o.writeUTF(s[7]);
        }
    }

    // ---- images ----
    /** A plain filled square PNG of the given colour. */
    private static byte[] square(int size, String colour) throws IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb(colour)));
        g.fillRect(0, 0, size, size);
        g.dispose();
        return png(img);
    }

    /**
     * From fields frames;size;colour;colour... at s[at]: an indexed PNG strip of square frames,
     * frame k filled with palette entry k. Returns {PNG without PLTE (and tRNS), PLTE data}.
     */
    private static byte[][] indexedStrip(String[] s, int at) throws IOException {
        int frames = i(s[at]), size = i(s[at + 1]), n = s.length - at - 2;
        if (n < 1) throw new IllegalArgumentException("no palette colours in " + Arrays.toString(s));
        byte[] r = new byte[n], g = new byte[n], b = new byte[n];
        for (int k = 0; k < n; k++) {
            int c = rgb(s[at + 2 + k]);
            r[k] = (byte) (c >> 16); g[k] = (byte) (c >> 8); b[k] = (byte) c;
        }
        BufferedImage img = new BufferedImage(frames * size, size, BufferedImage.TYPE_BYTE_INDEXED,
                new IndexColorModel(8, n, r, g, b));
        WritableRaster raster = img.getRaster();
        for (int x = 0; x < frames * size; x++)
            for (int y = 0; y < size; y++) raster.setSample(x, y, 0, (x / size) % n);
        return cutPalette(png(img));
    }

    /** Splits a PNG into {the PNG without its PLTE and tRNS chunks, the PLTE chunk data}. */
    private static byte[][] cutPalette(byte[] png) throws IOException {
        if (png[25] != 3) // IHDR data starts at 16; colour type is its byte 9
            throw new IOException("ImageIO wrote colour type " + png[25] + ", not 3 (indexed): use non-grey palette colours");
        ByteBuffer buf = ByteBuffer.wrap(png);
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        rest.write(png, 0, 8);
        byte[] plte = null;
        for (int pos = 8; pos < png.length; ) {
            int total = 12 + buf.getInt(pos);
            String type = new String(png, pos + 4, 4, "US-ASCII");
            if (type.equals("PLTE")) plte = Arrays.copyOfRange(png, pos + 8, pos + total - 4);
            else if (!type.equals("tRNS")) rest.write(png, pos, total);
            pos += total;
        }
        if (plte == null) throw new IOException("ImageIO wrote no PLTE chunk");
        return new byte[][] {rest.toByteArray(), plte};
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(img, "png", out)) throw new IOException("no PNG writer");
        return out.toByteArray();
    }

    // ---- data file helpers ----
    private String get(String key) {
        String v = data.getProperty(key);
        if (v == null) throw new IllegalArgumentException("data file has no " + key);
        return v.trim();
    }

    /** The ';'-separated fields of key, at least min of them. */
    private String[] f(String key, int min) {
        String[] s = get(key).split(";", -1);
        if (s.length < min) throw new IllegalArgumentException(key + " needs " + min + " fields: " + get(key));
        return s;
    }

    /** The keys prefix + number (no further dots), in number order. */
    private List<String> list(final String prefix) {
        List<String> keys = new ArrayList<String>();
        for (String k : data.stringPropertyNames())
            if (k.startsWith(prefix) && k.substring(prefix.length()).matches("\\d+")) keys.add(k);
        Collections.sort(keys, new Comparator<String>() {
            public int compare(String a, String b) {
                return Long.valueOf(a.substring(prefix.length())).compareTo(Long.valueOf(b.substring(prefix.length())));
            }
        });
        return keys;
    }

    /** Writes the number of keys prefix + number as an int, and returns those keys. */
    private List<String> counted(DataOutputStream o, String prefix) throws IOException {
        List<String> keys = list(prefix);
        o.writeInt(keys.size());
        return keys;
    }

    private static int i(String s) { return Integer.parseInt(s.trim()); }

    private static int rgb(String hex) { return Integer.parseInt(hex.trim(), 16); }

    private static boolean bool(String s) {
        if (!s.trim().equals("true") && !s.trim().equals("false")) throw new IllegalArgumentException("not a boolean: " + s);
        return s.trim().equals("true");
    }

    private static byte[] bytes(String csv) {
        String[] s = csv.split(",");
        byte[] b = new byte[csv.trim().isEmpty() ? 0 : s.length];
        for (int n = 0; n < b.length; n++) b[n] = (byte) i(s[n]);
        return b;
    }

    private static void blob(DataOutputStream o, byte[] b) throws IOException {
        o.writeInt(b.length);
        o.write(b);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
