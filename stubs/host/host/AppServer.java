// Stands in for the app server (ad ids, impressions, offer credits, screenshot uploads): a small HTTP server
// on localhost that reads its app, members, port and shared AES key from server-data.json beside it.
// Bodies and answers are AES/CBC text (key and IV = the first 16 bytes of the shared key, Base64); the upload
// is multipart and answers plain JSON.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppServer {

    static final File DATA = new File("stubs/host/host/server-data.json");

    public final Map<Integer, Integer> impressions = new HashMap<>();
    public final Map<Integer, Integer> wallets = new HashMap<>();
    public final Set<String> credited = new HashSet<>();
    public final List<File> uploads = new ArrayList<>();

    public final JSONObject data;
    private final byte[] key = new byte[16];
    private final File uploadDir;
    private HttpServer server;

    private AppServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8));
        byte[] k = data.getString("Key").getBytes(StandardCharsets.UTF_8);
        System.arraycopy(k, 0, key, 0, Math.min(k.length, 16));
        uploadDir = Files.createTempDirectory("app-server-uploads").toFile();
    }

    /** Starts a fresh server (nothing counted or credited yet) on localhost at the data file's port. */
    public static AppServer start() throws Exception {
        AppServer s = new AppServer();
        s.server = HttpServer.create(new InetSocketAddress("localhost", s.data.getInt("Port")), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/MediaUpload")) {
            upload(ex);
            return;
        }
        try {
            JSONObject req = new JSONObject(new String(cipher(Cipher.DECRYPT_MODE,
                    Base64.getDecoder().decode(new String(body(ex), StandardCharsets.UTF_8).trim())), StandardCharsets.UTF_8));
            JSONObject reply;
            if (path.equals("/GetAdmobData")) {
                reply = adIds(req);
            } else if (path.equals("/GetImpression")) {
                reply = impression(req);
            } else if (path.equals("/GetPointAbout")) {
                reply = point(req);
            } else {
                send(ex, 404, "Not found");
                return;
            }
            send(ex, 200, Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, reply.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            send(ex, 400, "Bad request");
        }
    }

    JSONObject adIds(JSONObject req) throws Exception {
        JSONArray apps = data.getJSONArray("Apps");
        for (int n = 0; n < apps.length(); n++) {
            JSONObject app = apps.getJSONObject(n);
            if (app.getString("Id").equals(req.optString("Id")) && app.getString("AppUniqueId").equals(req.optString("AppUniqueId"))) {
                return reply(true, "").put("Banner", app.getString("Banner")).put("Interstitial", app.getString("Interstitial"));
            }
        }
        return reply(false, "This application is not registered.").put("Banner", "").put("Interstitial", "");
    }

    synchronized JSONObject impression(JSONObject req) throws Exception {
        JSONObject m = member(req.optInt("RegisterId"), req.optInt("DeviceId"), req.optString("UniqueId"));
        if (m == null) {
            return reply(false, "Member not found.").put("IsUpload", false);
        }
        impressions.merge(m.getInt("RegisterId"), 1, Integer::sum);
        return reply(true, "").put("IsUpload", m.getBoolean("IsUpload"));
    }

    JSONObject point(JSONObject req) throws Exception {
        JSONObject m = member(req.optInt("RegisterId"), req.optInt("DeviceId"), req.optString("UniqueId"));
        if (m == null) {
            return reply(false, "Member not found.");
        }
        if (!credit(m.getInt("RegisterId"), req.optInt("OfferId"), req.optString("PackageName"))) {
            return reply(false, "Coins for this offer are already credited to your wallet.");
        }
        return reply(true, "100 Coins have credited to your wallet.");
    }

    void upload(HttpExchange ex) throws java.io.IOException {
        Map<String, byte[]> parts = multipart(ex);
        boolean ok = false;
        try {
            JSONObject m = member(Integer.parseInt(text(parts, "RegisterId")), Integer.parseInt(text(parts, "DeviceId")), text(parts, "UniqueId"));
            byte[] image = parts.get("image");
            if (m != null && image != null && image.length > 0
                    && credit(m.getInt("RegisterId"), Integer.parseInt(text(parts, "OfferId")), text(parts, "PackageName"))) {
                File f = new File(uploadDir, m.getInt("RegisterId") + "-" + text(parts, "OfferId") + ".jpg");
                Files.write(f.toPath(), image);
                synchronized (this) {
                    uploads.add(f);
                }
                ok = true;
            }
        } catch (Exception e) {
            ok = false;
        }
        send(ex, 200, "{\"Status\":\"" + ok + "\"}");
    }

    private synchronized boolean credit(int registerId, int offerId, String packageName) {
        if (!credited.add(registerId + "/" + offerId + "/" + packageName)) {
            return false;
        }
        wallets.merge(registerId, 100, Integer::sum);
        return true;
    }

    private JSONObject member(int registerId, int deviceId, String uniqueId) throws Exception {
        JSONArray members = data.getJSONArray("Members");
        for (int n = 0; n < members.length(); n++) {
            JSONObject m = members.getJSONObject(n);
            if (m.getInt("RegisterId") == registerId && m.getInt("DeviceId") == deviceId && m.getString("UniqueId").equals(uniqueId)) {
                return m;
            }
        }
        return null;
    }

    private static JSONObject reply(boolean status, String message) throws Exception {
        return new JSONObject().put("Status", status).put("Message", message);
    }

    private byte[] cipher(int mode, byte[] in) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return c.doFinal(in);
    }

    private static Map<String, byte[]> multipart(HttpExchange ex) throws java.io.IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String all = new String(body(ex), StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : all.split(Pattern.quote("--" + type.substring(b + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(head < 0 ? "" : part.substring(0, head));
            if (m.find()) {
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                parts.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] v = parts.get(name);
        return v == null ? "" : new String(v, StandardCharsets.UTF_8);
    }

    private static byte[] body(HttpExchange ex) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String text) throws java.io.IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", status == 200 && text.startsWith("{") ? "application/json" : "text/plain");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
