/*
 * A worker thread that times the download of the test files: run() streams them through one reused
 * buffer against a single start time, while another thread polls the volatile rate fields until
 * finished is set.
 */
package speedtest;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the host's test images (random4000x4000.jpg, random3000x3000.jpg under fileUrl) for up
 * to 8 s; instantRate is the running rate and finalRate the rate of the whole transfer so far (final
 * once finished), in Mbps.
 */
public final class DownloadTask extends Thread {
    static final String[] FILES = {"random4000x4000.jpg", "random3000x3000.jpg"};
    static final long LIMIT_NANOS = 8_000_000_000L;
    final String fileUrl;
    public volatile double instantRate;
    public volatile double finalRate;
    public volatile boolean finished;

    public DownloadTask(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * BigDecimal keeps the double's exact binary value, so round(8.125, 2) gives 8.13.
     */
    public double round(double value, int places) {
        return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Bits over seconds in millions, e.g. 2,000,000 bytes in 2e9 ns gives 16,000,000 bits over 2
     * s, or 8.0; no elapsed time gives 0.0.
     */
    static double mbps(long bytes, long nanos) {
        return nanos <= 0 ? 0.0 : bytes * 8 / 1e6 / (nanos / 1e9);
    }

    @Override
    public void run() {
        long bytes = 0;
        long start = System.nanoTime();
        try {
            if (fileUrl != null) {
                byte[] buffer = new byte[16384];
                for (String file : FILES) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl + file).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setUseCaches(false);
                    try (InputStream in = connection.getInputStream()) {
                        // The time check follows the read, so a read ending past 8 s is not
                        // counted.
                        for (int n; (n = in.read(buffer)) != -1 && System.nanoTime() - start < LIMIT_NANOS; ) {
                            bytes += n;
                            instantRate = mbps(bytes, System.nanoTime() - start);
                            finalRate = instantRate;
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // Once the limit is hit the second file is not started.
                    if (System.nanoTime() - start >= LIMIT_NANOS) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recomputed with the end time, so time spent after the last counted read, or in a failed
        // request, lowers the final rate.
        finalRate = mbps(bytes, System.nanoTime() - start);
        instantRate = finalRate;
        finished = true;
    }
}
