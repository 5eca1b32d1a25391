/*
 * Checks ParentalControlDao per profile. save with true stores the password and save with false
 * stores a lock for a category id and type. getPassword and isLocked read only the current
 * profile's rows. Raw update and delete calls copy what other screens run on the two tables.
 */
package app.data

import android.content.ContentValues
import app.startup.App
import com.velbevel.devplayer.models.CategoryModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ParentalControlDaoTest {
    private val dao = ParentalControlDao(App.appContext)

    @Test
    fun thePasswordBelongsToItsProfileAndTheChangeDialogUpdatesIt() {
        useProfile("1")
        dao.save(CategoryModel().apply { extraInfo = "1234" }, true)
        // With a password stored it is returned; profile 2 below, which has none, gets "".
        assertEquals("1234", dao.getPassword(""))
        // ViewClickHandler's change of the password
        val rows = dao.writableDatabase.update("table_parental_controls_password", ContentValues().apply { put("password", "9999") }, "userid=?", arrayOf("1"))
        // Exactly one row is updated, so the profile holds a single password row.
        assertEquals(1 to "9999", rows to dao.getPassword(""))
        useProfile("2")
        assertEquals("", dao.getPassword(""))
    }

    @Test
    fun aLockHoldsForItsProfileAndTypeAndUnlockingRemovesJustIt() {
        useProfile("1")
        dao.save(CategoryModel().apply { categoryId = "10"; categoryType = "live" }, false)
        dao.save(CategoryModel().apply { categoryId = "11"; categoryType = "live" }, false)
        dao.save(CategoryModel().apply { extraInfo = "1234" }, true)
        assertTrue(dao.isLocked("10", "live", false))
        // A lock matches only its saved type: category 10 is locked for live but not for movie.
        assertFalse(dao.isLocked("10", "movie", false))
        useProfile("2")
        // Locks are kept per profile, so profile 2 sees none.
        assertFalse(dao.isLocked("10", "live", false))

        useProfile("1")
        // ParentalLockClickListener's unlock
        dao.writableDatabase.delete("table_parental_control", "category_id=? AND userid=?", arrayOf("10", "1"))
        assertFalse(dao.isLocked("10", "live", false))
        assertTrue(dao.isLocked("11", "live", false))
        // deleteAll clears the locks but keeps the password row.
        dao.deleteAll()
        assertFalse(dao.isLocked("11", "live", false))
        assertEquals("1234", dao.getPassword(""))
    }
}
