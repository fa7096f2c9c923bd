/*
 * Stand-in for the web server the program names: the picture hosts of the fixed backgrounds and
 * the fileManager.php module that WiseServer posts to. Programs reach it through the JVM's proxy
 * settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so no fixed host is contacted.
 * GET answers with the file of that path under the root folder (the blank placeholder images kept
 * in stubs/). The fileManager keeps saved files in memory, for as long as the server runs.
 *
 * Usage: java -cp target/classes standin.WebServer [port [root]]
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebServer {
    final File root;
    final HttpServer server;
    /** Saved files, keyed by tool, projectID, groupID and fileName. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public WebServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serveFile);
        server.createContext("/modules/fileManager.php", this::fileManager);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void serveFile(HttpExchange ex) throws IOException {
        File file = new File(root, ex.getRequestURI().getPath());
        if (!file.isFile()) {
            reply(ex, 404, ("not found: " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(file.getName()));
        reply(ex, 200, Files.readAllBytes(file.toPath()));
    }

    void fileManager(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String key = form.get("tool") + "|" + form.get("projectID") + "|" + form.get("groupID") + "|" + form.get("fileName");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("save".equals(form.get("cmd"))) {
            files.put(key, Base64.getDecoder().decode(form.get("base64")));
            out.writeBytes("OK saved\n".getBytes(StandardCharsets.UTF_8));
        } else if ("load".equals(form.get("cmd")) && files.containsKey(key)) {
            out.writeBytes("OK\n".getBytes(StandardCharsets.UTF_8));
            out.writeBytes(files.get(key));
        } else {
            out.writeBytes(("ERROR no such file: " + key + "\n").getBytes(StandardCharsets.UTF_8));
        }
        reply(ex, 200, out.toByteArray());
    }

    static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File root = new File(args.length > 1 ? args[1] : "stubs");
        WebServer web = new WebServer(port, root);
        System.out.println("web stand-in on 127.0.0.1:" + web.getPort() + ", files from " + root);
    }
}
