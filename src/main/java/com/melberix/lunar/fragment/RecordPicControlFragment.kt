/*
 * Hosts a CameraX capture screen for taking or picking pictures and/or videos, with limits taken
 * from the arguments set in newInstance. initData creates the camera manager and its listener. On
 * an error, the listener removes the tagged record fragment, shows a toast and finishes the
 * activity. Results are converted and pushed as an UploadFileFragmentNew, and permission checks go
 * to checkPermission. The type field drives both the capture modes and albumType, so initData sets
 * it before building the config, and a back press during recording asks for confirmation first.
 */
package com.melberix.lunar.fragment

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cn.melberix.cvcamerax.CameraxFragmentConfig
import cn.melberix.cvcamerax.CameraxFragmentListener
import cn.melberix.cvcamerax.CameraxFragmentManager
import cn.melberix.cvcamerax.SourceData
import com.melberix.live.R
import com.melberix.lunar.bean.NewMediaCheckData
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.util.RequestPermissionHelperV2
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.toolssdk.python.util.PermissionUtil
import com.melberix.utils.util.isPadDevice
import com.luck.picture.lib.config.SelectMimeType

class RecordPicControlFragment : InterceptBackBaseFragment2() {
    private var cameraxFragmentManager: CameraxFragmentManager? = null
    /**
     * Media mode: 6 is video only, 7 is pictures only and 1 is both. If the arguments exist but
     * lack video_type, getInt yields 0 rather than this default.
     */
    private var type = 1
    companion object {
        /**
         *  isOldFrame -> true: old Frame
         *  pictureCount means can select max picture cont
         *  type -> 6: only video 7: only pic 1: pic + video
         **/
        fun newInstance(isOldFrame: Boolean, pictureCount: Int, type: Int): RecordPicControlFragment =
            RecordPicControlFragment().also {
                // These keys must match the ones initData reads back.
                it.arguments = Bundle().apply {
                    putBoolean("is_old_protocol", isOldFrame)
                    putInt("file_count", pictureCount)
                    putInt("video_type", type)
                }
            }
    }
    override fun contentViewId(): Int {
        // Tablets get a separate layout, and both layouts need an iv_close ImageView for
        // onViewCreated to find.
        return if (context.isPadDevice()) {
            R.layout.activity_record_video_pad
        } else {
            R.layout.activity_record_video
        }
    }

    /**
     * checkType: 3 时不申请摄像头权限；1 时被拒绝也会回调
     */
    fun checkPermission(checkType: Int, function: (checkType: Int) -> Unit) {
        val permissionList = mutableListOf<String>()
        // Each missing permission appends its name and a comma to this prefix, and the substring
        // below drops the last character before adding the suffix. With no permission missing, it
        // trims the prefix's own last character instead.
        var permissionHint = "需要打开您的"
        // checkType 3 skips the camera even when it is not granted, leaving the list empty.
        if (!hasPermission(Manifest.permission.CAMERA) && checkType != 3) {
            permissionHint += "摄像头,"
            permissionList.add(Manifest.permission.CAMERA)
        }
        permissionHint = permissionHint.substring(0, permissionHint.length - 1) + "权限"
        activity?.let {
            // Without an attached activity, nothing is requested and function is never called.
            RequestPermissionHelperV2.requestPermission(it,
                permissionList.toTypedArray(), permissionHint, customGoSetting = {
                    if (checkType == 1) {
                        function.invoke(checkType)
                        true
                    } else {
                        false
                    }
                }, callback = {
                    if (checkType == 1 || it) {
                        function.invoke(checkType)
                    }
                })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Close hands over to the host activity's back handling.
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            activity?.onBackPressed()
        }

    }
    override fun initData() {
        // A missing file_count gives 0 as the maximum selection count.
        val pictureCount = arguments?.getInt("file_count") ?: 0
        type = arguments?.getInt("video_type") ?: 1

        cameraxFragmentManager = CameraxFragmentManager()
        cameraxFragmentManager?.setCameraxFragmentListener(object : CameraxFragmentListener {
            override fun errorResult(errorMessage: String?) {
                // If no fragment has this tag, the removal is skipped, but the toast and finish
                // still happen.
                parentFragmentManager.findFragmentByTag("Record_Video_Fragment")?.let {
                    parentFragmentManager.beginTransaction().apply {
                        remove(it)
                        commit()
                    }
                }
                errorMessage.toastError()
                activity?.finish()
            }

            override fun sourceResult(sourceData: ArrayList<SourceData>, isEdit: Boolean) {
                parentFragmentManager.beginTransaction().apply {
                    // The upload screen is added over fragment_container and recorded under the
                    // noeditor back-stack entry, so popping it shows this screen again.
                    this.add(R.id.fragment_container,
                        UploadFileFragmentNew.newInstance(convertResult(sourceData), isEdit)
                    )
                    this.addToBackStack("noeditor")
                    commit()
                }
            }

            override fun permissionsInterceptor(checkType: Int, checkPermissionResult: (checkType: Int) -> Unit) {
                // The camera module hands its permission checks to checkPermission, together with
                // the continuation to run.
                checkPermission(checkType, checkPermissionResult)
            }

        })
        val builder = CameraxFragmentConfig.Builder(requireContext())
            .setRecordTime(180)
            .setAlbumType(albumType)
            .setMaxSelectNum(pictureCount)
        // Any other type, such as a missing value read as 0, shows neither mode on the builder,
        // while albumType falls back to all media.
        when (this.type) {
            6 -> builder.showVideo()
            1 -> builder.showPicture().showVideo()
            7 -> {
                builder.showPicture()
            }
        }
        cameraxFragmentManager?.initCameraxFragment(builder.build()) {
        }
    }

    /**
     * Keeps only items of type 1 or 2, copying their type and path. For example, types [1, 3, 2]
     * give two entries, and an input with neither type gives an empty list.
     */
    fun convertResult (list: ArrayList<SourceData>) : ArrayList<NewMediaCheckData> {
        val mList = ArrayList<NewMediaCheckData>()
        list.forEach {
            when (it.type) {
                1 -> mList.add(NewMediaCheckData(1, it.path))
                2 -> mList.add(NewMediaCheckData(2, it.path))
                else -> Unit
            }
        }
        return mList
    }

    fun hasPermission(permission: String): Boolean {
        return PermissionUtil.isPermissionValid(context, permission)
    }

    override fun onBackPressed() {
        // A confirmation is shown only while recording. Its secondary button runs the normal back
        // handling, and the primary button has no callback here.
        if (cameraxFragmentManager?.isRecording == true) {
            CvCommonCenterPopupViewV2.showPopup(context, options = CvCommonCenterPopupViewV2.defaultPopupOptions
                .isDestroyOnDismiss(true), viewParams = PopupViewParams(
                headIconType = PopupViewParams.PopupHeadIconType.TYPE_NONE,
                title = string(R.string.cancel_video_export_confirm_title),
                content = string(R.string.cancel_video_export_confirm_desc),
                primaryText = string(R.string.stay),
                secondaryText = string(R.string.quit_not_save),
                secondaryCallback = {
                    super.onBackPressed()
                }
            ))
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Maps type to the album's MIME filter: 6 gives video, 7 gives images, and 1 or any other
     * value gives all media.
     */
    val albumType: Int
        get() {
            return when (this.type) {
                6 -> SelectMimeType.ofVideo()
                1 -> SelectMimeType.ofAll()
                7 -> SelectMimeType.ofImage()
                else -> SelectMimeType.ofAll()
            }
        }
}
