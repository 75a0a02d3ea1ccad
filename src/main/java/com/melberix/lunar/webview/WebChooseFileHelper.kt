/*
 * Lets a web page's file input be answered from the gallery or the camera. onShowFileChooser
 * stores the page's callback and shows a bottom sheet whose buttons lead to a gallery picker, to a
 * permission check followed by a camera capture, or to an immediate null answer. Pickers and
 * captures are launched with startActivityForResult on the host Activity, which must pass its
 * results to onActivityResult; that method maps each request code to the Uri to return and then
 * drops the stored callback. mFilePathCallback is the shared state, so a second request replaces
 * the callback of an earlier one, and each path clears it after answering. A capture also keeps
 * its target Uri in mTakePhotoOutPutUri until its result arrives.
 */
package com.melberix.lunar.webview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import androidx.fragment.app.FragmentActivity

import cn.melberix.ui.web.core.ICmValueCallback
import cn.melberix.ui.web.expand.CmFileChooserParams
import cn.melberix.ui.web.inter.IMelberixWeb

import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.toastError
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * context must be a FragmentActivity, since the RxPermissions field casts it during construction
 * and any other Activity throws ClassCastException there.
 */
class WebChooseFileHelper(private var context: Activity) {
    private var mFilePathCallback: ICmValueCallback<Array<Uri>?>? = null
    /**
     * Content Uri of the file a camera capture writes into; it is set in openCamera before
     * launching and read back when REQUEST_CAMREA_CODE returns.
     */
    private var mTakePhotoOutPutUri: Uri? = null
    /**
     * Request codes tell onActivityResult which launch a result belongs to; REQUEST_VIDEO_CODE is
     * shared by video capture and the gallery video picker, and both are answered from the result
     * Intent's data.
     */
    private val REQUEST_PHOTO_CODE = 100
    private val REQUEST_VIDEO_CODE = 102
    private val REQUEST_CAMREA_CODE = 101

    private val permissions = buildImagePermissions()
    private var mRxPermissions: RxPermissions? = RxPermissions(context as FragmentActivity)

    /**
     * Always returns true, after storing the callback for the dialog paths to answer; the sheet is
     * built on the main thread, directly or by posting to the web view when called from another
     * thread.
     */
    fun onShowFileChooser(web: IMelberixWeb?, filePathCallback: ICmValueCallback<Array<Uri>>?, fileChooserParams: CmFileChooserParams?): Boolean {
        // The chooser is answered with null when cancelled, as Android's file chooser callback takes it.
        @Suppress("UNCHECKED_CAST")
        mFilePathCallback = filePathCallback as ICmValueCallback<Array<Uri>?>?
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showUploadPhotoDialog(fileChooserParams)
        } else {
            web?.getThisView()?.post { showUploadPhotoDialog(fileChooserParams) }
        }
        return true
    }


    private fun showUploadPhotoDialog(fileChooserParams: CmFileChooserParams?) {
        val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetEdit)
        val bottomView: View = LayoutInflater.from(bottomSheetDialog.context).inflate(R.layout.dialog_upload_photo, null)
        bottomSheetDialog.setContentView(bottomView)
        // The sheet cannot be dismissed by back or an outside touch, so the user leaves it only
        // through one of the three buttons, each of which either answers the callback or starts a
        // path that does.
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setCanceledOnTouchOutside(false)


        val tv_video = bottomView.findViewById<TextView>(R.id.tv_camera)
        val tv_photo = bottomView.findViewById<TextView>(R.id.tv_picture)
        val tv_cancel = bottomView.findViewById<TextView>(R.id.tv_cancel)

        val isOpenPhoto = fileChooserParams?.acceptTypes?.getOrNull(0)?.contains("video") == true

        if (isOpenPhoto) {
            tv_video.text = "拍摄"
        }
        tv_cancel.setOnClickListener {
            bottomSheetDialog.dismiss()
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
        }

        tv_photo.setOnClickListener {
            bottomSheetDialog.dismiss()
            checkPermissionAndOpenPicture(fileChooserParams)
        }

        tv_video.setOnClickListener {
            bottomSheetDialog.dismiss()
            // isOpenPhoto is passed on as openCamera's isVideo, so a video accept type turns the
            // camera button into a video capture.
            checkPermissionAndOpenCamera(isOpenPhoto)
        }
        val window = bottomSheetDialog.window
        val decorView = window?.decorView
        decorView?.apply {
            // Immersive flags hide both system bars while the sheet is shown.
            systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide navigation bar
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    // Hide status bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            setOnSystemUiVisibilityChangeListener {
                // When the system reports the status bar shown again (the FULLSCREEN bit cleared),
                // the same flags are re-applied to hide the bars again.
                if (it and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                    systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // Hide navigation bar
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            // Hide status bar
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                }
            }
        }
        bottomSheetDialog.show()
        // Expanding happens after show(); any exception from it is swallowed and the sheet stays
        // at its default state.
        runCatching {
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun checkPermissionAndOpenCamera(isOpenPhoto: Boolean) {
        // Without a permission requester the chooser is answered with null at once rather than
        // left pending.
        if (mRxPermissions == null) {
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
            return
        }
        // Two stages: RequestPermissionHelper first reports a flag, and only when it is true is
        // the runtime CAMERA request made through RxPermissions; a false flag, a denial or an
        // error each answer null and clear the callback.
        RequestPermissionHelper.checkPermission(context, "需要相机权限", "进行拍照需要相机权限", arrayOf(Manifest.permission.CAMERA)) {
            if (it) {
                mRxPermissions!!.request(Manifest.permission.CAMERA)
                        .subscribe(object : Observer<Boolean?> {
                            override fun onSubscribe(d: Disposable) {}
                            override fun onNext(t: Boolean) {
                                if (t) {
                                    openCamera(isOpenPhoto)
                                } else {
                                    "您拒绝访问相机的权限了，${if (isOpenPhoto) "拍摄" else "拍照"}失败".toastError()
                                    if (mFilePathCallback != null) {
                                        mFilePathCallback!!.onReceiveValue(null)
                                        mFilePathCallback = null
                                    }
                                }
                            }

                            override fun onError(e: Throwable) {
                                if (mFilePathCallback != null) {
                                    mFilePathCallback!!.onReceiveValue(null)
                                    mFilePathCallback = null
                                }
                            }

                            override fun onComplete() {}
                        })
            } else {
                if (mFilePathCallback != null) {
                    mFilePathCallback!!.onReceiveValue(null)
                    mFilePathCallback = null
                }
            }
        }
    }

    private fun checkPermissionAndOpenPicture(fileChooserParams: CmFileChooserParams?) {
        // Any accepted type mentioning "video" switches to the video picker
        val isOpenPhoto = fileChooserParams?.acceptTypes?.none { it?.contains("video") == true } ?: true
        if (isOpenPhoto) {
            openPictures()
        } else {
            openVideo()
        }
    }


    private fun openCamera(isVideo: Boolean) {

        // Each failure before launch (no application instance, no activity for the intent, no
        // file, no Uri) answers null and clears the callback instead of leaving the page waiting.
        val cameraIntent = Intent(if (isVideo) MediaStore.ACTION_VIDEO_CAPTURE else MediaStore.ACTION_IMAGE_CAPTURE)

        // Ensure that there's a camera activity to handle the intent
        val app = MainApplication.get()
        if (app == null) {
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
            return
        }

        if (cameraIntent.resolveActivity(app.packageManager) != null) {
            // Create the File where the photo should go
            mTakePhotoOutPutUri = null
            var photoFile: File? = null
            try {
                photoFile = createImageFile(isVideo)
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the package name plus .takePhoto.fileprovider; FileProvider
                // throws IllegalArgumentException if no provider with that authority covers the
                // file's directory.
                mTakePhotoOutPutUri = FileProvider.getUriForFile(app,
                        app.packageName + ".takePhoto.fileprovider",
                        photoFile)
            }
            if (mTakePhotoOutPutUri != null) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePhotoOutPutUri)
                // The write grant lets the camera app write the capture into the app-private file
                // behind the content Uri.
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                context.startActivityForResult(cameraIntent, if (isVideo) REQUEST_VIDEO_CODE else REQUEST_CAMREA_CODE)
            } else {
                mFilePathCallback?.onReceiveValue(null)
                mFilePathCallback = null
            }
        } else {
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
        }
    }


    @Throws(IOException::class)
    private fun createImageFile(isVideo: Boolean): File? {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // Names follow yyyyMMdd_HHmmss plus .mp4 for video or .jpg otherwise, so two captures
        // within the same second reuse one file name in the same directory.
        val imageFileName = timeStamp + if (isVideo) {
            ".mp4"
        } else {
            ".jpg"
        }
        // App-specific Pictures directory on external storage; mkdir creates only its last level
        // when missing. The file is returned only when that storage reports MEDIA_MOUNTED,
        // otherwise null makes openCamera answer null.
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (storageDir != null) {
            if (!storageDir.exists()) storageDir.mkdir()
        }
        val tempFile = File(storageDir, imageFileName)
        return if (Environment.MEDIA_MOUNTED != EnvironmentCompat.getStorageState(tempFile)) {
            null
        } else tempFile
    }


    private fun openPictures() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // CATEGORY_OPENABLE limits results to content that can be opened as a stream; the
            // picker returns one Uri in the result's data.
            type = "image/*"
        }
        context.startActivityForResult(Intent.createChooser(intent, "image Chooser"), REQUEST_PHOTO_CODE)
    }

    private fun openVideo() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "video/*"
        }
        context.startActivityForResult(Intent.createChooser(intent, "image Chooser"), REQUEST_VIDEO_CODE)
    }

    /**
     * Each branch answers with a single-element array or null. Gallery and video results read
     * intent.data, while a still capture returns mTakePhotoOutPutUri, the file the camera was told
     * to write. Any unknown request code also answers null, so forwarding an unrelated result ends
     * a pending chooser with no files.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == REQUEST_PHOTO_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val uri = intent?.data
                if (uri != null) {
                    mFilePathCallback?.onReceiveValue(arrayOf(uri))
                } else {
                    mFilePathCallback?.onReceiveValue(null)
                }
            } else {
                mFilePathCallback?.onReceiveValue(null)
            }
        } else if (requestCode == REQUEST_CAMREA_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (mTakePhotoOutPutUri != null) {
                    mFilePathCallback?.onReceiveValue(arrayOf(mTakePhotoOutPutUri!!))
                } else {
                    mFilePathCallback?.onReceiveValue(null)
                }
            } else {
                mFilePathCallback?.onReceiveValue(null)
            }
        } else if (requestCode == REQUEST_VIDEO_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val uri = intent?.data
                if (uri != null) {
                    mFilePathCallback?.onReceiveValue(arrayOf(uri))
                } else {
                    mFilePathCallback?.onReceiveValue(null)
                }
            } else {
                mFilePathCallback?.onReceiveValue(null)
            }
        } else {
            mFilePathCallback?.onReceiveValue(null)
        }
        // Cleared after every branch so a later result cannot answer the same callback twice.
        mFilePathCallback = null
    }

}
