package app.ui

object GlobalState {
    var stringValue: String = ""
    var flagA: Boolean = false
    var flagB: Boolean = false
    @JvmField
    var suppressDialogs: Boolean = false

}
