package callbacks

/** The answer of a yes/no dialog: 1 or 2, by the button pressed. */
interface ChoiceCallback {
    fun onChoice(choice: Int)
}
