/*
 * Saves one VpnModel through VpnDatabaseHelper and reads the first row of "vpntable" back with raw
 * SQL. It checks that the name and path were stored unchanged in the filename and filepath
 * columns.
 */
package app.vpn

import app.startup.App
import com.velbevel.devplayer.vpn.models.VpnModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class VpnDatabaseHelperTest {
    @Test
    fun aSavedProfileIsReadBack() {
        val helper = VpnDatabaseHelper(App.appContext)
        helper.insertVpnModel(VpnModel().apply { fileName = "home"; filePath = "/sdcard/vpncertificate/home.ovpn" })
        val row = helper.readableDatabase.rawQuery("SELECT filename, filepath FROM vpntable", null)
            .use { it.moveToFirst(); it.getString(0) to it.getString(1) }
        assertEquals("home" to "/sdcard/vpncertificate/home.ovpn", row)
    }
}
