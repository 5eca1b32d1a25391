package speedtest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures the round trip to a host with count HTTP requests of its latency file
 * (http://host/speedtest/latency.txt): instantRtt is the last one in ms, avgRtt and latency the
 * mean of those that answered (0.0 when none did).
 */
public final class PingTask extends Thread {
    final String host;
    final int count;
    public volatile double instantRtt;
    public volatile double avgRtt;
    public volatile double latency;
    public volatile boolean finished;

    public PingTask(String host, int count) {
        this.host = host;
        this.count = count;
    }

    @Override
    public void run() {
        double total = 0;
        int answered = 0;
        for (int i = 0; i < count; i++) {
            try {
                long start = System.nanoTime();
                HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + "/speedtest/latency.txt").openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setUseCaches(false);
                try (InputStream in = connection.getInputStream()) {
                    while (in.read() != -1) {
                    }
                } finally {
                    connection.disconnect();
                }
                instantRtt = (System.nanoTime() - start) / 1e6;
                total += instantRtt;
                answered++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        avgRtt = answered == 0 ? 0.0 : total / answered;
        latency = avgRtt;
        finished = true;
    }
}
