/*
 * Turns the callback-based ZipUtils.unzip into an Observable: progress callbacks emit the request
 * object, completion ends the stream and a listener error becomes onError.
 */
package com.melberix.creativecenter.utils.zip

import android.text.TextUtils
import com.duode.ziplibrary.OnZipStatusListener
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.io.File

object RxZipUtils {
    /*
     * 解压
     */
    fun unzip(unzipInfo: UnzipInfo): Observable<UnzipInfo> {
        return Observable.create(ObservableOnSubscribe { emitter ->
            ZipUtils.unzip(File(unzipInfo.zipFilePath), unzipInfo.destPath,
                if (TextUtils.isEmpty(unzipInfo.psd)) "" else unzipInfo.psd,
                object : OnZipStatusListener {
                    // Nothing is emitted here, so the first item arrives with the first progress
                    // callback.
                    override fun onStart() {}
                    override fun onProgress(progress: Int) {
                        // The same UnzipInfo instance is updated and re-emitted each time, so
                        // subscribers share one object instead of getting snapshots.
                        unzipInfo.progress = progress
                        emitter.onNext(unzipInfo)
                    }

                    // The path argument is ignored, and no final item is emitted.
                    override fun onCompleted(path: String) {
                        emitter.onComplete()
                    }

                    override fun onError(exception: Exception) {
                        emitter.onError(exception)
                    }
                })
        })
    }
}
