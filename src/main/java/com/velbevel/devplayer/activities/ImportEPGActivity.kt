/*
 * Runs the TV guide refresh on the shared import layout. It builds an ImportViewModel through
 * ViewModelFactory and shows the EPG panel in place of the status bar. It observes epgStatus and
 * importStatus with listeners that receive this activity and code 1. The work runs in a coroutine
 * on the IO dispatcher: deleteEpgData runs first, then handleEpg with an EpgDatabaseHelper, so old
 * guide data is cleared before new data is handled.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.data.DataRepository
import app.storage.EpgDatabaseHelper
import app.factory.ViewModelFactory
import app.listeners.ActivityEventListener
import app.listeners.BaseActivity
import app.listeners.CallbackDispatcher
import app.playback.ImportViewModel
import app.playback.deleteEpgData
import app.playback.handleEpg
import com.velbevel.firepremium.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImportEPGActivity : BaseActivity() {

    companion object {
        const val initialValue = 0

    }

    internal lateinit var viewModel: ImportViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must be called before any content is set, which is why it comes
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        setTheme(R.style.AppTheme)
        setContentView(R.layout.activity_import)
        
        findViewById<TextView?>(R.id.tvImportingStreams)?.text = getResources().getString(R.string.downloading_tv_guide)
        val factory = ViewModelFactory(DataRepository())
        // Going through ViewModelProvider with this activity as owner returns the same
        // ImportViewModel across configuration changes instead of building a new one.
        viewModel = ViewModelProvider(this, factory).get(ImportViewModel::class.java)
        
        loadAds(
            findViewById<RelativeLayout>(R.id.rl_ads),
            findViewById<RelativeLayout>(R.id.rl_ads2)
        )
        findViewById<TextView?>(R.id.tvEPGStatus)?.text = getString(R.string.updating)
        val message = "${getString(R.string.now_update)} ${getString(R.string.epg)}. \n${getString(R.string.please_wait)}"
        findViewById<TextView?>(R.id.tvImportingStreams)?.text = message
        findViewById<LinearLayout?>(R.id.ll_status_bar)?.visibility = View.GONE
        findViewById<LinearLayout?>(R.id.ll_EPG)?.visibility = View.VISIBLE

        // Both observers use this activity as lifecycle owner, so LiveData delivers status changes
        // only while it is started and removes the observers when it is destroyed.
        viewModel.epgStatus.observe(
            this,
            CallbackDispatcher(
                this@ImportEPGActivity, 1
            )
        )
        viewModel.importStatus.observe(
            this, ActivityEventListener(this, 1)
        )

        val dbHelper = EpgDatabaseHelper(this)
        // The two calls run in sequence inside one coroutine, so handleEpg starts only after
        // deleteEpgData returns. The scope is not tied to the activity's lifecycle.
        CoroutineScope(Dispatchers.IO).launch { viewModel.deleteEpgData(); viewModel.handleEpg(dbHelper) }
    }
}
