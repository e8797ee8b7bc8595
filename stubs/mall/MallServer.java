/*
 * Stand-in for the mall's server (www.mall-portal.example, www.rebate-shop.example), which can't be had here.
 * It listens on a loopback port and, while it runs, is the JVM's HTTP proxy (http.proxyHost/http.proxyPort),
 * so the app reaches it with its own URLs; it answers by the path and query of the absolute URI from mall.json
 * beside this file. HTTPS goes the same way: the HTTPS proxy (https.proxyHost/https.proxyPort) tunnels each
 * CONNECT to a loopback HttpsServer whose self-signed certificate, made by keytool for the mall's two hosts,
 * the JVM's HttpsURLConnection trusts while the server runs:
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
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class MallServer {
    private static final File DIR = new File("stubs/mall");
    private static final char[] PASS = "mall-stand-in".toCharArray();
    private static SSLContext tls;
    private final JsonObject data;
    private final HttpServer server;
    private final HttpsServer secure;
    private final ServerSocket tunnel;
    private final String oldHost = System.getProperty("http.proxyHost");
    private final String oldPort = System.getProperty("http.proxyPort");
    private final String oldHttpsHost = System.getProperty("https.proxyHost");
    private final String oldHttpsPort = System.getProperty("https.proxyPort");
    private final SSLSocketFactory oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    public MallServer() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "mall.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

        SSLContext context = selfSigned();
        secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(context));
        secure.createContext("/", this::answer);
        secure.start();
        tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        Thread tunnels = new Thread(this::tunnel);
        tunnels.setDaemon(true);
        tunnels.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    private static synchronized SSLContext selfSigned() throws IOException {
        if (tls != null) {
            return tls;
        }
        File store = File.createTempFile("mall", ".p12");
        store.delete();
        try {
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASS),
                    "-alias", "mall", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=www.mall-portal.example",
                    "-ext", "SAN=dns:www.mall-portal.example,dns:www.rebate-shop.example").start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, PASS);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keys, PASS);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            trustManagers.init(keys);
            tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return tls;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        } finally {
            store.delete();
        }
    }

    /** Answers each CONNECT with an open tunnel to the HttpsServer. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                int c;
                int tail = 0;
                while ((c = in.read()) != -1 && (tail = tail << 8 | c) != 0x0d0a0d0a) {
                    // skips the CONNECT request up to its empty line
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket target = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort());
                pump(client, target);
                pump(target, client);
            } catch (IOException e) {
                // the tunnel socket is closed by stop()
            }
        }
    }

    private static void pump(Socket from, Socket to) {
        Thread pump = new Thread(() -> {
            try (from; to) {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException e) {
                // one side has closed: both are closed
            }
        });
        pump.setDaemon(true);
        pump.start();
    }

    /** Stops the server and gives the proxy settings back as they were. */
    public void stop() {
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
        restore("https.proxyHost", oldHttpsHost);
        restore("https.proxyPort", oldHttpsPort);
        HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
        server.stop(0);
        secure.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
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
