package app.vpn.callbacks

/** The path of the VPN profile picked for import, or why the import failed. */
interface ImportListener {
    fun onPathSelected(path: String?)
    fun onImportFailed(message: String?)
}
