package app.tasks

/** An action run by ClickDispatcher (code 20). */
interface Action {
    fun run()
}
