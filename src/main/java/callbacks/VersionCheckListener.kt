package callbacks

/** The result of the online version check. */
interface VersionCheckListener {
    fun onVersionChecked(isNewVersionAvailable: Boolean, version: String)
}
