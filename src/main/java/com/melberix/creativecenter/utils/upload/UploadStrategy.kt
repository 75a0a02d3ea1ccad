package com.melberix.creativecenter.utils.upload

import io.reactivex.Observer

/**
 * How a batch of files is uploaded: each file reaches observer once it is stored.
 */
interface UploadStrategy {
    fun upload(uploadFiles: List<UploadFileData>, env: String, observer: Observer<UploadFileData>)
}
