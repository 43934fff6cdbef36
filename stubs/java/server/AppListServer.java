// Stand-in for the app-list and statistics server behind Config.BASEURL, which can't be had: a
// small working replacement on 127.0.0.1 that answers from its data folder (stubs/server). applist
// answers the list in applist.json, with {base} replaced by this server's address; the use report
// (applist with datastatus=0) and the other reports are recorded and answered "ok"; startdown serves
// apk/<p>.apk and pic/ the pictures, each with Range when asked.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListServer implements HttpHandler {

    private static final List<String> REPORTS = Arrays.asList("finishdown", "install", "openlist", "marketopen",
            "walluse", "finishpage", "finishset");

    private final File dataDir;
    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public AppListServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Each request's path and query, in the order they came.
     */
    public List<String> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    public void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        requests.add(exchange.getRequestURI().toString());
        if (path.equals("applist") && !"0".equals(params.get("datastatus"))) {
            String list = new String(Files.readAllBytes(new File(dataDir, "applist.json").toPath()), StandardCharsets.UTF_8);
            send(exchange, 200, list.replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("applist") || REPORTS.contains(path)) {
            send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("startdown")) {
            sendFile(exchange, new File(dataDir, "apk/" + params.get("p") + ".apk"));
        } else if (path.startsWith("pic/")) {
            sendFile(exchange, new File(dataDir, path));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    /**
     * With "Range: bytes=N-" only the bytes from N on are sent, as 206 with their Content-Range.
     */
    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(exchange, 200, data);
            return;
        }
        int from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
        if (from >= data.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(exchange, 416, new byte[0]);
        } else {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            send(exchange, 206, Arrays.copyOfRange(data, from, data.length));
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
