/*
 * Lets the user sketch over a chosen template and turn the drawing into AI-generated images.
 * onCreate sets up the window, shifts controls clear of a notch, reads the intent extras, builds
 * the canvas and drawing toolbar, loads templates into a horizontal picker, and finally resets the
 * tool selection. Confirming a template downloads its draft and sketch images on a pool thread and
 * hands them to the canvas. Confirming the drawing saves the canvas bitmap to the cache, uploads
 * it with the selected template's style and id, and opens the style screen with the returned image
 * URLs. The cancel flag, the animator and the template list are shared across these callbacks.
 */
package com.melberix.toolssdk.activity.ai_image

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.melberix.toolssdk.R
import com.melberix.toolssdk.databinding.ToolsdkActivityAiimageCanvasBinding
import com.melberix.toolssdk.func.logevent.StorageLogEventUtils
import com.melberix.toolssdk.image_selector.utils.DisplayUtils
import com.melberix.toolssdk.image_selector.utils.FileUtils
import com.melberix.toolssdk.manager.AiImageGenerateManager
import com.melberix.toolssdk.model.dsbridge.StageSize
import com.melberix.toolssdk.model.http.Style
import com.melberix.toolssdk.utils.CMToolsAppUtils
import com.melberix.toolssdk.utils.CMToolsThreadPoolUtil
import com.melberix.toolssdk.utils.NetWorkHelper
import com.melberix.toolssdk.utils.notchscreen.NotchScreenManager
import com.melberix.toolssdk.view.customize.AiImageEditCanvasView
import com.melberix.toolssdk.view.toast.ToastUtil
import java.util.concurrent.CountDownLatch

/**
 * Suppresses the deprecation warnings raised by getSerializableExtra, systemUiVisibility,
 * startActivityForResult and onActivityResult, all used below.
 */
@Suppress("DEPRECATION")
internal class AIImageCanvasActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any init method runs; every later method reads views through it.
     */
    lateinit var binding: ToolsdkActivityAiimageCanvasBinding
    /**
     * Fetches templates and uploads the sketch. It is destroyed in onDestroy and also each time
     * changeLoadingView(false) hides the loading overlay.
     */
    val aiImageGenerateManager = AiImageGenerateManager()
    /**
     * Read from the "stage_size" extra. When it is non-null in scene mode it drives the canvas
     * resize, and it is forwarded to the style screen.
     */
    var stageSize: StageSize? = null
    /**
     * Chooses template category 2 instead of 1, turns on the aspect-ratio layout, and is passed to
     * the event log and the style screen.
     */
    var isScene: Boolean = false
    /**
     * Set true by the close and loading-cancel buttons and reset to false at the start of each
     * generation. The upload and image-load callbacks check it and drop results that arrive after
     * a cancel.
     */
    var isCancelLoadingClicked = false
    /**
     * Filled by the template callback and shared by reference with the picker adapter and its item
     * decoration. An item's select flag marks the chosen template.
     */
    val selectModeDataList = mutableListOf<ModelSelectAiImageModel>()
    /**
     * Both are created in initCanvasView. initDrawToolsSelectStatus indexes drawToolList at 0 and
     * 2, so it must run afterwards.
     */
    lateinit var selectDrawToolsAdapter: SelectDrawToolsAdapter
    lateinit var drawToolList: List<SelectDrawToolsModel>
    /**
     * Drives the fake progress text. It is cancelled when a result arrives and cleared when the
     * loading overlay is hidden.
     */
    var valueAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window flags are applied before setContentView, so the first layout already extends
        // under the system bars.
        hideBottomUIMenu()
        fullScreen()
        binding = ToolsdkActivityAiimageCanvasBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setNotchMargin()
        // Must run before initCanvasView, which checks isScene and stageSize.
        initIntentData()
        initCanvasView()
        initSelectModeView()
        // Runs last because it needs drawToolList and selectDrawToolsAdapter from initCanvasView.
        initDrawToolsSelectStatus()
    }

    /**
     * When the device reports a notch, pushes the cancel text, the template list and the two
     * left-side icons right by the notch width. The first two get their left margin replaced. The
     * icons get it added to the existing margin, e.g. 20 px + 80 px = 100 px.
     */
    fun setNotchMargin() {
        NotchScreenManager.getInstance().getNotchInfo(this) { notchScreenInfo ->
            val hasNotch = notchScreenInfo?.hasNotch ?: false
            if (!hasNotch) {
                return@getNotchInfo
            }
            // No rects means no width to use, so the layout is left unchanged.
            if (notchScreenInfo.notchRects == null || notchScreenInfo.notchRects.size <= 0) {
                return@getNotchInfo
            }
            val maxRect = notchScreenInfo.notchRects[0]
            // Takes the right coordinate of the first rect as the width. This equals the notch
            // width only when the rect starts at x = 0, e.g. a rect spanning 0 to 80 gives 80.
            val notchWidth = maxRect.right.toFloat().toInt()
            val lp = binding.tvCancel.layoutParams as ViewGroup.MarginLayoutParams
            lp.leftMargin = notchWidth

            // 选择模式列表距离左侧边距
            val lpSelectModeList = binding.rvSelectMode.layoutParams as ViewGroup.MarginLayoutParams
            lpSelectModeList.leftMargin = notchWidth
            // 关闭界面
            val closePageLayoutParams = binding.ivClosePage.layoutParams as ViewGroup.MarginLayoutParams
            closePageLayoutParams.leftMargin += notchWidth
            // 打开选择详细画面
            val openSelectImageModeLayoutParams = binding.ivOpenSelectImageMode.layoutParams as ViewGroup.MarginLayoutParams
            openSelectImageModeLayoutParams.leftMargin += notchWidth


            // The layout params were changed in place, so each view must request a layout for the
            // new margins to apply.
            binding.tvCancel.requestLayout()
            binding.rvSelectMode.requestLayout()
            binding.ivClosePage.requestLayout()
            binding.ivOpenSelectImageMode.requestLayout()
        }
    }

    fun initIntentData() {
        // The safe cast yields null when the extra is missing or of another type, and the canvas
        // resize is then skipped.
        stageSize = intent.getSerializableExtra("stage_size") as? StageSize
        isScene = intent.getBooleanExtra("isScene", false)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the manager's work when the screen goes away.
        aiImageGenerateManager.destroy()
    }

    /**
     * Any returning activity result ends this screen. Request 1005 with RESULT_OK passes the
     * "img_path" extra upward. Every other code or result finishes with RESULT_CANCELED.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1005 -> {
                if (resultCode == RESULT_OK) {
                    val imgPath = data?.getStringExtra("img_path")
                    val result = Intent()
                    result.putExtra("img_path", imgPath)
                    setResult(RESULT_OK, result)
                    finish()
                } else {
                    setResult(RESULT_CANCELED)
                    finish()
                }
            }

            else -> {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    fun initCanvasView() {
        if (isScene && stageSize != null) {
            // Posted so the container and the toolbar background have measured sizes before the
            // ratio is computed.
            binding.clCanvas.post {
                val edgeMargin = DisplayUtils.dip2px(this, 54f)

                // maxHeight holds the horizontal room left after 54 dp on each side and the
                // toolbar width. maxWidth holds the container's height.
                val maxHeight: Int = binding.clCanvas.width - edgeMargin * 2 - binding.bgCanvasTools.width
                val maxWidth: Int = binding.clCanvas.height

                // 按522:326的画布比例，判断占78.5%高度时宽度是否超出可用宽度
                val maxWidth85 = maxWidth * 0.785f
                // Example: container 1000 px tall gives 785; 785 × 522 / 326 ≈ 1257 px wide. If
                // only 1100 px is free, the height percent becomes 1100 / 522 × 326 / 1000 ≈
                // 0.687. The result is 687 px tall and exactly 1100 px wide.
                if (maxWidth85 * 522 / 326 > maxHeight) {
                    val keepWidthHeightPercent = maxHeight / 522f * 326f / maxWidth
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.clCanvas)
                    constraintSet.constrainPercentHeight(R.id.v_edit_list_bg, keepWidthHeightPercent)
                    constraintSet.setDimensionRatio(R.id.v_edit_list_bg, "522:326")
                    constraintSet.applyTo(binding.clCanvas)
                } else {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.clCanvas)
                    constraintSet.constrainPercentHeight(R.id.v_edit_list_bg, 0.785f)
                    constraintSet.setDimensionRatio(R.id.v_edit_list_bg, "522:326")
                    constraintSet.applyTo(binding.clCanvas)
                }
            }
        }

        // Reopens the template picker overlay so another template can be chosen.
        binding.ivOpenSelectImageMode.setOnClickListener {
            binding.clSelectImageMode.visibility = View.VISIBLE
        }
        binding.ivClosePage.setOnClickListener {
            // Raising the cancel flag first makes any pending upload or image-load callback return
            // without opening the style screen.
            isCancelLoadingClicked = true
            finish()
        }

        // 绘制工具栏
        binding.rvDrawTools.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Rows 0 and 1 are the pencil and eraser (type 1). Rows 2 to 7 are colour swatches (type
        // 2). The select flags given here are overwritten by initDrawToolsSelectStatus.
        drawToolList = mutableListOf(
            SelectDrawToolsModel(1, null, R.drawable.toolsdk_icon_pencil, true),  // 画笔
            SelectDrawToolsModel(1, null, R.drawable.toolsdk_icon_eraser, false),  // 橡皮
            SelectDrawToolsModel(2, Color.parseColor("#FC5247"), null, true),  // 红色
            SelectDrawToolsModel(2, Color.parseColor("#F3A948"), null, false),  // 橙色
            SelectDrawToolsModel(2, Color.parseColor("#F8CE51"), null, false),  // 黄色
            SelectDrawToolsModel(2, Color.parseColor("#50AB64"), null, false),  // 绿色
            SelectDrawToolsModel(2, Color.parseColor("#429AF8"), null, false),  // 蓝色
            SelectDrawToolsModel(2, Color.parseColor("#8C53F6"), null, false)  // 紫色
        )
        selectDrawToolsAdapter = SelectDrawToolsAdapter(this, drawToolList)
        selectDrawToolsAdapter.itemSelectListener = object : SelectDrawToolsAdapter.ItemSelectListener {
            override fun onDrawToolSelected(position: Int, toolType: Int) {
                // A tool type of 0 maps to the pen. Any other value maps to the eraser.
                val drawType = when (toolType) {
                    0 -> AiImageEditCanvasView.DrawType.PEN
                    else -> AiImageEditCanvasView.DrawType.ERASER
                }
                binding.aiImageEditCanvasView.setCurrentDrawType(drawType)
            }

            override fun onColorSelected(color: Int) {
                binding.aiImageEditCanvasView.setCurrentColor(color)
            }
        }
        binding.rvDrawTools.adapter = selectDrawToolsAdapter

        binding.rvDrawTools.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val marginTopBottom = DisplayUtils.dip2px(this@AIImageCanvasActivity, 36f)
            private val marginMiddle = DisplayUtils.dip2px(this@AIImageCanvasActivity, 12f)

            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // Position 0 gets 36 dp above and 12 dp below, position 1 gets 12 dp on both
                // sides, and the last swatch gets 36 dp below. Other swatches get no extra space.
                val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
                if (position == 0) {
                    outRect.set(0, marginTopBottom, 0, marginMiddle)
                } else if (position == 1) {
                    outRect.set(0, marginMiddle, 0, marginMiddle)
                } else if (position == drawToolList.size - 1) {
                    outRect.set(0, 0, 0, marginTopBottom)
                }
            }
        })
        // With no item animator, the notify calls redraw selection changes without the default
        // change fade.
        binding.rvDrawTools.itemAnimator = null


        // 清屏，确认生成
        binding.bgAiImageClearCanvas.setOnClickListener {
            binding.aiImageEditCanvasView.clearDraw()
        }
        binding.tvConfirmCanvas.setOnClickListener {
            // 如果当前没有网络，提示用户
            if (!NetWorkHelper.isConnect(this)) {
                ToastUtil.showTopCenterShortToast(this, R.string.toolsdk_internet_error, Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            generateAiImage()
        }
    }


    @SuppressLint("SetTextI18n")
    fun generateAiImage() {
        Glide.with(this).load(R.drawable.toolsdk_progress_loading_gif).into(binding.ivProgress)
        changeLoadingView(true)
        binding.tvLoadingCancel.setOnClickListener {
            isCancelLoadingClicked = true
            changeLoadingView(false)
        }
        // Counts from 0 to 90 over one second and then stays at 90% until a result or a cancel
        // hides the overlay.
        valueAnimator = ValueAnimator.ofInt(0, 90).apply {
            duration = 1000
            addUpdateListener { animation ->
                val value = animation.animatedValue as? Int ?: 0
                binding.tvProgress.text = "$value%"
            }
        }
        valueAnimator?.start()
        // Cleared after the overlay is up, so a cancel from an earlier run does not drop this
        // run's result.
        isCancelLoadingClicked = false
        // Bitmap creation and the file write run on a pool thread. The path is the cache directory
        // joined with a random .png name.
        CMToolsThreadPoolUtil.post(Runnable {
            val bitmap = binding.aiImageEditCanvasView.generateNewBitmap()
            val path = FileUtils.getImageCacheDir(this@AIImageCanvasActivity) + FileUtils.getRandomImageName(".png")
            FileUtils.saveImage(bitmap, path)
            runOnUiThread {
                // Copies the flagged template's styles and id into the companion fields. If
                // several are flagged the last one wins. If none is flagged, the previous values
                // stay.
                for (modelSelectAiImageModel in selectModeDataList) {
                    if (modelSelectAiImageModel.select) {
                        selectStyles = modelSelectAiImageModel.styles
                        modeId = modelSelectAiImageModel.templateId
                    }
                }
                // Uses the first style's id, falling back to 0 when the list or id is null. A null
                // modeId is sent as 0.
                val styleId: Int = selectStyles?.get(0)?.style_id ?: 0
                aiImageGenerateManager.uploadImageFile(path, styleId, modeId ?: 0) { images ->
                    runOnUiThread {
                        if (isCancelLoadingClicked) {
                            return@runOnUiThread
                        }
                        valueAnimator?.cancel()
                        // A null or empty list counts as failure: toast, hide the loading overlay,
                        // and log the failure with a reason.
                        if (images.isNullOrEmpty()) {
                            ToastUtil.showTopCenterShortToast(this@AIImageCanvasActivity, "生成失败，请重试", Toast.LENGTH_SHORT)
                            changeLoadingView(false)
                            StorageLogEventUtils.aiMatch(false, isScene, "返回结果为失败")
                        } else {
                            // The first image is loaded with full disk caching. The screen
                            // switches only once that load succeeds.
                            Glide.with(this@AIImageCanvasActivity)
                                .asBitmap()
                                .load(images[0])
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(object : CustomTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        // Checked again because a cancel can arrive while the
                                        // image is downloading.
                                        if (isCancelLoadingClicked) {
                                            return
                                        }
                                        changeLoadingView(false)
                                        val imageList = arrayListOf<String>()
                                        images.forEach { imageUrl ->
                                            imageList.add(imageUrl)
                                        }
                                        // Passes the saved sketch path, every returned URL, the
                                        // scene flag and the stage size.
                                        AiImageGenerateStyleActivity.startActivity(this@AIImageCanvasActivity, path, imageList, isScene, stageSize)
                                        StorageLogEventUtils.aiMatch(true, isScene)
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {

                                    }

                                    // A failed preload only removes the overlay; no toast or log
                                    // is sent.
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        changeLoadingView(false)
                                    }
                                })
                        }
                    }
                }
            }
        })
    }

    /**
     * Showing dims the eight controls to 20% alpha, disables them and shows the loading group.
     * Hiding reverses that, destroys the manager, and cancels and clears the animator.
     */
    fun changeLoadingView(show: Boolean) {
        val viewList = mutableListOf<View>(
            binding.ivOpenSelectImageMode,
            binding.ivBgOpenSelectImageMode,
            binding.rvDrawTools,
            binding.bgCanvasTools,
            binding.bgAiImageClearCanvas,
            binding.ivAiImageClearCanvas,
            binding.tvAiImageClearCanvas,
            binding.tvConfirmCanvas
        )
        if (show) {
            viewList.forEach {
                it.alpha = 0.2f
                it.isEnabled = false
            }
            binding.groupLoading.visibility = View.VISIBLE
        } else {
            binding.groupLoading.visibility = View.GONE
            aiImageGenerateManager.destroy()
            viewList.forEach {
                it.alpha = 1f
                it.isEnabled = true
            }
            valueAnimator?.cancel()
            valueAnimator = null
        }
    }


    fun initSelectModeView() {
        // 判断是否为平板
        val isPad = CMToolsAppUtils.isPad(this)
        if (isPad) {
            binding.ivBackground.setImageResource(R.drawable.toolsdk_bg_select_mode_pad)
        } else {
            binding.ivBackground.setImageResource(R.drawable.toolsdk_bg_select_mode_phone)
        }
        binding.rvSelectMode.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val selectAiImageModeAdapter = SelectAiImageModeAdapter(this, selectModeDataList)
        // Requests template category 2 in scene mode and 1 otherwise. Each template becomes an
        // unselected model, and a null entry gives a model with all-null fields.
        aiImageGenerateManager.getAiPaintingTemplates(if (isScene) 2 else 1) { modelList ->
            modelList.forEach {
                selectModeDataList.add(
                    ModelSelectAiImageModel(
                        it?.template_name,
                        false,
                        it?.template_cover_url,
                        it?.tempalte_dynamic_cover_url,
                        it?.sketch_icon_url,
                        it?.draft_url,
                        it?.sketch_url,
                        it?.styles?.toMutableList(),
                        it?.template_id
                    )
                )
            }
            // Hops to the UI thread, then posts to the list so the overlay's size is measured
            // before the item width is computed.
            runOnUiThread {
                binding.rvSelectMode.post {
                    val leftAndRight16Padding = DisplayUtils.dip2px(this, 16f)
                    val modelItemMargin6 = DisplayUtils.dip2px(this, 6f)
                    val clSelectImageModeWidth = binding.clSelectImageMode.width
                    // 画面高度，手机61.8%，平板37.8%
                    val scale = if (CMToolsAppUtils.isPad(this)) 0.378f else 0.618f
                    val height = (binding.clSelectImageMode.height * scale)
                    // 182：256为item的宽高比
                    val itemWidth = (height * (182f / 256f)).toInt()
                    // Matches the item decoration: 16 dp at each end plus 6 dp on both sides of
                    // every gap. At density 1 with 3 items of 351 px: 32 + 1053 + 24 = 1109 px.
                    val rvSelectModeWidth: Int = leftAndRight16Padding * 2 + itemWidth * selectModeDataList.size + modelItemMargin6 * 2 * (selectModeDataList.size - 1)
                    // A list narrower than the overlay is given its exact width plus 10 dp. A
                    // wider one keeps its layout width and scrolls.
                    if (rvSelectModeWidth < clSelectImageModeWidth) {
                        binding.rvSelectMode.layoutParams.width = rvSelectModeWidth + DisplayUtils.dip2px(this, 10f)
                        binding.rvSelectMode.requestLayout()
                    }
                    selectAiImageModeAdapter.itemWidth = itemWidth

                    // 先清空选择并刷新，延迟100ms后默认选中第一个item
                    if (selectModeDataList.isNotEmpty()) {
                        selectModeDataList.forEach {
                            it.select = false
                        }
                    }
                    selectAiImageModeAdapter.isEnable = false
                    selectAiImageModeAdapter.notifyDataSetChanged()
                    binding.rvSelectMode.postDelayed({
                        if (selectModeDataList.isNotEmpty()) {
                            selectModeDataList.forEach {
                                it.select = false
                            }
                        }
                        if (selectModeDataList.isNotEmpty()) {
                            selectModeDataList[0].select = true
                            selectAiImageModeAdapter.notifyItemChanged(0)
                        }
                        selectAiImageModeAdapter.isEnable = true
                    }, 100)
                }
            }
        }
        // The adapter is attached before the templates arrive. It shares selectModeDataList, which
        // the callback fills later.
        binding.rvSelectMode.adapter = selectAiImageModeAdapter
        binding.rvSelectMode.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val dp16 = DisplayUtils.dip2px(this@AIImageCanvasActivity, 16f)
            private val dp6 = DisplayUtils.dip2px(this@AIImageCanvasActivity, 6f)

            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
                // A single-item list takes the first branch and gets 16 dp left and 6 dp right.
                if (position == 0) {
                    outRect.set(dp16, 0, dp6, 0)
                } else if (position == selectModeDataList.size - 1) {
                    outRect.set(dp6, 0, dp16, 0)
                } else {
                    outRect.set(dp6, 0, dp6, 0)
                }
            }
        })
        binding.rvSelectMode.itemAnimator = null

        // 确认取消
        binding.tvCancel.setOnClickListener {
            finish()
        }
        // Applies the first selected template. With nothing selected the tap does nothing.
        binding.tvConfirmMode.setOnClickListener {
            selectModeDataList.forEach {
                if (it.select) {
                    confirmModeItem(it)
                    return@setOnClickListener
                }
            }
        }
    }

    /**
     * Runs on a pool thread: loads the template's draft image as the cover and its sketch image as
     * the mask. Only when both loads succeed are they handed to the canvas and the picker closed.
     */
    fun confirmModeItem(modelItem: ModelSelectAiImageModel) {
        CMToolsThreadPoolUtil.post(object : Runnable {
            var maskBitmap: Bitmap? = null
            var coverBitmap: Bitmap? = null

            override fun run() {
                // Blocks this pool thread until both Glide targets have delivered. Each ready or
                // failed callback counts down once.
                val count = CountDownLatch(2)
                Glide.with(this@AIImageCanvasActivity).asBitmap().load(modelItem.draftUrl).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        coverBitmap = resource
                        count.countDown()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        count.countDown()
                    }
                })
                Glide.with(this@AIImageCanvasActivity).asBitmap().load(modelItem.sketchUrl).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        maskBitmap = resource
                        count.countDown()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        count.countDown()
                    }
                })
                count.await()
                // If either load failed, returns without touching the UI, so the picker stays
                // open.
                if (maskBitmap == null || coverBitmap == null) {
                    return
                }
                runOnUiThread {
                    // The mask is passed first and the cover second.
                    binding.aiImageEditCanvasView.setBitmap(maskBitmap!!, coverBitmap!!)
                    binding.clSelectImageMode.visibility = View.GONE
                }
            }
        })
    }

    /**
     * 初始化绘制工具选中状态 重置，默认画笔和红色
     */
    fun initDrawToolsSelectStatus() {
        // Relies on the list order built in initCanvasView: index 0 is the pencil and index 2 is
        // red.
        drawToolList.forEach { it.select = false }
        drawToolList[0].select = true
        drawToolList[2].select = true
        selectDrawToolsAdapter.notifyDataSetChanged()
        binding.aiImageEditCanvasView.setCurrentDrawType(AiImageEditCanvasView.DrawType.PEN)
        // Passes red's colour to the canvas so the view matches the highlighted swatch.
        binding.aiImageEditCanvasView.setCurrentColor(drawToolList[2].color)
    }

    fun fullScreen() {
        // 布局延伸到状态栏下方并保持布局稳定
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * On API 30+ hides both system bars through the insets controller and lets a swipe show them
     * briefly. On older versions it sets hide-navigation with immersive-sticky on the window
     * attributes.
     */
    fun hideBottomUIMenu() {
        val lp = window?.attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowInsetsController = window?.decorView?.let { ViewCompat.getWindowInsetsController(it) }
            windowInsetsController?.hide(WindowInsetsCompat.Type.systemBars())
            windowInsetsController?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            // 隐藏虚拟按键，并且全屏
            if (lp != null) {
                lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28+ content is drawn into the short-edge cutout, which is why setNotchMargin
            // moves the left-side controls.
            lp?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Reassigning the attributes makes the window apply the changed flags.
        window?.attributes = lp
    }

    /**
     * The companion fields can be set only inside this class, namely by generateAiImage. As
     * companion state they keep their values after the activity finishes.
     */
    companion object {
        var modeId: Int? = null
            private set
        var selectStyles: List<Style>? = null
            private set

        /**
         * Does nothing when the activity is null. The extra keys match those read in
         * initIntentData, and the screen starts for a result with request code 1005.
         */
        fun startActivity(activity: Activity?, isScene: Boolean, stageSize: StageSize?) {
            activity?.let {
                val intent = Intent(it, AIImageCanvasActivity::class.java)
                intent.putExtra("isScene", isScene)
                intent.putExtra("stage_size", stageSize)
                it.startActivityForResult(intent, 1005)
            }
        }
    }

}
