// Stands in for the app's backend (every b.ApiEndpoints address) and the game center servers (igc/config, sdk/user, sdk/config, sdk/analytics, api/crash/): HTTPS on loopback, state in memory seeded from data.json.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Start: {@link #start()} (idempotent) or {@code main}. Settings: stub.server.ports (8443,443),
 * javax.net.ssl.trustStore / trustStorePassword (where the certificate is written for the clients),
 * stub.server.data (stubs/server/stub/data.json), stub.server.res (src/main/res/values).
 */
public class StubServer {

    /** One request as received (params: the form fields, decrypted, or the query). */
    public record Request(String method, String path, String query, String body, Map<String, String> params) {}

    static class User {
        int userId, allPoints, allGivePoints, referrerId, userStateId = 1, referalVar1 = -1, referalVar2 = -1;
        String code, email, withdrawalEmail, language = "en", country = "", lastClaim;
        Map<String, String> wallets = new HashMap<>();
        Set<String> redeemed = new HashSet<>();
        transient List<Long> winTimes = new ArrayList<>();
        transient long waitUntil, codeSentAt;
        transient String[] pending; // wallet id, email, code
    }

    static class Promo { String codeId, code, specificUserIds = "false", expirationDate = ""; int points; }

    static class Payment { String email, status, fecha, note; int withdrawalNumber, points; }

    static class GameRow { int userId, points; String gameName, creationDate, notes; }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String DATE = "dd/MM/yyyy-HH:mm:ss";
    private static final Set<String> JSON_PATHS = Set.of("country", "user", "win", "referrer", "referral/check",
            "referral/list", "promo/fetch", "history/payments", "history/games", "coins", "wallets", "claim/time");
    private static final Set<String> CLIENT_DATA_PATHS = Set.of("register", "win", "referral/add", "promo/redeem",
            "coins", "wallets", "email/sendCode", "email/verifyCode", "claim/time", "claim");
    private static final Set<String> APP_PATHS = Set.of("token", "country", "user", "register", "win", "route", "error",
            "lastWinners", "referrer", "referral/check", "referral/add", "referral/list", "promo/fetch", "promo/redeem",
            "history/payments", "history/games", "coins", "wallets", "email/sendCode", "email/verifyCode", "claim/time", "claim");
    private static final List<String> ENCRYPTED_FIELDS = List.of("bundle", "myVer", "email", "language", "country",
            "win", "allPoints", "ads", "videoads", "userStateId", "userId", "coins", "usd", "usdPrice", "withdrawalNumber",
            "idioma", "referalCode", "referalUserId", "phoneName", "mac", "promotionalCode", "advertiser", "selectedCoin",
            "withdrawalEmail", "code", "pseudoId", "CustomData", "MRoutVRewa", "Wallet");

    private static final List<Request> received = new CopyOnWriteArrayList<>();
    private static final List<HttpsServer> servers = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();

    // From the app's string resources
    private static String key, algo, trans, appKey, kName, secondaryName, profileName;
    private static int winBase, win1Base, initialPoints, initialVar2;

    // State
    private static JsonObject settings, gameCenter;
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Set<String> blockedCountries = new HashSet<>();
    private static final Set<String> tokens = new HashSet<>();
    private static final List<Promo> promos = new ArrayList<>();
    private static final List<Payment> payments = new ArrayList<>();
    private static final List<GameRow> gameRows = new ArrayList<>();
    private static final List<String[]> lastWins = new ArrayList<>();
    private static JsonArray coins, wallets;

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /**
     * Nothing is persisted: every change the handlers make lives only in the static collections
     * and is never written back to data.json, so a new JVM starts again from the file. A second
     * call while any port is bound returns at once without reloading.
     */
    public static synchronized void start() {
        if (!servers.isEmpty()) return;
        try {
            loadAppStrings(new File(System.getProperty("stub.server.res", "src/main/res/values")));
            loadData(new File(System.getProperty("stub.server.data", "stubs/server/stub/data.json")));
            SSLContext ssl = makeCertificate();
            for (String port : System.getProperty("stub.server.ports", "8443,443").split(",")) {
                try {
                    // Each server binds the loopback address only, so only clients on the same
                    // machine reach it. A port that cannot be bound is skipped, and the others
                    // still start.
                    HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(port.trim())), 0);
                    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    server.createContext("/", StubServer::handle);
                    server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
                    server.start();
                    servers.add(server);
                    System.out.println("[stub] listening on https://localhost:" + port.trim() + "/");
                } catch (IOException | RuntimeException e) {
                    System.out.println("[stub] port " + port.trim() + " skipped: " + e);
                }
            }
            if (servers.isEmpty()) throw new IOException("no port could be bound");
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** What the server received on paths starting with pathPrefix ("mail/" holds the codes it mailed). */
    public static List<Request> requests(String pathPrefix) {
        String prefix = pathPrefix.replaceFirst("^/+", "");
        return received.stream().filter(r -> r.path().startsWith(prefix)).collect(Collectors.toList());
    }

    // ---- set-up

    private static void loadAppStrings(File dir) throws Exception {
        Map<String, String> strings = new HashMap<>(), ids = new HashMap<>();
        NodeList list = xml(new File(dir, "strings.xml")).getElementsByTagName("string");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            strings.put(e.getAttribute("name"), androidText(e.getTextContent()));
        }
        list = xml(new File(dir, "public.xml")).getElementsByTagName("public");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            if (e.getAttribute("type").equals("string")) ids.put(e.getAttribute("id").toLowerCase(), e.getAttribute("name"));
        }
        key = strings.get(ids.get("0x7f120145"));
        algo = strings.get(ids.get("0x7f1201f2"));
        trans = strings.get(ids.get("0x7f1201f4"));
        appKey = strings.get(ids.get("0x7f1201d6"));
        kName = strings.get(ids.get("0x7f120016"));
        secondaryName = strings.get(ids.get("0x7f120017"));
        profileName = strings.get(ids.get("0x7f120018"));
        winBase = Integer.parseInt(strings.get("win").trim());
        win1Base = Integer.parseInt(strings.get("win1").trim());
        initialPoints = Integer.parseInt(strings.get("DefaultInitialPoints").trim());
        initialVar2 = Integer.parseInt(strings.get("c46").trim());
        if (key == null || algo == null || trans == null || appKey == null || kName == null || secondaryName == null || profileName == null) {
            throw new IOException("strings.xml/public.xml lack a cipher string or parameter name");
        }
    }

    private static org.w3c.dom.Document xml(File f) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
    }

    /** A resource string's value as Android gives it: surrounding quotes dropped, backslash escapes resolved. */
    private static String androidText(String s) {
        s = s.trim();
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) s = s.substring(1, s.length() - 1);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
                b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c);
            } else b.append(c);
        }
        return b.toString();
    }

    private static void loadData(File f) throws IOException {
        JsonObject data;
        try (Reader r = Files.newBufferedReader(f.toPath())) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        settings = data.getAsJsonObject("settings");
        gameCenter = data.getAsJsonObject("gameCenter");
        for (JsonElement c : data.getAsJsonArray("blockedCountries")) blockedCountries.add(c.getAsString().toUpperCase());
        for (User u : GSON.fromJson(data.get("users"), User[].class)) {
            if (u.referalVar1 < 0) u.referalVar1 = initialPoints;
            if (u.referalVar2 < 0) u.referalVar2 = initialVar2;
            if (u.withdrawalEmail == null) u.withdrawalEmail = u.email;
            users.put(u.email.toLowerCase(), u);
        }
        promos.addAll(List.of(GSON.fromJson(data.get("promoCodes"), Promo[].class)));
        payments.addAll(List.of(GSON.fromJson(data.get("payments"), Payment[].class)));
        gameRows.addAll(List.of(GSON.fromJson(data.get("gameHistory"), GameRow[].class)));
        for (JsonElement w : data.getAsJsonArray("lastWins")) {
            lastWins.add(new String[] {w.getAsJsonObject().get("email").getAsString(), w.getAsJsonObject().get("points").getAsString()});
        }
        coins = data.getAsJsonArray("coins");
        wallets = data.getAsJsonArray("wallets");
    }

    /** Makes the key pair with keytool and writes its certificate to the clients' trust store. */
    private static SSLContext makeCertificate() throws Exception {
        String trustPath = System.getProperty("javax.net.ssl.trustStore");
        if (trustPath == null) {
            trustPath = new File("target/stub-trust.p12").getAbsolutePath();
            System.setProperty("javax.net.ssl.trustStore", trustPath);
        }
        char[] trustPass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        File trust = new File(trustPath), keys = new File(trust.getAbsoluteFile().getParentFile(), "stub-server-key.p12");
        trust.getAbsoluteFile().getParentFile().mkdirs();
        // Both key stores are deleted and the key pair is self-signed anew on every start. Clients
        // accept it only because its certificate is written to the trust store named by
        // javax.net.ssl.trustStore, which is set to target/stub-trust.p12 when it is unset.
        Files.deleteIfExists(keys.toPath());
        Files.deleteIfExists(trust.toPath());
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1,dns:crash-reports.example", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", "stubpass", "-keypass", "stubpass").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool: " + out);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, "stubpass".toCharArray());
        }
        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        ts.setCertificateEntry("stub", ks.getCertificate("stub"));
        try (OutputStream o = new FileOutputStream(trust)) {
            ts.store(o, trustPass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "stubpass".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    // ---- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> params = form(type.contains("form-urlencoded") ? body : query);
            received.add(new Request(ex.getRequestMethod(), path, query, body, params));
            // Every request is handled under the class lock, so the in-memory state changes one
            // request at a time even though the executor runs many threads.
            synchronized (StubServer.class) {
                if (path.startsWith("igc/") || path.startsWith("sdk/") || path.startsWith("api/crash")) {
                    gameCenter(ex, path, params, body);
                } else if (path.startsWith("coin/") && path.endsWith(".png")) {
                    // Coin images are not fetched from anywhere. coinImage draws a 16 by 16 square
                    // in the coin's "color" from data.json, or grey when the short name is not
                    // listed.
                    send(ex, 200, "image/png", coinImage(path.substring(5, path.length() - 4)));
                } else if (APP_PATHS.contains(path)) {
                    String answer = app(path, params, "https://" + ex.getRequestHeaders().getFirst("Host") + "/");
                    send(ex, 200, "text/plain; charset=UTF-8", (answer + "#2##2" + encrypt(String.valueOf(answer.length()))).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "text/plain", ("no such path: " + path).getBytes());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes());
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- game center

    private static void gameCenter(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        JsonObject answer = new JsonObject();
        if (path.equals("igc/config")) {
            JsonObject account = gameCenter.getAsJsonObject("accounts").getAsJsonObject(params.getOrDefault("accountId", ""));
            if (account == null) {
                answer.addProperty("error", "unknown accountId");
                send(ex, 404, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            answer = account;
        } else if (path.equals("sdk/config")) {
            byte[] config = GSON.toJson(gameCenter.get("sdkConfig")).getBytes(StandardCharsets.UTF_8);
            String etag = "\"" + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(config)).substring(0, 16) + "\"";
            ex.getResponseHeaders().set("ETag", etag);
            if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) send(ex, 304, "application/json", new byte[0]);
            else send(ex, 200, "application/json", config);
            return;
        } else if (path.equals("sdk/user")) {
            // No user is stored: the posted JSON is echoed back under "user" with "registered"
            // true.
            JsonElement sent = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            answer.add("user", sent);
            answer.addProperty("registered", true);
        } else if (path.equals("sdk/analytics") || path.startsWith("api/crash")) {
            // Analytics and crash reports are only acknowledged; their bodies are kept only in
            // received.
            answer.addProperty("received", true);
        } else {
            send(ex, 404, "application/json", "{}".getBytes());
            return;
        }
        send(ex, 200, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] coinImage(String shortName) throws IOException {
        String color = "#888888";
        for (JsonElement c : coins) {
            if (c.getAsJsonObject().get("CryptoShort").getAsString().equals(shortName)) color = c.getAsJsonObject().get("color").getAsString();
        }
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- the app's endpoints (ApiClient's form, answered as BODY#2##2 + signed length)

    private static String app(String path, Map<String, String> p, String base) throws Exception {
        boolean encrypted = isCipherText(p.getOrDefault("bundle", ""));
        List<String> fields = new ArrayList<>(ENCRYPTED_FIELDS);
        fields.addAll(List.of(secondaryName, profileName));
        for (String f : fields) {
            String v = p.getOrDefault(f, "");
            p.put(f, encrypted && isCipherText(v) ? decrypt(v) : v.trim());
        }
        String k1 = p.getOrDefault(kName, ""), da = p.getOrDefault("da", "").trim();
        if (!isCipherText(k1) || !decrypt(k1).equals(appKey)) return refuse(path, "wrong app key");
        String sum = "" + checksum(p.get("userId") + p.get("email") + p.get(secondaryName) + p.get(profileName) + p.get("ads")
                + p.get("videoads") + p.get("advertiser") + p.get("myVer") + p.get("mac") + k1.trim() + p.get("bundle")
                + p.get("withdrawalEmail") + p.get("code") + da);
        if (!isCipherText(p.getOrDefault("SM", "")) || !decrypt(p.get("SM")).equals(sum)) return refuse(path, "wrong checksum");
        String[] clientData = null;
        if (CLIENT_DATA_PATHS.contains(path)) {
            clientData = isCipherText(da) ? decrypt(da).split("#") : new String[] {""};
            if (!tokens.remove(clientData[0])) return refuse(path, "invalid client data");
        }
        User user = sender(p);
        Date now = new Date();
        switch (path) {
            case "token": {
                // Tokens are single-use. Each is removed as soon as a client-data path consumes
                // it, even when the request is refused later on.
                String token = HexFormat.of().formatHex(random.generateSeed(8));
                tokens.add(token);
                return token;
            }
            case "country":
                return blockedCountries.contains(p.get("country").toUpperCase()) ? json("country", p.get("country")) : "";
            case "user":
                return user == null ? "" : userJson(user, now);
            case "register": {
                String email = p.get("email");
                if (email.isEmpty()) return "Err: no email";
                if (users.containsKey(email.toLowerCase())) return "Err: this account is already registered";
                if (blockedCountries.contains(p.get("country").toUpperCase())) return "Err: not available in your country";
                User u = new User();
                u.userId = users.values().stream().mapToInt(x -> x.userId).max().orElse(0) + 1;
                do { u.code = randomCode(); } while (byCode(u.code) != null);
                u.email = u.withdrawalEmail = email;
                u.language = p.get("language");
                u.country = p.get("country");
                u.allPoints = p.get("allPoints").isEmpty() ? 0 : Integer.parseInt(p.get("allPoints"));
                u.referalVar1 = initialPoints;
                u.referalVar2 = initialVar2;
                users.put(email.toLowerCase(), u);
                return "OK";
            }
            case "win": {
                if (user == null) return refuse(path, "unknown user");
                int amount = parse(p.get("win"));
                if (clientData.length != 2 || amount <= 0 || amount > setting("maxWin") || !p.get(secondaryName).equals(p.get("win"))
                        || parse(p.get(profileName)) - win1Base != amount || parse(clientData[1]) - winBase != amount) {
                    return refuse(path, "the win could not be checked");
                }
                long t = now.getTime();
                user.winTimes.removeIf(w -> w < t - setting("winWindowMinutes") * 60000L);
                if (user.waitUntil <= t && user.winTimes.size() >= setting("maxWinsPerWindow")) {
                    user.waitUntil = t + setting("waitMinutes") * 60000L;
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("allPoints", "" + user.allPoints);
                answer.addProperty("wait", "" + waitMinutes(user, t));
                if (user.waitUntil <= t) {
                    user.allPoints += amount;
                    user.winTimes.add(t);
                    lastWins.add(new String[] {user.email, "" + amount});
                }
                return GSON.toJson(answer);
            }
            // These two paths store nothing beyond the request log and always answer "OK".
            case "route":
            case "error":
                return "OK";
            case "lastWinners": {
                List<String> lines = new ArrayList<>();
                for (int i = lastWins.size() - 1; i >= 0 && lines.size() < 5; i--) {
                    String email = lastWins.get(i)[0];
                    lines.add(email.substring(0, Math.min(2, email.indexOf('@') < 0 ? 2 : email.indexOf('@'))) + "***"
                            + email.substring(Math.max(0, email.indexOf('@'))) + " won " + lastWins.get(i)[1] + " points");
                }
                return String.join("   ", lines);
            }
            case "referrer": {
                if (user == null) return refuse(path, "unknown user");
                User referrer = byId("" + user.referrerId);
                JsonObject answer = new JsonObject();
                answer.addProperty("referalUserId", "" + user.referrerId);
                answer.addProperty("referalEmail", referrer == null ? "" : referrer.email);
                return GSON.toJson(answer);
            }
            case "referral/check": {
                User owner = byCode(p.get("referalCode"));
                if (owner == null) return "";
                JsonObject answer = new JsonObject();
                answer.addProperty("userId", "" + owner.userId);
                answer.addProperty("email", owner.email);
                return GSON.toJson(answer);
            }
            case "referral/add": {
                User referrer = byCode(p.get("referalCode"));
                if (user == null) return "Err: unknown user";
                if (referrer == null || !p.get("referalUserId").equals("" + referrer.userId)) return "Err: the code entered does not exist";
                if (referrer == user) return "Err: you cannot use your own code";
                if (user.referrerId != 0) return "Err: you already have a referrer";
                user.referrerId = referrer.userId;
                referrer.allGivePoints += setting("referralBonus");
                referrer.referalVar1 += setting("referralBonus");
                return "OK";
            }
            case "referral/list": {
                JsonArray array = new JsonArray();
                for (User u : users.values()) {
                    if (user != null && u.referrerId == user.userId) {
                        JsonObject row = new JsonObject();
                        row.addProperty("myEmail", u.email);
                        row.addProperty("numberW", "" + payments.stream().filter(x -> x.email.equalsIgnoreCase(u.email)).count());
                        array.add(row);
                    }
                }
                return array(array);
            }
            case "promo/fetch": {
                Promo promo = promos.stream().filter(x -> x.code.equalsIgnoreCase(p.get("promotionalCode"))).findFirst().orElse(null);
                return promo == null ? "" : GSON.toJson(promo);
            }
            case "promo/redeem": {
                Promo promo = promos.stream().filter(x -> x.codeId.equals(p.get("promotionalCode"))).findFirst().orElse(null);
                if (user == null) return "Err: unknown user";
                if (promo == null || !p.get("win").equals("" + promo.points)) return "Err: the code entered does not exist";
                if (!promo.specificUserIds.equals("false") && !promo.specificUserIds.isEmpty()
                        && !List.of(promo.specificUserIds.split(",")).contains("" + user.userId)) return "This code is for other users";
                if (expired(promo.expirationDate, now)) return "This code has expired";
                if (!user.redeemed.add(promo.codeId)) return "You have already redeemed this code";
                user.allPoints += promo.points;
                return "OK";
            }
            case "history/payments":
                return array(GSON.toJsonTree(payments.stream().filter(x -> x.email.equalsIgnoreCase(p.get("email"))).collect(Collectors.toList())));
            case "history/games":
                return array(GSON.toJsonTree(gameRows.stream().filter(x -> p.get("userId").equals("" + x.userId)).collect(Collectors.toList())));
            case "coins": {
                JsonArray array = new JsonArray();
                for (JsonElement c : coins) {
                    JsonObject coin = c.getAsJsonObject().deepCopy();
                    coin.addProperty("ImageUrl", base + "coin/" + coin.get("CryptoShort").getAsString() + ".png");
                    array.add(coin);
                }
                return array(array);
            }
            case "wallets": {
                if (user == null) return refuse(path, "unknown user");
                JsonArray array = new JsonArray();
                for (JsonElement w : wallets) {
                    JsonObject wallet = w.getAsJsonObject().deepCopy();
                    wallet.addProperty("WalletEmail", user.wallets.getOrDefault(wallet.get("WalletId").getAsString(), ""));
                    array.add(wallet);
                }
                return array(array);
            }
            case "email/sendCode": {
                String email = p.get("withdrawalEmail"), wallet = p.get("Wallet");
                if (user == null) return "Err: unknown user";
                if (email.isEmpty() || (!wallet.isEmpty() && wallet(wallet) == null)) return "Err: no email or wallet";
                if (users.values().stream().anyMatch(u -> u != user && u.withdrawalEmail.equalsIgnoreCase(email)
                        || u.wallets.values().stream().anyMatch(email::equalsIgnoreCase))) return "ALREADY";
                long wait = user.codeSentAt + setting("codeResendSeconds") * 1000L - now.getTime();
                if (wait > 0) return "TIME-Please wait " + (wait / 1000 + 1) + " seconds before asking for another code";
                String code = "" + (100000 + random.nextInt(900000));
                user.pending = new String[] {wallet, email, code};
                user.codeSentAt = now.getTime();
                // Nothing is mailed: the code is only appended to received as a MAIL request on
                // "mail/<email>", which requests("mail/") returns.
                received.add(new Request("MAIL", "mail/" + email, null, code, Map.of("to", email, "code", code)));
                return "OK";
            }
            case "email/verifyCode": {
                if (user == null || user.pending == null || !user.pending[0].equals(p.get("Wallet"))
                        || !user.pending[1].equalsIgnoreCase(p.get("withdrawalEmail"))) return "Err: no code was sent to this email";
                if (!user.pending[2].equals(p.get("code"))) return "DIFF";
                if (user.pending[0].isEmpty()) user.withdrawalEmail = user.pending[1];
                else user.wallets.put(user.pending[0], user.pending[1]);
                user.pending = null;
                return "OK";
            }
            case "claim/time": {
                if (user == null) return refuse(path, "unknown user");
                if (user.lastClaim == null) return "";
                JsonObject answer = new JsonObject();
                answer.addProperty("fecha", user.lastClaim);
                answer.addProperty("fechaActual", new SimpleDateFormat(DATE).format(now));
                return GSON.toJson(answer);
            }
            case "claim": {
                if (user == null) return "Err: unknown user";
                JsonObject wallet = p.get("Wallet").isEmpty() ? null : wallet(p.get("Wallet"));
                if (!p.get("Wallet").isEmpty() && wallet == null) return "Err: unknown wallet";
                int points = user.allPoints + user.referalVar1 - initialPoints;
                if (points <= 0) return "Err: no points to claim";
                // A claim only adds a "Pending" payment row. No payout is made, and nothing in
                // this server ever changes that row's status.
                Payment row = new Payment();
                row.email = user.email;
                row.withdrawalNumber = (int) payments.stream().filter(x -> x.email.equalsIgnoreCase(user.email)).count() + 1;
                row.status = "Pending";
                row.points = points;
                row.fecha = user.lastClaim = new SimpleDateFormat(DATE).format(now);
                row.note = wallet == null ? "To " + user.withdrawalEmail
                        : "To " + wallet.get("Name").getAsString() + " " + user.wallets.getOrDefault(wallet.get("WalletId").getAsString(), "");
                payments.add(row);
                user.allPoints = 0;
                user.referalVar1 = initialPoints;
                user.referalVar2 = initialVar2;
                return "OK";
            }
            default:
                throw new IllegalArgumentException(path);
        }
    }

    /** A refusal the calling task treats as an error. */
    private static String refuse(String path, String why) {
        if (JSON_PATHS.contains(path)) return json("Err", why);
        return (path.equals("lastWinners") ? "ERR: " : "Err: ") + why;
    }

    /** The user the request names by email and/or userId (both must agree), or null. */
    private static User sender(Map<String, String> p) {
        User user = p.get("email").isEmpty() ? byId(p.get("userId")) : users.get(p.get("email").toLowerCase());
        return user != null && !p.get("userId").isEmpty() && !p.get("userId").equals("" + user.userId) ? null : user;
    }

    private static String userJson(User u, Date now) {
        JsonObject o = new JsonObject();
        o.addProperty("code", u.code);
        o.addProperty("userId", "" + u.userId);
        o.addProperty("email", u.email);
        o.addProperty("withdrawalEmail", u.withdrawalEmail);
        o.addProperty("language", u.language);
        o.addProperty("country", u.country);
        o.addProperty("allPoints", "" + u.allPoints);
        o.addProperty("userStateId", "" + u.userStateId);
        o.addProperty("allGivePoints", "" + u.allGivePoints);
        o.addProperty("referalVar1", "" + u.referalVar1);
        o.addProperty("referalVar2", "" + u.referalVar2);
        o.addProperty("wait", "" + waitMinutes(u, now.getTime()));
        return GSON.toJson(o);
    }

    private static long waitMinutes(User u, long now) {
        return u.waitUntil <= now ? 0 : (u.waitUntil - now + 59999) / 60000;
    }

    private static String json(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return GSON.toJson(o);
    }

    private static String array(JsonElement array) {
        JsonObject o = new JsonObject();
        o.add("array", array);
        return GSON.toJson(o);
    }

    private static User byId(String id) {
        return users.values().stream().filter(u -> id.equals("" + u.userId)).findFirst().orElse(null);
    }

    private static User byCode(String code) {
        return users.values().stream().filter(u -> u.code.equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    private static JsonObject wallet(String idOrName) {
        for (JsonElement w : wallets) {
            JsonObject o = w.getAsJsonObject();
            if (o.get("WalletId").getAsString().equals(idOrName) || o.get("Name").getAsString().equals(idOrName)) return o;
        }
        return null;
    }

    private static String randomCode() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 6; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        return b.toString();
    }

    private static boolean expired(String date, Date now) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy").parse(date).getTime() + 86400000L < now.getTime();
        } catch (Exception e) {
            return false;
        }
    }

    private static int setting(String name) {
        return settings.get(name).getAsInt();
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return Integer.MIN_VALUE;
        }
    }

    // ---- ApiClient's cipher and checksum

    private static boolean isCipherText(String s) {
        return s.length() >= 32 && s.length() % 32 == 0 && s.matches("[0-9a-fA-F]+");
    }

    private static String decrypt(String hex) throws Exception {
        Cipher cipher = Cipher.getInstance(trans);
        int iv = cipher.getBlockSize() * 2;
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), algo), new IvParameterSpec(HexFormat.of().parseHex(hex.substring(0, iv))));
        return new String(cipher.doFinal(HexFormat.of().parseHex(hex.substring(iv)))).trim();
    }

    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(trans);
        StringBuilder padded = new StringBuilder(text);
        while (padded.length() % cipher.getBlockSize() != 0) padded.append(' ');
        byte[] iv = new byte[cipher.getBlockSize()];
        random.nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), algo), new IvParameterSpec(iv));
        return HexFormat.of().formatHex(iv) + HexFormat.of().formatHex(cipher.doFinal(padded.toString().getBytes()));
    }

    /** ApiClient's checksum: letters count from 3 upward, digits by their value, anything else 0. */
    private static int checksum(String s) {
        int total = 0;
        for (char c : s.toCharArray()) {
            total += Character.isLetter(c) ? Character.toLowerCase(c) - 97 + 3 : Character.isDigit(c) ? c - 48 : 0;
        }
        return total;
    }
}
