/*
 * Builds an OkHttp client whose TLS setup comes from the platform's default trust store, with
 * two-minute connect and read timeouts and the shared logging interceptor.
 */
package app.ui;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class UnsafeHttpClientFactory {

    // Builds a client that checks certificates and host names with the platform defaults.
    public static OkHttpClient createUnsafeClient() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore makes the factory use the system's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit timeUnit = TimeUnit.MINUTES;
            builder.connectTimeout(2L, timeUnit);
            builder.readTimeout(2L, timeUnit);
            ApiClient config = ApiClient.INSTANCE;
            builder.addInterceptor(ApiClient.loggingInterceptor);
            // The first trust manager is cast to X509TrustManager, which OkHttp needs alongside
            // the socket factory.
            builder.sslSocketFactory(socketFactory, (X509TrustManager) trustManagers[0]);
            return builder.build();
        } catch (Exception e) {
            // Any setup failure, such as an unavailable algorithm, is rethrown unchecked, so
            // callers need no try block.
            throw new RuntimeException(e);
        }
    }
}
