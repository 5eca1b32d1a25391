/*
 * Checks that ViewFocusListener scales a view to 1.09 across and 1.02 down on focus, and back to 1
 * when focus leaves. After each change the main looper is advanced a second, so any posted or
 * animated scaling completes before the asserts.
 */
package app.ui

import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ViewFocusListenerTest {
    @Test
    fun focusGrowsTheRowAndLosingItRestoresIt() {
        val view = View(RuntimeEnvironment.getApplication())
        val listener = ViewFocusListener(view, 1.09f)

        listener.onFocusChange(view, true)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(1.09f, view.scaleX, 0.001f)
        // The height grows less than the width: 1.02 against the 1.09 passed in.
        assertEquals(1.02f, view.scaleY, 0.001f)

        listener.onFocusChange(view, false)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(1.00f, view.scaleX, 0.001f)
        assertEquals(1.00f, view.scaleY, 0.001f)
    }
}
