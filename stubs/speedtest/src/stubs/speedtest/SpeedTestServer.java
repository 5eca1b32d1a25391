// Stand-in for a speed-test service, for local runs and tests only; it is not a real service.
// It serves the client's place, a host list whose hosts are this server, and the latency,
// download and upload endpoints; the app measures real transfers against it.
// Start: java stubs/speedtest/src/stubs/speedtest/SpeedTestServer.java [port]
package stubs.speedtest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every request through one loopback HTTP handler that picks a reply by path: a fixed
 * client place, a host list built from HOSTS whose URLs all use the port that took the request, so
 * port 0 works, a fixed latency reply, GET downloads of one random block repeated to the size
 * named in the path, and POST uploads that are read to the end and answered with the byte count.
 */
public final class SpeedTestServer {
    /** The client's place (Berlin) and the hosts: name, lat, lon, country, cc. All hosts are this server. */
    static final String CLIENT_LAT = "52.5200", CLIENT_LON = "13.4050";
    static final String[][] HOSTS = {
            {"Sydney", "-33.8688", "151.2093", "Australia", "AU"},
            {"Potsdam", "52.3906", "13.0645", "Germany", "DE"},
            {"Paris", "48.8566", "2.3522", "France", "FR"},
    };
    private static final Pattern IMAGE = Pattern.compile("/speedtest/random(\\d+)x(\\d+)\\.jpg");
    private static final byte[] BLOCK = new byte[65536];

    static {
        new Random().nextBytes(BLOCK);
    }

    /** Starts the service on 127.0.0.1; port 0 takes any free port, read it with {@link #port}. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", SpeedTestServer::handle);
        server.start();
        return server;
    }

    public static int port(HttpServer server) {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Speed-test stand-in on http://127.0.0.1:" + port(server) + "/");
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String path = ex.getRequestURI().getPath();
            String host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            Matcher image = IMAGE.matcher(path);
            if (path.endsWith("/speedtest-config.php")) {
                send(ex, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings><client ip=\"127.0.0.1\" lat=\""
                        + CLIENT_LAT + "\" lon=\"" + CLIENT_LON + "\" isp=\"Loopback\" country=\"DE\"/></settings>\n");
            } else if (path.endsWith("/speedtest-servers-static.php")) {
                StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings><servers>\n");
                for (int i = 0; i < HOSTS.length; i++) {
                    String[] h = HOSTS[i];
                    sb.append("<server url=\"http://").append(host).append("/speedtest/upload.php\" lat=\"").append(h[1])
                            .append("\" lon=\"").append(h[2]).append("\" name=\"").append(h[0]).append("\" country=\"")
                            .append(h[3]).append("\" cc=\"").append(h[4]).append("\" sponsor=\"Stand-in ").append(h[0])
                            .append("\" id=\"").append(i + 1).append("\" host=\"").append(host).append("\"/>\n");
                }
                send(ex, sb.append("</servers></settings>\n").toString());
            } else if (path.equals("/speedtest/latency.txt")) {
                send(ex, "test=test\n");
            } else if (image.matches() && ex.getRequestMethod().equals("GET")) {
                // Random bytes, half a byte per pixel of the named size (4000x4000 -> 8 MB).
                long size = Long.parseLong(image.group(1)) * Long.parseLong(image.group(2)) / 2;
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                ex.sendResponseHeaders(200, size);
                try (OutputStream out = ex.getResponseBody()) {
                    for (long left = size; left > 0; left -= BLOCK.length) {
                        out.write(BLOCK, 0, (int) Math.min(BLOCK.length, left));
                    }
                }
            } else if (path.equals("/speedtest/upload.php") && ex.getRequestMethod().equals("POST")) {
                long size = 0;
                byte[] buffer = new byte[65536];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    size += n;
                }
                send(ex, "size=" + size);
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
