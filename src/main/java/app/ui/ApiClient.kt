package app.ui

import cd.b_2
import fd.y_2
import gd.a_2
import oc.d0_2
import java.util.concurrent.TimeUnit

/**
 * Every client built here shares this one cache instance; each createService or buildRetrofit call
 * otherwise builds a fresh client.
 */
object ApiClient {
    @JvmField
    val cache: b_2 = b_2(null, 1).apply {
        this.b = 4
    }

    fun createService(url: String?): ApiService? {
        val okHttpClient = buildHttpClient()

        val retrofit = y_2.b_2().apply {
            // A null url becomes an empty string rather than being passed on as null.
            a(url ?: "")
            this.b = okHttpClient
            d.add(a_2(q9.h_2()))
        }.b()

        return retrofit.b(ApiService::class.java)
    }

    fun buildRetrofit(url: String?): y_2 {
        val okHttpClient = buildHttpClient()

        return y_2.b_2().apply {
            a(url ?: "")
            this.b = okHttpClient
            d.add(a_2(q9.h_2()))
        }.b()
    }
    
    fun buildHttpClient(): d0_2 {
        // Both timeouts are one minute.
        return d0_2(d0_2.a_2().apply {
            b(1L, TimeUnit.MINUTES)
            d(1L, TimeUnit.MINUTES)
            a(cache)
        })
    }
}
