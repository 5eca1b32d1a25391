package app.playback

/** Loads the categories of [type] into the engine's categoriesLiveData, each enabled when it is locked (parental control). */
class CategoryRequest(
    private val engine: CategoryViewModel,
    private val type: String,
    private val action: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        engine.categoriesLiveData.value = engine.repository.fetchCategories(type, action).onEach {
            it.enabled = engine.repository.parental.isLocked(it.categoryId, type, false)
        }
    }
}
