/*
 * Compares a version string emitted by an RxJava source with the installed one and reports the
 * result through VersionCheckListener. Errors are only printed.
 */
package app.ui

import callbacks.VersionCheckListener
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class OnlineVersionObserver(val oldVersion: String, val callback: VersionCheckListener) : Observer<Any> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(value: Any) {
        val onlineVersion = value as String
        // Example: old "1.2" with emitted "1.3" reports (true, "1.3"). An empty or equal string
        // reports (false, "1.2").
        if(onlineVersion.isNotEmpty() && onlineVersion.toString() != oldVersion){
            callback.onVersionChecked(true,onlineVersion)
        }else{
            callback.onVersionChecked(false,oldVersion)
        }

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {
        // Do Nothing
    }

}
