// Stand-in for the app's backend (stubs/backend): the front door of StubBackend. The JDK's
// HttpServer answers 400 to a request line holding raw bytes that are not legal in a URI (the
// app's Volley requests carry raw UTF-8 Chinese in some queries), so this relay accepts the
// connections, percent-encodes such bytes in each request line, and pipes everything else
// unchanged to the HttpServer behind it.
package stubserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Relay {

    private static final byte[] CRLF = {'\r', '\n'};

    private final ServerSocket listener;
    private final int backendPort;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private volatile boolean closed;

    Relay(int port, int backendPort) throws IOException {
        this.backendPort = backendPort;
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        thread("stub-accept", this::acceptLoop);
    }

    int port() {
        return listener.getLocalPort();
    }

    void close() {
        closed = true;
        quietClose(listener);
        for (Socket s : open) {
            quietClose(s);
        }
    }

    private void acceptLoop() {
        while (!closed) {
            final Socket client;
            try {
                client = listener.accept();
            } catch (IOException e) {
                return;
            }
            try {
                final Socket backend = new Socket(InetAddress.getByName("127.0.0.1"), backendPort);
                client.setTcpNoDelay(true);
                backend.setTcpNoDelay(true);
                open.add(client);
                open.add(backend);
                thread("stub-requests", () -> requests(client, backend));
                thread("stub-responses", () -> pump(backend, client));
            } catch (IOException e) {
                quietClose(client);
            }
        }
    }

    /** Client to server: each request line is escaped; headers and body pass as they are. */
    private void requests(Socket client, Socket backend) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = new BufferedOutputStream(backend.getOutputStream());
            byte[] line;
            while ((line = readLine(in)) != null) {
                if (line.length == 0) {
                    continue;
                }
                out.write(escapeTarget(line));
                out.write(CRLF);
                long length = 0;
                boolean chunked = false;
                while ((line = readLine(in)) != null) {
                    out.write(line);
                    out.write(CRLF);
                    if (line.length == 0) {
                        break;
                    }
                    String header = new String(line, StandardCharsets.ISO_8859_1).toLowerCase(Locale.ROOT);
                    if (header.startsWith("content-length:")) {
                        length = Long.parseLong(header.substring(15).trim());
                    } else if (header.startsWith("transfer-encoding:") && header.contains("chunked")) {
                        chunked = true;
                    }
                }
                out.flush();
                if (chunked) {
                    // Rare here; the rest of the connection goes through unchanged.
                    pump(in, out);
                    break;
                }
                for (byte[] buf = new byte[8192]; length > 0; ) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, length));
                    if (n < 0) {
                        break;
                    }
                    out.write(buf, 0, n);
                    length -= n;
                }
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // connection gone
        } finally {
            quietClose(client);
            quietClose(backend);
        }
    }

    private void pump(Socket from, Socket to) {
        try {
            pump(from.getInputStream(), to.getOutputStream());
        } catch (IOException e) {
            // connection gone
        } finally {
            quietClose(from);
            quietClose(to);
        }
    }

    private static void pump(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) >= 0) {
            out.write(buf, 0, n);
            out.flush();
        }
    }

    /** A line without its CR LF, or null at the end of the stream. */
    private static byte[] readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                return line.size() == 0 ? null : line.toByteArray();
            }
            line.write(b);
        }
        byte[] bytes = line.toByteArray();
        if (bytes.length > 0 && bytes[bytes.length - 1] == '\r') {
            byte[] cut = new byte[bytes.length - 1];
            System.arraycopy(bytes, 0, cut, 0, cut.length);
            return cut;
        }
        return bytes;
    }

    /** Percent-encodes what java.net.URI refuses in "METHOD target VERSION". */
    static byte[] escapeTarget(byte[] line) {
        int first = indexOf(line, ' ', 0);
        int last = lastIndexOf(line, ' ');
        if (first < 0 || last <= first) {
            return line;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(line.length + 16);
        out.write(line, 0, first + 1);
        for (int i = first + 1; i < last; i++) {
            int b = line[i] & 0xff;
            boolean strayPercent = b == '%' && !(i + 2 < last && isHex(line[i + 1]) && isHex(line[i + 2]));
            if (b < 0x21 || b >= 0x7f || "\"<>\\^`{|}".indexOf(b) >= 0 || strayPercent) {
                out.write('%');
                out.write(Character.toUpperCase(Character.forDigit(b >> 4, 16)));
                out.write(Character.toUpperCase(Character.forDigit(b & 15, 16)));
            } else {
                out.write(b);
            }
        }
        out.write(line, last, line.length - last);
        return out.toByteArray();
    }

    private static boolean isHex(byte b) {
        return Character.digit(b, 16) >= 0;
    }

    private static int indexOf(byte[] a, int c, int from) {
        for (int i = from; i < a.length; i++) {
            if (a[i] == c) {
                return i;
            }
        }
        return -1;
    }

    private static int lastIndexOf(byte[] a, int c) {
        for (int i = a.length - 1; i >= 0; i--) {
            if (a[i] == c) {
                return i;
            }
        }
        return -1;
    }

    private void quietClose(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // already closed
        }
        if (c instanceof Socket) {
            open.remove(c);
        }
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}
