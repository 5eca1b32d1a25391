package speedtest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches the client's place (speedtest-config.php, {@code <client lat lon>}) and the test hosts
 * (speedtest-servers-static.php, {@code <server url lat lon name country cc sponsor id host>}) from
 * the speed-test service at {@link #serviceUrl}, then sets finished. On a failure the lists stay
 * empty.
 */
public final class ServerListTask extends Thread {
    /** The speed-test service's base URL, ending in "/"; a test points it at 127.0.0.1. */
    public static String serviceUrl = "https://www.speedtest.net/";

    /** Host index to its upload URL. */
    public final HashMap<Integer, String> hostUrls = new HashMap<>();
    /** Host index to lat, lon, name, country, cc, sponsor, host. */
    public final HashMap<Integer, List<String>> hostInfo = new HashMap<>();
    public double latitude;
    public double longitude;
    public volatile boolean finished;

    @Override
    public void run() {
        try {
            Matcher client = Pattern.compile("<client [^>]*").matcher(get(serviceUrl + "speedtest-config.php"));
            if (client.find()) {
                latitude = Double.parseDouble(attr(client.group(), "lat"));
                longitude = Double.parseDouble(attr(client.group(), "lon"));
            }
            Matcher server = Pattern.compile("<server [^>]*").matcher(get(serviceUrl + "speedtest-servers-static.php"));
            for (int i = 0; server.find(); i++) {
                String s = server.group();
                hostUrls.put(i, attr(s, "url"));
                hostInfo.put(i, Arrays.asList(attr(s, "lat"), attr(s, "lon"), attr(s, "name"), attr(s, "country"),
                        attr(s, "cc"), attr(s, "sponsor"), attr(s, "host")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finished = true;
    }

    static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : "";
    }

    static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
