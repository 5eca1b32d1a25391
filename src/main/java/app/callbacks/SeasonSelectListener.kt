package app.callbacks

/** The season picked in the season dialog. */
interface SeasonSelectListener {
    fun onSeasonSelected(seasonNumber: Int, resetSeason: Boolean)
}
