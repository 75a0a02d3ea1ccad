/*
 * Builds a camera screen that stacks a CameraxBaseFragment and a CameraControlFragment in one
 * container, with the control fragment set up by three boolean flags carried in the launching
 * Intent. start() writes the flags as extras, and onCreate reads them back, registers with the
 * default EventBus and then calls initContent to add both fragments. The camerax fragment is kept
 * in a field so the voice and video call event handlers can stop recording, or pause and resume
 * capture, while a call is active. Registration in onCreate is matched by unregistering in
 * onDestroy.
 */
package cn.melberix.cv.imview.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.event.VideoCallEvent
import cn.melberix.cv.imview.entity.event.VoiceCallEvent
import cn.melberix.cv.imview.helper.ToastHelper as IMToastHelper
import cn.melberix.cv.imview.ui.base.BaseActivity
import cn.melberix.cv.imview.ui.fragment.camera.CameraControlFragment
import cn.melberix.cvcamerax.CameraxBaseFragment
import cn.melberix.cvcamerax.ToastHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 即时通讯图片拍摄相关 Activity
 */
internal class IMCameraActivity : BaseActivity() {
    companion object {
        /** 拍摄照片 TAG */
        const val PARAMS_SHOW_TAKE_PHOTO = "show_take_photo"
        /** 相册选择 TAG */
        const val PARAMS_SHOW_ALBUM = "show_album"
        /** 录制视频 TAG */
        const val PARAMS_SHOW_RECORD_VIDEO = "show_record_video"
        /** Camerax fragment tag  */
        const val CAMERAX_FRAGMENT_TAG = "IM_CAMERAX_FRAGMENT"
        /** 视频最大大小 MB */
        const val MAX_VIDEO_BYTES_MB = 300
        /** 最小录制时间 s */
        const val MIN_DURATION_RECORD_VIDEO =5

        /**
         * 启动拍摄图片 Activity
         *
         * @param context 上下文
         * @param showTakePhoto 拍照
         * @param showAlbum 相册
         * @param showRecordVideo 录制视频
         */
        fun start(
            context: Context,
            showTakePhoto: Boolean = true,
            showAlbum: Boolean = true,
            showRecordVideo: Boolean = true
        ) {
            // start() defaults every flag to true, while onCreate falls back to false for a
            // missing extra, so an Intent built without these extras hides all three options.
            context.startActivity(Intent(context, IMCameraActivity::class.java).apply {
                putExtra(PARAMS_SHOW_TAKE_PHOTO, showTakePhoto)
                putExtra(PARAMS_SHOW_ALBUM, showAlbum)
                putExtra(PARAMS_SHOW_RECORD_VIDEO, showRecordVideo)
            })
        }
    }

    /**
     * These flags stay false until onCreate parses the Intent, and are read only once, when
     * initContent creates the control fragment.
     */
    private var showTakePhoto = false
    private var showAlbum = false
    private var showRecordVideo = false

    /**
     * This keeps the same instance that initContent adds, so the call events act on the fragment
     * on screen; it is null before initContent runs.
     */
    private var cameraxBaseFragment: CameraxBaseFragment?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_camera)
        // EventBus throws if a subscriber registers twice, so registration is skipped when this
        // instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // 解析传入参数
        intent?.run {
            showTakePhoto = getBooleanExtra(PARAMS_SHOW_TAKE_PHOTO, false)
            showAlbum = getBooleanExtra(PARAMS_SHOW_ALBUM, false)
            showRecordVideo = getBooleanExtra(PARAMS_SHOW_RECORD_VIDEO, false)
        }
        // This must run after the extras are parsed, because the control fragment is built from
        // the flag fields.
        initContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initContent() {
        // 显示camerax Fragment
        cameraxBaseFragment = CameraxBaseFragment.getInstance(this)
        // Every message goes through a safe call on imToastInterface, so nothing is shown while
        // that interface is unset.
        cameraxBaseFragment?.setToastHelper(object : ToastHelper {
            fun showFailed(message: String) {
                IMToastHelper.imToastInterface?.showFailed(message)
            }

            fun showNormal(message: String) {
                IMToastHelper.imToastInterface?.showNormal(message)
            }

            fun showSuccess(message: String) {
                IMToastHelper.imToastInterface?.showSuccess(message)
            }

            override fun showWarning(message: String) {
                IMToastHelper.imToastInterface?.showWarning(message)
            }

        })

        supportFragmentManager.beginTransaction().run {
            // If the field were null, the elvis fallback would add a new instance that the
            // call-event handlers could not reach.
            add(
                R.id.im_camera_fragment_container,
                cameraxBaseFragment?:CameraxBaseFragment.getInstance(this@IMCameraActivity),
                CAMERAX_FRAGMENT_TAG
            )
            add(
                R.id.im_camera_fragment_container,
                CameraControlFragment.newInstance(
                    showTakePhoto,
                    showAlbum,
                    showRecordVideo
                )
            )
            // Unlike commit, this does not throw when the activity state is already saved, but the
            // transaction can be lost if the state is later restored.
            commitAllowingStateLoss()
        }

    }

    @Subscribe
    fun notifyVoiceCallEvent(event: VoiceCallEvent) {
        // Recording is turned off when a voice call starts and turned on again when the event
        // reports that the call has ended.
        cameraxBaseFragment?.setCanRecord(!event.isCalling)
    }

    @Subscribe
    fun notifyVideoCallEvent(event: VideoCallEvent) {
        // A video call pauses capture, passing false, and capture resumes once the call ends.
        if (event.isCalling) {
            cameraxBaseFragment?.pauseCameraCapture(false)
        } else {
            cameraxBaseFragment?.resumeCameraCapture()
        }
    }

    override fun needShowStatus() = false


}
