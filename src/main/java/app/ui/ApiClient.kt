package app.ui

import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Every client built here shares this one logging interceptor; each createService or buildRetrofit call
 * otherwise builds a fresh client.
 */
object ApiClient {
    @JvmField
    val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        this.level = HttpLoggingInterceptor.Level.BODY
    }

    /** Answers go to the main thread, as Retrofit hands them on a device (on a plain JVM it would use OkHttp's threads). */
    private val mainThread = java.util.concurrent.Executor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }

    fun createService(url: String?): ApiService? {
        val okHttpClient = buildHttpClient()

        val retrofit = Retrofit.Builder().apply {
            // A null url becomes an empty string rather than being passed on as null.
            baseUrl(url ?: "")
            client(okHttpClient)
            callbackExecutor(mainThread)
            addConverterFactory(GsonConverterFactory.create(com.google.gson.Gson()))
        }.build()

        return retrofit.create(ApiService::class.java)
    }

    fun buildRetrofit(url: String?): Retrofit {
        val okHttpClient = buildHttpClient()

        return Retrofit.Builder().apply {
            baseUrl(url ?: "")
            client(okHttpClient)
            callbackExecutor(mainThread)
            addConverterFactory(GsonConverterFactory.create(com.google.gson.Gson()))
        }.build()
    }
    
    fun buildHttpClient(): OkHttpClient {
        // Both timeouts are one minute.
        return OkHttpClient.Builder().apply {
            connectTimeout(1L, TimeUnit.MINUTES)
            readTimeout(1L, TimeUnit.MINUTES)
            addInterceptor(loggingInterceptor)
        }.build()
    }
}
