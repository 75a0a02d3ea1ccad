/*
 * Full-screen activity that lets the user flip or rotate one image, then saves the result and
 * returns it to the caller. startActivityForResult passes the path and orientation as extras.
 * onCreate sets the window flags, inflates the layout, wires the buttons, hands the extras to
 * imageTransformV and moves the back button past a left-side notch. When online, confirm reads the
 * bitmap, offset and scale on the main thread, then writes the file and sets the result on a pool
 * thread before finishing. Multi-finger touches that land to the right of imageTransformV are
 * swallowed.
 */
package com.melberix.toolssdk.image_selector.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import com.melberix.toolssdk.R
import com.melberix.toolssdk.databinding.ToolsdkActivityIsTransformBinding
import com.melberix.toolssdk.image_selector.utils.FileUtils
import com.melberix.toolssdk.model.dsbridge.ISceneBody
import com.melberix.toolssdk.model.dsbridge.PointBody
import com.melberix.toolssdk.utils.CMToolsThreadPoolUtil
import com.melberix.toolssdk.utils.NetWorkHelper
import com.melberix.toolssdk.utils.ToolsSDKImageUtils
import com.melberix.toolssdk.utils.notchscreen.NotchScreenManager
import com.melberix.toolssdk.view.toast.ToastUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ISImageTransformActivity : AppCompatActivity() {
    lateinit var binding: ToolsdkActivityIsTransformBinding
    var imagePath: String? = null
    var isLandscape = false

    companion object {
        /**
         * Opens the activity for a result and slides it in from the right. The path goes under
         * "imagePath" and the flag under "isLandscape", the same keys initData reads.
         */
        fun startActivityForResult(
            context: Activity, requestCode:
            Int, imagePath: String, isLandscape: Boolean
        ) {
            val intent = Intent(context, ISImageTransformActivity::class.java)
            intent.putExtra("imagePath", imagePath)
            intent.putExtra("isLandscape", isLandscape)
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(
                R.anim.toolsdk_from_right,
                R.anim.toolsdk_material_exit_empty
            )
        }
    }

    fun fullScreen(){
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * On API 30 and above this hides the system bars through the insets controller, and a swipe
     * shows them briefly. Below that it sets the hide-navigation and immersive-sticky flags in the
     * window attributes. On API 28 and above it also lets content extend into short-edge cutouts.
     */
    fun hideBottomUIMenu() {
        val attrs = window.attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = ViewCompat.getWindowInsetsController(window.decorView)
            controller?.hide(WindowInsetsCompat.Type.systemBars())
            controller?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }else{
            attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = attrs
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hideBottomUIMenu()
        fullScreen()
        // binding must be assigned before initView, initData and initNotchScreen, because all
        // three use it.
        binding = DataBindingUtil.setContentView(this, R.layout.toolsdk_activity_is_transform)
        initView()
        initData()
        initNotchScreen()
    }

    /**
     * Every finish slides the screen out to the right, including the one called from the confirm
     * task.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.toolsdk_exit_right)
    }

    fun initNotchScreen() {

        // 当屏幕为挖孔屏时，返回按钮应该向右侧布局
        NotchScreenManager.getInstance().getNotchInfo(this) { notchInfo ->
            val width = if (notchInfo == null) {
                0f
            } else {
                // The offset applies only when a notch exists and its first rect ends before half
                // the screen width. A right-half notch, no rects, or null info gives 0.
                if (!notchInfo.hasNotch || notchInfo.notchRects == null || notchInfo.notchRects.size <= 0 ||
                    notchInfo.notchRects[0].right >= resources.displayMetrics.widthPixels / 2) {
                    0f
                } else {
                    notchInfo.notchRects[0].right.toFloat()
                }
            }
            val params = binding.ivBack.layoutParams as ViewGroup.MarginLayoutParams
            // Left margin is 11dp plus the edge of a notch in the left half of the screen. For
            // example, at density 3 with a notch edge of 120px, the margin is 33 + 120 = 153px.
            params.leftMargin = (ToolsSDKImageUtils.dp2px(this, 11f) + width).toInt()
            binding.ivBack.requestLayout()
        }
    }

    fun initData() {
        // If an extra is missing, imagePath is null and isLandscape is false.
        imagePath = intent.getStringExtra("imagePath")
        isLandscape = intent.getBooleanExtra("isLandscape", false)
        binding.imageTransformV.setLandscape(isLandscape)
        binding.imageTransformV.setImagePath(imagePath)
    }

    fun initView() {
        binding.ivBack.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        binding.btnConfirm.setOnClickListener {
            // When offline this shows an error toast and leaves the button enabled, so nothing is
            // saved.
            if (!NetWorkHelper.isConnect(this@ISImageTransformActivity)) {
                ToastUtil.showTopCenterShortToast(
                    this@ISImageTransformActivity, R.string.toolsdk_internet_error, 0
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // Disabling the button blocks repeated confirms. It is never re-enabled here, since
            // the activity finishes after saving.
            binding.btnConfirm.isEnabled = false
            // The bitmap, offset and scale are all read on the UI thread before the background
            // task starts.
            val finalBitmap = binding.imageTransformV.getFinalBitmap()
            val offset = binding.imageTransformV.computeOffset()
            val scale = binding.imageTransformV.computeScale()
            CMToolsThreadPoolUtil.post(Runnable {
                // The bitmap is written to imagePath before the result is built, and that same
                // path is returned under "data" with the offset and scale.
                FileUtils.saveImage(finalBitmap, imagePath)
                val pointBean = PointBody(offset.x, offset.y)
                val imageSceneUI = ISceneBody(null,imagePath, pointBean, scale)

                val intent = Intent()
                intent.putExtra("data",imageSceneUI)
                setResult(RESULT_OK, intent)
                finish()
            })
            SensorsDataAutoTrackHelper.trackViewOnClick(it);

        }
        binding.clickBgTransformHorizontal.setOnClickListener {
            binding.imageTransformV.transformHorizontal()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        binding.clickBgTransformRotate.setOnClickListener {
            binding.imageTransformV.transformRotate()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        binding.clickBgTransformVertical.setOnClickListener {
            binding.imageTransformV.transformVertical()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    // 多指按下时，若任一手指落在图片区域右侧，则拦截该事件
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Masking removes the pointer index bits, so any extra finger going down matches
        // ACTION_POINTER_DOWN.
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Only pointers 0 and 1 are checked. With a 1000px-wide imageTransformV, a finger
                // at x 1000 or more makes this return true without dispatching to the views.
                if (ev.pointerCount >= 2 && ev.getX(1) >= binding.imageTransformV.width) {
                    return true
                }
                if (ev.pointerCount >= 2 && ev.getX(0) >= binding.imageTransformV.width) {
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

}
