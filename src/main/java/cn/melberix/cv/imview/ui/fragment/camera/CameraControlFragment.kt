/*
 * Hosts a camera screen on top of CameraxFragmentManager. It reads which capture modes to offer
 * from its arguments, builds the camera config, and routes the camera library's callbacks. A photo
 * or video result opens a preview fragment on the back stack. An error removes the fragment tagged
 * "IM_CAMERAX_FRAGMENT", shows a toast and finishes the activity. Permission requests from the
 * library go through checkPermission, and a back press during recording asks for confirmation
 * through a popup kept in leavePopup. VideoCallEvent toggles an overlay that swallows clicks.
 */
package cn.melberix.cv.imview.ui.fragment.camera

import android.Manifest
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import cn.melberix.cupermissions.CuPermissions
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.event.VideoCallEvent
import cn.melberix.cv.imview.helper.PopupHelper
import cn.melberix.cv.imview.helper.RequestPermissionHelper
import cn.melberix.cv.imview.helper.ToastHelper
import cn.melberix.cv.imview.ui.base.InterceptBackBaseFragment
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.cvcamerax.CameraxFragmentConfig
import cn.melberix.cvcamerax.CameraxFragmentListener
import cn.melberix.cvcamerax.CameraxFragmentManager
import cn.melberix.cvcamerax.SourceData
import cn.melberix.cvcamerax.click

import com.melberix.utils.util.CuBarUtils
import com.melberix.utils.util.isPadDevice
import com.luck.picture.lib.config.SelectMimeType

import org.greenrobot.eventbus.Subscribe

/**
 * 相机操作控制器
 */
class CameraControlFragment : InterceptBackBaseFragment() {

    companion object {
        /**
         * The three flags are stored under the keys that initData reads back. They default to true
         * here, but initData falls back to false when arguments are absent.
         */
        fun newInstance(
            showTakePhoto: Boolean = true,
            showAlbum: Boolean = true,
            showRecordVideo: Boolean = true
        ): CameraControlFragment {
            val fragment = CameraControlFragment()
            val arg = Bundle()
            arg.putBoolean("show_take_photo", showTakePhoto)
            arg.putBoolean("show_album", showAlbum)
            arg.putBoolean("show_record_video", showRecordVideo)
            fragment.arguments = arg
            return fragment
        }
    }

    /**
     * Created only in initData. Until then it stays null, so the recording check in onBackPressed
     * is false and back passes straight through.
     */
    private var cameraxFragmentManager: CameraxFragmentManager? = null
    private var showTakePhoto = false
    private var showAlbum = false
    private var showRecordVideo = false
    /**
     * Holds the quit confirmation shown while recording, so that sourceResult can dismiss it if a
     * result arrives while it is still showing.
     */
    private var leavePopup: CustomPopup? = null

    override fun contentViewId(): Int {
        //平板设备
        if (context.isPadDevice()) {
            // Selected whenever isPadDevice() is true for the current context; other devices get
            // the regular layout.
            return R.layout.im_fragment_camera_control_pad
        }

        return R.layout.im_fragment_camera_control
    }

    override fun initView(contentView: View) {
        super.initView(contentView)

        contentView?.findViewById<View>(R.id.ivClose)?.apply {

            //平板上给关闭按钮留出状态栏的高度
            if (this@CameraControlFragment.context.isPadDevice()) {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    // Adds the status bar height to the existing top margin. Reassigning
                    // layoutParams makes the view apply the changed margin.
                    topMargin += CuBarUtils.getStatusBarHeight()
                    layoutParams = this
                }
            }

            click {
                // Close goes through the activity's back handling instead of finishing directly.
                activity?.onBackPressed()
            }
        }

        /**
         * 防越界点击
         */
        contentView?.findViewById<View?>(R.id.ll_camera_disable_tips)?.click {
            //do nothing
        }
    }

    override fun initData() {
        // A missing argument bundle turns every mode off.
        showTakePhoto = arguments?.getBoolean("show_take_photo") ?: false
        showAlbum = arguments?.getBoolean("show_album") ?: false
        showRecordVideo = arguments?.getBoolean("show_record_video") ?: false

        cameraxFragmentManager = CameraxFragmentManager().apply {
            setCameraxFragmentListener(object : CameraxFragmentListener {

                override fun errorResult(errorMsg: String?) {
                    // The camera fragment is removed before the activity finishes, so no failed
                    // camera view stays attached.
                    parentFragmentManager.findFragmentByTag("IM_CAMERAX_FRAGMENT")
                        ?.let {
                            parentFragmentManager.beginTransaction().apply {
                                remove(it)
                                commit()
                            }
                        }

                    // A null errorMsg becomes an empty string before the toast.
                    ToastHelper.imToastInterface?.showFailed(errorMsg.orEmpty())
                    activity?.finish()
                }

                override fun sourceResult(data: ArrayList<SourceData>, isFromTakePhoto: Boolean) {
                    //拿到结果后关闭退出确认弹窗
                    leavePopup?.takeIf { it.isShow() }?.run { dismiss() }
                    //只处理第一个结果
                    //type：1 视频，2 图片

                    val media = data.getOrNull(0)?.takeIf {
                        (it.type == 2 || it.type == 1)
                                && !it.path.isNullOrEmpty()
                    }

                    // media is null when the list is empty, the first item has another type, or
                    // its path is null or empty. In those cases nothing happens.
                    if (media != null) {
                        //视频录制小于规定时长，不允许发送
                        val limit = 5
                        val videoDurationSeconds =
                            if (media.type == 1) media.videoDuration else null

                        // Only videos have a duration here. For example, a 3-second video gives 3
                        // < 5, so the warning shows and no preview opens. A 5-second video or any
                        // photo passes.
                        if ((videoDurationSeconds?.takeIf { it < limit } != null)) {
                            ToastHelper.imToastInterface?.showWarning(
                                String.format(
                                    getString(R.string.im_camera_video_duration_less),
                                    limit
                                )
                            )
                            return
                        }

                        // The preview is added on top of the camera rather than replacing it, and
                        // it goes on the back stack so back returns to the camera. Media here is
                        // either type 2 or type 1, so the else branch is always video.
                        parentFragmentManager.beginTransaction().apply {
                            add(
                                R.id.im_camera_fragment_container, when (media.type) {
                                    // 预览图片界面
                                    2 -> CameraPreviewImageFragment.newInstance(media.path!!)
                                    // 预览视频界面
                                    else -> CameraPreviewVideoFragment.newInstance(
                                        media.path!!
                                    )
                                }
                            )
                            addToBackStack(null)
                            commit()
                        }
                    }
                }

                override fun permissionsInterceptor(
                    msgListener: Int,
                    callBack: (Int) -> Unit
                ) {
                    // Lets this fragment decide which permissions each request type needs.
                    checkPermission(msgListener, callBack)
                }
            })
        }
        val builder = CameraxFragmentConfig.Builder(requireContext()).apply {
            // Recording is disabled while a voice call is in progress. A null call status still
            // allows recording.
            setCanRecord(CvIMManager.imCallStatus?.isVoiceCalling != true)
            if (showTakePhoto) {
                showPicture()
            }

            if (showAlbum) {
                showAlbum()
                // The album picker is limited to images and a single selection.
                setAlbumType(SelectMimeType.ofImage())
                setMaxSelectNum(1)
            }

            if (showRecordVideo) {
                showVideo()
                // Falls back to 60 when no maximum duration is configured.
                setRecordTime(CvIMManager.iMOtherConfig?.recordVideoMaxDuration ?: 60)
            }
        }
        cameraxFragmentManager?.initCameraxFragment(builder.build()) callback@{
            // A false result from initCameraxFragment skips the guide entirely.
            if (!it) {
                return@callback
            }

            val activity = this@CameraControlFragment.activity ?: return@callback
            // The guide shows only when both photo and video are offered and both CAMERA and
            // RECORD_AUDIO are already granted.
            if (showTakePhoto && showRecordVideo
                && activity.takeIf {
                    CuPermissions.isGrantedPermissions(
                        it,
                        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    )
                } != null
            ) {
                // The guide positions itself from view rectangles reported by the manager. An
                // empty Rect is used when the manager is null or returns nothing.
                CameraGuideHelper.Builder(activity).setGetViewRect(onViewRectCallback = {
                    return@setGetViewRect cameraxFragmentManager?.getViewLocation(it)
                        ?: Rect()
                }).show()
            }
        }

    }

    /**
     * 检查权限
     * 类型 1 为录像，3 为相册（相册不需要摄像头权限）
     */
    private fun checkPermission(msgListener: Int, callBack: (Int) -> Unit) {
        // msgListener is the request type from the library. The permission list and the dialog
        // title grow together, one missing group at a time.
        val isAndroid13 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        val permissionDesc = "需要打开您的"
        var permissionDeniedDesc = permissionDesc
        val permissionList = mutableListOf<String>()

        // Every type except 3 needs the camera.
        if ((msgListener != 3) && !hasPermission(
                Manifest.permission.CAMERA
            )
        ) {
            permissionDeniedDesc += "摄像头,"
            permissionList.add(Manifest.permission.CAMERA)
        }

        // Audio is needed for type 2, and for type 1 only when video recording is offered.
        if (((msgListener == 1) && showRecordVideo) || (msgListener == 2)) {
            if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
                permissionDeniedDesc += "录音,"
                permissionList.add(Manifest.permission.RECORD_AUDIO)
            }
        }

        if (isAndroid13) {
            // On Android 13 and later, media permissions are requested only for type 3. Images and
            // video are requested as a pair.
            if (msgListener == 3 && !hasPermission(Manifest.permission.READ_MEDIA_IMAGES)) {
                permissionDeniedDesc += "读写相册,"
                permissionList.add(Manifest.permission.READ_MEDIA_IMAGES)
                permissionList.add(Manifest.permission.READ_MEDIA_VIDEO)
            }
        } else {
            // Below Android 13, storage read and write are checked for every type. If either one
            // is missing, both are requested.
            if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !hasPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                permissionDeniedDesc += "读写手机,"
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        //需要申请的权限描述，去除最后一个","
        val finalDesc = permissionDeniedDesc.run {
            // Drops the trailing comma. For example, "需要打开您的摄像头,录音," becomes "需要打开您的摄像头,录音" and
            // then gets "权限" appended.
            this.substring(0, permissionDeniedDesc.lastIndex)
        } + "权限"

        activity?.let {
            // Nothing is requested when the fragment has no activity. The camera callback is then
            // never invoked.
            RequestPermissionHelper.requestPermission(
                context = it,
                permissions = permissionList.toTypedArray(),
                setTitle = finalDesc,
                customGoSetting = { _ ->
                    if (msgListener == 1) {
                        // For type 1, opening settings also invokes the callback and reports the
                        // event as handled by returning true. Other types return false.
                        callBack.invoke(msgListener)
                        true
                    } else {
                        false
                    }
                },
                function = { canceledPermission ->
                    if (msgListener == 1 || canceledPermission) {
                        // Type 1 always gets its callback. Other types get it only when
                        // canceledPermission is true.
                        callBack.invoke(msgListener)
                    }
                }
            )
        }
    }

    private fun hasPermission(permission: String): Boolean {
        // A detached fragment has no context and counts as not granted.
        return CuPermissions.isGrantedPermission(context ?: return false, permission)
    }

    override fun onBackPressed() {
        // Only an active recording triggers the confirmation. Confirm runs the base back handling,
        // while cancel leaves the recording running.
        if (cameraxFragmentManager?.takeIf { it.isRecording } != null) {
            leavePopup = PopupHelper.imPopupInterface?.showCommonPopup(
                context,
                content = getString(R.string.im_camera_record_quit_desc),
                confirmText = getString(R.string.im_camera_record_quit),
                onConfirm = {
                    super@CameraControlFragment.onBackPressed()
                },
                cancelText = getString(R.string.im_camera_record_quit_continue)
            )
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 视频通话状态变化通知
     **/
    @Subscribe
    fun notifyVideoCallEvent(event: VideoCallEvent) {
        // While a call is active the overlay is visible, and its empty click listener absorbs
        // touches meant for the camera controls beneath it. Nothing happens if the view is gone.
        if (event.isCalling) {
            //通话时禁用相机控件，防止一些越界操作
            view?.findViewById<View>(R.id.ll_camera_disable_tips)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.ll_camera_disable_tips)?.visibility = View.GONE
        }
    }

}
