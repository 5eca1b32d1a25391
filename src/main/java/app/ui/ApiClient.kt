package app.ui

import okhttp3.logging.HttpLoggingInterceptor as b_2
import retrofit2.Retrofit as y_2
import retrofit2.converter.gson.GsonConverterFactory as a_2
import okhttp3.OkHttpClient as d0_2
import java.util.concurrent.TimeUnit

/**
 * Every client built here shares this one logging interceptor; each createService or buildRetrofit call
 * otherwise builds a fresh client.
 */
object ApiClient {
    @JvmField
    val loggingInterceptor: b_2 = b_2().apply {
        this.level = b_2.Level.BODY
    }

    /** Answers go to the main thread, as Retrofit hands them on a device (on a plain JVM it would use OkHttp's threads). */
    private val mainThread = java.util.concurrent.Executor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }

    fun createService(url: String?): ApiService? {
        val okHttpClient = buildHttpClient()

        val retrofit = y_2.Builder().apply {
            // A null url becomes an empty string rather than being passed on as null.
            baseUrl(url ?: "")
            client(okHttpClient)
            callbackExecutor(mainThread)
            addConverterFactory(a_2.create(com.google.gson.Gson()))
        }.build()

        return retrofit.create(ApiService::class.java)
    }

    fun buildRetrofit(url: String?): y_2 {
        val okHttpClient = buildHttpClient()

        return y_2.Builder().apply {
            baseUrl(url ?: "")
            client(okHttpClient)
            callbackExecutor(mainThread)
            addConverterFactory(a_2.create(com.google.gson.Gson()))
        }.build()
    }
    
    fun buildHttpClient(): d0_2 {
        // Both timeouts are one minute.
        return d0_2.Builder().apply {
            connectTimeout(1L, TimeUnit.MINUTES)
            readTimeout(1L, TimeUnit.MINUTES)
            addInterceptor(loggingInterceptor)
        }.build()
    }
}
