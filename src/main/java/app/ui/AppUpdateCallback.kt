/*
 * Turns a Retrofit response for the update data into UpdateListener calls. A successful response
 * with a body goes to onAppUpdate. A network failure, an error status or an empty body all produce
 * the same onError message.
 */
package app.ui

import app.callbacks.UpdateListener
import com.velbevel.devplayer.models.AppUpdateDataModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class  AppUpdateCallback(val callback: UpdateListener): Callback<AppUpdateDataModel>{

        override fun onFailure(call: Call<AppUpdateDataModel>, t: Throwable) {
            callback.onError("Something went wrong, Please try again")
        }

        override fun onResponse(call: Call<AppUpdateDataModel>, response: Response<AppUpdateDataModel>) {
            if(response.isSuccessful && response.body() != null){
                callback.onAppUpdate(response.body())
            }else{
                callback.onError("Something went wrong, Please try again")
            }
        }
}
