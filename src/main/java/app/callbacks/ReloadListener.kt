package app.callbacks

/** Told when a change (a new sort order) asks the screen to reload. */
interface ReloadListener {
    fun onReload()
}
