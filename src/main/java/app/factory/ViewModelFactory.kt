package app.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.DataRepository
import app.playback.CategoryViewModel
import app.playback.ImportViewModel

/** Builds the view models that take the repository: ImportViewModel, and CategoryViewModel for any other class. */
class ViewModelFactory(private val repository: DataRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        (if (modelClass == ImportViewModel::class.java) ImportViewModel(repository) else CategoryViewModel(repository)) as T
}
