package app.ui

import app.callbacks.UpdateListener
import com.velbevel.devplayer.models.AppUpdateDataModel
import retrofit2.Call as b_2
import retrofit2.Callback as d
import retrofit2.Response as x

class  AppUpdateCallback(val callback: UpdateListener): d<AppUpdateDataModel>{

        override fun onFailure(call: b_2<AppUpdateDataModel>, t: Throwable) {
            callback.onError("Something went wrong, Please try again")
        }

        override fun onResponse(call: b_2<AppUpdateDataModel>, response: x<AppUpdateDataModel>) {
            if(response.isSuccessful && response.body() != null){
                callback.onAppUpdate(response.body())
            }else{
                callback.onError("Something went wrong, Please try again")
            }
        }
}
