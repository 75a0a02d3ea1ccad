/*
 * Uploads a list of files and emits each file back with its upload result recorded. For every
 * file, it first requests an upload token for the chosen environment, then puts the file with that
 * token and path. It stores the resulting URL on the same data object before emitting it. The
 * uploads are merged with flatMap, so results can arrive in a different order than the input list.
 * They are delivered on the Android main thread.
 */
package com.melberix.creativecenter.utils.upload

import com.melberix.creativecenter.http.CreativeRetrofitManager
import com.melberix.creativecenter.utils.bcm.api.UploadService
import com.qiniu.android.storage.UploadManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UploadApiStore {

  val uploadManager by lazy { UploadManager() }

  fun uploadFilesByQiNiu(
    uploadFiles: List<UploadFileData>, env: String
  ): Observable<UploadFileData> {
    return Observable.fromIterable(uploadFiles)
      .flatMap { uploadFile ->
        getUploadTokenCallByRxJava(env, uploadFile.fileToken).flatMap {
          // Only the first token entry's path and token are used for this file.
          val file_path = it.tokens.first().file_path
          val token = it.tokens.first().token
          val bucket_url = it.bucket_url
          uploadFile(uploadFile, file_path, token, bucket_url)
        }
          .subscribeOn(Schedulers.computation())
          .unsubscribeOn(Schedulers.computation())
          .observeOn(AndroidSchedulers.mainThread())
      }
  }


  fun uploadFile(
    data: UploadFileData, path: String, token: String, baseUrl: String
  ): Observable<UploadFileData> {
    return Observable.create { emitter ->
      uploadManager.put(data.file, path, token, { _, info, _ ->
        if (info.isOK) {
          // For example, base "base" and path "a/b.png" give "base/a/b.png".
          data.qiniuUrl = baseUrl + "/" + path
        } else {
          data.qiniuUrl = ""
        }
        // The file is emitted exactly once whether or not the put succeeded, so callers detect
        // failure by an empty qiniuUrl rather than an error.
        emitter.onNext(data)
        emitter.onComplete()
      }, null)
    }
  }

  fun getUploadTokenCallByRxJava(
    env: String,
    tokenFilePath: String
  ): Observable<GetQiniuResponse> {
    // Any env other than "dev", "staging" or "release" falls through to the test bucket request.
    return when (env) {
      "dev" -> CreativeRetrofitManager.get().create(UploadService::class.java)
        .getBucketDevByRxJava(tokenFilePath)
      "staging" -> CreativeRetrofitManager.get().create(UploadService::class.java)
        .getBucketStagingByRxJava(tokenFilePath)
      "release" -> CreativeRetrofitManager.get().create(UploadService::class.java)
        .getBucketReleaseByRxJava(tokenFilePath)
      else -> CreativeRetrofitManager.get().create(UploadService::class.java)
        .getBucketTestByRxJava(tokenFilePath)
    }
  }
}
