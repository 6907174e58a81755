/*
 * Stand-in for the app's data server, which can't be had here. It serves the files of a folder by
 * the path of each request, and takes requests sent to it as an HTTP proxy (an absolute URL in the
 * request line), so the app reaches it through http.proxyHost and http.proxyPort with its own URLs.
 * Run: java stubs/dataserver/DataServer.java <folder> <port>
 */
package dataserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DataServer {
    private final HttpServer server;

    /**
     * Serves the files under root on this machine's loopback address; port 0 takes a free port.
     */
    public DataServer(Path root, int port) throws IOException {
        final Path folder = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = folder.resolve("." + exchange.getRequestURI().getPath()).normalize();
            byte[] body = file.startsWith(folder) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        DataServer dataServer = new DataServer(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on 127.0.0.1:" + dataServer.getPort());
    }
}
