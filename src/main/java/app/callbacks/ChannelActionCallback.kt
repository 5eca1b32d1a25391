package app.callbacks

/** What the stream options menu reports back to the row it was opened from. */
interface ChannelActionCallback {
    fun onAddToPlaylist()
    fun onFavouriteChanged(isFav: Boolean)
    fun onListChanged()
    fun onItemDeleted()
}
