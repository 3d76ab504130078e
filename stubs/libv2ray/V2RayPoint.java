// Stand-in for the tunnel engine of the V2Ray core library (libv2ray's V2RayPoint, a native Go
// library built with gomobile, which cannot be had here). It keeps the engine's life cycle
// (runLoop, stopLoop, isRunning), its traffic counters and its delay test; it speaks no proxy
// protocol and moves no traffic, so its counters answer 0. Where the real core takes a JSON
// configuration, this one takes the server's share URL (vless://uuid@host:port?...#remarks).
// The delay test is real: it times a TCP connect to that host and port, -1 when it fails.
package libv2ray;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

public final class V2RayPoint {
    /** The connect timeout of the delay test, in milliseconds. */
    public static final int DELAY_TIMEOUT_MS = 5000;

    private final V2RayVPNServiceSupportsSet supportSet;
    private volatile boolean running;
    private String configureFileContent = "";

    public V2RayPoint(V2RayVPNServiceSupportsSet supportSet) {
        this.supportSet = supportSet;
    }

    public String getConfigureFileContent() {
        return configureFileContent;
    }

    public void setConfigureFileContent(String configureFileContent) {
        this.configureFileContent = configureFileContent == null ? "" : configureFileContent;
    }

    public boolean getIsRunning() {
        return running;
    }

    /** Starts the engine: checks the server address, then asks the host to set up its tunnel. */
    public synchronized void runLoop(boolean preferIPv6) throws Exception {
        if (running) {
            return;
        }
        serverUri();
        long result = supportSet.setup(configureFileContent);
        if (result != 0) {
            throw new IllegalStateException("tunnel setup failed: " + result);
        }
        running = true;
        supportSet.onEmitStatus(0, "Running");
    }

    public synchronized void stopLoop() {
        if (!running) {
            return;
        }
        running = false;
        supportSet.shutdown();
        supportSet.onEmitStatus(1, "Stopped");
    }

    /**
     * Bytes that passed for tag and direction ("uplink"/"downlink") since the last query; none
     * pass through this stand-in.
     */
    public long queryStats(String tag, String direct) {
        return 0L;
    }

    /** Milliseconds a TCP connect to the server takes, or -1 when it fails. */
    public long measureDelay() {
        try (Socket socket = new Socket()) {
            URI uri = serverUri();
            InetSocketAddress address = new InetSocketAddress(uri.getHost(), uri.getPort());
            long start = System.nanoTime();
            socket.connect(address, DELAY_TIMEOUT_MS);
            return Math.max(0L, (System.nanoTime() - start) / 1_000_000L);
        } catch (Exception e) {
            return -1L;
        }
    }

    private URI serverUri() throws Exception {
        String url = configureFileContent;
        int fragment = url.indexOf('#');
        // The remarks after '#' may hold characters URI rejects; host and port come before it.
        URI uri = new URI(fragment >= 0 ? url.substring(0, fragment) : url);
        if (uri.getHost() == null || uri.getPort() <= 0) {
            throw new IllegalArgumentException("no server host and port in " + url);
        }
        return uri;
    }
}
