/*
 * Prepares a speed test screen: it runs TimeUtils setup, sets the title, starts a ServerListTask,
 * wires the test and back buttons to dispatchers, and loads ads into two containers.
 * downloadSpeed, uploadSpeed and needleAnimation are public state that is never set here, while
 * urlSet and speedThread are created in onCreate. calculateSpeedAngle turns a speed into a gauge
 * angle through piecewise linear segments.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import app.listeners.BaseActivity
import app.listeners.ClickDispatcher
import app.listeners.ViewClickDispatcher
import com.velbevel.firepremium.R
import speedtest.ServerListTask
import app.ui.ButtonDrawableFocusListener
import app.ui.TimeUtils
import java.util.HashSet
import java.util.LinkedHashMap

/**
 * Shows a speed gauge. A ServerListTask is started when the screen is created.
 */
class SpeedTestActivity : BaseActivity() {

    @JvmField
    var speedThread: ServerListTask? = null
    /**
     * Null until onCreate creates an empty set.
     */
    var urlSet: HashSet<String>? = null

    @JvmField
    var downloadSpeed = 0.0f
    @JvmField
    var uploadSpeed = 0.0f

    @JvmField
    var needleAnimation: RotateAnimation? = null

    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object {
        const val defaultValue = 0
    }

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this@SpeedTestActivity)
        setContentView(R.layout.activity_speed_test)

        (getViewById(R.id.tv_title) as? TextView)?.text = getString(R.string.speed_test)

        urlSet = HashSet()
        speedThread = ServerListTask()
        // Started once per onCreate. Each new activity instance starts its own ServerListTask.
        speedThread?.start()

        (getViewById(R.id.test_button) as? Button)?.apply {
            this.setOnFocusChangeListener(
                ButtonDrawableFocusListener(
                    this@apply,
                    this@SpeedTestActivity
                )
            )
        }

        getViewById(R.id.test_button)?.setOnClickListener(ViewClickDispatcher(this, 16))
        getViewById(R.id.ivBack)?.setOnClickListener(ClickDispatcher(this, 14))

        loadAds(
            getViewById(R.id.rl_ads) as RelativeLayout?,
            getViewById(R.id.rl_ads2) as RelativeLayout?
        )
    }

    /**
     * Each segment starts at a fixed angle: 0 to 1 maps onto 0 to 30, above 1 starts at 36 (6 plus
     * 30), above 10 at 90, above 30 at 150 and above 50 at 180, reaching 240 at 100. For example,
     * 20 gives 3 times 10 plus 90, which is 120. toInt truncates the fractions.
     */
    fun calculateSpeedAngle(speed: Double): Int {
        return if (speed <= 1) {
            (30 * speed).toInt()
        } else if (speed <= 10) {
            (6 * speed).toInt() + 30
        } else if (speed <= 30) {
            (3 * (speed - 10)).toInt() + 90
        } else if (speed <= 50) {
            (1.5 * (speed - 30)).toInt() + 150
        } else if (speed <= 100) {
            (1.2 * (speed - 50)).toInt() + 180
        } else {
            // Any speed above 100 falls back to angle 0 instead of the end of the scale.
            0
        }

    }

}
