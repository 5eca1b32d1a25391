package app.ui

/** Runs a category load (LiveChannelCategoryCoroutine, CategoryRequest) inside a coroutine. */
class CategoryLoadTask(private val load: suspend () -> Unit) {
    suspend operator fun invoke() = load()
}
