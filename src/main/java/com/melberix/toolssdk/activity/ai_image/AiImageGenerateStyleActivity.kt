/*
 * Lets the user pick an AI style for an image, generates results for that style and hands the
 * chosen result back to the caller. The caller starts the page with a source image path, a list of
 * image URLs, a scene flag and a stage size. Each style row keeps its own list of result images
 * and a current index. Picking or refreshing a style either cycles through images already loaded
 * or uploads the source image to AiImageGenerateManager while a progress popup animates. Glide
 * loads each image, and the last URL that loaded becomes the value returned when the user
 * confirms.
 */
package com.melberix.toolssdk.activity.ai_image

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.melberix.toolssdk.R
import com.melberix.toolssdk.databinding.ToolsdkActivityAiImageGenerateStyleBinding
import com.melberix.toolssdk.image_selector.utils.DisplayUtils
import com.melberix.toolssdk.manager.AiImageGenerateManager
import com.melberix.toolssdk.model.dsbridge.StageSize
import com.melberix.toolssdk.utils.NetWorkHelper
import com.melberix.toolssdk.utils.notchscreen.NotchScreenManager
import com.melberix.toolssdk.view.pop.AiGenerateProgressPop
import com.melberix.toolssdk.view.pop.CommonConfirmPop
import com.melberix.toolssdk.view.toast.ToastUtil
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation

/**
 * ai图片生成-风格选择页
 */
class AiImageGenerateStyleActivity : AppCompatActivity() {

    lateinit var binding: ToolsdkActivityAiImageGenerateStyleBinding

    /**
     * Source image path from the intent; generation can't start while it is null.
     */
    var imgPath: String? = null
    /**
     * URL of the last image Glide displayed; the confirm button returns it as "img_path".
     */
    var currentImageUrl: String? = null

    var valueAnimator: ValueAnimator? = null
    var aiGenerateProgressPop: AiGenerateProgressPop? = null
    val dataList: MutableList<AiImageGenerateStyleModel> = mutableListOf()
    val aiImageGenerateManager = AiImageGenerateManager()

    lateinit var commonConfirmPop: CommonConfirmPop

    lateinit var styleAdapter: AiImageGenerateStyleAdapter
    /**
     * Set when the user cancels the progress popup; showErrorToast clears it and skips one toast.
     */
    var isCancelClick = false

    /**
     * isScene and stageSize are read in initContentWH; only when both are set is the canvas
     * resized.
     */
    var isScene = false
    var stageSize: StageSize? = null

    companion object {
        fun startActivity(
            context: Activity,
            imgPath: String,
            list: ArrayList<String>,
            isScene: Boolean,
            stageSize: StageSize?
        ) {
            val intent = Intent(context, AiImageGenerateStyleActivity::class.java)
            intent.putExtra("img_path", imgPath)
            intent.putStringArrayListExtra("img_path_list", list)
            intent.putExtra("isScene", isScene)
            intent.putExtra("stage_size", stageSize)
            // The result arrives in the caller's onActivityResult under request code 1005, with
            // the image URL under "img_path" on RESULT_OK.
            context.startActivityForResult(intent, 1005)

        }
    }

    /**
     * Order matters: the binding must exist before the notch, popup and layout setup, and
     * initAdapter must fill dataList before initData selects its first entry.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideBottomUIMenu()
        fullScreen()
        binding = ToolsdkActivityAiImageGenerateStyleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setNotchMargin()
        initCommonConfirmPop()
        initContentWH()
        initAdapter()
        initListener()
        initData()
    }

    fun fullScreen() {
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * On Android R and later the insets controller hides the system bars and lets a swipe show
     * them for a moment; older versions use the immersive-sticky flags instead. From Android P the
     * window may also draw into the display cutout on the short edges.
     */
    fun hideBottomUIMenu() {
        val layoutParams = window?.attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = window?.decorView?.let { ViewCompat.getWindowInsetsController(it) }
            controller?.hide(WindowInsetsCompat.Type.systemBars())
            controller?.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            layoutParams?.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams?.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window?.attributes = layoutParams
    }

    fun setNotchMargin() {
        // Pushes the close and refresh buttons right by the right edge of the first notch
        // rectangle, so the notch does not cover them in landscape.
        NotchScreenManager.getInstance().getNotchInfo(this) { notchInfo ->
            if (notchInfo != null && notchInfo.hasNotch && notchInfo.notchRects != null && notchInfo.notchRects.size > 0) {
                val notchWidth = notchInfo.notchRects[0].right.toFloat().toInt()
                val layoutParams = binding.ivClosePage.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.leftMargin += notchWidth
                val layoutParams2 = binding.bgAiImageRefresh.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams2.leftMargin += notchWidth
                binding.ivClosePage.requestLayout()
                binding.bgAiImageRefresh.requestLayout()
            }
        }
    }

    /**
     * Resizes the preview box to a 522:326 ratio at up to 78.5% of the canvas height, reducing the
     * height when that would be too wide. This runs in post so the measured sizes are known.
     */
    fun initContentWH(){
        stageSize = intent.getSerializableExtra("stage_size") as? StageSize
        isScene = intent.getBooleanExtra("isScene", false)
        if (isScene && stageSize != null) {
            binding.clCanvas.post {
                // 46dp plus 8dp of side margin. For example, at density 2 this is 108px, so a
                // 1000px-wide canvas leaves 784px; with a 100px tool panel ivCanvasWidth is 684.
                val margin = DisplayUtils.dip2px(this, (46 + 8).toFloat())
                val clCanvasWidth = binding.clCanvas.width
                val clCanvasHeight = binding.clCanvas.height

                val clCanvasContentWidth = clCanvasWidth - 2 * margin
                val ivCanvasWidth = clCanvasContentWidth - binding.bgCanvasTools.width
                val ivCanvasHeight = clCanvasHeight * 0.785f

                val constraintSet = ConstraintSet()
                constraintSet.clone(binding.clCanvas)
                // Example: with a 600px-high canvas, 471px of height would give a width of about
                // 754px, which is more than 684. The height percent becomes 684/522*326/600, about
                // 0.712, so the box is limited by width.
                if (ivCanvasHeight * 522 / 326 > ivCanvasWidth) {
                    constraintSet.constrainPercentHeight(
                        R.id.v_edit_list_bg,
                        ivCanvasWidth / 522f * 326f / clCanvasHeight
                    )
                } else {
                    constraintSet.constrainPercentHeight(R.id.v_edit_list_bg, 0.785f)
                }

                constraintSet.setDimensionRatio(
                    R.id.v_edit_list_bg,
                    "522:326"
                )
                constraintSet.applyTo(binding.clCanvas)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls destroy on the generation manager so it ends together with the page.
        aiImageGenerateManager.destroy()
    }


    /**
     * Wraps each URL passed in as a result image of the first style and selects that style. The
     * first image is then previewed, with currentImgIndex set to 0 and the image marked as shown.
     */
    fun initData() {
        imgPath = intent.getStringExtra("img_path")
        val dataImgList = intent.getStringArrayListExtra("img_path_list")

        val imgPathList: MutableList<ImageStateModel> = mutableListOf()
        dataImgList?.forEach { path ->
            imgPathList.add(ImageStateModel(path))
        }

        // Confirm stays disabled until an image loads; hideErrorView turns it back on after a
        // successful load.
        disableConfirmBtn()

        if (dataList.isNotEmpty()) {
            val dataListItem = dataList[0]
            dataListItem.select = true
            dataListItem.imgList = imgPathList

            val imgList: MutableList<ImageStateModel>? = dataListItem.imgList
            if (imgList.isNullOrEmpty()) return

            //把默认下标0，预览默认展示
            dataListItem.currentImgIndex = 0
            val imgItem = imgList[0]
            imgItem?.isShowed = true
            loadResultImageView(imgItem?.imgUrl) {
                // If the load fails, the index goes back to -1 so the next refresh works out index
                // 0 and tries the first image again.
                if (!it){
                    //图片加载错误
                    dataListItem.currentImgIndex = -1
                    imgItem?.isShowed = false
                }
            }

        }
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        binding.ivClosePage.setOnClickListener {
            commonConfirmPop.show()
        }

        binding.bgAiConfirmCanvas.setOnClickListener {
            // With no network it shows a toast and stays on the page instead of returning a
            // result.
            if (!NetWorkHelper.isConnect(this)) {
                ToastUtil.showTopCenterShortToast(this, R.string.toolsdk_internet_error, 0)
                return@setOnClickListener
            }

            val intent = Intent()
            intent.putExtra("img_path", currentImageUrl)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        binding.bgAiImageRefresh.setOnClickListener {
            // Refreshes only the selected style, moving it to its next result image.
            dataList.forEach {
                if (!it.select) return@forEach
                refreshNewImage(it) { }
            }
        }

    }

    fun initAdapter() {

        // Builds one unselected row per style in AIImageCanvasActivity.selectStyles, dropping null
        // entries.
        AIImageCanvasActivity.selectStyles?.filterNotNull()?.forEach {
            it.run {
                dataList.add(AiImageGenerateStyleModel(it.style_name, it.style_url, it.style_id, false))
            }
        }

        styleAdapter = AiImageGenerateStyleAdapter(this, dataList)
        styleAdapter.setHeaderView(R.layout.toolsdk_item_header_ai_img_generate_style)
        binding.rvStyle.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvStyle.adapter = styleAdapter
        binding.rvStyle.itemAnimator = null
        binding.rvStyle.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val marginTop =
                DisplayUtils.dip2px(this@AiImageGenerateStyleActivity, 16f)
            private val dp2 =
                DisplayUtils.dip2px(this@AiImageGenerateStyleActivity, 2f)
            private val marginMiddle =
                DisplayUtils.dip2px(this@AiImageGenerateStyleActivity, 6f)
            private val marginLeftRight =
                DisplayUtils.dip2px(this@AiImageGenerateStyleActivity, 12f)

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // The view at layout position 0 gets 16dp above and 2dp below; every other row
                // gets 6dp above and below. All rows get 12dp on the left and right.
                val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
                when (position) {
                    0 -> outRect.set(marginLeftRight, marginTop, marginLeftRight, dp2)
                    else -> outRect.set(
                        marginLeftRight, marginMiddle, marginLeftRight, marginMiddle
                    )
                }
            }
        })
        // A style with no images starts generation; a style that has images reloads its current
        // one, with an index of -1 treated as 0. Either way the adapter is told whether the load
        // worked.
        styleAdapter.itemClickListener = object : AiImageGenerateStyleAdapter.ItemClickListener {
            override fun onItemClickListener(
                dataModel: AiImageGenerateStyleModel?,
                clickFinish: (status: Boolean) -> Unit
            ) {
                val item = dataModel ?: return
                val selectCallback = clickFinish

                val imgList = item.imgList
                if (imgList.isNullOrEmpty()) {
                    //尚无图片时生成新图片
                    refreshNewImage(item) {
                        selectCallback(it)
                    }
                } else {
                    //已有图片时预览当前图片
                    loadResultImageView(imgList[item.currentImgIndex.coerceAtLeast(0)]?.imgUrl) {
                        selectCallback(it)
                    }
                }
            }
        }
    }


    /**
     * Shows the next result for a style. If the next image in the cycle has already been shown, it
     * is shown again with no popup or network call. If the list has images but the next one has
     * not been shown, the progress popup's 90% callback shows it. Only an empty list triggers an
     * upload.
     */
    fun refreshNewImage(
        item: AiImageGenerateStyleModel,
        returnIsLoadSuccess: (success: Boolean) -> Unit
    ) {
        if (isInactive()) return
        // Example: four images with currentImgIndex 3 check image (3+1)%4 = 0.
        if (!item.imgList.isNullOrEmpty() && item.imgList?.get((item.currentImgIndex + 1) % item.imgList!!.size)?.isShowed == true) {
            showNextImg(item, returnIsLoadSuccess)
            return
        } else {
            showLoadingPop(
                finishCallback = {
                    if (!item.imgList.isNullOrEmpty()) {
                        showNextImg(item, returnIsLoadSuccess)
                    }
                }, cancelCallback = {
                    isCancelClick = true
                },
            )
            // The list already has images, so the popup's finishCallback will show the next one;
            // uploading again here would replace them.
            if (!item.imgList.isNullOrEmpty()) {
                return
            }
        }

        val imgPath = imgPath ?: return
        //网络请求AI生成图片流程

        aiImageGenerateManager.uploadImageFile(
            imgPath,
            item.id,
            AIImageCanvasActivity.modeId ?: 0,
        ) { imgList: List<String>? ->
            runOnUiThread {
                if (imgList == null) {
                    dismissLoadingPop()
                    showErrorView()
                    showErrorToast()
                    returnIsLoadSuccess(false)
                } else {
                    // Replaces the style's images with the new URLs; showNextImg then moves from
                    // the current index to the next one.
                    item.imgList = mutableListOf()
                    imgList.forEach {
                        item.imgList?.add(ImageStateModel(it))
                    }
                    showNextImg(item, returnIsLoadSuccess)
                }
            }
        }
    }

    fun showNextImg(
        item: AiImageGenerateStyleModel,
        returnIsLoadSuccess: (success: Boolean) -> Unit
    ) {
        if (isInactive()) return
        val imgList = item.imgList
        if (imgList.isNullOrEmpty()) return

        // Example: with three images and currentImgIndex 2, index 3 wraps to 0; from -1 it becomes
        // 0.
        var index = item.currentImgIndex + 1
        index = checkItemRound(index, item)

        if (imgList.size > 0) {
            val imgItem = imgList[index]
            loadResultImageView(imgItem?.imgUrl) {
                // currentImgIndex moves only on a successful load. A failed image is marked not
                // shown, so the next refresh goes through the popup path for it.
                if (!it) {
                    imgItem?.isShowed = false
                } else {
                    item.currentImgIndex = index
                    imgItem?.isShowed = true
                }
                returnIsLoadSuccess(it)
            }
        }

    }

    /**
     * Wraps an index into the style's image list: past the end it wraps with modulo, and a
     * negative index goes to the last element. The list must be non-null and non-empty, or the !!
     * or the modulo throws.
     */
    fun checkItemRound(index: Int, item: AiImageGenerateStyleModel): Int {
        return when {
            index >= item.imgList!!.size -> {
                index % item.imgList!!.size
            }

            index < 0 -> {
                item.imgList!!.size - 1
            }

            else -> {
                index
            }
        }

    }

    fun loadResultImageView(
        imgPath: String?, returnIsLoadSuccess: ((success: Boolean) -> Unit)
    ) {
        if (isInactive()) return

        // Glide.with(this) ties the request to the activity lifecycle. The caller's callback runs
        // before the popup closes and before the image or error state is applied.
        Glide.with(this).asBitmap().load(imgPath).diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                returnIsLoadSuccess(true)

                dismissLoadingPop()
                binding.ivResult.setImageBitmap(bitmap)
                // Recorded only after a load succeeds, so confirm always returns an image that was
                // actually displayed.
                currentImageUrl = imgPath
                hideErrorView()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                returnIsLoadSuccess(false)

                dismissLoadingPop()
                showErrorView()
                showErrorToast()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    fun showErrorView() {
    }

    fun disableConfirmBtn() {
        binding.bgAiConfirmCanvas.alpha = 0.16f
        binding.bgAiConfirmCanvas.isEnabled = false
    }

    fun enableConfirmBtn() {
        binding.bgAiConfirmCanvas.alpha = 1f
        binding.bgAiConfirmCanvas.isEnabled = true
    }


    fun hideErrorView() {
        binding.ivResult.isVisible = true
        enableConfirmBtn()
    }


    fun showErrorToast() {
        // After a cancel, the error that follows is not reported; only that one toast is skipped.
        if (isCancelClick) {
            isCancelClick = false
            return
        }
        ToastUtil.showTopCenterShortToast(this, "生成失败，请重试", 0)
    }

    /**
     * 加载百分比
     * @param finishCallback 百分比到达90%可以同步返回请求接口数据，与loading动画正在进行之间还有一个时间差，此时可以展示替换图片
     * @param cancelCallback 用户操作取消按钮的返回逻辑
     */
    fun showLoadingPop(finishCallback: () -> Unit, cancelCallback: () -> Unit) {
        // The previous animator and popup are stopped first, so only one progress popup and one
        // animation are running at a time.
        valueAnimator?.cancel()

        aiGenerateProgressPop?.dismiss()
        aiGenerateProgressPop = AiGenerateProgressPop.generateXPop(this)

        aiGenerateProgressPop?.btnClickListener = object : AiGenerateProgressPop.BtnClickListener {
            override fun onCancel() {
                valueAnimator?.cancel()//关闭动画的刷新
                // Cancelling also calls destroy on the generation manager, in the same way as
                // onDestroy.
                aiImageGenerateManager.destroy()
                cancelCallback()
            }
        }
        aiGenerateProgressPop?.show()
        // The animation starts only after the popup has been posted. It runs from 0 to 90 over
        // 1000ms, and the finishCallback check runs when the value reaches 90.
        aiGenerateProgressPop?.post {
            valueAnimator = ValueAnimator.ofInt(0, 90)
            valueAnimator?.duration = 1000
            valueAnimator?.addUpdateListener { animation ->
                val value = (animation.animatedValue as? Int) ?: 0
                if (value == 90) {
                    finishCallback()//当加载进度到90，开始展示替换图片
                }
                aiGenerateProgressPop?.setProgress(value)
            }
            valueAnimator?.start()
        }
    }

    fun isInactive(): Boolean {
        // Every load and generation path returns early on this, so no views or popups are touched
        // once the page is finishing or destroyed.
        return isFinishing || isDestroyed
    }


    fun dismissLoadingPop() {
        valueAnimator?.cancel()
        aiGenerateProgressPop?.dismiss()
    }

    /**
     * Builds the exit confirmation shown by the close button. The confirm action finishes with
     * RESULT_CANCELED, so no image is returned, and the other action just closes the dialog.
     */
    fun initCommonConfirmPop() {
        commonConfirmPop =
            CommonConfirmPop(this, "是否退出？", "退出后，当前内容不会被保留", "留下", "退出")
        val builder = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
            .moveUpToKeyboard(false)
        builder.asCustom(commonConfirmPop)
        commonConfirmPop.listener = object : CommonConfirmPop.ButtonClickListener {
            override fun onConfirmClick() {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            override fun onCancelClick() {
                if (commonConfirmPop.isShow) commonConfirmPop.dismiss()
            }
        }
    }

}
