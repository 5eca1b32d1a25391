/*
 * Keeps one shared, nullable episode list that stays null until a caller assigns it.
 */
package app.cache

import com.velbevel.devplayer.models.EpisodeSeasonModel

object EpisodeCache {
    @JvmField
    var episodes: ArrayList<EpisodeSeasonModel>? = null
}
