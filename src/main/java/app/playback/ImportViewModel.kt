/*
 * Holds the repository and two LiveData flags, which the import extension functions post to when
 * parsing and database work finish.
 */
package app.playback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataRepository

class ImportViewModel constructor(
    private val repository: DataRepository,
) : ViewModel() {
    val importStatus = MutableLiveData<Boolean>()
    val epgStatus = MutableLiveData<Boolean>()
}
