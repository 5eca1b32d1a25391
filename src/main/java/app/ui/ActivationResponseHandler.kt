/*
 * Passes the Retrofit answer to an activation code request on to the listener: onActivated with
 * the body, or onFailure with one fixed message.
 */
package app.ui

import app.callbacks.ActivationListener
import com.velbevel.devplayer.models.ActivationCodeModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Hands the activation code answer on to the listener. */
class ActivationResponseHandler(val callback: ActivationListener) : Callback<ActivationCodeModel?> {

    override fun onFailure(call: Call<ActivationCodeModel?>, t: Throwable) {
        callback.onFailure("Something went wrong, Please try again")
    }

    override fun onResponse(call: Call<ActivationCodeModel?>, response: Response<ActivationCodeModel?>) {
        // An HTTP error or a successful reply without a body fails the same way a transport
        // failure does.
        if (response.isSuccessful && response.body() != null) {
            callback.onActivated(response.body())
        } else {
            callback.onFailure("Something went wrong, Please try again")
        }
    }
}
