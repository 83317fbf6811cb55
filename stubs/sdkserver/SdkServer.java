/*
 * Answers one HTTP request per connection, keeping accounts, orders, Google Play purchases,
 * AppsFlyer reports, the pay type and the paid flag in memory. A daemon thread accepts connections
 * and gives each one its own thread. A CONNECT gets a 200 reply, and then its socket is wrapped in
 * server-side TLS for the single inner request. The query and the form body are merged, with body
 * values overriding query values of the same name. The path is then handled under the instance's
 * lock. Order, payment-page and hook requests are checked by comparing the sign parameter with the
 * lowercase hex MD5 of their fields joined with a fixed key. start gives one instance per JVM, so
 * a port passed once the server is running is ignored.
 */
package sdkserver;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the SDK's account and payment server, JDK only, kept in memory. The SDK keeps
 * its own URLs: this server is their proxy (http.proxyHost / http.proxyPort, and
 * https.proxyHost / https.proxyPort, for which it answers CONNECT and serves TLS with the
 * certificate in stubs/sdkserver.p12). It answers every host the same way.
 *
 * Run by itself: java -cp target/classes sdkserver.SdkServer [port]
 */
public class SdkServer {
    /** The keys that the SDK signs with: the order, the payment page and the purchase hook. */
    static final String PAY_KEY = "PAY_SIGN_KEY";
    static final String PAGE_KEY = "SIGN_SALT_PLACEHOLDER";
    static final String HOOK_KEY = "YOUR_SIGN_SALT";
    static final String KEYSTORE_PASSWORD = "sdkserver";

    private static SdkServer running;

    private final ServerSocket serverSocket;
    private final SSLContext sslContext;
    private final Random random = new Random();
    /** Accounts by name: uid, password. */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** Orders by id: the uid that made it and its amount. */
    private final Map<String, String[]> orders = new HashMap<>();
    private final List<String> purchases = new ArrayList<>();
    private final List<String> appsFlyerEvents = new ArrayList<>();
    private int payType = 1;
    private boolean paid = false;

    private SdkServer(int port, String keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        serverSocket = new ServerSocket(port);
        Thread acceptor = new Thread(this::acceptLoop, "sdkserver");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the server on the port, or gives the one already running in this JVM. */
    public static synchronized SdkServer start(int port) throws Exception {
        if (running == null) {
            running = new SdkServer(port, System.getProperty("sdkserver.keystore", "stubs/sdkserver.p12"));
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("SDK server stand-in on port " + port);
        Thread.currentThread().join();
    }

    /** 1: web payment, 2: Google Play. */
    public synchronized void setPayType(int payType) {
        this.payType = payType;
    }

    /** Whether the payment page reports the order paid. */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    public synchronized boolean hasAccount(String uname) {
        return accounts.containsKey(uname);
    }

    /** The Google Play purchases posted to the hook, as "orderId|googleOrderId". */
    public synchronized List<String> getPurchases() {
        return new ArrayList<>(purchases);
    }

    public synchronized List<String> getAppsFlyerEvents() {
        return new ArrayList<>(appsFlyerEvents);
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "sdkserver-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] request = readHead(in);
            if (request == null) {
                return;
            }
            if (request[0].equals("CONNECT")) {
                String host = request[1].split(":")[0];
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                s.getOutputStream().flush();
                try (SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(s, host, s.getPort(), true)) {
                    tls.setUseClientMode(false);
                    String[] inner = readHead(tls.getInputStream());
                    if (inner != null) {
                        respond(tls.getOutputStream(), inner, readBody(tls.getInputStream(), inner));
                    }
                }
            } else {
                respond(s.getOutputStream(), request, readBody(in, request));
            }
        } catch (Exception e) {
            System.err.println("sdkserver: " + e);
        }
    }

    /** The request line's method and target, and its Content-Length, or null at the end. */
    private static String[] readHead(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return null;
        }
        String[] parts = line.split(" ");
        String length = "0";
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            if (h.toLowerCase().startsWith("content-length:")) {
                length = h.substring(15).trim();
            }
        }
        return new String[] { parts[0], parts[1], length };
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                buf.write(c);
            }
        }
        return c == -1 && buf.size() == 0 ? null : buf.toString("UTF-8");
    }

    private static String readBody(InputStream in, String[] head) throws IOException {
        byte[] body = new byte[Integer.parseInt(head[2])];
        for (int n = 0; n < body.length;) {
            int r = in.read(body, n, body.length - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    private void respond(OutputStream out, String[] head, String body) throws Exception {
        String target = head[1].replaceFirst("^https?://[^/]*", "");
        int q = target.indexOf('?');
        Map<String, String> params = parseParams(q < 0 ? "" : target.substring(q + 1));
        params.putAll(parseParams(body));
        String[] reply = handle(q < 0 ? target : target.substring(0, q), params);
        byte[] bytes = reply[1].getBytes(StandardCharsets.UTF_8);
        String status = reply[0] == null ? "404 Not Found" : "200 OK";
        String type = reply[0] == null ? "text/plain" : reply[0];
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private static Map<String, String> parseParams(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return params;
    }

    /** The reply's content type (null for not found) and body. */
    private synchronized String[] handle(String path, Map<String, String> p) throws Exception {
        String json = "application/json";
        switch (path) {
        case "/mobile/reg/":
            return new String[] { json, register(p.get("uname"), p.get("passwd")) };
        case "/mobile/login/":
            return new String[] { json, login(p.get("uname"), p.get("passwd")) };
        case "/mobile/updatePWD/":
            return new String[] { json, updatePassword(p.get("uname"), p.get("passwd"), p.get("newpasswd")) };
        case "/mobile/fblogin/":
            return new String[] { json, facebookLogin(p.get("uname")) };
        case "/mobile/getPayType/":
            return new String[] { "text/plain", String.valueOf(payType) };
        case "/mobile/GooglePlay/":
            return new String[] { json, googlePlayOrder(p) };
        case "/mobile/payment/":
        case "/mobile/paymentes/":
        case "/mobile/paymentpt/":
            return new String[] { "text/html", paymentPage(p) };
        case "/Hooks/GooglePlayPost/":
            return new String[] { json, purchaseHook(p) };
        case "/mobile/appsflyer/":
            appsFlyerEvents.add(p.get("af_content_type") + "|" + p.get("af_content_id") + "|" + p.get("af_revenue"));
            return new String[] { json, "{\"status\":\"true\"}" };
        default:
            return new String[] { null, "not found" };
        }
    }

    private String register(String uname, String passwd) {
        if ("0".equals(uname)) {
            do {
                uname = "guest" + (100000 + random.nextInt(900000));
            } while (accounts.containsKey(uname));
            passwd = String.valueOf(100000 + random.nextInt(900000));
        } else if (isBlank(uname) || isBlank(passwd)) {
            return error(6);
        } else if (accounts.containsKey(uname)) {
            return error(7);
        }
        String uid = newAccount(uname, passwd);
        return ok("{\"uid\":\"" + uid + "\",\"uname\":" + quote(uname) + ",\"passwd\":" + quote(passwd) + "}");
    }

    private String login(String uname, String passwd) {
        String[] account = accounts.get(uname);
        if (account == null) {
            return error(2);
        }
        if (!account[1].equals(passwd)) {
            return error(1);
        }
        return ok("{\"uid\":\"" + account[0] + "\",\"uname\":" + quote(uname) + "}");
    }

    private String updatePassword(String uname, String passwd, String newpasswd) {
        String[] account = accounts.get(uname);
        if (account == null) {
            return error(2);
        }
        if (!account[1].equals(passwd)) {
            return error(1);
        }
        if (isBlank(newpasswd)) {
            return error(6);
        }
        account[1] = newpasswd;
        return ok("{\"uname\":" + quote(uname) + ",\"passwd\":" + quote(newpasswd) + "}");
    }

    /** The Facebook user id is the account's name; bind is 0 when the account is new. */
    private String facebookLogin(String fbUserId) {
        if (isBlank(fbUserId)) {
            return error(4);
        }
        int bind = 1;
        if (!accounts.containsKey(fbUserId)) {
            newAccount(fbUserId, Long.toHexString(random.nextLong()));
            bind = 0;
        }
        return ok("{\"uid\":\"" + accounts.get(fbUserId)[0] + "\",\"uname\":" + quote(fbUserId) + ",\"bind\":" + bind + "}");
    }

    /** Makes the order of a known user, signed with the pay key. */
    private String googlePlayOrder(Map<String, String> p) throws Exception {
        String sign = md5(p.get("game_id") + p.get("server_id") + p.get("user_id") + p.get("order_amount") + PAY_KEY);
        if (!sign.equals(p.get("sign"))) {
            return error(5);
        }
        if (!isKnownUid(p.get("user_id"))) {
            return error(4);
        }
        String orderId = newOrder(p.get("user_id"), p.get("order_amount"));
        return "{\"state\":\"success\",\"msg\":\"" + orderId + "\",\"developerPayload\":" + quote(orderId + "|" + p.get("game_order_id")) + "}";
    }

    /** The web payment page: its script hands the result to the SDK's wst interface. */
    private String paymentPage(Map<String, String> p) throws Exception {
        String sign = md5(p.get("appId") + p.get("serverId") + p.get("uid") + p.get("account") + PAGE_KEY);
        String result;
        if (!sign.equals(p.get("sign"))) {
            result = "{\"result\":\"error\",\"msg\":\"5\"}";
        } else if (!paid) {
            result = "{\"result\":\"error\",\"msg\":\"unpaid\"}";
        } else {
            String orderId = newOrder(p.get("uid"), p.get("account"));
            result = "{\"result\":\"ok\",\"orderId\":\"" + orderId + "\",\"data\":{\"uid\":" + quote(p.get("uid"))
                    + ",\"orderId\":\"" + orderId + "\",\"chargeAmount\":" + quote(p.get("account")) + "}}";
        }
        return "<html><body><script>wst.onPayDone('" + result.replace("'", "\\'") + "');</script></body></html>";
    }

    /** Records a Google Play purchase of a known order, signed with the hook key. */
    private String purchaseHook(Map<String, String> p) throws Exception {
        String sign = md5(p.get("time") + p.get("OrderId") + p.get("ShaZamOrderId") + HOOK_KEY);
        if (!sign.equals(p.get("sign")) || !orders.containsKey(p.get("ShaZamOrderId"))) {
            return "{\"status\":\"false\"}";
        }
        purchases.add(p.get("ShaZamOrderId") + "|" + p.get("OrderId"));
        return "{\"status\":\"true\"}";
    }

    private String newAccount(String uname, String passwd) {
        String uid = String.valueOf(10000 + accounts.size());
        accounts.put(uname, new String[] { uid, passwd });
        return uid;
    }

    private boolean isKnownUid(String uid) {
        for (String[] account : accounts.values()) {
            if (account[0].equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private String newOrder(String uid, String amount) {
        String orderId = "SZ" + (1000000 + orders.size());
        orders.put(orderId, new String[] { uid, amount });
        return orderId;
    }

    private static String ok(String data) {
        return "{\"state\":\"ok\",\"data\":" + data + "}";
    }

    private static String error(int code) {
        return "{\"state\":\"error\",\"msg\":\"" + code + "\"}";
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String quote(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
