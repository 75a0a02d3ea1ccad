/*
 * Hosts a draggable screen-recording overlay with two interchangeable children: a stream-wall
 * panel that holds the camera preview content, and a compact control panel, only one of which is
 * normally visible. Both start hidden, and notifyEditorLoadFinished, showCamera or the panels' own
 * dismiss callbacks decide which one shows. The camera opens or closes through
 * cameraDisplayManager, depending on the CAMERA permission and on what sdkToolsManager reports as
 * in use. Touches on a visible panel go to a ViewDragHelper that moves both panels together, and
 * onViewReleased stores the drop point in finalLeft/finalTop. onLayout later uses that point,
 * keeps it on screen and snaps both panels to the top or bottom edge.
 */
package com.melberix.lunar.sdk.screenrecorder.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper
import cn.melberix.cupermissions.Status
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.live.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.sdk.screenrecorder.CameraDisplayManager
import com.melberix.lunar.sdk.screenrecorder.listener.ISrCtrlListener
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.RequestPermissionHelperV2
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.toastWarn
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.utils.util.isPadDevice
import kotlin.math.abs

class ScreenRecordWindow(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    adaptNotch: Boolean = true,
    isLarge: Boolean = false,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val isPad = isPadDevice()
    /**
     * Starting width of the control panel until it has been measured; it depends on tablet versus
     * phone and on isLarge.
     */
    private val initSmallWidth =
        if (isPad) dimen(if (isLarge) R.dimen.pad_dp_375 else R.dimen.pad_dp_309) else dimen(if (isLarge) R.dimen.dp_276 else R.dimen.dp_226)

    private val initStreamWidth = if (isPad) dimen(R.dimen.pad_dp_240) else dimen(R.dimen.dp_178)
    /**
     * Fixed height used when the stream wall is laid out, whatever its measured height.
     */
    private val initStreamWallHeight =
        if (isPad) dimen(R.dimen.pad_dp_188) else dimen(R.dimen.dp_136)
    private val initSmallHeight = if (isPad) dimen(R.dimen.pad_dp_67) else dimen(R.dimen.dp_48)
    /**
     * Reused buffer that getLocationInWindow fills on every hit test.
     */
    private val mLocation = IntArray(2)

    /**
     * Touch position from the last ACTION_DOWN; isFastScroll measures movement from this point.
     */
    private var lastScrollX = 0f
    private var lastScrollY = 0f

    /**
     * True from drag capture until ACTION_UP/CANCEL reaches onTouchEvent. While it is set,
     * onLayout returns at once so a relayout cannot jump the panels back to finalLeft/finalTop
     * mid-drag.
     */
    private var isViewDragging = false
    private var wallOriginalLeft = -1
    private var smallOriginalLeft = -1
    var dp10 = dimen(R.dimen.dp_10)
    private val horizontalEndInset: Int
        get() = dimen(if (isPad) R.dimen.pad_dp_12 else R.dimen.dp_12)
    /**
     * Vertical threshold for snapping: a finalTop at or below this line sends both panels to the
     * bottom edge in onLayout.
     */
    private val halfScreenHeight by lazy {
        ScreenUtils.getScreenHeight() / 2 - dp10
    }
    /**
     * Width used for horizontal clamping in onLayout, widened by the notch margin when adaptNotch
     * is set.
     */
    private val screenWidth by lazy {
        ScreenUtils.getScreenWidth() + if (adaptNotch) CreativeStoreConstants.NOTCHMARGIN else 0
    }

    interface OnAttachListener {
        fun onAttachToWindow()
        fun onDetachFromWindow() {

        }
    }

    interface OnToggleListener {
        /**
         * The receiver must call callback; passing false makes this window drop back to the
         * not-recording UI.
         */
        fun onToggle(isBig: Boolean, enable: Boolean?, callback: (Boolean) -> Unit)
    }

    var onAttachListener: OnAttachListener? = null
    private var onToggleListener: OnToggleListener? = null
    var onRecordModeChangeListener: ((Boolean) -> Unit)? = null
    var onRecordGuideClickListener: (() -> Unit)? = null
    var sdkToolsManager: WoodToolsManager? = null
    /**
     * Left edge reserved for a side bar; drags cannot move a panel left of it, and onLayout moves
     * a panel that lands exactly on it a further dp10 right.
     */
    var leftSideBarWidth = 0
    private var shouldShowAvatar = false
    /**
     * Last avatar request, kept so onAttachedToWindow can apply it again to the preview panel.
     */
    private var pendingAvatarUrl: String? = null
    private var isBigPreview = false

    /**
     * Hit test for routing touches to the drag helper. The view's window location is compared
     * against the event coordinates. A point outside the bounds still counts when isFastScroll
     * reports a large move since ACTION_DOWN, so a fast drag that outruns the panel keeps being
     * handled.
     */
    fun isTouchPointInView(view: View?, x: Float, y: Float): Boolean {
        if (view != null && view.visibility != View.VISIBLE) {
            return false
        }
        view?.getLocationInWindow(mLocation)
        val left = mLocation[0]
        val top = mLocation[1]
        val right = left + (view?.measuredWidth ?: 0)
        val bottom = top + (view?.measuredHeight ?: 0)
        //点击区域在view内部
        if (y in top.toFloat()..bottom.toFloat() && x in left.toFloat()..right.toFloat()) {
            return true
        }
        return isFastScroll(view, x, y)//点击区域在view外部
    }

    /**
     * Initial drop point, right-aligned with a dp10 margin; the width subtracted depends on
     * whether CAMERA was granted at construction. Example: screenWidth 1080, stream width 356,
     * dp10 20 gives finalLeft 704.
     */
    private var finalLeft = screenWidth - (if (PermissionUtils.hasPermission(
            context, Manifest.permission.CAMERA
        )
    ) initStreamWidth else initSmallWidth) - dp10
    private var finalTop = 0

    /**
     * Receives dismiss, toggle and guide clicks from both panels; it is attached to them in
     * onAttachedToWindow.
     */
    private val iSrCtrlListener = object : ISrCtrlListener {
        // With a tools manager, the device-in-use query may answer on another thread, so the
        // dismiss is posted to the main looper; a null device state counts as camera not in use.
        override fun onDismiss(child: View) {
            if (sdkToolsManager == null) {
                dismiss(child)
            } else {
                sdkToolsManager?.getDeviceInUse { deviceState ->
                    Handler(Looper.getMainLooper()).post {
                        dismiss(child, deviceState?.camera ?: false)
                    }
                } ?: { dismiss(child) }
            }
        }

        // isCamera tells whether the camera is already in use, and then the camera is neither
        // closed nor opened here. Dismissing the preview collapses to the control panel and
        // reports record mode false. Dismissing the control panel expands to the preview when
        // CAMERA is granted.
        private fun dismiss(child: View, isCamera: Boolean = false) {
            if (child is ScreenRecordPreviewPanel) {
                srStreamWall?.visibility = View.GONE
                srSmall?.visibility = View.VISIBLE
                toastSuccess(string(R.string.screen_record_tip_close), true)
                CmHelper.sendDisableRecording(context)
                if (PermissionUtils.hasPermission(
                        context, Manifest.permission.CAMERA
                    ) && !isCamera
                ) {
                    cameraDisplayManager?.closeCamera()
                }
                onRecordModeChangeListener?.invoke(false)
            } else if (child is ScreenRecordControlPanel) {
                if (PermissionUtils.hasPermission(
                        context, Manifest.permission.CAMERA
                    )
                ) {
                    toastSuccess(string(R.string.screen_record_tip_open), true)
                    if (!isCamera) {
                        cameraDisplayManager?.openFrontCamera()
                    }
                    srStreamWall?.visibility = View.VISIBLE
                    srContent?.visibility = View.VISIBLE
                    srSmall?.visibility = View.GONE
                    onRecordModeChangeListener?.invoke(true)
                } else {
                    // Without permission, a request is only made while not recording; during
                    // recording a warning is shown instead.
                    if (!isRecording) {
                        requestCameraPermission {
                            if (it.isGrant()) {
                                toastSuccess(R.string.screen_record_tip_open)
                                if (!isCamera) {
                                    cameraDisplayManager?.openFrontCamera()
                                }
                                srStreamWall?.visibility = View.VISIBLE
                                srContent?.visibility = View.VISIBLE
                                srSmall?.visibility = View.GONE
                                onRecordModeChangeListener?.invoke(true)
                            }
                            // The returned grant result is the grantCheck answer passed to
                            // RequestPermissionHelperV2.
                            it.isGrant()
                        }
                    } else {
                        toastWarn(string(R.string.creative_store_stop_record_tip), true)
                    }
                }
            }
        }

        override fun onToggle(child: View, enable: Boolean?) {
            // isBig is true when the toggle came from the preview panel; a false result resets to
            // the idle state and shows the record button again.
            onToggleListener?.onToggle(child is ScreenRecordPreviewPanel, enable) {
                if (!it) {
                    updateUI(false)
                    this@ScreenRecordWindow.reset()
                }
            }
        }

        override fun onRecordGuideClick(child: View) {
            onRecordGuideClickListener?.invoke()
        }
    }

    /**
     * Children are inflated here, before the findViewById initialisers below, because property
     * initialisers and init blocks run in declaration order.
     */
    init {
        if (isPad) {
            inflate(context, R.layout.pad_screen_record_window, this)
        } else {
            inflate(context, R.layout.screen_record_window, this)
        }
        inflate(
            context,
            if (isPad) R.layout.pad_screen_record_preview_wrap else R.layout.screen_record_preview_wrap,
            this
        )
    }

    private var srStreamWall: ScreenRecordStreamWallView? =
        findViewById(R.id.sr_stream_wall)// SRStreamWallView
    /**
     * The preview panel lives inside the stream wall, so hiding the stream wall hides it too.
     */
    private var srContent: ScreenRecordPreviewPanel? = srStreamWall?.getSrContent()
    private var srSmall: ScreenRecordControlPanel? =
        findViewById(R.id.sr_small_window)// SRSmallView

    private var recordButton: View? = findViewById(R.id.mt_btn_record)
    var showBig = false
    private var isRecording = false

    var cameraDisplayManager: CameraDisplayManager? = null//摄像头管理类


    init {
        // Centers the record button in this layout on both axes.
        recordButton?.apply {
            layoutParams = (layoutParams as? LayoutParams)?.apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }

            click(700) {
                onToggleListener?.onToggle(false, false) {
                    if (!it) {
                        updateUI(false)
                    }
                }
            }
        }
        // All three views start hidden; notifyEditorLoadFinished or showCamera reveals them.
        recordButton?.visibility = View.GONE
        srStreamWall?.visibility = View.GONE
        srSmall?.visibility = View.GONE
    }


    fun setBigPreview(isBigPreview: Boolean) {
        this.isBigPreview = isBigPreview
    }

    fun setOnToggleListener(onToggleListener: OnToggleListener?) {
        this.onToggleListener = onToggleListener
    }
    fun getOnToggleListener(): OnToggleListener? {
        return onToggleListener
    }

    /**
     * Prefers the stream wall's guide when both are visible; null when neither is.
     */
    fun getRecordGuideView(): View? {
        return if (srStreamWall?.visibility == View.VISIBLE) {
            srContent?.getRecordGuideView()
        } else if (srSmall?.visibility == View.VISIBLE) {
            srSmall?.getRecordGuideView()
        } else {
            null
        }
    }


    /**
     * The control listener is set on attach, so panel callbacks before the first attach reach no
     * one.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        keepScreenOn = true
        srContent?.iSrCtrlListener = iSrCtrlListener
        srSmall?.iSrCtrlListener = iSrCtrlListener
        // Applies the stored avatar state, which showUserAvatar or hideUserAvatar may have set
        // before attachment.
        if (shouldShowAvatar) {
            srContent?.showUserAvatar(pendingAvatarUrl)
        } else {
            srContent?.hideUserAvatar()
        }

        onAttachListener?.onAttachToWindow()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onAttachListener?.onDetachFromWindow()
    }

    /**
     * Places both panels at finalLeft and keeps them inside screenWidth. Example for the control
     * panel: screenWidth 1080, end inset 36, width 600, finalLeft 900; right would be 1500 > 1044,
     * so left becomes 444 and right 1044. The stream wall uses the same rule without the inset.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (isViewDragging) return
        super.onLayout(changed, l, t, r, b)
        var right = finalLeft + getSrSmallWidth()
        var le = finalLeft
        if (right > screenWidth - horizontalEndInset) {
            le = screenWidth - horizontalEndInset - getSrSmallWidth()
            right = getSrSmallWidth() + le
        }
        if (le == leftSideBarWidth) {
            le += dp10
            right = getSrSmallWidth() + le
        }

        var smar = finalLeft + getSrStreamWallWidth()
        var smal = finalLeft
        if (smar >= screenWidth) {
            smal = screenWidth - getSrStreamWallWidth()
            smar = getSrStreamWallWidth() + smal
        }
        if (smal == leftSideBarWidth) {
            smal += dp10
            smar = getSrStreamWallWidth() + smal
        }

        // Snaps vertically: both panels sit dp10 from bottom b when the drop point is in the lower
        // half, otherwise dp10 from the top, so any finalTop ends up at one edge.
        if (finalTop >= halfScreenHeight) {
            srStreamWall?.layout(smal, b - dp10 - initStreamWallHeight, smar, b - dp10)
            srSmall?.layout(le, b - dp10 - initSmallHeight, right, b - dp10)
        } else {
            srStreamWall?.layout(smal, dp10, smar, dp10 + initStreamWallHeight)
            srSmall?.layout(le, dp10, right, dp10 + initSmallHeight)
        }
    }

    /**
     * Falls back to the initial width before the first measure pass, when measuredWidth is still
     * 0.
     */
    fun getSrSmallWidth(): Int {
        srSmall?.let {
            if (it.measuredWidth != 0) {
                return it.measuredWidth
            }
        }
        return initSmallWidth
    }

    fun getSrStreamWallWidth(): Int {
        srStreamWall?.let {
            if (it.measuredWidth != 0) {
                return it.measuredWidth
            }
        }
        return initStreamWidth
    }

    private val mDragHelper: ViewDragHelper by lazy {
        // Only the two panels can be captured; sensitivity 3.0f shrinks the touch slop so drags
        // start sooner.
        ViewDragHelper.create(this, 3.0f, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(view: View, pointerId: Int): Boolean {
                return (view == srStreamWall || view == srSmall).let {
                    if (it) {
                        MLog.d(TAG, "srWindow tryCaptureView match")
                        isViewDragging = true
                    }
                    it
                }
            }

            // Moves the other panel to the same top-left, so whichever panel appears next shows up
            // where the visible one was dropped.
            override fun onViewPositionChanged(
                changedView: View, left: Int, top: Int, dx: Int, dy: Int
            ) {
                super.onViewPositionChanged(changedView, left, top, dx, dy)
                if (changedView == srStreamWall) {
                    srSmall?.layout(left, top, (srSmall?.measuredWidth ?: 0) + left, (srSmall?.measuredHeight ?: 0) + top)
                } else if (changedView == srSmall) {
                    srStreamWall?.layout(left, top, (srStreamWall?.measuredWidth ?: 0) + left, (srStreamWall?.measuredHeight ?: 0) + top)
                }
            }

            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                super.onViewCaptured(capturedChild, activePointerId)
                MLog.d(TAG, "onViewCaptured")
            }

            // Keeps the panel between the side bar and this view's right edge; example: width
            // 1080, panel 300 limits left to at most 780.
            override fun clampViewPositionHorizontal(
                child: View, left: Int, dx: Int
            ): Int {
                val sl = paddingStart + leftSideBarWidth
                return if (child == srStreamWall) {
                    left.coerceAtLeast(sl)
                        .coerceAtMost(width - (srStreamWall?.width ?: 0))
                } else if (child == srSmall) {
                    left.coerceAtLeast(sl)
                        .coerceAtMost(width - (srSmall?.width ?: 0))
                } else super.clampViewPositionHorizontal(child, left, dx)
            }

            override fun clampViewPositionVertical(
                child: View, top: Int, dy: Int
            ): Int {
                return if (child == srStreamWall) {
                    top.coerceAtLeast(paddingTop)
                        .coerceAtMost(height - (srStreamWall?.height ?: 0))
                } else if (child == srSmall) {
                    top.coerceAtLeast(paddingTop)
                        .coerceAtMost(height - (srSmall?.height ?: 0))
                } else super.clampViewPositionVertical(child, top, dy)
            }

            // The panel settles where it was dropped. The stored point is used for the top/bottom
            // snap on the next layout.
            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                if (releasedChild == srStreamWall) {
                    finalLeft = srStreamWall?.left ?: 0
                    finalTop = srStreamWall?.top ?: 0
                } else if (releasedChild == srSmall) {
                    finalLeft = srSmall?.left ?: 0
                    finalTop = srSmall?.top ?: 0
                }
                mDragHelper.settleCapturedViewAt(finalLeft, finalTop)
                invalidate()
            }

            // 返回非0的拖拽范围，允许横向拖拽
            override fun getViewHorizontalDragRange(child: View): Int {
                // Any non-zero range makes ViewDragHelper check touch slop on this axis, which
                // allows horizontal drags.
                return 1
            }

            // 返回非0的拖拽范围，允许纵向拖拽
            override fun getViewVerticalDragRange(child: View): Int {
                return 1
            }
        })
    }

    /**
     * On UP/CANCEL the helper's drag state is cleared and the event passes to children. Otherwise
     * the helper decides whether to intercept only for touches on a panel.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                mDragHelper.cancel()
                return false
            }
        }

        //按下时记录lastScrollX/Y
        if (event?.action == MotionEvent.ACTION_DOWN) {
            lastScrollX = event.x
            lastScrollY = event.y
        }

        if (event != null) {
            //获取拖拽手势的p点
            if (isTouchPointInView(srStreamWall, event.x, event.y)) {
                return mDragHelper.shouldInterceptTouchEvent(event)
            }
            if (isTouchPointInView(srSmall, event.x, event.y)) {
                return mDragHelper.shouldInterceptTouchEvent(event)
            }
        }

        return false
    }

    //利用MOVE-DOWN的x、y判断短时间内是否快速移动过
    fun isFastScroll(view: View?, x: Float, y: Float): Boolean {
        return if (x == 0f || y == 0f) {
            false
        } else {
            abs(x - lastScrollX) >= (view?.measuredWidth ?: 0) || abs(y - lastScrollY) >= (view?.measuredHeight ?: 0)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                MLog.d(TAG, "MotionEvent.ACTION_UP")
                isViewDragging = false
            }
        }
        //按下时记录lastScrollX/Y
        if (event?.action == MotionEvent.ACTION_DOWN) {
            lastScrollX = event.x
            lastScrollY = event.y
        }
        if (event != null) {
            //获取拖拽手势的p点
            if (isTouchPointInView(srStreamWall, event.x, event.y)) {
                kotlin.runCatching { mDragHelper.processTouchEvent(event) }
                return true
            }
            if (isTouchPointInView(srSmall, event.x, event.y)) {
                kotlin.runCatching { mDragHelper.processTouchEvent(event) }
                return true
            }
        }
        return false
    }

    /**
     * Drives the settle animation started in onViewReleased, redrawing each frame until the helper
     * reports it is done.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (mDragHelper.continueSettling(true)) {
            invalidate()
        }
    }


    fun startProgress() {
        srStreamWall?.startProgress()
        srSmall?.startProgress()
    }

    fun resetProgress() {
        srStreamWall?.resetProgress()
        srSmall?.resetProgress()
    }

    /**
     * Also stored locally: while recording, dismissing the control panel without permission warns
     * instead of asking for the camera.
     */
    fun updateUI(isRecording: Boolean) {
        this.isRecording = isRecording
        srContent?.updateUI(isRecording)
        srSmall?.updateUI(isRecording)
    }

    fun updateTime(time: Int) {
        srContent?.updateTime(time)
        srSmall?.updateTime(time)
    }

    /**
     * Without a preview panel, a new PreviewView that is not attached to this layout is returned.
     */
    fun getStreamView(): PreviewView {
        return srContent?.getStreamView() ?: PreviewView(context)
    }

    fun setRecordGuideVisible(isVisible: Boolean) {
        srContent?.setRecordGuideVisible(isVisible)
        srSmall?.setRecordGuideVisible(isVisible)
    }

    fun showBig(b: Boolean) {
        showBig = b
    }

    /**
     * With the first flag false, the visible panel changes only when CAMERA is not granted.
     * Without permission the control panel is always shown. Otherwise show chooses the panel, and
     * a layout is requested after the visibility change.
     */
    fun showCamera(boolean: Boolean, show: Boolean) {
        if (!boolean) {
            if (!PermissionUtils.hasPermission(
                    context, Manifest.permission.CAMERA
                )
            ) {
                srStreamWall?.visibility = View.GONE
                srSmall?.visibility = View.VISIBLE
            }
            return
        }
        if (!PermissionUtils.hasPermission(
                context, Manifest.permission.CAMERA
            )
        ) {
            srStreamWall?.visibility = View.GONE
            srSmall?.visibility = View.VISIBLE
            return
        }
        if (show) {
            srStreamWall?.visibility = View.VISIBLE
            srContent?.visibility = View.VISIBLE
            srSmall?.visibility = View.GONE
        } else {
            srStreamWall?.visibility = View.GONE
            srSmall?.visibility = View.VISIBLE
        }
        srStreamWall?.post {
            srStreamWall?.requestLayout()
        }
    }

    fun closeCarmer() {
        if (PermissionUtils.hasPermission(
                context, Manifest.permission.CAMERA
            )
        ) {
            cameraDisplayManager?.closeCamera()
        }
    }

    fun startRecord() {
        recordButton?.visibility = View.GONE
    }

    /**
     * Shows the record button again; it is the opposite of startRecord.
     */
    fun reset() {
        recordButton?.visibility = View.VISIBLE
    }

    /**
     * Calls cancel on both panels; the camera is not touched here.
     */
    fun release() {
        srContent?.cancel()
        srSmall?.cancel()
    }

    /**
     * Reveals the record button and the panel chosen by showBig.
     */
    fun notifyEditorLoadFinished() {
        recordButton?.visibility = View.VISIBLE
        if (showBig) {
            srStreamWall?.visibility = View.VISIBLE
            srSmall?.visibility = View.GONE
        } else {
            srStreamWall?.visibility = View.GONE
            srSmall?.visibility = View.VISIBLE
        }
        invalidate()
    }

    /**
     * 请求权限逻辑
     */
    fun requestCameraPermission(permissionRequestCallback: (Status) -> Boolean) {
        val permissionArray = arrayOf(Manifest.permission.CAMERA)
        RequestPermissionHelperV2.requestPermission(context,
            permissionArray,
            grantCheck = permissionRequestCallback,
            customGoSetting = {
                goToSettingDialog()
                true
            })
    }

    /**
     * 去设置弹窗
     */
    fun goToSettingDialog() {
        // The settings dialog needs an Activity, so nothing is shown for other contexts.
        if (context is Activity) {
            val permissionArray = arrayOf(Manifest.permission.CAMERA)
            RequestPermissionHelperV2.showSettingDialog(context as Activity,
                permissionArray,
                "请到设置中开启相机权限",
                "lottie/camera_permission_guide.json",
                null,
                null)
        }
    }

    /**
     * Forwarded to both panels so the state holds whichever one is visible.
     */
    fun controlAudioWave(show: Boolean) {
        srContent?.controlAudioWave(show)
        srSmall?.controlAudioWave(show)
    }

    fun updateAudioPermissionState(hasPermission: Boolean) {
        srContent?.updateAudioPermissionState(hasPermission)
        srSmall?.updateAudioPermissionState(hasPermission)
    }

    /**
     * A null or blank URL hides the avatar. The URL is stored for the next attach, and only the
     * preview panel shows avatars.
     */
    fun showUserAvatar(avatarUrl: String?) {
        if (avatarUrl.isNullOrBlank()) {
            hideUserAvatar()
            return
        }
        shouldShowAvatar = true
        pendingAvatarUrl = avatarUrl
        srContent?.showUserAvatar(avatarUrl)
    }

    fun hideUserAvatar() {
        shouldShowAvatar = false
        pendingAvatarUrl = null
        srContent?.hideUserAvatar()
    }

    companion object {
        private const val TAG = "ScreenRecordWindow"
    }
}
