/*
 * Records audio and takes photos for the host, uploads each result through UploadHelper, and hands
 * the returned string, or null on any failure, to a callback. Recording runs startRecord, then
 * stopRecord, then the recorder's recordFinally. stopRecord can come from the caller, the time
 * limit, or a host pause or hide, and recordFinally uploads only if that stopRecord left a
 * callback. A photo runs captureImage, then dispatchTakePictureIntent, which stores the target
 * path in filePath, then onActivityResult, which uploads that file. onDestory releases the
 * recorder and timer and drops both callbacks and the fragment.
 */
package com.melberix.pythonmobile.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import cn.melberix.cuaudio.CuAudioRecorder
import cn.melberix.cuaudio.CuAudioRecorderConfig
import cn.melberix.cuaudio.CuAudioRecorderListener
import cn.melberix.cuaudio.RecordTimeHelper
import cn.melberix.cuupload.UploadListener
import com.melberix.pythonmobile.js.JsSender
import com.melberix.pythonmobile.utils.LogUtils
import com.melberix.utils.util.CuActivityUtils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class MediaHelper(
    val context: Context?,
    val jsSender: JsSender,
    val uploadHelper: UploadHelper
) : IHostLifecycle {

    /*录音*/
    var cuAudioRecorder: CuAudioRecorder? = null
    /**
     * Built once by prepareAudioRecord and reused for every recorder created after that.
     */
    var cuAudioRecorderConfig: CuAudioRecorderConfig? = null

    var recordTimeHelper: RecordTimeHelper? = null
    /**
     * Set only by a stopRecord call that actually stops a recording. recordFinally and the upload
     * listeners read it when they fire, and null there means the file is deleted without upload.
     */
    var audioResultCallback: ((String?) -> Unit)? = null

    /*拍照*/
    var filePath: String? = null

    /*打开图片的时候，会调起 Activity.onPause()， 在其回调时候需要判断是否是由该接口导致的*/
    var isLaunchPictureIntent: Boolean = false
    /**
     * Receives the uploaded image result, or null when there is no camera app, the capture is
     * cancelled, the file cannot be created or the upload fails. It is not cleared after use.
     */
    var imageResultCallback: ((String?) -> Unit)? = null

    /**
     * When set, the camera is launched from this fragment so the result arrives there; otherwise
     * the Activity behind context is used.
     */
    var hostFragment: Fragment? = null

    fun bindHostFragment(fragment: Fragment) {
        this.hostFragment = fragment
    }

    /**
     * 录制音频
     *
     * @param recordTime 录制时长
     *
     */
    fun startRecord(recordTime: String) {
        // Does nothing when context is null, because no recorder can be built then.
        if (prepareAudioRecord()) {
            cuAudioRecorder?.startRecord()
            prepareTimeRecord()
            LogUtils.log("开始录制$recordTime")
            // recordTime must parse as an Int, or toInt throws. The timer stops once the reported
            // count reaches recordTime + 10, so "60" stops at 70. That stopRecord passes no
            // callback, so the recording is reported as failed and its file is deleted.
            recordTimeHelper?.recordTimeListener { second: Int ->
                if (second >= recordTime.toInt() + 10) {
                    stopRecord()
                }
            }

            // Both branches answer through the callback field as it stands when the recorder
            // reports, not as it was when recording started.
            cuAudioRecorder?.setAudioRecorderListener(object : CuAudioRecorderListener {
                override fun recordError(msg: String) {
                    //录制失败
                    audioResultCallback?.invoke(null)
                }

                override fun recordFinally(file: File?) {
                    //录制完成
                    audioResultCallback?.let {
                        if (file != null) {
                            val audioFile = file
                            // Either upload outcome deletes the recorded file, so it lasts only
                            // until the upload ends.
                            uploadHelper.uploadAudio(file, object : UploadListener {
                                override fun uploadFailure() {
                                    audioResultCallback?.invoke(null)
                                    audioFile.delete()
                                }

                                override fun uploadSuccess(result: String) {
                                    audioResultCallback?.invoke(result)
                                    audioFile.delete()
                                }
                            })
                        } else {
                            audioResultCallback?.invoke(null)
                        }
                    } ?: run {
                        file?.delete()
                    }
                }
            })
            recordTimeHelper?.startRecorder()
        }
    }

    /**
     * Returns true when a recorder exists. The config and the recorder are each created once and
     * reused until onDestory clears the recorder.
     */
    fun prepareAudioRecord(): Boolean {
        if (cuAudioRecorderConfig == null) {
            cuAudioRecorderConfig =
                // The recorder's config has no format setter: it records its one format (WAV).
                CuAudioRecorderConfig.Builder().build()
        }
        if (cuAudioRecorder == null) {
            cuAudioRecorder = context?.let { CuAudioRecorder(it, cuAudioRecorderConfig!!) }
        }
        return cuAudioRecorder != null

    }

    fun prepareTimeRecord() {
        if (recordTimeHelper == null) {
            recordTimeHelper = RecordTimeHelper()
        }
    }

    /**
     * 检查是否在录制
     *
     * @return Boolean
     */
    fun isRecording() = cuAudioRecorder?.isRecording() ?: false

    /**
     * 停止录制
     *
     * @param audioResultCallback //录谨成功之后需要，人为的执行上传，silent代表，是否是静默式的停止
     * @param silent 是否静默停止
     */
    fun stopRecord(audioResultCallback: ((String?) -> Unit)? = null, silent: Boolean = false) {
        // The callback is replaced only when a recording is stopped. recordFinally reads this field,
        // so the stopRecord call that ends the recording decides whether the file is uploaded.
        if (isRecording()) {
            this.audioResultCallback = audioResultCallback
            LogUtils.log("停止录制")
            // A plain stop with no callback, for example from onPause, onHide or the time limit,
            // tells the JS side the recording failed. silent skips that notice, but the file is
            // still discarded.
            if (audioResultCallback == null && !silent) {
                jsSender.setAudioRecordFailed()
            }
            cuAudioRecorder?.stopRecord()
            recordTimeHelper?.stopRecorder()
        }
    }

    /**
     * 启动相机
     *
     * @param result 图片地址为null， 意味着发送错误
     */
    fun captureImage(result: (String?) -> Unit) {
        // Stored before launching, because failures inside dispatchTakePictureIntent report
        // through it.
        imageResultCallback = result
        dispatchTakePictureIntent()
    }

    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        // Cleared for every request code, so any returning result ends the launch window that this
        // flag marks.
        isLaunchPictureIntent = false
        //拍照回调
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                //拍照完成，上传图片
                imageResultCallback?.let {
                    // The photo is read from filePath and not from intent, because with
                    // EXTRA_OUTPUT the camera writes into that file.
                    filePath?.let { path ->
                        LogUtils.log("拍照结束")
                        // The photo file is deleted after either upload outcome.
                        uploadHelper.uploadImage(File(path), object : UploadListener {
                            override fun uploadFailure() {
                                imageResultCallback?.invoke(null)
                                filePath?.let { path -> File(path).delete() }

                            }

                            override fun uploadSuccess(result: String) {
                                imageResultCallback?.invoke(result)
                                filePath?.let { path -> File(path).delete() }
                            }
                        })
                    } ?: run {
                        it.invoke(null)
                    }
                } ?: run {
                    LogUtils.log("拍照结束")
                    imageResultCallback?.invoke(null)
                }
            } else {
                LogUtils.log("拍照取消")
                imageResultCallback?.invoke(null)
            }
        }
    }

    /**
     * 创建拍照输出文件
     *
     * @return File
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // createTempFile adds a random part after this prefix, so two captures in the same second
        // still get distinct names of the form JPEG_<timestamp>_<random>.jpg.
        val imageFileName: String = "JPEG_" + timeStamp + "_"

        // With a null context this is null, and createTempFile then uses the system temp
        // directory.
        val storageDir: File? = context?.applicationContext?.filesDir

        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        ).apply {
            // Stored so onActivityResult can upload the picture and the next capture can delete
            // it.
            filePath = absolutePath
        }

    }

    fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // Deletes the previous capture's file, if any, before a new one is created.
        filePath?.let {
            File(it).delete()
        }
        // Ensure that there's a camera activity to handle the intent
        context?.packageManager?.let { takePictureIntent.resolveActivity(it) }?.also {
            // Create the File where the photo should go
            val photoFile: File? = try {
                createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
                imageResultCallback?.invoke(null)
                null
            }
            // Continue only if the File was successfully created
            photoFile?.also {
                // The authority must match a FileProvider declared for this package with exactly
                // this suffix, or getUriForFile throws.
                val photoURI: Uri =
                    FileProvider.getUriForFile(
                        context!!,
                        "${context?.packageName}.takePhoto.fileprovider",
                        it
                    )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)//关键代码
                hostFragment?.let {
                    // Raised before launching so the host pause that follows can be recognised as
                    // caused by the camera.
                    isLaunchPictureIntent = true
                    it.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO)
                } ?: run {
                    isLaunchPictureIntent = true
                    val activity: Activity? = CuActivityUtils.getActivityByContext(context)
                    activity?.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO)
                        ?: run {
                            // No Activity could be found from context, so the flag is dropped and
                            // the caller gets null.
                            isLaunchPictureIntent = false
                            imageResultCallback?.invoke(null)
                        }

                }
            }
        } ?: run {
            // Reached when no app can handle the camera intent or context is null.
            imageResultCallback?.invoke(null)
        }

    }

    /**
     * Hiding or pausing the host ends any recording with no callback, which reports failure and
     * deletes the file.
     */
    override fun onHide() {
        stopRecord()
    }

    override fun onPause() {
        stopRecord()

    }

    /**
     * Releases and nulls the recorder and timer so a later startRecord builds fresh ones; the
     * config is kept.
     */
    override fun onDestory() {
        recordTimeHelper?.release()
        recordTimeHelper = null
        cuAudioRecorder?.releaseMediaRecorder()
        cuAudioRecorder = null
        audioResultCallback = null
        imageResultCallback = null
        hostFragment = null
    }

    companion object {
        /**
         * Matched in onActivityResult to pick out this class's camera results.
         */
        private const val REQUEST_TAKE_PHOTO = 4097
    }
}
