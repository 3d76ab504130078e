// Stands in for the app's backend HTTP API (advertise info, settings config, the encrypted
// server list, FCM token and connection status), answering from the JSON files in backend/data.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    private static final String PACKAGE = "com.bitbox.v2ray.vpn";
    private static final String IV = "5183666c72eec9e4";

    private final String appSignature;
    private final Map<String, String> replaced = new HashMap<>();
    private final Map<String, String> received = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    /** appSignature: the app's signing signature, part of the server list's key. */
    public BackendServer(String appSignature) {
        this.appSignature = appSignature;
    }

    /** Usage: BackendServer [port, default 8080] [app signature, default empty]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = new BackendServer(args.length > 1 ? args[1] : "").start(port);
        System.out.println("Backend listening on http://127.0.0.1:" + backend.port() + "/");
    }

    /** Listens on 127.0.0.1; port 0 takes a free one (see port()). */
    public synchronized BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/advertise-info", ex -> answer(ex, "POST", () -> advertiseInfo(body(ex))));
        server.createContext("/api/settings-config", ex -> answer(ex, "GET", () -> data("settings-config")));
        server.createContext("/api/servers", ex -> answer(ex, "GET",
                () -> encrypt(data("operators"), ex.getRequestHeaders().getFirst("Device-Id"))));
        server.createContext("/api/fcm-token", ex -> answer(ex, "POST", () -> received(body(ex), "token")));
        server.createContext("/api/connection-status", ex -> answer(ex, "POST", () -> received(body(ex), "connected")));
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public synchronized int port() {
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Serves json in place of data file name (without .json) from now on. */
    public synchronized void replaceData(String name, String json) {
        replaced.put(name, json);
    }

    /**
     * shouldShowDialog: the caller's version is below minVersion; isIranianUser: its time zone is
     * one of iranianTimeZones.
     */
    private String advertiseInfo(JsonObject request) throws IOException {
        JsonObject data = JsonParser.parseString(data("advertise")).getAsJsonObject();
        String zone = TimeZone.getTimeZone(request.get("timeZone").getAsString()).getID();
        JsonObject response = new JsonObject();
        response.addProperty("code", 200);
        response.addProperty("isIranianUser",
                data.getAsJsonArray("iranianTimeZones").contains(JsonParser.parseString('"' + zone + '"')));
        response.addProperty("shouldShowDialog",
                compareVersions(request.get("version").getAsString(), data.get("minVersion").getAsString()) < 0);
        return response.toString();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) return diff;
        }
        return 0;
    }

    /** The last value posted under field ("token" or "connected"), or null. */
    public synchronized String lastReceived(String field) {
        return received.get(field);
    }

    private synchronized String received(JsonObject request, String field) {
        received.put(field, request.get(field).getAsString());
        System.out.println("Backend received " + field + ": " + request.get(field));
        return "{\"code\":200}";
    }

    /**
     * Base64 of AES/CTR/NoPadding over the JSON, keyed with the lower-case hex MD5 of device id +
     * app signature + package name, as the app's server screen decrypts it.
     */
    private String encrypt(String json, String deviceId) throws IOException {
        if (deviceId == null) throw new IllegalArgumentException("no Device-Id header");
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest((deviceId + appSignature + PACKAGE).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(HexFormat.of().formatHex(md5).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private synchronized String data(String name) throws IOException {
        if (replaced.containsKey(name)) return replaced.get(name);
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data/" + name + ".json")) {
            if (in == null) throw new IOException("no data file " + name + ".json");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private interface Answer {
        String get() throws IOException;
    }

    /**
     * 200 with the answer; 405 for another method; 400 for a body or header it cannot use; 500 when
     * a data file is missing.
     */
    private static void answer(HttpExchange exchange, String method, Answer answer) throws IOException {
        int status = 200;
        String text;
        if (!exchange.getRequestMethod().equals(method)) {
            status = 405;
            text = "{\"code\":405}";
        } else {
            try {
                text = answer.get();
            } catch (RuntimeException e) {
                status = 400;
                text = "{\"code\":400}";
            } catch (IOException e) {
                status = 500;
                text = "{\"code\":500}";
            }
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                text.startsWith("{") || text.startsWith("[") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
