package app.playback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ApiClient

internal class ImportViewModel constructor(
    private val repository: ApiClient,
) : ViewModel() {
    val importStatus = MutableLiveData<Boolean>()
    val epgStatus = MutableLiveData<Boolean>()
}
