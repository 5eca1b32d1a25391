/*
 * Shows a full-screen splash and posts a DeferredAction to the main looper to run two seconds
 * after creation. The window flags and TimeUtils setup come before super.onCreate, so they are in
 * place before the layout is set. Orientation is applied through AccountUtils both on each
 * configuration change and on each resume, and resume also hides the system UI.
 */
package com.velbevel.devplayer.activities

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.listeners.BaseActivity
import com.velbevel.firepremium.R
import app.ui.tasks.DeferredAction
import app.ui.AccountUtils
import app.ui.TimeUtils
import java.util.LinkedHashMap

class SplashActivity : BaseActivity() {

    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    // Caches view lookups by id.
    override fun getViewById(id: Int): View? {
        val cache = viewCache
        var view = cache[id]
        if (view == null) {
            view = delegate.findViewById<View>(id)
            if (view != null) {
                cache[id] = view
            }
        }
        return view
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        AccountUtils.applyOrientation(orientation, this@SplashActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window flags are set before super.onCreate and setContentView so they apply when the
        // decor is first built.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        TimeUtils.setupActivity(this@SplashActivity)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // An inherited flag, cleared for this screen right after the layout is set.
        shouldCheckState = false

        getViewById(R.id.companyName)?.visibility = View.GONE
        getViewById(R.id.textDevBy)?.visibility = View.GONE

        (getViewById(R.id.companyName) as? TextView)?.text = getString(R.string.velbevel)

        // The posted action keeps a reference to this activity and runs on the main thread 2000 ms
        // after onCreate.
        Handler(Looper.getMainLooper()).postDelayed(DeferredAction(this, 2), 2000L)
    }

    override fun onResume() {
        super.onResume()
        TimeUtils.hideSystemUi(this@SplashActivity)
        // Reads the current configuration so orientation is applied again when the screen comes
        // back into view.
        val orientation = resources.configuration.orientation
        AccountUtils.applyOrientation(orientation, this@SplashActivity)
    }

}
