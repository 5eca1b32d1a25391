/*
 * A worker thread that times uploads by posting the same random body again and again; run() counts
 * sent bytes in uploaded, and instantRate() turns them into a rate when polled from another
 * thread.
 */
package speedtest;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Posts random 150 kB bodies to the host's upload URL for up to 8 s; instantRate() gives (and keeps
 * in instantRate) the running rate, finalRate is the rate of the whole transfer, in Mbps.
 */
public final class UploadTask extends Thread {
    /**
     * 153,600 bytes, sent as nine 16,384-byte chunks and a final 6,144.
     */
    static final int BODY = 150 * 1024;
    static final long LIMIT_NANOS = 8_000_000_000L;
    final String fileUrl;
    /**
     * Written only by run(), read by instantRate() from the polling thread.
     */
    volatile long uploaded;
    volatile long startNanos;
    public volatile double instantRate;
    public volatile double finalRate;
    public volatile boolean finished;

    public UploadTask(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public double round(double value, int places) {
        return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public double instantRate() {
        // Before run() starts the stored 0.0 is returned; once finished, the final rate.
        if (!finished && startNanos != 0) {
            instantRate = DownloadTask.mbps(uploaded, System.nanoTime() - startNanos);
        }
        return instantRate;
    }

    @Override
    public void run() {
        startNanos = System.nanoTime();
        try {
            if (fileUrl != null) {
                byte[] body = new byte[BODY];
                new Random().nextBytes(body);
                // Time is checked only between posts, so the last one may run past 8 s and still
                // counts.
                while (System.nanoTime() - startNanos < LIMIT_NANOS) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setFixedLengthStreamingMode(BODY);
                    try {
                        try (OutputStream out = connection.getOutputStream()) {
                            for (int off = 0; off < BODY; off += 16384) {
                                out.write(body, off, Math.min(16384, BODY - off));
                                // Counted per chunk, so the running rate rises during a post, not
                                // just at its end.
                                uploaded += Math.min(16384, BODY - off);
                            }
                        }
                        // Draining the reply waits for the server to take the whole body; an error
                        // status makes getInputStream throw, which ends the loop.
                        try (InputStream in = connection.getInputStream()) {
                            while (in.read() != -1) {
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finalRate = DownloadTask.mbps(uploaded, System.nanoTime() - startNanos);
        instantRate = finalRate;
        finished = true;
    }
}
