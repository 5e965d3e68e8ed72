/*
 * start opens a socket and an accept thread; each accepted connection gets its own daemon worker
 * that parses the request line and headers, asks the subclass's serve for a Response, and writes a
 * status line, optional Content-Type and body before closing. Only one request is read per
 * connection and every reply carries Connection: close. stop closes the socket, which ends the
 * accept loop.
 */
package com.zenbefen.android.factory.cacheserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small HTTP server on the device's own address (localhost) for the player: each request
 * (one per connection) is handed to serve, and its answer is written back; a request serve
 * has no answer for gets 404.
 */
public abstract class NanoHTTPD {
    private final int port;
    /**
     * Set by start and cleared by stop; the accept loop checks this field each round, so closing
     * it is what ends the loop.
     */
    private ServerSocket serverSocket;
    private Thread acceptThread;

    public NanoHTTPD(int port) {
        this.port = port;
    }

    /**
     * Called on a worker thread for each request, possibly on several threads at once, so
     * implementations must handle concurrent calls; returning null yields a 404 with no body.
     */
    public abstract Response serve(IHTTPSession session);

    /**
     * Starts listening on the port.
     */
    public void start() throws IOException {
        // Allows a backlog of 50 pending connections, and binding to localhost means only the same
        // device can connect; calling start again while the port is still bound throws.
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("localhost"));
        serverSocket.setReuseAddress(true);
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (serverSocket != null && !serverSocket.isClosed()) {
                    try {
                        // Each accepted socket is handed off at once, so a slow request does not
                        // hold up the next accept.
                        final Socket socket = serverSocket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(socket);
                            }
                        }, "NanoHTTPD-request");
                        // Daemon threads do not keep the JVM alive on their own.
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        // the server was stopped
                    }
                }
            }
        }, "NanoHTTPD-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                // Closing makes the blocked accept throw; the loop catches that, then sees the
                // closed socket and exits.
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        serverSocket = null;
        acceptThread = null;
    }

    private void handle(Socket socket) {
        // try-with-resources closes the connection on every path, including the early returns
        // below.
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            // A client that connects and closes without sending anything gives null here, and the
            // connection is dropped with no reply.
            if (requestLine == null) {
                return;
            }
            // Splits on single spaces: "GET /a%20b.ts?x=1 HTTP/1.1" gives method GET and raw URI
            // /a%20b.ts?x=1.
            String[] parts = requestLine.split(" ");
            final String method = parts.length > 0 ? parts[0] : "GET";
            String rawUri = parts.length > 1 ? parts[1] : "/";
            int query = rawUri.indexOf('?');
            final String uri;
            try {
                // Drops the query and percent-decodes the path, so /a%20b.ts?x=1 becomes /a b.ts;
                // URLDecoder also turns '+' into a space.
                uri = URLDecoder.decode(query >= 0 ? rawUri.substring(0, query) : rawUri, "UTF-8");
            } catch (IllegalArgumentException e) {
                // A malformed escape such as a lone % makes decode throw; the request then gets no
                // reply and the connection closes.
                return;
            }
            final Map<String, String> headers = new HashMap<>();
            String line;
            // Headers end at the first empty line; "Range: bytes=0-" is stored as key range with
            // value bytes=0-. Lines without a colon, or starting with one, are skipped, and a
            // repeated header keeps only its last value.
            while ((line = reader.readLine()) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            Response response = serve(new IHTTPSession() {
                @Override
                public String getMethod() {
                    return method;
                }

                @Override
                public String getUri() {
                    return uri;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return headers;
                }
            });
            write(s.getOutputStream(), response);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void write(OutputStream out, Response response) throws IOException {
        if (response == null) {
            // A null response becomes a 404 with text/plain and no body.
            response = new Response(Response.Status.NOT_FOUND, "text/plain", null);
        }
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(response.getStatus().getCode()).append(' ')
                .append(response.getStatus().getDescription()).append("\r\n");
        if (response.getMimeType() != null) {
            head.append("Content-Type: ").append(response.getMimeType()).append("\r\n");
        }
        // No Content-Length is sent; with Connection: close the client takes the socket closing as
        // the end of the body.
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        InputStream data = response.getData();
        if (data != null) {
            // The response stream is closed after copying, even if writing fails.
            try (InputStream in = data) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                // Copies in 16 KiB chunks until read returns -1, or 0, and stops there.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
        }
        out.flush();
    }
}
