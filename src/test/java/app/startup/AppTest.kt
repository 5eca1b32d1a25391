package app.startup

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppTest {
    @Test
    fun startsThroughTheProtectorsNativeLibrary() {
        // App.onCreate loads liblibrary.so and calls Holder.init; a missing library would fail here.
        assertTrue(RuntimeEnvironment.getApplication() is App)
    }
}
