/*
 * Logs in by trying a list of profile strings one at a time, starting at currentIndex, and reports
 * the outcome through LiveData fields the UI can observe. Each attempt turns the current profile
 * into a base URL stored in multiUserModel.p3. It can then reject a profile that is already saved,
 * and otherwise enqueues an authenticate request. The callback for that request either records
 * success or moves on to the next profile. Callers set profileList, currentIndex and the model's
 * p1 and p2 before calling attemptLogin.
 */
package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.ApiClient
import app.ui.AccountUtils
import app.ui.AuthCallback
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.firepremium.R
import prefs.AppPrefs
import app.data.MultiUserDao
import app.callbacks.LoginListener
import app.ui.ToastUtils
import com.velbevel.devplayer.activities.AppActivity

class LogViewModel : ViewModel(), LifecycleObserver {
    val infoMessageId: MutableLiveData<Int> = MutableLiveData()
    val loginSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val errorMessageId: MutableLiveData<Int> = MutableLiveData()
    val loadingState: MutableLiveData<Boolean> = MutableLiveData()
    @JvmField var multiUserModel: MultiUserDBModel = MultiUserDBModel()
    var currentIndex = 0
    var profileList: List<String> = ArrayList()

    fun attemptLogin(isProfileSave: Boolean) {
        val profileList = profileList
        // When currentIndex is past the end of the list, including when the list is empty, loading
        // stops and a validation error id is posted instead of making a request.
        if (profileList.size <= currentIndex) {
            loadingState.value = false
            errorMessageId.value = R.string.validation_un_pw_error
            return
        }
        val profile: String = profileList[currentIndex]
        multiUserModel.p3 = AccountUtils.toBaseUrl(profile)
        multiUserModel.type = "xtream code api"

        // check profile is exists or not
        if (isProfileSave && MultiUserDao.getInstance().exists(multiUserModel)) {
            errorMessageId.value = R.string.profile_exist
            loadingState.value = false
            return
        }
        val loginCallback: LoginListener = object : LoginListener {
            override fun onSuccess() {
                loadingState.value = false
                // loginSuccess carries isProfileSave rather than a plain true, so observers can
                // tell a saved-profile login (true) from a plain login (false).
                loginSuccess.value = isProfileSave
                if (isProfileSave) {
                    MultiUserDao.getInstance().insert(multiUserModel)
                } else {
                    AppPrefs.editor?.putBoolean("userLogin", true)
                    AppPrefs.editor?.apply()
                }
            }

            override fun onError(errorMessage: String?) {
                // Example: with three profiles, an error at index 2 ends the chain, while an error
                // at index 0 or 1 advances currentIndex and recurses, so each profile is tried at
                // most once per chain.
                if (profileList.size - 1 == currentIndex) {
                    //Last Profile, so show error and stop loading screen
                    loadingState.value = false
                    if (!errorMessage.isNullOrEmpty()) {
                        ToastUtils.makeToast(AppActivity.appContext, errorMessage, 3000, 3).show()
                    }
                } else {
                    //Try next profile
                    currentIndex++
                    attemptLogin(isProfileSave)
                }
            }
        }
        try {
            val apiService =
                ApiClient.createService(multiUserModel.p3) ?: return
            val call = apiService.authenticate(
                multiUserModel.p1,
                multiUserModel.p2
            ) ?: return
            call.enqueue(AuthCallback(isProfileSave, multiUserModel, loginCallback))
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception while building or enqueuing the request goes through the same onError
            // path, so it can still move on to the next profile.
            loginCallback.onError("Something went wrong, Please try again")
        }
    }
}
