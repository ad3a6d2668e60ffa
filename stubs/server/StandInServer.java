/*
 * Stand-in for the app's effects server and promoted-apps server, on this machine only.
 * Run from the repo root: java stubs/server/StandInServer.java [port] [dataDir] (8080, stubs/server).
 * Each folder of <dataDir>/effects is one effect: effect.json (id, name, width, height, duration),
 * thumb.jpg and its template files. <dataDir>/apps.json lists the promoted apps; "{base}" in it
 * becomes this server's address. URLs are built from the request's Host header.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server");
        HttpServer server = start(port, dataDir);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port, final File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                File effects = new File(dataDir, "effects");
                if (path.equals("/effects")) {
                    send(exchange, "application/json", effectList(effects, base));
                } else if (path.equals("/apps")) {
                    String apps = new String(Files.readAllBytes(new File(dataDir, "apps.json").toPath()), StandardCharsets.UTF_8);
                    send(exchange, "application/json", apps.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/effects/") && path.endsWith(".zip")
                        && new File(effects, path.substring(9, path.length() - 4)).isDirectory()) {
                    send(exchange, "application/zip", zip(new File(effects, path.substring(9, path.length() - 4))));
                } else if ((path.startsWith("/effects/") || path.startsWith("/logos/")) && !path.contains("..")
                        && new File(dataDir, path).isFile()) {
                    send(exchange, type(path), Files.readAllBytes(new File(dataDir, path).toPath()));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            }
        });
        server.start();
        return server;
    }

    /** {"data": [...]}: each folder's effect.json plus its asset name and URLs. */
    static byte[] effectList(File effects, String base) throws IOException {
        StringBuilder json = new StringBuilder("{\"data\": [");
        String[] folders = effects.list();
        Arrays.sort(folders);
        for (String folder : folders) {
            String effect = new String(Files.readAllBytes(new File(effects, folder + "/effect.json").toPath()), StandardCharsets.UTF_8).trim();
            String url = base + "/effects/" + folder;
            if (json.charAt(json.length() - 1) == '}') json.append(", ");
            json.append(effect, 0, effect.lastIndexOf('}'))
                    .append(", \"asset_name\": \"").append(folder).append(".zip\"")
                    .append(", \"image_url\": \"").append(url).append("/thumb.jpg\"")
                    .append(", \"video_url\": \"").append(url).append("/output.mp4\"")
                    .append(", \"asset_url\": \"").append(url).append(".zip\"}");
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The folder's template files at the zip root, without effect.json and the thumbnail. */
    static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        String[] names = folder.list();
        Arrays.sort(names);
        for (String name : names) {
            if (name.equals("effect.json") || name.equals("thumb.jpg")) continue;
            zip.putNextEntry(new ZipEntry(name));
            Files.copy(new File(folder, name).toPath(), zip);
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    static String type(String path) {
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        return "application/octet-stream";
    }

    /** Sends with a known length, so download progress can use the total size. */
    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
