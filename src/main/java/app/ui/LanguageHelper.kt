package app.ui

import android.app.Activity
import prefs.AppPrefs
import java.util.Locale

/** The app language chosen in the language settings ("language", default "en"). */
object LanguageHelper {
    /** Puts the saved language into the activity's and the application's resources. */
    @JvmStatic
    fun applyLanguage(activity: Activity) {
        val locale = Locale(AppPrefs.prefs?.getString("language", "en") ?: "en")
        Locale.setDefault(locale)
        for (resources in listOf(activity.resources, activity.applicationContext.resources)) {
            val configuration = resources.configuration
            configuration.setLocale(locale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    /** A language code's name in that language, e.g. "fr" -> "Français". */
    @JvmStatic
    fun getLanguageName(code: String): String {
        val locale = Locale(code)
        return locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
    }
}
