package app.callbacks

/** The favourite state after a stream was added to or removed from a list. */
interface FavouriteListener {
    fun onFavouriteStateChanged(hasFavourites: Boolean)
}
