/*
 * Stand-in for the mall's server (www.mall-portal.example, www.rebate-shop.example), which can't be had here.
 * It listens on a loopback port and, while it runs, is the JVM's HTTP proxy (http.proxyHost/http.proxyPort),
 * so the app reaches it with its own URLs; it answers by the path and query of the absolute URI from mall.json
 * beside this file:
 *   backfanli.php?iid=<id>    {"status":1,"fanli":...} for a listed item, {"status":-1,"msg":...} otherwise
 *   index.php?mod=about&act=qq the service QQ {"id":...,"code":...}, or an empty body when none is listed
 *   app/version.php            the version JSON; the apk that it names is served from the file of that name here
 */
package mall;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class MallServer {
    private static final File DIR = new File("stubs/mall");
    private final JsonObject data;
    private final HttpServer server;
    private final String oldHost = System.getProperty("http.proxyHost");
    private final String oldPort = System.getProperty("http.proxyPort");

    public MallServer() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "mall.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Stops the server and gives the proxy settings back as they were. */
    public void stop() {
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
        server.stop(0);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = new HashMap<>();
        if (uri.getQuery() != null) {
            for (String pair : uri.getQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        byte[] body = null;
        if (path.endsWith("/backfanli.php")) {
            JsonElement fanli = data.getAsJsonObject("items").get(query.get("iid"));
            JsonObject rebate = new JsonObject();
            if (fanli != null) {
                rebate.addProperty("status", 1);
                rebate.add("fanli", fanli);
            } else {
                rebate.addProperty("status", -1);
                rebate.addProperty("msg", "该商品暂无返利");
            }
            body = rebate.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/index.php") && "about".equals(query.get("mod")) && "qq".equals(query.get("act"))) {
            body = data.has("qq") ? data.get("qq").toString().getBytes(StandardCharsets.UTF_8) : new byte[0];
        } else if (path.endsWith("/app/version.php")) {
            body = data.get("version").toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith(".apk")) {
            File apk = new File(DIR, path.substring(path.lastIndexOf('/') + 1));
            if (apk.isFile()) {
                body = Files.readAllBytes(apk.toPath());
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
