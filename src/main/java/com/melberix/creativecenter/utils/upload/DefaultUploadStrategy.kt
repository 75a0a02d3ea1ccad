/*
 * Implements UploadStrategy by subscribing the caller's observer to the lazily created store's
 * per-file upload stream, which emits every file's result.
 */
package com.melberix.creativecenter.utils.upload

import io.reactivex.Observer

class DefaultUploadStrategy : UploadStrategy {

  val mApiStore: UploadApiStore by lazy { UploadApiStore() }

  override fun upload(
    uploadFiles: List<UploadFileData>,
    env: String,
    observer: Observer<UploadFileData>
  ) {
    mApiStore.uploadFilesByQiNiu(uploadFiles, env).subscribe(observer)
  }
}
