/*
 * Stand-in of the app's servers (stubs/server): the socket side. One port on this machine is both the proxy that
 * the runtime's default ProxySelector names for the app's hosts and the server itself: a plain http request comes
 * in the proxy's absolute form, an https one as a CONNECT tunnel whose TLS is ended here with the host's
 * certificate (Certs). Each request is then answered by the routes (Routes) and logged on one line.
 */
package standin;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLSocket;

/**
 * Accepts connections on a loopback port and serves each one on a pooled daemon thread. serve
 * reads a request head; for a CONNECT it answers 200, ends TLS with the certificate made for the
 * named host, and reads the real head inside the tunnel. exchange parses the headers and body,
 * asks the routes for a response and writes it, and the connection keeps looping until the client
 * sends Connection: close or the stream ends. The open counter rises when a head is taken and
 * falls once its answer is written or the connection ends, so exchangesOut reports the exchanges
 * in flight.
 */
final class Server {
    private final ServerSocket socket;
    private final Certs certs;
    private final Routes routes;
    /** Exchanges taken (a request's head read) and not yet answered (its answer sent, or the client gone). */
    private final AtomicInteger open = new AtomicInteger();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    });

    Server(Certs certs, Routes routes) throws IOException {
        this.certs = certs;
        this.routes = routes;
        socket = new ServerSocket(Integer.getInteger("standin.port", 0), 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "stand-in-accept");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    int open() {
        return open.get();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        boolean taken = false;
        try (Socket client = s) {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            String scheme = "http";
            String tunnelHost = null;
            String[] head = readHead(in);
            if (head == null) {
                return;
            }
            open.incrementAndGet();
            taken = true;
            if (head[0].toUpperCase(Locale.ROOT).startsWith("CONNECT ")) {
                String authority = head[0].split(" ")[1];
                tunnelHost = authority.replaceAll(":\\d+$", "");
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket tls = (SSLSocket) certs.context(tunnelHost).getSocketFactory()
                        .createSocket(client, tunnelHost, client.getPort(), true);
                tls.setUseClientMode(false);
                try {
                    tls.startHandshake();
                } catch (IOException e) {
                    StandIn.log("TLS with " + tunnelHost + " failed: " + e);
                    throw e;
                }
                in = tls.getInputStream();
                out = tls.getOutputStream();
                scheme = "https";
                head = readHead(in);
            }
            while (head != null) {
                boolean keepAlive = exchange(head, in, out, scheme, tunnelHost);
                open.decrementAndGet();
                taken = false;
                if (!keepAlive) {
                    break;
                }
                head = readHead(in);
                if (head != null) {
                    open.incrementAndGet();
                    taken = true;
                }
            }
        } catch (IOException e) {
            // the client went away
        } catch (Exception | Error e) {
            StandIn.log("connection failed: " + e);
        } finally {
            if (taken) {
                open.decrementAndGet();
            }
        }
    }

    private boolean exchange(String[] head, InputStream in, OutputStream out, String scheme, String tunnelHost) throws IOException {
        String[] line = head[0].split(" ");
        if (line.length < 2) {
            return false;
        }
        String host = tunnelHost;
        for (int i = 1; i < head.length; i++) {
            int colon = head[i].indexOf(':');
            if (colon > 0 && head[i].substring(0, colon).trim().equalsIgnoreCase("Host") && host == null) {
                host = head[i].substring(colon + 1).trim();
            }
        }
        Request request = new Request(line[0].toUpperCase(Locale.ROOT), scheme, host, line[1]);
        for (int i = 1; i < head.length; i++) {
            int colon = head[i].indexOf(':');
            if (colon > 0) {
                request.headers.put(head[i].substring(0, colon).trim(), head[i].substring(colon + 1).trim());
            }
        }
        String length = request.header("Content-Length");
        String chunked = request.header("Transfer-Encoding");
        if (chunked != null && chunked.toLowerCase(Locale.ROOT).contains("chunked")) {
            request.setBody(readChunked(in));
        } else if (length != null) {
            request.setBody(Request.readAll(in, Integer.parseInt(length.trim())));
        }
        Response response = routes.answer(request);
        OutputStream o = new BufferedOutputStream(out);
        String status = "HTTP/1.1 " + response.status + " " + (response.status == 200 ? "OK" : response.status == 404 ? "Not Found" : "Status") + "\r\n";
        // Connection: keep-alive is sent even when the request asked to close, although the socket
        // is then closed right after this answer.
        String headers = status + "Content-Type: " + response.contentType + "\r\nContent-Length: " + response.body.length
                + "\r\nConnection: keep-alive\r\n\r\n";
        o.write(headers.getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(request.method)) {
            o.write(response.body);
        }
        o.flush();
        String connection = request.header("Connection");
        return connection == null || !connection.equalsIgnoreCase("close");
    }

    /** The request line and header lines, or null at the end of the stream. */
    private static String[] readHead(InputStream in) throws IOException {
        java.util.List<String> lines = new java.util.ArrayList<>();
        while (true) {
            String l = readLine(in);
            if (l == null) {
                return null;
            }
            if (l.isEmpty()) {
                if (lines.isEmpty()) {
                    continue;
                }
                return lines.toArray(new String[0]);
            }
            lines.add(l);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                String s = b.toString("UTF-8");
                return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
            }
            b.write(c);
        }
        return b.size() == 0 ? null : b.toString("UTF-8");
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        while (true) {
            String size = readLine(in);
            if (size == null) {
                break;
            }
            int n = Integer.parseInt(size.split(";")[0].trim(), 16);
            if (n == 0) {
                while (true) { // trailers
                    String t = readLine(in);
                    if (t == null || t.isEmpty()) {
                        break;
                    }
                }
                break;
            }
            body.write(Request.readAll(in, n));
            readLine(in);
        }
        return body.toByteArray();
    }
}
