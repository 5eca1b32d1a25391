package app.interfaces

/** The index of the option picked in a menu or dialog. */
interface OptionListener {
    fun onOptionSelected(option: Int)
}
