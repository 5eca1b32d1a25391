package app.startup

import android.app.Application
import android.content.Context
import com.ayoubfletcher.protector.Holder

open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        Holder.getInstance().init(this)
    }

    companion object {
        /** The running application, for the local stores that are opened without a context. */
        @JvmStatic
        lateinit var appContext: Context
    }
}
