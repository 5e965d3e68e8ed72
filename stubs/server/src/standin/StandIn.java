/*
 * Stand-in of the app's servers (stubs/server): a small working replacement, on this machine, of the servers that the
 * app's code calls on its own hosts (the *.example names and the fixed addresses 203.0.113.x), which can't be had
 * here. start() makes the CA and the trust store (Certs), opens the one port (Server), loads the routes
 * (stubs/server/routes/*.json) and the records (stubs/server/data/), and points the runtime's default ProxySelector at
 * that port for the app's hosts only; the app's URLs and clients stay as they are. Other hosts go their own way.
 * The start (AppStarter) and the tests (StandInListener) call it before the app runs.
 */
package standin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class StandIn {
    private static StandIn running;
    private static PrintWriter logFile;

    private final Server server;

    private StandIn(File root, File work) throws Exception {
        Certs certs = new Certs();
        certs.trustAsDefault(work);
        // The JDK's TLS reads its curves once, from the first provider then; Robolectric puts Conscrypt first later,
        // whose EC parameters the JDK's TLS can't read: so that is done now.
        certs.context("localhost").createSSLEngine().getSupportedCipherSuites();
        Store store = new Store(new File(root, "data"));
        Routes routes = new Routes(new File(root, "routes"), store, new Media(new File(work, "uploads")));
        server = new Server(certs, routes);
        Pattern hosts = Pattern.compile(System.getProperty("standin.hosts", "(?i).+\\.example|203\\.0\\.113\\.\\d+"));
        ProxySelector previous = ProxySelector.getDefault();
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (host != null && hosts.matcher(host).matches()) {
                    return Collections.singletonList(proxy);
                }
                return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                log("could not reach " + uri + ": " + ioe);
            }
        });
        System.setProperty("standin.port", String.valueOf(server.port()));
    }

    /** Starts the stand-in once for this runtime (later calls do nothing). */
    public static synchronized void start() {
        if (running != null) {
            return;
        }
        try {
            File root = new File(System.getProperty("standin.root", "stubs/server"));
            File work = new File(System.getProperty("standin.work", "target/stand-in"));
            work.mkdirs();
            File log = new File(work, "requests.log");
            System.setProperty("standin.log", log.getAbsolutePath());
            logFile = new PrintWriter(new FileWriter(log, true), true);
            System.setProperty("java.awt.headless", "true");
            running = new StandIn(root, work);
            log("listening on 127.0.0.1:" + running.server.port() + " for the app's hosts");
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in server did not start", e);
        }
    }

    /**
     * The exchanges taken and not yet answered: a request whose head has come in and whose answer is not yet sent
     * (0 when the stand-in is not running). The tests wait for none to be out when each ends.
     */
    public static synchronized int exchangesOut() {
        return running == null ? 0 : running.server.open();
    }

    /** One line to the output and to target/stand-in/requests.log (system property standin.log). */
    public static synchronized void log(String line) {
        String l = "[stand-in] " + line;
        if (!Boolean.getBoolean("standin.quiet")) {
            System.out.println(l);
        }
        if (logFile != null) {
            logFile.println(l);
        }
    }
}
