/*
 * Hosts a capture screen that can record, shoot or pick media, built around a
 * CameraxFragmentManager configured from the arguments passed to newInstance. initData reads those
 * arguments, registers the listener and builds the capture config. Captured or picked items arrive
 * in sourceResult, which records their source on the activity-scoped view model and pushes
 * UploadFileFragmentV2 onto the parent back stack. Permission requests from the capture component
 * go through checkPermission. A back press while recording opens a confirmation popup, and its
 * handle is kept so a later result can dismiss it.
 */
package com.melberix.lunar.fragment

import android.Manifest
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import cn.melberix.cupermissions.CuPermissions
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.cvcamerax.CameraxFragmentConfig
import cn.melberix.cvcamerax.CameraxFragmentListener
import cn.melberix.cvcamerax.CameraxFragmentManager
import cn.melberix.cvcamerax.SourceData
import com.melberix.cmlog.CMLog
import com.melberix.live.R
import com.melberix.lunar.bean.NewMediaCheckData
import com.melberix.lunar.bean.recordpunch.EnumVideoMethod
import com.melberix.lunar.coursemodule.utils.UploadPreviewGuideHelper
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.util.RequestPermissionHelperV2
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.StatusBarUtil
import com.melberix.lunar.viewmodel.videopunch.SelectAndUploadViewModel
import com.melberix.toolssdk.python.util.PermissionUtil
import com.melberix.utils.util.isPadDevice
import com.luck.picture.lib.config.SelectMimeType

class RecordVideoControlFragment : InterceptBackBaseFragment2() {
    companion object {
        /**
         * The three bundle keys written here must match the ones read back in initData.
         */
        fun newInstance(isOldProtocol: Boolean, maxSelectNum: Int, type: Int): RecordVideoControlFragment {
            val fragment = RecordVideoControlFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_old_protocol", isOldProtocol)
            bundle.putInt("file_count", maxSelectNum)
            bundle.putInt("video_type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set only by onBackPressed while recording; sourceResult dismisses it if it is still showing
     * when a result arrives.
     */
    private var customPopup: CustomPopup? = null


    private var cameraxFragmentManager: CameraxFragmentManager? = null

    /**
     * These defaults hold only until initData overwrites them from the arguments.
     */
    private var isOldProtocol = true
    private var type = 1


    /**
     * Shared with other fragments of the same activity, so the uploadMethod set here is visible to
     * the upload screen that follows.
     */
    val noEditorViewModel: SelectAndUploadViewModel by activityViewModels()

    override fun contentViewId(): Int {
        // Tablets get a separate layout; isPadDevice also decides the close-button margin and
        // whether the guide is skipped.
        return if (isPadDevice(context)) R.layout.activity_noeditor_record_video_ipad else R.layout.activity_noeditor_record_video
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val closeIv = view.findViewById<ImageView>(R.id.iv_close)
        if (isPadDevice(context)) {
            StatusBarUtil.setMarginSmart(context, closeIv)
        }
        // Routing the close icon through onBackPressed means the recording-in-progress
        // confirmation applies to it too.
        closeIv.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData() {
        // Bundle.getBoolean and getInt return false or 0 for a missing key, so the elvis defaults
        // take effect only when the arguments bundle itself is null.
        isOldProtocol = arguments?.getBoolean("is_old_protocol") ?: true
        val count = arguments?.getInt("file_count") ?: 0
        type = arguments?.getInt("video_type") ?: 1
        cameraxFragmentManager = CameraxFragmentManager()
        cameraxFragmentManager?.setCameraxFragmentListener(object : CameraxFragmentListener {
            override fun errorResult(error: String?) {
                CMLog.createCustomLog()
                    .addIndex("message", error)
                    .commitLogAndException("RecordVideoControlFragment", "errorResult")
                // A failure tears the screen down: the fragment tagged Record_Video_Fragment is
                // removed if present, the error is shown, and the activity finishes.
                val errorTag: Fragment? =
                    parentFragmentManager.findFragmentByTag("Record_Video_Fragment")
                errorTag?.let {
                    val ft = parentFragmentManager.beginTransaction()
                    ft.remove(it)
                    ft.commit()
                }
                error.toastError()
                activity?.finish()
            }

            override fun sourceResult(sourceData: ArrayList<SourceData>, isOriginal: Boolean) {
                // Dismisses only a popup that is currently showing; a hidden or absent one is
                // skipped through the null branch.
                customPopup?.let {
                    if (!it.isShow()) null else it
                }?.dismiss()
                // Only the first item decides uploadMethod. An empty list, an unmatched from
                // value, or from 2 with a type other than 1 or 2 leaves the previous value
                // unchanged.
                val authority = sourceData.getOrNull(0)
                when (authority?.from) {
                    2 -> {
                        when (authority.type) {
                            1 -> {//录制
                                noEditorViewModel.uploadMethod = EnumVideoMethod.VIDEO_CAMERA
                            }
                            2 -> {
                                noEditorViewModel.uploadMethod = EnumVideoMethod.PHOTO_CAMERA
                            }
                        }
                    }
                    1 -> {//相册
                        noEditorViewModel.uploadMethod = EnumVideoMethod.ALBUM
                    }
                }
                // Added rather than replaced, and pushed under the noeditor back-stack name, so
                // popping it returns to this capture screen.
                parentFragmentManager.beginTransaction()
                    .add(
                        R.id.fragment_container,
                        UploadFileFragmentV2.newInstance(
                            sourceData.convertResult(),
                            isOriginal
                        )
                    )
                    .addToBackStack("noeditor")
                    .commit()

            }

            override fun permissionsInterceptor(type: Int, result: (Int) -> Unit) {
                checkPermission(type, result)
            }
        })
        // Recording is capped at 5 * 60 = 300 units and file size at 500 * 1024 * 1024 =
        // 524,288,000 bytes, which still fits in an Int.
        val builder = CameraxFragmentConfig.Builder(requireContext())
            .setRecordTime(5 * 60)
            .setMaxFileSize(500 * 1024 * 1024)
        // The old protocol offers video only, with no album, so the file_count argument is unused.
        // The new protocol always adds the album, filtered by getAlbumType and limited to count
        // selections. Type 1 adds both picture and video, 7 only picture, 6 only video, and any
        // other type adds nothing beyond the album.
        if (isOldProtocol) {
            builder.showVideo()
        } else {
            builder.showAlbum()
                .setAlbumType(getAlbumType())
                .setMaxSelectNum(count)
            when (type) {
                1 -> {
                    builder.showPicture().showVideo()
                }
                7 -> {
                    builder.showPicture()
                }
                6 -> {
                    builder.showVideo()
                }
            }
        }
        cameraxFragmentManager?.initCameraxFragment(builder.build()) {
            if (!it) return@initCameraxFragment
            val ctx = context ?: return@initCameraxFragment
            // The guide appears only when initialisation succeeded, the context is still attached,
            // the new protocol is in use, the device is not a tablet, and camera and audio are
            // both already granted; every other case falls into the empty branch.
            if (isOldProtocol || (isPadDevice(ctx)) || !CuPermissions.isGrantedPermissions(
                    ctx,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                )
            ) {
            } else {
                UploadPreviewGuideHelper.Builder(activity, type)
                    .setGetViewRect { viewType ->
                        return@setGetViewRect cameraxFragmentManager?.getViewLocation(viewType) ?: Rect()
                    }
                    .show()
            }
        }
    }

    fun getAlbumType(): Int {
        // Matches the album filter to the capture modes chosen in initData: 6 gives video, 7 gives
        // images, and anything else allows all media.
        return when (type) {
            6 -> {
                SelectMimeType.ofVideo()
            }
            7 -> {
                SelectMimeType.ofImage()
            }
            else -> {
                SelectMimeType.ofAll()
            }
        }
    }

    /**
     * Items whose type is neither 1 nor 2 are dropped, so an input of types [1, 3, 2] yields two
     * entries in the same order.
     */
    fun ArrayList<SourceData>.convertResult(): ArrayList<NewMediaCheckData> {
        val result = arrayListOf<NewMediaCheckData>()
        forEach {
            when (it.type) {
                2 -> {
                    result.add(NewMediaCheckData(type = 2, path = it.path))
                }
                1 -> {
                    result.add(NewMediaCheckData(type = 1, path = it.path))
                }
            }
        }
        return result
    }

    /**
     * Builds the list of missing permissions and a prompt from the type the capture component asks
     * about. Camera is requested for any type except 3, and audio only for types 1 and 2. From
     * Android 13, type 3 asks for both media-read permissions. Below Android 13, the storage pair
     * is requested whenever either is missing, whatever the type.
     */
    fun checkPermission(type: Int, result: (Int) -> Unit) {
        val currentApiVersion = Build.VERSION.SDK_INT
        val list = mutableListOf<String>()
        var tips = "需要打开您的"
        //Android 13 及以上检查相册媒体权限，以下版本检查存储读写权限
        if (currentApiVersion >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermission(Manifest.permission.CAMERA) && type != 3) {
                tips += "摄像头,"
                list.add(Manifest.permission.CAMERA)
            }
            if (!hasPermission(Manifest.permission.RECORD_AUDIO) && (type == 1 || type == 2)) {
                tips += "录音,"
                list.add(Manifest.permission.RECORD_AUDIO)
            }
            if (!hasPermission(Manifest.permission.READ_MEDIA_IMAGES) && type == 3) {
                tips += "读写相册,"
                list.add(Manifest.permission.READ_MEDIA_IMAGES)
                list.add(Manifest.permission.READ_MEDIA_VIDEO)
            }
        } else {
            if (!hasPermission(Manifest.permission.CAMERA) && type != 3) {
                tips += "摄像头,"
                list.add(Manifest.permission.CAMERA)
            }
            if (!hasPermission(Manifest.permission.RECORD_AUDIO) && (type == 1 || type == 2)) {
                tips += "录音,"
                list.add(Manifest.permission.RECORD_AUDIO)
            }
            if (!PermissionUtil.isPermissionValid(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !PermissionUtil.isPermissionValid(context, Manifest.permission.READ_EXTERNAL_STORAGE)
            ) {
                tips += "读写手机,"
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
        // Drops the trailing comma left by the last appended item and adds the closing suffix; for
        // example, camera plus audio missing gives a prompt ending in those two names followed by
        // the suffix.
        tips = "${tips.substring(0, tips.length - 1)}权限"
        activity?.let {
            RequestPermissionHelperV2.requestPermission(
                it,
                list.toTypedArray(),
                tips,
                customGoSetting = { _ ->
                    if (type == 1) {
                        result(type)
                        return@requestPermission true
                    }
                    return@requestPermission false
                },
                callback = {
                    if (type == 1 || it) {
                        result(type)
                    }
                }
            )
        }
    }


    fun hasPermission(permission: String): Boolean {
        return PermissionUtil.isPermissionValid(context, permission)
    }

    override fun onBackPressed() {
        // Only an active recording triggers the prompt; the primary action performs the normal
        // back handling, and otherwise back proceeds at once.
        if (cameraxFragmentManager?.isRecording == true) {
            customPopup = CvCommonCenterPopupViewV2.showPopup(
                context,
                CvCommonCenterPopupViewV2.defaultPopupOptions.isDestroyOnDismiss(true),
                PopupViewParams(
                    headIconType = PopupViewParams.PopupHeadIconType.TYPE_QUESTION,
                    title = string(R.string.text_is_quit),
                    primaryText = "仍要退出",
                    primaryCallback = {
                        super.onBackPressed()
                    },
                    secondaryText = "继续录制"
                )
            )
        } else {
            super.onBackPressed()
        }
    }

}
