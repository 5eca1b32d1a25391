package com.velbevel.devplayer.models

import java.io.Serializable

/**
 * One episode of get_series_info, filled by hand by ContentFetcher. Serializable because the
 * players receive it, and lists of it, as intent extras.
 */
class EpisodeSeasonModel : Serializable {
    var id: Int = 0
    var title: String? = null
    var containerExtension: String? = null
    var season: Int = 0
    var added: String? = null
    var categoryId: String? = null
    var movieImage: String? = null
    var images: String? = null
    var plot: String? = null
    var releaseDate: String? = null
    var rating: String? = null
    var name: String? = null
    var duration: String? = null
}
