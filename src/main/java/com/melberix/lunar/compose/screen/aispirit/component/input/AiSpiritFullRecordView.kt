/*
 * A ConstraintLayout that inflates a pad or phone layout, finds its touch target and gives it to
 * AiSpiritAudioRecorderHelper, whose callbacks are set here. The intercept callback returns true
 * to block a recording in three cases: a pad with no phone number, no network, or a reason
 * reported by the listener. Other helper events become toasts, a permission request or an
 * onRecordSuccess call. initView must run before initAudioView, because the helper is created only
 * when the touch view was found.
 */
package com.melberix.lunar.compose.screen.aispirit.component.input

import android.Manifest
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.cv.imview.helper.listener.AudioRecorderListener
import com.melberix.lunar.R
import com.melberix.lunar.compose.screen.aispirit.utils.bean.SendAudioInfo
import com.melberix.lunar.router.BindPhoneRouter
import com.melberix.lunar.util.AiSpiritAudioRecorderHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.RequestPermissionHelperV2
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastWarn
import com.melberix.utils.util.CuActivityUtils
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.NetworkHelper
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar
import java.io.File

/**
 * AI精灵-全屏录音
 * 功能介绍：AI精灵-全屏录音
 */
class AiSpiritFullRecordView(context: Context, recordListener: AiSpiritRecordListener?) : ConstraintLayout(context) {
    /**
     * The listener is mutable and nullable so that release can drop it. Every use goes through ?.,
     * so callbacks after release do nothing.
     */
    private var recordListener: AiSpiritRecordListener? = recordListener
    private var audioRecorderHelper: AiSpiritAudioRecorderHelper? = null
    private var viewTouchStartRecord: View? = null

    init {
        val layoutId = if (isPadDevice(context)) {
            R.layout.layout_component_ai_spirit_full_record_pad
        } else {
            R.layout.layout_component_ai_spirit_full_record_phone
        }
        // Attaches the chosen layout with this view as its parent.
        inflate(context, layoutId, this)
        initView()
        initAudioView()
    }

    fun hideNavBar(context: Context) {
        val activity = CuActivityUtils.getActivityByContext(context) ?: return
        val bar = ImmersionBar.with(activity)
        // The navigation bar is hidden only when the activity has one. bar.init applies the
        // settings in either case.
        if (activity.hasNavigationBar) {
            bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        bar.init()
    }

    fun checkPermission(context: Context, result: (() -> Unit)? = null) {
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        RequestPermissionHelperV2.requestPermission(
            context, permissions, RequestPermissionHelperV2.getPermissionTitle(permissions),
            RequestPermissionHelperV2.getPermissionContent(permissions), RequestPermissionHelperV2.getSetTitle(permissions)
        ) { isAllGranted ->
            hideNavBar(context)
            // hideNavBar has already run, whether or not the permission was granted. result runs
            // only when all permissions are granted.
            if (isAllGranted) {
                result?.invoke()
            }
        }
    }

    fun initView() {
        viewTouchStartRecord = findViewById(R.id.view_ai_spirit_full_record)
    }

    fun initAudioView() {
        // If the layout lacks this view, no helper is created, and both setCanTouchDownStartRecord
        // and release then do nothing.
        val view = viewTouchStartRecord ?: return
        audioRecorderHelper = AiSpiritAudioRecorderHelper(this, view).apply {
            setStartRecordCallback {
                recordListener?.onRecordStart()
            }
            setInterceptRecordCallback {
                // The checks stop at the first match. For example, a pad with an empty phone
                // number opens the bind-phone route and never reaches the network check. Only the
                // final branch consults the listener's reason.
                var isIntercept = false
                val viewContext = this@AiSpiritFullRecordView.context
                if (isPadDevice() && MelbeRixHelper.getPhoneNumber().isNullOrEmpty()) {
                    BindPhoneRouter().invoke(viewContext, null)
                    isIntercept = true
                } else if (!NetworkHelper.isConnect(viewContext)) {
                    R.string.tip_check_network.toastError()
                    isIntercept = true
                } else {
                    recordListener?.cannotSendReason?.let {
                        it.toastWarn()
                        isIntercept = true
                    }
                }

                return@setInterceptRecordCallback isIntercept
            }
            setAudioRecorderListener(object : AudioRecorderListener {
                override fun permissionInterceptor() {
                    // No result callback is passed, so a grant only re-hides the bar and does not
                    // start a recording.
                    checkPermission(this@AiSpiritFullRecordView.context)
                }

                override fun recordSuccess(file: File, audioTime: Long, type: String) {
                    recordListener?.onRecordSuccess(
                        SendAudioInfo(
                            file.absolutePath,
                            audioTime.coerceAtMost(60000L),
                            type
                        )
                    )
                }

                override fun canNotRecord() {
                    R.string.tip_ai_comet_audio_can_not_record.toastWarn()
                }

                override fun recordShortTime() {
                    R.string.tip_ai_spirit_audio_record_short_time.toastWarn()
                }

                override fun recordError(e: String) {
                    // The error text e is not shown; a fixed warning string is used instead.
                    R.string.tip_cu_audio_record_error.toastWarn()
                }
            })
        }
    }

    fun release() {
        // The listener is cleared before the helper is released, so helper callbacks fired during
        // release reach no listener.
        recordListener = null
        audioRecorderHelper?.release()
    }

    fun setCanTouchDownStartRecord(isCanLongPress: Boolean) {
        // Does nothing while no helper exists.
        audioRecorderHelper?.setCanTouchDownStartRecord(isCanLongPress)
    }

    interface AiSpiritRecordListener {
        val cannotSendReason: Int?
        fun onRecordStart()
        fun onRecordSuccess(audioInfo: SendAudioInfo)
    }

}
