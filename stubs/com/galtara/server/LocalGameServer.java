package com.galtara.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's servers, which are not reachable here: the cross-promotion server
 * (GameConstants.serverUrl), the level-event collector (CustomAnalytics) and the host of the
 * remote-config wad_url. The game reaches it as its HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort),
 * so it answers for every host name, from what its folder holds: each sub-folder of promo/ is a
 * campaign whose images are the folder's files, any other file is served by its path, and the
 * level-event lines posted to it are kept.
 */
public final class LocalGameServer {

    public final List<String> levelEvents = new CopyOnWriteArrayList<>();
    private final File root;
    private final HttpServer server;

    public LocalGameServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(root, path);
        byte[] body = new byte[0];
        int status = 200;
        if (path.startsWith("/cross-promotion/")) {
            body = campaigns(exchange.getRequestHeaders().getFirst("Host"), path.substring(17)).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/level-event-v1")) {
            if (exchange.getRequestMethod().equals("POST")) {
                String line = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                levelEvents.add(line);
                System.out.println("level event: " + line);
            }
            body = String.join("\n", levelEvents).getBytes(StandardCharsets.UTF_8);
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The campaign list for the app named in the request path, with image addresses on the host the
     * game asked for.
     */
    private String campaigns(String host, String app) {
        File[] folders = new File(root, "promo").listFiles(File::isDirectory);
        folders = folders == null ? new File[0] : folders;
        Arrays.sort(folders);
        StringBuilder ads = new StringBuilder();
        for (File folder : folders) {
            String name = folder.getName();
            String[] images = folder.list();
            Arrays.sort(images);
            ads.append(ads.length() == 0 ? "" : ",").append("{\"campaign_name\":\"").append(name)
                    .append("\",\"target_url\":\"market://details?id=").append(name).append("&referrer=utm_source%3D").append(app)
                    .append("\",\"ad_probability\":1,\"tags\":[\"").append(name).append("\"],\"images\":[");
            for (int i = 0; i < images.length; i++) {
                ads.append(i == 0 ? "\"" : ",\"").append("http://").append(host).append("/promo/").append(name).append('/').append(images[i]).append('"');
            }
            ads.append("]}");
        }
        return "{\"all_probability\":" + (folders.length > 0 ? 1 : 0) + ",\"ads\":[" + ads + "]}";
    }

    /**
     * Arguments: the port, then the folder it serves (stubs/server by default).
     */
    public static void main(String[] args) throws IOException {
        LocalGameServer server = new LocalGameServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("Serving " + server.root.getAbsolutePath() + " on " + server.server.getAddress());
    }
}
