// Stand-in for the AGIS server the app logs in to: message relay, login/echo answers and AGIS GET/PUT file service.
package agisserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

/**
 * A small AGIS server for local runs. One TCP port carries both kinds of connection the app makes:
 * <ul>
 * <li>the message link (ServerConnection): frames tagged AGISBIN (binary) or AGISTCP (text). Every
 * frame is relayed unchanged to the other connected clients. A NETUSERS request (login) is
 * answered with a NETUSERS text message listing the connected users (route entries
 * name:status:type:value:deviceId, as NetUsersMessage.parse reads them); an ECHO is answered with
 * an ECHO of the same sequence number, in the framing it came in.</li>
 * <li>the file link (FileTransferService): one line "AGIS GET from to path size checksum mode" is
 * answered "AGIS OK", the file's bytes and close (or "AGIS ERROR"); "AGIS PUT ..." is answered
 * "AGIS OK", then size bytes are read and stored, and the result "AGIS OK" / "AGIS ERROR" sent.</li>
 * </ul>
 * Paths are relative to the folder given on the command line. Encrypted frames are read and
 * answered with the app's payload cipher when the key is given with -key.
 *
 * Usage: java AgisServer.java &lt;port&gt; &lt;folder&gt; [-key &lt;payload key&gt;]
 */
public class AgisServer {

    static final String BIN_TAG = "AGISBIN";
    static final String TCP_TAG = "AGISTCP";
    static final String SERVER_NAME = "AGISSERVER";
    static final int MSG_NETUSERS = 20;
    static final int MSG_ECHO = 30;

    final File folder;
    final Cipher cipher;
    final List<Client> clients = new CopyOnWriteArrayList<Client>();
    int sequence = 0;

    AgisServer(File folder, String key) {
        this.folder = folder;
        this.cipher = key != null ? new Cipher(key) : null;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: AgisServer <port> <folder> [-key <payload key>]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        File folder = new File(args[1]);
        String key = null;
        for (int i = 2; i + 1 < args.length; i++) {
            if (args[i].equals("-key")) key = args[i + 1];
        }
        ServerSocket listener = start(port, folder, key);
        System.out.println("AgisServer listening on 127.0.0.1:" + listener.getLocalPort() + " folder " + folder.getAbsolutePath());
        while (!listener.isClosed()) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }

    /**
     * Starts the server on 127.0.0.1 in this process (port 0 = any free port) and returns its
     * socket: getLocalPort() is the port to put in the settings, close() stops it.
     */
    public static ServerSocket start(int port, File folder, String key) throws IOException {
        folder.mkdirs();
        final AgisServer server = new AgisServer(folder, key);
        final ServerSocket listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    final Socket socket = listener.accept();
                    Thread t = new Thread(() -> server.serve(socket));
                    t.setDaemon(true);
                    t.start();
                } catch (IOException ex) {
                    // closed
                }
            }
        }, "AgisServer");
        acceptor.setDaemon(true);
        acceptor.start();
        return listener;
    }

    /** Tells a file request line from a message link by the first bytes and serves it. */
    void serve(Socket socket) {
        try {
            BufferedInputStream in = new BufferedInputStream(socket.getInputStream());
            in.mark(16);
            byte[] head = new byte[9];
            int n = readFully(in, head, 9);
            in.reset();
            String start = new String(head, 0, Math.max(n, 0), StandardCharsets.ISO_8859_1);
            if (start.startsWith("AGIS GET ") || start.startsWith("AGIS PUT ")) {
                serveFile(socket, in);
            } else {
                Client client = new Client(socket);
                clients.add(client);
                try {
                    readFrames(client, in);
                } finally {
                    clients.remove(client);
                }
            }
        } catch (IOException ex) {
            System.out.println("connection ended: " + ex.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException ex) {
                // closing only
            }
        }
    }

    //--------------
    // File service
    //--------------

    void serveFile(Socket socket, InputStream in) throws IOException {
        OutputStream out = socket.getOutputStream();
        String line = readLine(in);
        String[] f = line.split(" ");
        // AGIS GET|PUT <from> <to> <path> <size> <checksum> <mode>
        if (f.length < 6) {
            out.write("AGIS ERROR\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        File file = resolve(decodePath(f[4]));
        long size;
        try {
            size = Long.parseLong(f[5]);
        } catch (NumberFormatException ex) {
            size = -1;
        }
        if (f[1].equals("GET")) {
            if (file == null || !file.isFile()) {
                out.write("AGIS ERROR\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("AGIS OK\n".getBytes(StandardCharsets.ISO_8859_1));
            try (FileInputStream fin = new FileInputStream(file)) {
                byte[] buf = new byte[4096];
                int r;
                while ((r = fin.read(buf)) > 0) {
                    out.write(buf, 0, r);
                }
            }
            out.flush();
            System.out.println("GET " + file + " (" + file.length() + " bytes) for " + f[2]);
        } else {
            if (file == null || size < 0) {
                out.write("AGIS ERROR\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("AGIS OK\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            file.getParentFile().mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            long got = 0;
            try (FileOutputStream fout = new FileOutputStream(tmp)) {
                byte[] buf = new byte[4096];
                while (got < size) {
                    int r = in.read(buf, 0, (int) Math.min(buf.length, size - got));
                    if (r <= 0) break;
                    fout.write(buf, 0, r);
                    got += r;
                }
            }
            if (got == size && tmp.renameTo(file)) {
                out.write("AGIS OK\n".getBytes(StandardCharsets.ISO_8859_1));
                System.out.println("PUT " + file + " (" + got + " bytes) from " + f[2]);
            } else {
                tmp.delete();
                out.write("AGIS ERROR\n".getBytes(StandardCharsets.ISO_8859_1));
            }
            out.flush();
        }
    }

    /** The file under the folder, or null when the path leaves it. */
    File resolve(String path) throws IOException {
        File file = new File(folder, path.replace('\\', '/'));
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base) ? file : null;
    }

    /** Reverses the app's %XX escaping of request paths (CodecUtil.encode). */
    static String decodePath(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length()) {
                try {
                    out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (NumberFormatException ex) {
                    // kept as is
                }
            }
            byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
            out.write(b, 0, b.length);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    //----------------
    // Message frames
    //----------------

    /** Reads frames until the client closes; each is relayed and, if it asks, answered. */
    void readFrames(Client client, BufferedInputStream in) throws IOException {
        byte[] tag = new byte[7];
        while (true) {
            in.mark(8);
            int n = readFully(in, tag, 7);
            if (n < 7) return;
            String t = new String(tag, StandardCharsets.ISO_8859_1);
            if (t.equals(BIN_TAG)) {
                byte[] header = new byte[28];
                if (readFully(in, header, 28) < 28) return;
                int[] info = unpack(header, 20, new int[] { 16, 10, 1, 3, 2 });
                int[] pack = unpack(header, 24, new int[] { 4, 8, 20 });
                int rest = pack[1] * 4 + info[1];
                byte[] tail = new byte[rest];
                if (readFully(in, tail, rest) < rest) return;
                byte[] frame = concat(concat(tag, header), tail);
                relay(client, frame);
                byte[] payload = new byte[info[1]];
                System.arraycopy(tail, pack[1] * 4, payload, 0, info[1]);
                answerBinary(client, payload, info[2] == 1);
            } else if (t.equals(TCP_TAG)) {
                int sep = in.read();
                StringBuilder header = new StringBuilder();
                String line;
                while ((line = readLine(in)).length() > 0) {
                    header.append(line).append('\n');
                }
                int len = 0;
                boolean enc = false;
                for (String h : header.toString().split("\n")) {
                    if (h.startsWith("len:")) len = Integer.parseInt(h.substring(4).trim());
                    if (h.startsWith("enc:")) enc = h.substring(4).trim().equals("1");
                }
                byte[] body = new byte[len];
                if (readFully(in, body, len) < len) return;
                String frame = TCP_TAG + (char) sep + header + "\n" + new String(body, StandardCharsets.ISO_8859_1);
                relay(client, frame.getBytes(StandardCharsets.ISO_8859_1));
                String text = new String(body, StandardCharsets.ISO_8859_1);
                if (enc) {
                    if (cipher == null) continue;
                    text = cipher.decodeText(text);
                }
                answerText(client, text, enc);
            } else {
                // not a frame start (e.g. the newline after a text frame): skip one byte
                in.reset();
                if (in.read() < 0) return;
            }
        }
    }

    void relay(Client from, byte[] frame) {
        for (Client c : clients) {
            if (c != from) c.send(frame);
        }
    }

    /** Walks the [24-byte header + body] records of a binary payload while their length is known. */
    void answerBinary(Client client, byte[] payload, boolean encrypted) {
        if (encrypted) {
            if (cipher == null) return;
            payload = cipher.decryptBytes(payload.clone());
        }
        int pos = 0;
        while (pos + 24 <= payload.length) {
            int[] h = unpack(payload, pos, new int[] { 12, 1, 3, 16 });
            int type = h[0];
            int seq = h[3];
            long time = readWord(payload, pos + 4);
            byte[] cs = new byte[16];
            System.arraycopy(payload, pos + 8, cs, 0, 16);
            String callSign = decodeText(cs);
            if (type == MSG_NETUSERS && pos + 24 + 96 <= payload.length) {
                int[] v = unpack(payload, pos + 24, new int[] { 2, 2, 1, 2, 1, 8, 16 });
                client.callSign = callSign;
                client.deviceId = readWord(payload, pos + 24 + 56) + "-" + readWord(payload, pos + 24 + 60);
                sendNetUsers(client, requestLetter(v[5]), encrypted);
                pos += 24 + 96;
            } else if (type == MSG_ECHO && pos + 24 + 4 <= payload.length) {
                client.callSign = callSign;
                byte[] body = new byte[4];
                System.arraycopy(payload, pos + 24, body, 0, 4);
                byte[] record = concat(pack(new int[] { MSG_ECHO, 0, 0, seq }, new int[] { 12, 1, 3, 16 }),
                        wordBytes(time));
                record = concat(record, encodeText(SERVER_NAME, 4));
                sendBinary(client, MSG_ECHO, concat(record, body), encrypted);
                pos += 24 + 4;
            } else {
                return; // other bodies are only relayed
            }
        }
    }

    /** Handles each "agis:<tag>:..." message of a text body. */
    void answerText(Client client, String body, boolean encrypted) {
        for (String msg : body.split("(?=agis:)")) {
            String[] f = msg.split(":");
            if (f.length < 6 || !f[0].equals("agis")) continue;
            String tag = f[1];
            client.callSign = f[3];
            if (tag.equalsIgnoreCase("net")) {
                char request = f.length > 6 && f[6].length() > 0 ? f[6].charAt(0) : 'F';
                sendNetUsers(client, request, encrypted);
            } else if (tag.equalsIgnoreCase("ech")) {
                // same sequence, source id and version back
                StringBuilder sb = new StringBuilder("agis:ech:" + nowSeconds() + ":" + SERVER_NAME + ":" + f[4] + ":0");
                for (int i = 6; i < f.length; i++) sb.append(':').append(f[i]);
                sendText(client, MSG_ECHO, sb.toString(), encrypted);
            }
        }
    }

    static char requestLetter(int code) {
        switch (code) {
            case 1: return 'J';
            case 2: return 'R';
            case 4: return 'B';
            case 5: return 'X';
            default: return 'F';
        }
    }

    /** The login answer: a NETUSERS text message with one route entry per connected user. */
    void sendNetUsers(Client client, char request, boolean encrypted) {
        StringBuilder sb = new StringBuilder();
        sb.append("agis:net:").append(nowSeconds()).append(':').append(SERVER_NAME).append(':')
                .append(nextSequence()).append(":0:").append(request).append(':')
                .append(client.socket.getInetAddress().getHostAddress());
        for (Client c : clients) {
            if (c.callSign == null) continue;
            sb.append(':').append(c.callSign).append(":ON:U:").append(c.socket.getInetAddress().getHostAddress())
                    .append(':').append(c.deviceId);
        }
        sendText(client, MSG_NETUSERS, sb.toString(), encrypted);
    }

    void sendText(Client client, int type, String body, boolean encrypted) {
        if (encrypted && cipher != null) body = cipher.encodeText(body);
        String frame = TCP_TAG + "\n" + "to:" + client.callSign + "\n" + "from:" + SERVER_NAME + "\n" + "type:" + type + "\n"
                + "len:" + body.length() + "\n" + "enc:" + (encrypted && cipher != null ? "1" : "0") + "\n" + "pack:1\n"
                + "chan:\n" + "pri:0\n" + "\n" + body;
        client.send(frame.getBytes(StandardCharsets.ISO_8859_1));
    }

    void sendBinary(Client client, int type, byte[] payload, boolean encrypted) {
        boolean enc = encrypted && cipher != null;
        if (enc) payload = cipher.encryptBytes(payload.clone());
        CRC32 crc = new CRC32();
        crc.update(payload, 0, payload.length);
        byte[] frame = BIN_TAG.getBytes(StandardCharsets.ISO_8859_1);
        frame = concat(frame, encodeText(client.callSign, 4));
        frame = concat(frame, new byte[] { 127, 0, 0, 1 });
        frame = concat(frame, pack(new int[] { type, payload.length, enc ? 1 : 0, 0, 0 }, new int[] { 16, 10, 1, 3, 2 }));
        frame = concat(frame, pack(new int[] { 1, 0, (int) (crc.getValue() & 0xFFFFF) }, new int[] { 4, 8, 20 }));
        client.send(concat(frame, payload));
    }

    synchronized int nextSequence() {
        sequence = (sequence + 1) & 0xFFFF;
        return sequence;
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /** One connected message link. */
    static class Client {
        final Socket socket;
        String callSign;
        String deviceId = "0-0";

        Client(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(byte[] bytes) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(bytes);
                out.flush();
            } catch (IOException ex) {
                System.out.println("send failed: " + ex.getMessage());
            }
        }
    }

    //------------------------------------------------------------------
    // The app's wire codec (app.message.ByteCodec) and payload cipher
    //------------------------------------------------------------------

    static final String CHARSET = "\0 ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,-:;/?!'\"()+=*#@&%$_<>[]~";

    static long readWord(byte[] b, int off) {
        long v = 0;
        for (int i = 0; i < 4; i++) v = (v << 8) | (b[off + i] & 0xFF);
        return v;
    }

    static byte[] wordBytes(long v) {
        return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
    }

    static int[] unpack(byte[] b, int off, int[] widths) {
        long word = readWord(b, off);
        int[] r = new int[widths.length];
        int shift = 32;
        for (int i = 0; i < widths.length; i++) {
            shift -= widths[i];
            r[i] = (int) ((word >>> shift) & ((1L << widths[i]) - 1));
        }
        return r;
    }

    static byte[] pack(int[] values, int[] widths) {
        long word = 0;
        int used = 0;
        for (int i = 0; i < widths.length; i++) {
            word = (word << widths[i]) | (values[i] & ((1L << widths[i]) - 1));
            used += widths[i];
        }
        return wordBytes(word << (32 - used));
    }

    static byte[] encodeText(String text, int words) {
        byte[] r = new byte[0];
        if (text == null) text = "";
        for (int w = 0; w < words; w++) {
            int[] codes = new int[6];
            for (int i = 0; i < 5; i++) {
                int k = w * 5 + i;
                if (k < text.length()) {
                    int c = CHARSET.indexOf(Character.toUpperCase(text.charAt(k)));
                    codes[i] = c <= 0 ? CHARSET.indexOf('?') : c;
                }
            }
            r = concat(r, pack(codes, new int[] { 6, 6, 6, 6, 6, 2 }));
        }
        return r;
    }

    static String decodeText(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int off = 0; off + 4 <= b.length; off += 4) {
            int[] codes = unpack(b, off, new int[] { 6, 6, 6, 6, 6, 2 });
            for (int i = 0; i < 5; i++) if (codes[i] != 0) sb.append(CHARSET.charAt(codes[i]));
        }
        return sb.toString();
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    static int readFully(InputStream in, byte[] buf, int len) throws IOException {
        int got = 0;
        while (got < len) {
            int r = in.read(buf, got, len - got);
            if (r < 0) break;
            got += r;
        }
        return got;
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') sb.append((char) c);
        return sb.toString();
    }

    /** The app's payload cipher (app.fenlalix.PayloadCipher), keyed from the command line. */
    static class Cipher {
        final byte[] key;

        Cipher(String k) {
            byte[] b = k.getBytes(StandardCharsets.ISO_8859_1);
            key = new byte[b.length + 1];
            System.arraycopy(b, 0, key, 0, b.length);
        }

        String encodeText(String s) {
            byte[] m = s.getBytes(StandardCharsets.ISO_8859_1);
            for (int i = 0, j = 0; i < m.length; i++, j = (j + 1) % key.length) {
                if (m[i] < 32 || m[i] > 126) m[i] = ' ';
                int c = m[i] + key[j] + i;
                if (c > 126) c = ((c - 32) % 94) + 32;
                m[i] = (byte) c;
            }
            return new String(m, StandardCharsets.ISO_8859_1);
        }

        String decodeText(String s) {
            byte[] m = s.getBytes(StandardCharsets.ISO_8859_1);
            for (int i = 0, j = 0; i < m.length; i++, j = (j + 1) % key.length) {
                int c = m[i] - (key[j] + i);
                while (c < 32) c += 94;
                if (c > 126) break;
                m[i] = (byte) c;
            }
            return new String(m, StandardCharsets.ISO_8859_1);
        }

        byte[] encryptBytes(byte[] m) {
            for (int i = 0, j = 0; i < m.length; i++, j = (j + 1) % key.length) {
                m[i] = (byte) ((m[i] & 0xFF) + (key[j] & 0xFF) + i);
            }
            return m;
        }

        byte[] decryptBytes(byte[] m) {
            for (int i = 0, j = 0; i < m.length; i++, j = (j + 1) % key.length) {
                m[i] = (byte) ((m[i] & 0xFF) - ((key[j] + i) & 0xFF));
            }
            return m;
        }
    }
}
