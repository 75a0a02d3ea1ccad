/*
 * Hosts a full-screen manual cut-out editor for the image whose path arrives in the launch intent,
 * and returns the saved result path to the caller. onCreate sets the window flags, then wires
 * every listener in initView, then loads the bitmap in initData and offsets the back button for a
 * notch. The pencil and eraser buttons share one pen-range panel, and the flags isPencilSelected
 * and isEraserSelected decide which tool each chosen width belongs to. Each tool keeps its own
 * width as a Float in its button's view tag. Undo, reverse and confirm follow the callbacks from
 * manualCutout's OperateListener.
 */
package com.melberix.toolssdk.image_selector.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import com.melberix.toolssdk.R
import com.melberix.toolssdk.databinding.ToolsdkActivityIsCutoutBinding
import com.melberix.toolssdk.image_selector.utils.FileUtils
import com.melberix.toolssdk.image_selector.widget.DrawType
import com.melberix.toolssdk.image_selector.widget.GenerateBitmapCallback
import com.melberix.toolssdk.image_selector.widget.OperateListener
import com.melberix.toolssdk.utils.CMToolsThreadPoolUtil
import com.melberix.toolssdk.utils.ToolsSDKImageUtils
import com.melberix.toolssdk.utils.notchscreen.INotchScreen
import com.melberix.toolssdk.utils.notchscreen.NotchScreenManager

class ISImageCutOutActivity : AppCompatActivity() {

    companion object {
        /**
         * Writes the path under the key "imagePath", which is the key initData reads back, so the
         * two strings must stay equal.
         */
        fun getIntent(context: Activity, imagePath: String): Intent = Intent(context, ISImageCutOutActivity::class.java).apply {
            putExtra("imagePath", imagePath)
        }
    }

    private var imagePath: String? = null
    private lateinit var binding: ToolsdkActivityIsCutoutBinding
    /**
     * Both flags start false, and each tool click sets one and clears the other. They are never
     * true together, so saveStrokeWidth and showPenRangeWindow can test them in either order.
     */
    private var isEraserSelected = false
    private var isPencilSelected = false

    /**
     * Tint for the label of the selected tool, used by notifyPencilUI and notifyEraserUI, with
     * normalColor for the other tool.
     */
    private val selectColor = Color.parseColor("#FF8C7EFF");
    private val normalColor = Color.parseColor("#FFFFFFFF");

    /**
     * Lets the layout extend under the status bar while insets stay stable. It runs after
     * hideBottomUIMenu in onCreate.
     */
    protected fun fullScreen() {
        val decorView: View = window.decorView
        val option: Int = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        decorView.systemUiVisibility = option
    }
    /**
     * Hides the system bars before the content view is set. It edits a copy of the window
     * attributes and writes it back at the end, since changes to that copy take effect only when
     * reassigned.
     */
    protected fun hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        val attributes = window.attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On R and above the insets controller hides both system bars, and a swipe shows them
            // only briefly. Below R the flags on the attributes do the same job.
            val controller = ViewCompat.getWindowInsetsController(window.decorView);
            if (controller != null) {
                controller.hide(WindowInsetsCompat.Type.systemBars())
                controller.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }

        } else {
           attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On P and above, content may extend into the display cutout on the short edges. That
            // is why initNotchScreen has to push the back button clear of a notch.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        window.attributes = attributes



    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideBottomUIMenu()
        fullScreen()
        // The binding must exist before initView and initData run, because both dereference it.
        binding = DataBindingUtil.setContentView(this, R.layout.toolsdk_activity_is_cutout)
        initView()
        initData()
        initNotchScreen()
    }

    private fun initNotchScreen() {
        NotchScreenManager.getInstance().getNotchInfo(this
        ) { info: INotchScreen.NotchScreenInfo? ->
            var notchScreenWidth = 0f
            // Only the first notch rect is used. When it lies in the left half of the screen, its
            // right edge is added to the 11dp margin, so the back button clears a notch on the left
            // edge. For example, at density 3 with a right edge of 100px, the margin is 33 + 100 = 133px.
            if (info != null && info.hasNotch && info.notchRects != null && info.notchRects.size > 0) {
                if (info.notchRects[0].right < resources.displayMetrics.widthPixels / 2) {
                    notchScreenWidth = info.notchRects[0].right.toFloat()
                }
            }
            // The margin is changed on the existing params object, so requestLayout is needed to
            // make the new margin show.
            val layoutParams = binding.ivBack.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin =
                (ToolsSDKImageUtils.dp2px(this, 11.0f) + notchScreenWidth).toInt()
            binding.ivBack.requestLayout()
        }
    }

    /**
     * Reads the path, decodes the bitmap off the main thread and hands it to manualCutout. A null
     * decode is skipped, and the editor then never gets a bitmap.
     */
    private fun initData() {
        imagePath = intent.getStringExtra("imagePath")
        CMToolsThreadPoolUtil.post {
            val bitmap = FileUtils.getBitmapFromPath(this, imagePath)
            if (null != bitmap) {
                binding.manualCutout.initBitmap(bitmap)
            }
        }
        // When manualCutout asks for a bitmap again, the same file is decoded afresh from
        // imagePath on the pool.
        binding.manualCutout.generateBitmapCallback = object : GenerateBitmapCallback {
            override fun onGenerateBitmap() {
                CMToolsThreadPoolUtil.post {
                    val bitmap = FileUtils.getBitmapFromPath(this@ISImageCutOutActivity, imagePath)
                    if (null != bitmap) {
                        binding.manualCutout.initBitmap(bitmap)
                    }
                }
            }
        }
        // Runs after the view is laid out, so the button positions used by showPenRangeWindow are
        // known. Trace: the pencil click finds no pencil tag, falls back to 10f and clicks range
        // 1. The range 2 click then sets width 20 and tags the pencil 20f. The eraser is tagged
        // 20f as well, so both tools start at the middle width.
        binding.manualCutout.post {
            binding.clickBgPencil.performClick()
            binding.clickBgRange2.performClick()
            binding.clickBgEraser.tag = 20f
        }
    }

    /**
     * Every exit, including the back button and a confirmed save, leaves with the bottom exit
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.toolsdk_exit_bottom)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.ivCorrect.setOnClickListener {
            // A null cut-out makes the tap do nothing. Otherwise the file path is built on the
            // main thread, and saving, setting RESULT_OK with the path under "data" and finishing
            // all happen on the pool.
            val bitmap = binding.manualCutout.cutOutBitmap()
            if (null == bitmap) {
                return@setOnClickListener
            }
            val path = FileUtils.getImageCacheDir(this) + FileUtils.getRandomImageName()
            CMToolsThreadPoolUtil.post {
                FileUtils.saveImage(bitmap, path)
                val intent = Intent()
                intent.putExtra("data", path)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        binding.ivUndo.setOnClickListener {
            binding.manualCutout.undo()
            dismissPenRangeWindow()
        }
        binding.ivReverse.setOnClickListener {
            binding.manualCutout.reverse()
            dismissPenRangeWindow()

        }
        // While tvPrevew is held, manualCutout shows the preview and confirm is disabled. Release
        // or cancel restores both. Masking with ACTION_MASK strips the pointer index. Returning
        // true consumes the down event, so the up and cancel events still arrive.
        binding.tvPrevew.setOnTouchListener { v, event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    dismissPenRangeWindow()
                    binding.tvPrevew.isPressed = true
                    binding.tvPrevew.setTextColor(Color.parseColor("#FF191A2A"))
                    binding.manualCutout.showCutoutPreview = true
                    binding.ivCorrect.isEnabled = false
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding.manualCutout.showCutoutPreview = false
                    binding.tvPrevew.isPressed = false
                    binding.tvPrevew.setTextColor(Color.parseColor("#FFFFFFFF"))
                    binding.ivCorrect.isEnabled = true
                }
            }
            true
        }
        binding.manualCutout.operateListener = object : OperateListener {
            // Confirm and preview are enabled only while there is something to undo. Undo and
            // reverse are revealed by the first true callback and, once shown, are never hidden
            // again here.
            override fun canUndo(undoable: Boolean) {
                if (undoable) {
                    setCorrectBtnEnable(true)
                    binding.ivUndo.setImageResource(R.drawable.toolsdk_corner_up_left_enable)
                    binding.ivUndo.isEnabled = true
                    binding.ivUndo.visibility = View.VISIBLE
                    binding.ivReverse.visibility = View.VISIBLE
                } else {
                    setCorrectBtnEnable(false)
                    binding.ivUndo.setImageResource(R.drawable.toolsdk_corner_up_left_disable)
                    binding.ivUndo.isEnabled = false
                }
            }

            override fun canReverse(reversible: Boolean) {
                if (reversible) {
                    binding.ivReverse.setImageResource(R.drawable.toolsdk_ic_corner_up_right_enable)
                    binding.ivReverse.isEnabled = true
                    binding.ivUndo.visibility = View.VISIBLE
                    binding.ivReverse.visibility = View.VISIBLE
                } else {
                    binding.ivReverse.setImageResource(R.drawable.toolsdk_corner_up_right_disable)
                    binding.ivReverse.isEnabled = false
                }
            }

            override fun dismissPaintRangeWindow() {
                dismissPenRangeWindow()
            }
        }
        // The first tap selects the pencil, shows the panel with the pencil's width and sets the
        // PEN draw type. Later taps only toggle the panel. Both tool labels are then refreshed.
        binding.clickBgPencil.setOnClickListener {
            if (!isPencilSelected) {
                isPencilSelected = true
                isEraserSelected = false
                showPenRangeWindow(R.id.click_bg_pencil)
                binding.manualCutout.setCurrentDrawType(DrawType.PEN)
            } else {
                if (isPenRangeWindowShow()) {
                    dismissPenRangeWindow()
                } else {
                    showPenRangeWindow(R.id.click_bg_pencil)
                }
            }
            notifyPencilUI()
            notifyEraserUI()
        }
        // Mirrors the pencil handler for the eraser and the ERASER draw type.
        binding.clickBgEraser.setOnClickListener {
            if (!isEraserSelected) {
                isEraserSelected = true
                isPencilSelected = false
                showPenRangeWindow(R.id.click_bg_eraser)
                binding.manualCutout.setCurrentDrawType(DrawType.ERASER)
            } else {
                if (isPenRangeWindowShow()) {
                    dismissPenRangeWindow()
                } else {
                    showPenRangeWindow(R.id.click_bg_eraser)
                }
            }
            notifyPencilUI()
            notifyEraserUI()
        }
        // Each range button highlights its own swatch, sets the stroke width (10, 20 or 30) on
        // manualCutout and stores that width in the selected tool's tag.
        binding.clickBgRange1.setOnClickListener {
            val selectRes = R.drawable.toolsdk_item_pen_range_select
            val normalRes = R.drawable.toolsdk_item_pen_range
            binding.vRange1.setBackgroundResource(selectRes)
            binding.vRange2.setBackgroundResource(normalRes)
            binding.vRange3.setBackgroundResource(normalRes)
            binding.manualCutout.setStrokeWidth(10f)
            saveStrokeWidth(10f)
        }
        binding.clickBgRange2.setOnClickListener {
            val normalRes = R.drawable.toolsdk_item_pen_range
            val selectRes = R.drawable.toolsdk_item_pen_range_select
            binding.vRange1.setBackgroundResource(normalRes)
            binding.vRange2.setBackgroundResource(selectRes)
            binding.vRange3.setBackgroundResource(normalRes)
            binding.manualCutout.setStrokeWidth(20f)
            saveStrokeWidth(20f)
        }
        binding.clickBgRange3.setOnClickListener {
            val selectRes = R.drawable.toolsdk_item_pen_range_select
            val normalRes = R.drawable.toolsdk_item_pen_range
            binding.vRange1.setBackgroundResource(normalRes)
            binding.vRange2.setBackgroundResource(normalRes)
            binding.vRange3.setBackgroundResource(selectRes)
            binding.manualCutout.setStrokeWidth(30f)
            saveStrokeWidth(30f)
        }
        // Starting state: confirm is dimmed and the preview is hidden, and undo and reverse stay
        // gone until the first OperateListener callback.
        setCorrectBtnEnable(false)
        binding.ivReverse.visibility = View.GONE
        binding.ivUndo.visibility = View.GONE
    }

    /**
     * Preview visibility is tied to confirm, so preview is only offered once there is something to
     * confirm.
     */
    private fun setCorrectBtnEnable(isEnable: Boolean) {
        if (isEnable) {
            binding.ivCorrect.alpha = 1f
            binding.ivCorrect.isEnabled = true
            binding.tvPrevew.visibility = View.VISIBLE
        } else {
            binding.ivCorrect.alpha = 0.3f
            binding.ivCorrect.isEnabled = false
            binding.tvPrevew.visibility = View.GONE
        }
    }

    /**
     * With no tool selected, the width is applied to manualCutout but stored nowhere.
     */
    private fun saveStrokeWidth(width: Float) {
        if (isPencilSelected) {
            binding.clickBgPencil.tag = width
        } else if (isEraserSelected) {
            binding.clickBgEraser.tag = width
        }
    }

    /**
     * Shows the panel centred on the toId button by tying its top and bottom to that button. The
     * overlap check always measures from the pencil button. Example: pencil top 400 and height 100
     * give a centre of 450. A panel height of 300 gives iTop 300. A confirm bottom of 320 gives
     * diff -20, so the top margin is 22.
     */
    private fun showPenRangeWindow(toId: Int) {
        binding.layoutPenRange.visibility = View.VISIBLE
        val top = binding.clickBgPencil.top + binding.clickBgPencil.height / 2
        val iTop = top - binding.layoutPenRange.height / 2
        // Push the range window down so it does not overlap the confirm button
        val diff = iTop - binding.ivCorrect.bottom
        val margin = if (diff < 0) diff * -1 + 2 else 0
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.constraint)
        constraintSet.connect(R.id.layout_pen_range, ConstraintSet.TOP, toId, ConstraintSet.TOP, margin)
        constraintSet.connect(R.id.layout_pen_range, ConstraintSet.BOTTOM, toId, ConstraintSet.BOTTOM)
        constraintSet.applyTo(binding.constraint)
        // Re-clicking the matching range button restores the tool's saved width on manualCutout
        // and highlights its swatch. A missing or non-Float tag counts as 10f. Any other value
        // matches no button, so nothing is re-applied.
        val tag = if (isPencilSelected) {
            binding.clickBgPencil.tag
        } else if (isEraserSelected) {
            binding.clickBgEraser.tag
        } else {
            10f
        }
        val strokeWidth = if (tag is Float) tag else 10f
        if (strokeWidth == 10f) {
            binding.clickBgRange1.performClick()
        } else if (strokeWidth == 20f) {
            binding.clickBgRange2.performClick()
        } else if (strokeWidth == 30f) {
            binding.clickBgRange3.performClick()
        }
    }

    private fun dismissPenRangeWindow() {
        binding.layoutPenRange.visibility = View.GONE
    }

    private fun isPenRangeWindowShow(): Boolean {
        return binding.layoutPenRange.visibility == View.VISIBLE
    }

    /**
     * Icon and label colour follow isEraserSelected. Both tool handlers call this and
     * notifyPencilUI after every tap, so the two tools stay in step.
     */
    private fun notifyEraserUI() {
        if (isEraserSelected) {
            binding.ivEraser.setImageResource(R.drawable.toolsdk_ic_eraser_selected)
            binding.tvEraser.setTextColor(selectColor)
        } else {
            binding.ivEraser.setImageResource(R.drawable.toolsdk_ic_eraser_normal)
            binding.tvEraser.setTextColor(normalColor)
        }
    }

    private fun notifyPencilUI() {
        if (isPencilSelected) {
            binding.ivPencil.setImageResource(R.drawable.toolsdk_ic_pencil_selected)
            binding.tvPencil.setTextColor(selectColor)
        } else {
            binding.ivPencil.setImageResource(R.drawable.toolsdk_ic_pencil_normal)
            binding.tvPencil.setTextColor(normalColor)
        }
    }
}
