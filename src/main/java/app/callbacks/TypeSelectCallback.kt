package app.callbacks

/** A choice made by key (a list entry, a type, a resolved URL), handed on as one string. */
interface TypeSelectCallback {
    fun onTypeSelected(type: String)
}
