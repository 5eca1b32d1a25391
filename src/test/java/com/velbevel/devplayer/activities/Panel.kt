package com.velbevel.devplayer.activities

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs
import prefs.PlayerPrefs
import stubs.panel.PanelServer
import java.nio.file.Files
import java.nio.file.Paths

/** The panel stand-in for one test; [data] changes its data file (a copy is served). */
class Panel(data: (String) -> String = { it }) {
    private val root = if (Paths.get("stubs").toFile().isDirectory) Paths.get(".") else Paths.get("..")
    /** The data the panel serves. */
    val data = data(root.resolve("stubs/panel/panel-data.json").toFile().readText())
    val server: HttpServer = PanelServer.start(0, Files.createTempFile("panel", ".json").also {
        it.toFile().writeText(this.data)
        it.toFile().deleteOnExit()
    })
    val base = "http://127.0.0.1:${PanelServer.port(server)}/"

    /** The stored Xtream login a successful authentication leaves. */
    fun storeLogin() {
        PlayerPrefs.editor!!.putString("url", base).putString("username", "demo").putString("password", "demo123").commit()
        AppPrefs.editor!!.putBoolean("userLogin", true).putString("login_type", "xtream code api").commit()
    }

    fun stop() = server.stop(0)
}

/** Runs the main looper (where Retrofit and Rx answer) until [done] or about [seconds] pass (counted, as the clock here is Robolectric's). */
fun awaitLooper(seconds: Int = 15, done: () -> Boolean) {
    repeat(seconds * 100) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue("nothing in time", done())
}
