/*
 * Runs photo capture and upload, with audio recording hooks alongside. captureImage stores the
 * callback and launches a camera intent from the bound fragment, writing the photo to a temp file
 * tracked in filePath. The fragment must forward onActivityResult here with an UploadHelper, which
 * uploads the file and reports the result, or null when the camera is cancelled or the upload
 * fails. Call bindHostFragment before capturing and onDestory when done.
 */
package com.melberix.toolssdk.python.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.melberix.toolssdk.python.other.UploadHelper
import com.melberix.toolssdk.utils.ExtLog
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class PythonMediaHelper {
    companion object {
        /**
         * Request code sent with the camera intent and checked in onActivityResult; any other code
         * is ignored there apart from clearing isLaunchPictureIntent.
         */
        private const val REQUEST_TAKE_PHOTO = 0x00011101
    }

    //录制音频
    var audioResultCallback: ((String?) -> Unit)? = null


    fun prepareTimeRecord() {
    }

    fun prepareAudioRecord(context: Context?): Boolean {
        return false
    }

    /**
     * Nothing is prepared or logged unless prepareAudioRecord returns true.
     */
    fun startRecord(recordTime: String, uploadHelper: UploadHelper, context: Context?) {
        if (prepareAudioRecord(context)) {
            prepareTimeRecord()
            LogUtils.log("开始录制${recordTime}")
        }
    }

    fun stopRecord(audioResultCallback: ((String?) -> Unit)? = null, delayFlag: Boolean = false) {
        this.audioResultCallback = audioResultCallback
    }

    //拍照
    var imageResultCallback: ((String?) -> Unit)? = null
    /**
     * Set when a capture is dispatched through the bound fragment; cleared by any
     * onActivityResult.
     */
    var isLaunchPictureIntent: Boolean = false

    /**
     * The callback is stored first because dispatchTakePictureIntent reports each early failure
     * through imageResultCallback; a second call replaces the first caller's callback.
     */
    fun captureImage(context: Context?, result: (String?) -> Unit) {
        imageResultCallback = result
        dispatchTakePictureIntent(context)
    }

    /**
     * Reads filePath rather than the result Intent, since the camera writes to the EXTRA_OUTPUT
     * URI.
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        uploadHelper: UploadHelper,
    ) {

        isLaunchPictureIntent = false
        if (requestCode == REQUEST_TAKE_PHOTO) {
            ExtLog.dPytWork("进入上传照片的onActivityResult")
            if (resultCode == AppCompatActivity.RESULT_OK) {

                // With no callback registered, only a log line runs; nothing is uploaded or
                // deleted.
                imageResultCallback?.let { callback ->
                    filePath?.let { filePath ->
                        this.filePath?.let { path -> ExtLog.dPythonPhoto("拍照结束:${path}") }
                        // If filePath is null the inner elvis branch reports null at once instead
                        // of uploading.
                        uploadHelper.uploadImage(File(filePath),
                            object : cn.melberix.cuupload.UploadListener {
                                // Cancellation calls no callback and keeps the file until the next
                                // capture deletes it.
                                override fun uploadCancel() {
                                    super.uploadCancel()

                                }

                                // Both outcomes read imageResultCallback and filePath when the
                                // upload ends, not when it starts.
                                override fun uploadFailure() {
                                    imageResultCallback?.let { it(null) }
                                    this@PythonMediaHelper.filePath?.let {
                                        File(it).delete()
                                    }
                                    ExtLog.dPythonPhoto("上传失败")
                                }

                                override fun uploadProgressChange(progress: Int) {
                                    super.uploadProgressChange(progress)

                                }

                                override fun uploadSuccess(result: String) {
                                    imageResultCallback?.let { it(result) }
                                    this@PythonMediaHelper.filePath?.let {
                                        File(it).delete()
                                    }
                                    ExtLog.dPythonPhoto("上传成功:${result}")

                                }

                            })


                } ?: let {
                    //未获取到文件路径
                    callback(null)
                }
                } ?: let {
                    ExtLog.dPythonPhoto("拍照结束null")
                    imageResultCallback?.let { it(null) }
                }

            } else {
                // Any other result code, such as backing out of the camera, reports null.
                ExtLog.dPythonPhoto("拍照取消")
                //用户取消
                imageResultCallback?.let { it(null) }

            }

        }
    }

    /**
     * 拍照start
     */
    private var filePath: String? = null

    /**
     * Creates an empty JPEG_<yyyyMMdd_HHmmss>_<random>.jpg file in the app's files dir and records
     * its path in filePath; with a null context createTempFile uses the system temp directory.
     */
    @Throws(IOException::class)
    fun createImageFile(context: Context?): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? = context?.applicationContext?.filesDir
        return File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            filePath = absolutePath
        }
    }

    fun dispatchTakePictureIntent(context: Context?) {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->

            filePath?.let {
                // The previous photo is deleted first so a new capture does not leave it on disk.
                File(it).delete()
            }
            // With a null context or no camera app, nothing is launched and the callback gets null.
            if (context != null && context.packageManager?.let { takePictureIntent.resolveActivity(it) } != null) {
                // Create the File where the photo should go
                val photoFile: File? = try {
                    // An IOException reports null at once and the intent is not launched.
                    createImageFile(context)
                } catch (ex: IOException) {
                    imageResultCallback?.let {
                        it(null)
                    }

                    null
                }
                // Continue only if the File was successfully created
                photoFile?.also {
                    // getUriForFile throws IllegalArgumentException unless a FileProvider with
                    // this exact authority covers the files directory.
                    val photoURI: Uri = FileProvider.getUriForFile(
                        context,
                        context.packageName + ".takePhoto.fileprovider",
                        photoFile
                    )

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    // Without a bound fragment no intent is started and the callback gets null.
                    hostFragment?.let {
                        isLaunchPictureIntent = true
                        it.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO)
                    } ?: let {
                        imageResultCallback?.invoke(null)
                    }
                }

            } else {
                imageResultCallback?.invoke(null)
            }
        }
    }

    /**
     * Set by bindHostFragment; the camera result returns to this fragment's onActivityResult.
     */
    private var hostFragment: Fragment? = null

    /**
     * 拍照end
     */
    fun bindHostFragment(fragment: Fragment) {
        hostFragment = fragment
    }

    /**
     * A pending upload that ends after this finds no callback to notify.
     */
    fun onDestory() {
        audioResultCallback = null
        imageResultCallback = null
        hostFragment = null
    }


}
