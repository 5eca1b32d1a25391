/*
 * Checks MultiUserDao's saved profiles on a Robolectric database. It covers insertion, lookup of
 * the stored userid, existence checks and listing in insertion order. It also runs the raw update
 * and delete that other screens issue on multi_users.
 */
package app.data

import android.content.ContentValues
import app.startup.App
import com.velbevel.devplayer.models.MultiUserDBModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MultiUserDaoTest {
    private val dao = MultiUserDao(App.appContext)

    /**
     * p2, p3 and type are fixed, so two profiles here differ only by name and p1.
     */
    private fun profile(name: String, user: String) = MultiUserDBModel().apply {
        this.name = name; p1 = user; p2 = "pw"; p3 = "http://panel/"; type = "xtream code api"
    }

    /** ActivityClickListener's read of the current profile. */
    private fun read(userId: String) = dao.readableDatabase.rawQuery("SELECT *FROM multi_users WHERE userid=?", arrayOf(userId))
        .use { if (it.moveToFirst()) dao.getUserFromCursor(it) else null }

    @Test
    fun aSavedProfileIsReadBackByItsIdAndEditedAlone() {
        dao.insert(profile("Home", "demo"))
        dao.insert(profile("Work", "other"))
        // The id looked up here is used for the read below; exists turns false as soon as p1
        // differs.
        val id = dao.userIdFor(profile("Home", "demo"))
        assertTrue(dao.exists(profile("Home", "demo")))
        assertFalse(dao.exists(profile("Home", "nobody")))
        assertEquals(listOf("Home", "Work"), dao.getAllUsers().map { it.name })
        // getUserFromCursor maps the row back, so p1 and userid round-trip.
        assertEquals("demo" to id, read(id)?.p1 to read(id)?.userid)

        // EditProfileActivity's update
        dao.writableDatabase.update("multi_users", ContentValues().apply { put("name", "Sofa") }, "userid=?", arrayOf(id))
        // The update by userid renames only that profile and keeps the listing order.
        assertEquals(listOf("Sofa", "Work"), dao.getAllUsers().map { it.name })
    }

    @Test
    fun deletingRemovesTheNamedProfileAndDeleteAllEveryOne() {
        dao.insert(profile("Home", "demo"))
        dao.insert(profile("Work", "other"))
        // Deleting by userid removes only that profile; deleteAll then leaves the table empty.
        dao.writableDatabase.delete("multi_users", "userid=?", arrayOf(dao.userIdFor(profile("Home", "demo"))))
        assertEquals(listOf("Work"), dao.getAllUsers().map { it.name })
        dao.deleteAll()
        assertTrue(dao.getAllUsers().isEmpty())
    }
}
