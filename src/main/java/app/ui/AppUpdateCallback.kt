package app.ui

import app.callbacks.UpdateListener
import com.velbevel.devplayer.models.AppUpdateDataModel

class  AppUpdateCallback(val callback: UpdateListener): fd.d<AppUpdateDataModel>{

        override fun a(call: fd.b_2<AppUpdateDataModel>, t: Throwable) {
            callback.onError("Something went wrong, Please try again")
        }

        override fun b(call: fd.b_2<AppUpdateDataModel>, response: fd.x<AppUpdateDataModel>) {
            if(response.a() && response.b != null){
                callback.onAppUpdate(response.b)
            }else{
                callback.onError("Something went wrong, Please try again")
            }
        }
}
