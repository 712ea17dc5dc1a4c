// Stand-in for the picture server that SimpleStyleActivity and FancyStyleActivity download from,
// which cannot be had here: serves the files of a folder under /MehndiApp/ on this machine, to GET
// and POST alike (the app asks for limit.txt with a POST). Run by itself:
//   java stubs/pictureserver/PictureServer.java <folder> <port>
package pictureserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class PictureServer {
    private final HttpServer server;

    private PictureServer(HttpServer server) {
        this.server = server;
    }

    /** Serves {@code folder}/type/name at /MehndiApp/type/name on 127.0.0.1; port 0 picks one. */
    public static PictureServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/MehndiApp/", exchange -> serve(folder, exchange));
        server.start();
        return new PictureServer(server);
    }

    private static void serve(File folder, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/MehndiApp/".length());
        File file = new File(folder, path);
        exchange.getRequestBody().readAllBytes();
        if (path.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type",
                path.endsWith(".jpg") ? "image/jpeg" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Base address as the app writes it, ending in /MehndiApp/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/MehndiApp/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PictureServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " at " + server.baseUrl());
    }
}
