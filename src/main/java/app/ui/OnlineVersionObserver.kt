package app.ui

import callbacks.VersionCheckListener

class OnlineVersionObserver(oldVersion: String, val callback: VersionCheckListener) : ya.b_2<Any?> {
    override fun a(b: ab.b_2) {

    }

    override fun onNext(object_: Any?) {
        val onlineVersion = object_ as String
        if(onlineVersion.isNotEmpty() && onlineVersion.toString() != "1.1"){
            callback.onVersionChecked(true,onlineVersion)
        }else{
            callback.onVersionChecked(false,"1.1")
        }

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {
        // Do Nothing
    }

}
