/*
 * Records one upload's file size, video duration, result code, failure reason and time; the
 * companion constants name the three uploadResult codes.
 */
package com.melberix.lunar.bean.recordpunch

data class UploadResInfo(
        val fileSize: Long,
        val videoDuration: Long,
        /**
         * 0成功 1失败 2取消
         */
        val uploadResult: Int,
        val failReason: String,
        val uploadTime: Long
){
    companion object{
        const val UPLOAD_RESULT_SUCCESS = 0 //上传成功
        const val UPLOAD_RESULT_FAILURE = 1 //上传失败
        const val UPLOAD_RESULT_CANCEL = 2  //上传取消
    }
}
