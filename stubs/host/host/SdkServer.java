// Stand-in for the SDK server (MangoSdk's SDK_SERVER_URL), which can't be had here: a small
// working replacement on loopback. The app reaches it as its HTTP proxy (the JVM's http.proxyHost
// and http.proxyPort), so it serves the absolute-form paths the app sends. Its key pair and the
// packages it knows come from stubs/host/sdk-server.json.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

public final class SdkServer {
    public static final Path DATA = Paths.get("stubs", "host", "sdk-server.json");

    /** Orders created, by the order id handed back. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** Role data submitted, in the order it came. */
    public final List<JSONObject> roles = new CopyOnWriteArrayList<>();

    private final JSONObject packages;
    private final Key publicKey;
    private final Key privateKey;
    private final AtomicInteger orderSeq = new AtomicInteger();
    private final HttpServer server;

    private SdkServer(JSONObject data) throws IOException, GeneralSecurityException, JSONException {
        packages = data.getJSONObject("packages");
        KeyFactory factory = KeyFactory.getInstance("RSA");
        publicKey = factory.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(data.getString("publicKey"))));
        privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(data.getString("privateKey"))));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sdkServer/", this::handle);
    }

    /** Starts the server on a free loopback port and points the JVM's HTTP proxy at it. */
    public static SdkServer start() throws Exception {
        SdkServer sdkServer = new SdkServer(new JSONObject(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)));
        sdkServer.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sdkServer.server.getAddress().getPort()));
        return sdkServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject reply;
        String answer;
        try {
            if (path.endsWith("/config/init")) {
                reply = init(form(body, "packageId"));
                answer = URLEncoder.encode(rsa(Cipher.ENCRYPT_MODE, publicKey, reply.toString(), 117), "UTF-8");
            } else {
                JSONObject request = new JSONObject(rsa(Cipher.DECRYPT_MODE, privateKey, form(body, "data"), 128));
                reply = path.endsWith("/order/createOrder") ? createOrder(request)
                        : path.endsWith("/user/submit") ? submit(request) : error(404, "unknown command " + path);
                answer = URLEncoder.encode(reply.toString(), "UTF-8");
            }
        } catch (Exception e) {
            reply = error(400, "bad request: " + e.getMessage());
            answer = URLEncoder.encode(reply.toString(), "UTF-8");
        }
        System.out.println("sdk-server: " + exchange.getRequestMethod() + " " + path + " -> " + reply);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JSONObject init(String packageId) throws JSONException {
        if (!packages.has(packageId)) {
            return error(404, "unknown packageId " + packageId);
        }
        return new JSONObject().put("code", 200).put("message", "ok").put("data", packages.getJSONObject(packageId));
    }

    private JSONObject createOrder(JSONObject order) throws JSONException {
        String packageId = order.optString("packageId");
        if (!packages.has(packageId)) {
            return error(404, "unknown packageId " + packageId);
        }
        if (order.optString("gameBillNum").isEmpty() || order.optString("userId").isEmpty() || order.optInt("amount") <= 0) {
            return error(400, "gameBillNum, userId and a positive amount are required");
        }
        String orderId = packageId + String.format("%06d", orderSeq.incrementAndGet());
        orders.put(orderId, order);
        return new JSONObject().put("code", 200).put("data", orderId);
    }

    private JSONObject submit(JSONObject submission) throws JSONException {
        if (!submission.has("type") || !submission.has("channelUserId") || !submission.has("user")) {
            return error(400, "type, channelUserId and user are required");
        }
        roles.add(submission);
        return new JSONObject().put("code", 200).put("message", "ok");
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String form(String body, String name) throws IOException {
        for (String pair : body.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        throw new IOException("no " + name + " field");
    }

    /** RSA over blocks of blockSize bytes: text in and Base64 out to encrypt, the reverse to decrypt. */
    private static String rsa(int mode, Key key, String text, int blockSize) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        byte[] in = mode == Cipher.ENCRYPT_MODE ? text.getBytes(StandardCharsets.UTF_8) : Base64.getDecoder().decode(text);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int pos = 0; pos < in.length; pos += blockSize) {
            out.writeBytes(cipher.doFinal(in, pos, Math.min(blockSize, in.length - pos)));
        }
        return mode == Cipher.ENCRYPT_MODE ? Base64.getEncoder().encodeToString(out.toByteArray())
                : new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
