/*
 * Shows the images from the shared Constant.imageList as a vertical thumbnail list with a large
 * preview, and lets the user toggle which are selected, run an AI cut-out or a manual cut-out on
 * the current image, and step back and forth through its cut-out versions. initData copies each
 * source into a preview file on a worker thread, reverses the list and takes a snapshot in
 * preImageList, then shows the first entry. A cut-out result replaces the current entry in
 * imageList and is appended to undoImageList, which currentUndoIndex walks through with undo and
 * reverse. AI cut-out runs as an upload followed by a task polled every second through
 * AiCutOutImageManager, with currentTaskId and stopMattingIfInProgressing deciding whether late
 * callbacks still count. Confirm writes the selected paths back to Constant.imageList with
 * RESULT_OK, and leaving writes the selected source paths with RESULT_CANCELED.
 */
package com.melberix.toolssdk.image_selector.ui

import android.app.Activity
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.melberix.toolssdk.R
import com.melberix.toolssdk.databinding.ToolsdkActivityIsPreviewBinding
import com.melberix.toolssdk.image_selector.adapter.ImagePreviewAdapter
import com.melberix.toolssdk.image_selector.bean.PreviewImage
import com.melberix.toolssdk.image_selector.common.Constant
import com.melberix.toolssdk.image_selector.utils.FileUtils
import com.melberix.toolssdk.image_selector.widget.GenerateBitmapCallback
import com.melberix.toolssdk.manager.AiCutOutImageManager
import com.melberix.toolssdk.utils.CMToolsThreadPoolUtil
import com.melberix.toolssdk.utils.NetWorkHelper
import com.melberix.toolssdk.utils.ToolsSDKImageUtils
import com.melberix.toolssdk.utils.notchscreen.NotchScreenManager
import com.melberix.toolssdk.utils.setOnClickListenerWithoutShake
import com.melberix.toolssdk.view.pop.CommonConfirmPop
import com.melberix.toolssdk.view.toast.ToastUtil
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 图片预览页面
 */
class ISPreviewActivity : AppCompatActivity() {

    /**
     * startActivity uses startActivityForResult so the caller gets RESULT_OK or RESULT_CANCELED
     * and then reads Constant.imageList; the slide in from the right is paired with the slide out
     * in finish.
     */
    companion object {
        /**
         * 进入抠图预览页
         */
        fun startActivity(context: Activity, requestCode: Int) {
            val intent = Intent(context, ISPreviewActivity::class.java)
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(
                R.anim.toolsdk_from_right,
                R.anim.toolsdk_material_exit_empty
            )
        }
    }

    private lateinit var binding: ToolsdkActivityIsPreviewBinding
    private lateinit var previewAdapter: ImagePreviewAdapter
    private var basePopupView: BasePopupView? = null

    /**
     * Shared by reference with previewAdapter, so every change here must be followed by a notify
     * call; its order is the reverse of Constant.imageList.
     */
    private val imageList = mutableListOf<PreviewImage>()
    /**
     * Version history of the currently selected image only: index 0 is the version shown when that
     * image was chosen, and the list is rebuilt whenever the selection changes.
     */
    private var undoImageList: MutableList<PreviewImage> = mutableListOf()
    /**
     * Position in undoImageList of the version currently placed in imageList; it stays -1 only
     * until the first resetUndoImageList.
     */
    private var currentUndoIndex = -1
    private val aiCutOutImageManager = AiCutOutImageManager()
    /**
     * Snapshot of the entries as first loaded; hasCutoutImage compares against it to detect
     * entries replaced by cut-outs.
     */
    private val preImageList = mutableListOf<PreviewImage>()
    private var currentTaskId: String? = null//当前任务ID
    /**
     * Set by the cancel button and cleared when a new AI cut-out starts; while set, a progress
     * report with no tracked task ends as a failure.
     */
    private var stopMattingIfInProgressing = false//当抠图中如果回退或关闭了，则抠图任务停止

    /**
     * Each run checks the tracked task once and does nothing when no task is tracked;
     * onProcessMatting posts it again after 1000 ms, which forms the polling loop.
     */
    private val checkMattingProgressRunnable = Runnable { currentTaskId?.let { aiCutOutImageManager.checkTaskProcess(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //防止虚拟按键的显示
        hideBottomUIMenu()
        fullScreen()

        binding = DataBindingUtil.setContentView(this, R.layout.toolsdk_activity_is_preview)
        initView()
        initData()
    }

    private fun initData() {
        // Callbacks may arrive off the main thread, so every UI change below goes through
        // runOnUiThread.
        aiCutOutImageManager.mattingCallback = object : AiCutOutImageManager.MattingCallback {
            override fun onProcessMatting(taskId: String) {
                // Once the activity is destroyed the task is stopped and no further check is
                // posted, which ends the polling.
                if (isDestroyed) {
                    aiCutOutImageManager.stopMatting(taskId)
                    return
                }
                // After the user cancels, currentTaskId is null, so a progress report is turned
                // into a failure instead of restarting the polling.
                if (stopMattingIfInProgressing && currentTaskId == null) {
                    onMattingFailed()
                    return
                }
                currentTaskId = taskId
                runOnUiThread { binding.root.postDelayed(checkMattingProgressRunnable, 1000L) }
            }

            override fun onMattingSuccess(resultUrl: String) {
                // A null task id means the task was cancelled or already handled, so its result is
                // dropped.
                if (currentTaskId != null) {
                    currentTaskId = null
                    // downloadOnly with preload fetches the result into Glide's cache and hands
                    // back the File, without binding it to any view.
                    Glide.with(this@ISPreviewActivity).downloadOnly().load(resultUrl)
                        .listener(object : RequestListener<File?> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<File?>,
                                isFirstResource: Boolean
                            ): Boolean {
                                onMattingFailed()
                                return false
                            }

                            override fun onResourceReady(
                                resource: File,
                                model: Any,
                                target: Target<File?>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                val localPath = resource.absolutePath
                                // A null path from the copy is handled as a failed cut-out.
                                val pathResult = FileUtils.copyImgFromSrcPath(this@ISPreviewActivity, 1024, localPath, true, true)
                                if (pathResult != null) {
                                    mattingResult(pathResult)
                                } else {
                                    onMattingFailed()
                                }
                                // Returning false lets Glide finish the request in its normal way.
                                return false
                            }
                        }).preload()
                }
            }

            // Also called directly from onProcessMatting and from the image-download listener; it
            // clears the task so the polling stops.
            override fun onMattingFailed() {
                ToastUtil.showTopCenterShortToast(this@ISPreviewActivity, "抠图失败，请重试或选择手动抠图", 0)
                currentTaskId = null
                runOnUiThread { stopLoadingAnima() }
            }

            // List and adapter changes must happen on the main thread, hence the post.
            private fun mattingResult(resultUrl: String) {
                runOnUiThread {
                    addUndoPreviewImage(resultUrl)
                    stopLoadingAnima()
                }
            }
        }

        // Disabled until the list is loaded; notifyConfirmText enables it again once at least one
        // entry is selected.
        binding.btnConfirm.isEnabled = false
        CMToolsThreadPoolUtil.post {
            val imgList = mutableListOf<PreviewImage>()
            val count = Constant.imageList.size
            var i = 0
            // The loop stops at whichever is smaller, the starting count or the current size of
            // Constant.imageList.
            while (count > i && i < Constant.imageList.size) {
                val srcImg = Constant.imageList[i]
                val previewPath = FileUtils.copyImgFromSrcPath(this, 1024, srcImg, false, true)
                // Every preview entry starts selected and keeps the original path as srcPath, so
                // leaving the screen can restore the originals.
                imgList.add(PreviewImage(previewPath, true, srcImg))
                i++
            }
            runOnUiThread {
                for (item in imgList) {
                    imageList.add(item)
                }

                // Reversing puts the last source first: Constant [a, b, c] is shown as [c, b, a],
                // and confirm reverses it back.
                imageList.reverse()
                preImageList.clear()
                preImageList.addAll(imageList)
                notifyConfirmText()
                // Shows entry 0, which matches the adapter's selectIndex set in initView.
                loadContentImage(imageList[0].path)
                // Must run after the list is filled because it reads the entry at the selected
                // index.
                resetUndoImageList()
                previewAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun initView() {

        binding.ivContent.canDraw = false
        previewAdapter = ImagePreviewAdapter(this, imageList)
        previewAdapter.selectIndex = 0
        // Switching images resets the history, so undo and reverse never move across images.
        previewAdapter.setOnItemClickListener(object : ImagePreviewAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, image: PreviewImage) {
                loadContentImage(image.path)
                showSelectIcon(image)
                notifyConfirmText()
                resetUndoImageList()
            }
        })
        binding.rvImageList.adapter = previewAdapter
        binding.rvImageList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        binding.clickBgIvSelect.setOnClickListener {
            // getOrNull ignores taps while the selected index is past the end of the list, for
            // example before loading finishes.
            imageList.getOrNull(previewAdapter.selectIndex)?.let { selectImage(it) }
        }

        // The confirm handler is installed 500 ms after initView; taps before that do nothing.
        binding.btnConfirm.postDelayed({
            binding.btnConfirm.setOnClickListenerWithoutShake {
                if (!NetWorkHelper.isConnect(this)) {
                    ToastUtil.showTopCenterShortToast(this, R.string.toolsdk_internet_error, 0)
                    return@setOnClickListenerWithoutShake
                }
                // Confirm writes each selected entry's current path, that is the cut-out file
                // where one exists, whereas back writes srcPath.
                Constant.imageList.clear()
                for (item in imageList) {
                    if (item.selected) {
                        Constant.imageList.add(item.path)
                    }
                }
                // Restores the caller's order, undoing the reverse in initData.
                Constant.imageList.reverse()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }, 500)

        //智能抠图
        binding.clickBgAiCutout.setOnClickListener {
            if (!NetWorkHelper.isConnect(this)) {
                ToastUtil.showTopCenterShortToast(this, R.string.toolsdk_internet_error, 0)
                return@setOnClickListener
            }
            // A new cut-out clears any earlier cancel and task, so its callbacks are handled
            // again.
            stopMattingIfInProgressing = false
            currentTaskId = null
            // AI cut-out uploads the original source file, not the preview copy.
            val path = getCurrentImagePath()?.srcPath
            if (path != null) {
                lifecycleScope.launch(Dispatchers.IO) {
                    val bitmap = BitmapFactory.decodeFile(path)
                    // An undecodable file ends here, and the overlay shown below is hidden again.
                    if (bitmap == null) {
                        withContext(Dispatchers.Main) {
                            ToastUtil.showTopCenterShortToast(this@ISPreviewActivity, "抠图失败，请重试或选择手动抠图", 0)
                            stopLoadingAnima()
                        }
                        return@launch
                    }
                    var absolutePath = path
                    // Only images whose longer side reaches 2000 px are scaled and saved under
                    // cacheDir/media_cache with a timestamp name; smaller ones are uploaded as
                    // they are.
                    val ratio = getRatio(bitmap)
                    if (ratio != null) {
                        val scaleBitmap = ToolsSDKImageUtils.scaleBitmap(bitmap, ratio)
                        //生成缩放后的文件
                        val prefix = System.currentTimeMillis()
                        val suffix = FileUtils.getFileExtension(path)
                        absolutePath = "${cacheDir.path}/media_cache/$prefix.$suffix"
                        FileUtils.saveImage(scaleBitmap, absolutePath)
                    }

                    withContext(Dispatchers.Main) {
                        aiCutOutImageManager.uploadAndMattingImageFile(absolutePath)
                    }
                }
            }
            // The overlay is shown right after the coroutine is launched, before decoding
            // finishes.
            showLoadingAnima()
        }
        //手动抠图
        binding.clickManualCutout.setOnClickListener {
            // Manual cut-out works on the preview path, and its result comes back through
            // cutoutImageForResult.
            val path = getCurrentImagePath()?.path
            if (path?.isNotEmpty() == true) {
                cutoutImageForResult.launch(ISImageCutOutActivity.getIntent(this, path))
                overridePendingTransition(R.anim.toolsdk_from_bottom, R.anim.toolsdk_material_exit_empty)
            }
        }
        //撤销
        binding.ivUndo.setOnClickListener {
            // Undo moves one version back and puts it at the selected position, carrying over the
            // selected flag so the selection count does not change. Example: history [orig, ai,
            // manual] at index 2 goes to index 1 and shows ai.
            if (currentUndoIndex > 0 && undoImageList.size > currentUndoIndex) {
                currentUndoIndex--
                val currentIndex = undoImageList[currentUndoIndex]
                val index = getCurrentSelectIndex()
                currentIndex.selected = imageList.removeAt(index).selected
                imageList.add(index, currentIndex)
                previewAdapter.notifyItemChanged(index)
                loadContentImage(currentIndex.path)
                notifyConfirmText()
            }
            // Refreshes the buttons even when nothing moved.
            notifyUndoReverseUI()
        }
        //反转
        binding.ivReverse.setOnClickListener {
            // Reverse moves one version forward, for example from index 1 to 2 in a history of
            // three; it is the mirror of undo.
            if (currentUndoIndex >= 0 && undoImageList.size - 1 > currentUndoIndex) {
                currentUndoIndex++
                val currentIndex = undoImageList[currentUndoIndex]
                val index = getCurrentSelectIndex()
                currentIndex.selected = imageList.removeAt(index).selected
                imageList.add(index, currentIndex)
                previewAdapter.notifyItemChanged(index)
                loadContentImage(currentIndex.path)
                notifyConfirmText()
            }
            notifyUndoReverseUI()
        }

        // Shown only when leaving with cut-outs. Confirming writes back the selected source paths
        // and returns RESULT_CANCELED, so the cut-out files are not passed on.
        val commonConfirmPop = CommonConfirmPop(this, "内容未保存，确认返回？", "返回后，已抠图的内容将删除\n确认是否返回？", "留下来", "确定")
        basePopupView = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).moveUpToKeyboard(false).asCustom(commonConfirmPop)
        commonConfirmPop.listener = object : CommonConfirmPop.ButtonClickListener {
            override fun onConfirmClick() {
                updateConstantImageList()
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            override fun onCancelClick() {
                if (commonConfirmPop.isShow) {
                    commonConfirmPop.dismiss()
                }
            }
        }

        //防止点击穿透
        binding.loadingLayout.setOnClickListener {

        }

        // Runs after the binding exists because it changes ivBack's layout parameters.
        initNotchScreen()
    }

    /**
     * Returns a scale factor only when the longer side is 2000 px or more. Example: 4000 px gives
     * 2000/4000 - 0.1 = 0.4, so the longer side becomes 1600, and 2000 px gives 0.9; smaller
     * images return null.
     */
    private fun getRatio(bitmap: Bitmap): Float? {
        val maxSide = max(bitmap.width, bitmap.height).toFloat()
        if (maxSide >= 2000f) {
            return (2000f / maxSide) - 0.1f
        }
        return null
    }

    private fun initNotchScreen() {
        NotchScreenManager.getInstance().getNotchInfo(this) { notchInfo ->
            var notchOffset = 0f
            // notchOffset stays 0 when there is no notch info, no notch rectangle, or the notch
            // sits in the right half, which leaves a plain 11 dp margin.
            if (notchInfo != null && notchInfo.hasNotch) {
                if (null != notchInfo.notchRects && notchInfo.notchRects.size > 0) {
                    val rect = notchInfo.notchRects[0]
                    // The back button's left margin is the first notch rect's right edge plus 11
                    // dp when the notch lies in the left half of the screen. Example: right = 80 px
                    // and 11 dp = 33 px at density 3 gives 113 px.
                    if (rect.right < resources.displayMetrics.widthPixels / 2) {
                        notchOffset = rect.right.toFloat()
                    }
                }
            }
            val param = binding.ivBack.layoutParams as ViewGroup.MarginLayoutParams
            param.leftMargin = (notchOffset + ToolsSDKImageUtils.dp2px(this@ISPreviewActivity, 11f)).toInt()
            binding.ivBack.requestLayout()
        }
    }

    /**
     * Registered as a property initializer so registration happens while the activity is being
     * constructed, before it starts, as the Activity Result API requires.
     */
    private val cutoutImageForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing or empty "data" extra is ignored by addUndoPreviewImage.
            addUndoPreviewImage(result.data?.getStringExtra("data"))
        }
    }

    /**
     * 显示加载中
     */
    private var loadingObjectAnimator: ObjectAnimator? = null

    /**
     * Cancelling the previous animator first keeps repeated calls from stacking animations; the
     * icon turns once every 500 ms at constant speed, with a repeat count close to Int.MAX_VALUE.
     */
    private fun showLoadingAnima() {
        loadingObjectAnimator?.cancel()
        loadingObjectAnimator = ObjectAnimator.ofFloat(binding.ivLoadingAnim, "rotation", 0f, 360f)
        loadingObjectAnimator?.apply {
            repeatMode = ObjectAnimator.RESTART
            repeatCount = Int.MAX_VALUE - 1
            duration = 500
            interpolator = LinearInterpolator()
            start()
        }
        binding.loadingLayout.visibility = View.VISIBLE
        // Cancel stops the server task, hides the overlay and sets the flag, so a later progress
        // report ends as a failure and a late success is dropped because no task id is tracked.
        binding.tvCancel.setOnClickListener {
            currentTaskId?.let { aiCutOutImageManager.stopMatting(it) }
            stopLoadingAnima()
            currentTaskId = null
            stopMattingIfInProgressing = true
        }
    }

    /**
     * Calling it when nothing is showing is harmless, since the animator may be null.
     */
    private fun stopLoadingAnima() {
        binding.loadingLayout.visibility = View.GONE
        loadingObjectAnimator?.cancel()
        loadingObjectAnimator = null
    }

    /**
     * 抠图的图片列表需要重置，切换图片的时候需要重置
     */
    private fun resetUndoImageList() {
        // The history becomes only the current entry at index 0, so the undo and reverse buttons
        // are hidden.
        undoImageList.clear()
        undoImageList.add(imageList[getCurrentSelectIndex()])
        currentUndoIndex = 0
        checkUndoVisible()
    }

    /**
     * 检查撤销和反转按钮可见
     */
    private fun checkUndoVisible() {
        // With one version there is nothing to step through, so both buttons are hidden rather
        // than disabled.
        if (undoImageList.size <= 1) {
            binding.ivUndo.visibility = View.GONE
            binding.ivReverse.visibility = View.GONE
        } else {
            binding.ivUndo.visibility = View.VISIBLE
            binding.ivReverse.visibility = View.VISIBLE
        }
    }

    private fun notifyUndoReverseUI() {
        checkUndoVisible()
        // Reverse is disabled at the newest version and undo at the oldest. Example: size 3 at
        // index 2 disables reverse and enables undo.
        if (undoImageList.size - 1 <= currentUndoIndex) {
            binding.ivReverse.setImageResource(R.drawable.toolsdk_corner_up_right_disable)
            binding.ivReverse.isEnabled = false
        } else {
            binding.ivReverse.setImageResource(R.drawable.toolsdk_ic_corner_up_right_enable)
            binding.ivReverse.isEnabled = true
        }
        if (currentUndoIndex <= 0) {
            binding.ivUndo.setImageResource(R.drawable.toolsdk_corner_up_left_disable)
            binding.ivUndo.isEnabled = false
        } else {
            binding.ivUndo.setImageResource(R.drawable.toolsdk_corner_up_left_enable)
            binding.ivUndo.isEnabled = true
        }
    }

    /**
     * 添加抠完图的图片
     */
    private fun addUndoPreviewImage(path: String?) {
        if (!TextUtils.isEmpty(path)) {
            val currentIndex = getCurrentSelectIndex()
            val preImage = imageList[currentIndex]
            // Cuts off any versions after the current one before appending: history [orig, a, b]
            // at index 1 plus new c becomes [orig, a, c] at index 2.
            undoImageList = undoImageList.subList(0, currentUndoIndex + 1)
            // The new entry keeps the replaced entry's srcPath, so going back still restores the
            // original file.
            val currentImage = PreviewImage(path, true, preImage.srcPath)
            undoImageList.add(currentImage)
            currentUndoIndex++

            preImage.selected = true
            imageList.remove(preImage)
            imageList.add(currentIndex, currentImage)
            notifyUndoReverseUI()
            previewAdapter.notifyItemChanged(currentIndex)
            loadContentImage(path)
            showSelectIcon(currentImage)
            notifyConfirmText()
        }
    }

    /**
     * 获取当前的选择的图片
     */
    private fun getCurrentImagePath(): PreviewImage? {
        // Returns null when the selected index is past the end of the list; any exception is
        // swallowed and also gives null.
        var path: PreviewImage? = null
        try {
            val currentPosition = previewAdapter.selectIndex
            if (currentPosition < imageList.size) {
                path = imageList[currentPosition]
            }
        } catch (ignored: Exception) {
        }
        return path
    }

    /**
     * 获取当前选择的图片位置
     */
    private fun getCurrentSelectIndex(): Int {
        return previewAdapter.selectIndex
    }

    /**
     * 刷新底部确认按钮
     */
    private fun notifyConfirmText() {
        val imageCount: Int = getSelectImageCount()
        // With nothing selected the confirm button is dimmed and disabled; otherwise it shows the
        // count, for example "(3)". The cut-out buttons are only enabled here and never disabled.
        if (imageCount == 0) {
            binding.btnConfirm.text = getString(R.string.toolsdk_add)
            binding.btnConfirm.setTextColor(Color.parseColor("#33FFFFFF"))
            binding.btnConfirm.isEnabled = false
        } else {
            binding.btnConfirm.text = getString(R.string.toolsdk_add) + "($imageCount)"
            binding.btnConfirm.setTextColor(Color.parseColor("#FFFFFFFF"))
            binding.btnConfirm.isEnabled = true

            binding.clickBgAiCutout.isEnabled = true
            binding.clickManualCutout.isEnabled = true
            binding.ivAiCutout.alpha = 1f
            binding.ivManualCutout.alpha = 1f
            binding.tvAiCutout.alpha = 1f
            binding.tvManualCutout.alpha = 1f
        }
    }

    /**
     * 获取选择的图片数量
     */
    private fun getSelectImageCount(): Int {
        var count = 0
        for (image in imageList) {
            if (image.selected) {
                count++
            }
        }
        return count
    }

    /**
     * 选择图片
     *
     * @param image 被选择的图片
     */
    private fun selectImage(image: PreviewImage) {
        // Toggling updates the large check icon, the matching row and the confirm count together.
        image.selected = !image.selected
        showSelectIcon(image)
        previewAdapter.notifyItemChanged(imageList.indexOf(image))
        notifyConfirmText()
    }

    /**
     * 显示是否选中Icon，显示选中和不显示
     */
    private fun showSelectIcon(image: PreviewImage) {
        if (image.selected) {
            binding.ivSelect.setImageResource(R.drawable.toolsdk_ic_checked)
        } else {
            binding.ivSelect.setImageResource(R.drawable.toolsdk_check_cancel)
        }
    }

    /**
     * 加载上面中间的图片
     */
    private fun loadContentImage(path: String?) {
        // Skips loading while the activity is finishing or destroyed, or when the path is null.
        if (!isDestroyed && !isFinishing && null != path) {
            Glide.with(this).asBitmap().load(path).into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    binding.ivContent.initBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

            // When ivContent calls back, the same path is loaded again and shown at a 0.4 scale.
            binding.ivContent.generateBitmapCallback = object : GenerateBitmapCallback {
                override fun onGenerateBitmap() {
                    Glide.with(this@ISPreviewActivity).asBitmap().load(path).into(object : CustomTarget<Bitmap?>() {
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                            ToastUtil.showTopCenterShortToast(this@ISPreviewActivity, "内存不足", 0)
                            if (resource.isRecycled) {
                                return
                            }
                            var bitmap: Bitmap? = null
                            try {
                                // Copies with the bitmap's own config, or ARGB_8888 when that is
                                // null; an OutOfMemoryError leaves bitmap null.
                                bitmap = resource.copy(resource.config ?: Bitmap.Config.ARGB_8888, false)
                            } catch (ignored: OutOfMemoryError) {

                            }
                            if (bitmap != null) {
                                val copied: Bitmap = bitmap
                                // Scaling the copy runs on a worker thread, and the unscaled copy
                                // is used if scaling returns null.
                                CMToolsThreadPoolUtil.post {
                                    val scale = ToolsSDKImageUtils.scaleBitmap(copied, 0.4f)
                                    runOnUiThread { binding.ivContent.initBitmap(scale ?: copied) }
                                }
                            } else {
                                // If copying failed, the loaded bitmap is scaled directly, and
                                // nothing is shown if that also runs out of memory.
                                var scale: Bitmap? = null
                                try {
                                    scale = ToolsSDKImageUtils.scaleBitmap(resource, 0.4f)
                                } catch (ignored: OutOfMemoryError) {
                                }
                                scale?.let { binding.ivContent.initBitmap(it) }
                            }
                        }
                    })
                }
            }
        }
    }

    override fun onDestroy() {
        // Removes a pending progress check and stops the tracked task so no callbacks arrive after
        // destruction.
        binding.root.removeCallbacks(checkMattingProgressRunnable)
        currentTaskId?.let { aiCutOutImageManager.stopMatting(it) }
        currentTaskId = null
        loadingObjectAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        super.onDestroy()
    }

    /**
     * 更新常量的图片列表
     */
    private fun updateConstantImageList() {
        // Writes back the srcPath of each selected entry, skipping null or empty ones, so cut-out
        // files are dropped; the reverse restores the caller's order.
        val selectImageList = mutableListOf<String>()
        for (image in imageList) {
            if (image.selected) {
                if (!image.srcPath.isNullOrEmpty()) {
                    selectImageList.add(image.srcPath)
                }
            }
        }
        Constant.imageList.clear()
        Constant.imageList.addAll(selectImageList)
        Constant.imageList.reverse()
    }

    fun fullScreen() {
        // Lets the layout extend behind the status bar while keeping stable insets.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * 隐藏Android虚拟按键
     */
    private fun hideBottomUIMenu() {
        // decorView here holds the window's layout parameters, which are changed and then written
        // back at the end so the new values take effect.
        val decorView = window.attributes
        // From API 30 the system bars are hidden through the insets controller and come back
        // briefly on swipe; older versions use the immersive-sticky flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ViewCompat.getWindowInsetsController(window.decorView)?.let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
                controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 content may extend into a display cutout on the short edges, which is
            // why initNotchScreen moves the back button.
            decorView.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = decorView
    }

    override fun onBackPressed() {
        // Asks for confirmation only when cut-outs exist; otherwise it writes back the selected
        // source paths and leaves.
        if (hasCutoutImage()) {
            basePopupView?.apply {
                if (!isShow) {
                    show()
                }
            }
        } else {
            updateConstantImageList()
            super.onBackPressed()
        }
    }

    private fun hasCutoutImage(): Boolean {
        // True when some entry is no longer in the snapshot while the sizes match. Example: [c, b,
        // a] with b replaced by its cut-out returns true, and undoing back to the original b makes
        // it false again.
        return !preImageList.containsAll(imageList) && preImageList.size == imageList.size
    }

    override fun finish() {
        // Applies the slide-right exit to every way out, including confirm and the dialog.
        super.finish()
        overridePendingTransition(0, R.anim.toolsdk_exit_right)
    }

}
