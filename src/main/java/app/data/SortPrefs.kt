package app.data

import prefs.AppPrefs

/** The sort orders chosen in the sort dialog, per content type, and the list tables' names. */
object SortPrefs {
    /** "0" default, "1" top added, "2" A-Z, "3" Z-A, "4" channel number up, "5" down. */
    @JvmStatic
    fun getSortOrder(type: String): String = AppPrefs.prefs?.getString("sort_$type", "0") ?: "0"

    @JvmStatic
    fun saveSort(type: String, order: String) {
        AppPrefs.editor?.putString("sort_$type", order)?.apply()
    }

    /** The FavouriteStore table of a list: "favourite" -> table_favorite, "playlist" -> table_playlist_stream. */
    @JvmStatic
    fun listTable(list: String): String = if (list == "favourite") "table_favorite" else "table_${list}_stream"
}
