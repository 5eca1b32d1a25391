/*
 * Holds one process-wide flag, readable from Java as a static field.
 */
package app.ui

object GlobalState {
    @JvmField
    var suppressDialogs: Boolean = false

}
