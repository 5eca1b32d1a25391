package app.startup

import android.app.Application
import com.ayoubfletcher.protector.Holder

open class App : Application() {

    override fun onCreate() {
        super.onCreate()

        Holder.getInstance().init(this)
    }
}
