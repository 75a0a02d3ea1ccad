/*
 * Shows the photo handed over through the shared CameraViewModel, can send it for a server-side
 * cutout of the subject, and returns an image URL to the calling activity. A capture arriving in
 * observeData is stored, compressed and shown. In actor mode, upload also starts the cutout, and
 * its progress and result come back through the MattingCallback set in addListener. Those
 * callbacks poll through a delayed runnable, download the cutout with Glide and switch the screen
 * with changeUIState. The currentUIState string that changeUIState records also gates the buttons
 * and repeated uploads, and the done button finishes the activity through setResult.
 */
package com.melberix.toolssdk.page.camera

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melberix.toolssdk.R
import com.melberix.toolssdk.databinding.ToolsdkCameraKnImageCutBinding
import com.melberix.toolssdk.manager.AiCutOutImageManager
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.ImageCompressUtils
import com.melberix.toolssdk.view.toast.ToastUtil

import java.io.File

/**
 * 图片抠图 编辑相关
 */
class CTImageCutFragment : Fragment() {
    lateinit var binding: ToolsdkCameraKnImageCutBinding
    val cameraVM: CameraViewModel by activityViewModels()
    val aiCutOutImageManager = AiCutOutImageManager()
    /**
     * Local file of the downloaded cutout. It stays null until a cutout has been fetched, and
     * while it is null the revoke button starts a new cutout.
     */
    var cutPath: String? = null
    /**
     * Remote address of the cutout, copied back into finalUrl when the user switches from the
     * original to the cutout.
     */
    var cutUrl: String? = null
    /**
     * Path of the uncompressed capture as received from the view model.
     */
    var filePath: String? = null
    /**
     * Address from the most recent upload; revoking to the original copies it into finalUrl.
     */
    var uploadUrl: String? = null
    var fileFinalPath: String? = null //最后返回的文件 ->点击完成后要上传的文件
    /**
     * Null means no upload has finished yet, which makes the done button upload before finishing.
     */
    var finalUrl: String? = null //最后返回的地址

    var animator: ValueAnimator? = null

    /**
     * Set only by stopTask. Once it is true, a progress report that arrives with no task id held
     * counts as a failure instead of scheduling another check.
     */
    var stopMattingIfInProgressing = false
    var currentTaskId: String? = null
    /**
     * Reads currentTaskId when it runs rather than when it is posted, so a task cleared in the
     * meantime is not queried.
     */
    val checkMattingProgressRunnable = Runnable {
        currentTaskId?.let {
            aiCutOutImageManager.checkTaskProcess(it)
        }
    }

    /**
     * These labels are also the values of currentUIState, so every state check in this class is a
     * string comparison against them.
     */
    val UI_STATE_SENCE = "背景"
    val UI_STATE_CUTTING = "抠图中"
    val UI_STATE_CUT_SUCCESS = "抠图成功"
    val UI_STATE_CUT_FAIL = "抠图失败"
    val UI_STATE_ORIGINAL = "恢复原图"
    val UI_STATE_DONE = "完成"

    /**
     * Starts as a label that matches no constant, so the revoke button does nothing until a state
     * has been set.
     */
    var currentUIState = "空闲"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ToolsdkCameraKnImageCutBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewClick()
        addListener()
        observeData()
    }

    fun initView() {
        // Posted so the check runs after layout. In landscape scene mode, a width of 0 lets the
        // ConstraintLayout constraints size the view, and the background becomes transparent.
        binding.captureImage.post {
            if (cameraVM.optionData.value?.isScene == true && cameraVM.optionData.value?.isLandscape == true) {
                val params = binding.captureImage.layoutParams as ConstraintLayout.LayoutParams
                params.width = 0
                binding.captureImage.setBackgroundColor(
                    requireContext().resources.getColor(
                        R.color.toolsdk_transparent
                    )
                )
            }
        }
    }

    fun viewClick() {
        binding.close.setOnClickListener {
            // Leaving is blocked while a cutout or the final upload is running.
            if (currentUIState != UI_STATE_CUTTING && currentUIState != UI_STATE_DONE) {
                findNavController().navigate(R.id.action_cut_to_capture)
            }
        }

        binding.cutRevoke.setOnClickListener {
            // From the cutout back to the original; the upload address then becomes the result.
            if (currentUIState == UI_STATE_CUT_SUCCESS) {
                showImage(filePath)
                changeUIState(UI_STATE_ORIGINAL)
                finalUrl = uploadUrl
            } else if (currentUIState == UI_STATE_ORIGINAL) {
                // From the original, an already downloaded cutout is shown again without a new
                // request. Otherwise the capture is uploaded again, and because no finish callback
                // is passed, upload starts the cutout.
                if (cutPath != null) {
                    cutPath?.let {
                        showImage(it)
                        changeUIState(UI_STATE_CUT_SUCCESS)
                        finalUrl = cutUrl
                    }
                } else {
                    filePath?.let {
                        upload(it, UI_STATE_CUTTING)
                    }
                }
            } else if (currentUIState == UI_STATE_CUT_FAIL) {
                //重试
                filePath?.let {
                    upload(it, UI_STATE_CUTTING)
                }
            }
        }

        binding.cutDone.setOnClickListener {
            // Nothing has been uploaded yet, for example in scene mode. The compressed copy, or
            // the raw capture if compression failed, is uploaded now and its address returned.
            if (finalUrl == null) {
                filePath?.let {
                    upload(fileFinalPath ?: it, UI_STATE_DONE){
                        setResult(it)
                    }
                }
            } else {
                //点击完成进行图片的压缩
                if (currentUIState == UI_STATE_ORIGINAL) {
                    if (fileFinalPath != null) {
                        // The compressed copy is compressed again and uploaded; if no file comes
                        // out, the existing address is returned unchanged.
                        val compressPath = compressFinalSize(fileFinalPath!!)
                        ExtLog.dCamera("点击完成后的压缩,原始图片")
                        compressPath?.let {
                            ExtLog.dCamera("点击完成后的上传")
                            upload(it, UI_STATE_DONE){
                                setResult(it)
                            }
                        } ?: setResult(finalUrl)
                    } else {
                        setResult(finalUrl)
                    }
                } else {
                    if (cutPath != null) {
                        // The downloaded cutout is compressed and uploaded the same way, falling
                        // back to finalUrl when compression yields null.
                        compressFinalSize(cutPath!!)?.let {
                            upload(it, UI_STATE_DONE){
                                setResult(it)
                            }
                        } ?: setResult(finalUrl)
                    } else {
                        setResult(finalUrl)
                    }
                }
            }
        }
    }

    fun observeData() {
        // Each new capture replaces filePath and gets a fresh compressed copy. The scene and actor
        // flags are checked separately, so with both set the scene state is shown first and then a
        // cutout starts.
        cameraVM.captureFileResult.observe(viewLifecycleOwner) {
            ExtLog.dCamera("接受的图片地址:$it")
            filePath = it
            //拍照活动图的压缩
            if (filePath != null) {
                fileFinalPath = compressFinalSize(filePath!!)
            }
            showImage(it)
            if (cameraVM.optionData.value?.isScene == true) {
                changeUIState(UI_STATE_SENCE)
            }
            if (cameraVM.optionData.value?.isActor == true) {
                //开启 上传
                upload(it!!, UI_STATE_CUTTING)
            }
        }
    }

    //点击上传的时候要自动 进行图片压缩
    fun compressFinalSize(path: String): String? {
        // Without a stage size the bounds fall back to 512 by 512. A missing actor flag counts as
        // actor, which always uses 512 by 512. For example, a non-actor stage of 1080 by 720 caps
        // the image at those bounds with its aspect ratio kept. Any failed step returns null.
        val stageWidth = cameraVM.optionData.value?.stageSize?.safeWidth ?: 512
        val stageHeight = cameraVM.optionData.value?.stageSize?.safeHeight ?: 512
        // 目标尺寸
        val isActor = cameraVM.optionData.value?.isActor ?: true
        val config = ImageCompressUtils.CompressConfig(
            maxWidth = if (isActor) 512 else stageWidth.toInt(),
            maxHeight = if (isActor) 512 else stageHeight.toInt(),
            quality = 100,
            keepAspectRatio = true,
        )
        val compressFile = ImageCompressUtils.compressFile(File(path), config)
        if (compressFile.success) {
            // 步骤2: 保存压缩后的图片到文件
            if (compressFile.bitmap != null) {
                val directory = "${requireContext().cacheDir}/kn_add_material"
                val dirFile = File(directory)
                if (!dirFile.exists()) {
                    dirFile.mkdirs()
                }
                // The file name is the current time in milliseconds, written as PNG under the
                // cache folder.
                val fileName = "${System.currentTimeMillis()}.png"
                val file = File(directory, fileName)

                val newConfig =
                    ImageCompressUtils.CompressConfig(format = Bitmap.CompressFormat.PNG)
                val isSaved = ImageCompressUtils.saveCompressedImage(
                    compressFile.bitmap,
                    file,
                    newConfig
                )

                // Returns the path only when writing the file succeeded.
                return if (isSaved) file.path
                else null
            } else {
                return null
            }
        } else {
            return null
        }
    }

    /**
     * 设置返回结果
     * @param url String 最后需要返回的图片地址
     */
    fun setResult(url: String?) {
        // The extra is set even when url is null. The activity then reports RESULT_OK and closes,
        // which also ends this fragment.
        val intent = Intent()
        intent.putExtra(CTCameraCaptureActivity.imageKey, url)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    fun addListener() {
        aiCutOutImageManager.mattingCallback = object : AiCutOutImageManager.MattingCallback {
            override fun onProcessMatting(taskId: String) {
                // After stopTask, the cleared task id together with the flag turns a late progress
                // report into a failure instead of another poll.
                if (stopMattingIfInProgressing && currentTaskId == null) {
                    onMattingFailed()
                    ExtLog.dKnRun("抠图失败")
                    return
                }
                ExtLog.dKnRun("还在抠图中")
                currentTaskId = taskId
                // Each report schedules one check of the current task one second later. Posting
                // goes through runOnUiThread, so it works from whatever thread delivers the
                // callback.
                isSafe {
                    //查询进度
                    requireActivity().runOnUiThread {
                        binding.root.postDelayed(checkMattingProgressRunnable, 1000)
                    }
                }
            }

            override fun onMattingSuccess(resultUrl: String) {
                ExtLog.dKnRun("抠图成功:$resultUrl")
                // Clearing the id keeps a pending check runnable from querying this finished task.
                if (currentTaskId != null) {
                    currentTaskId = null
                }
                isSafe {
                    cutUrl = resultUrl
                    finalUrl = resultUrl
                    // The cutout is downloaded to a Glide cache file before success is shown.
                    Glide.with(requireContext())
                        .downloadOnly()
                        .load(resultUrl)
                        .listener(object : RequestListener<File> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<File>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // A failed download puts the upload address back as the result and
                                // reports the cutout as failed.
                                finalUrl = uploadUrl
                                onMattingFailed()
                                return false
                            }

                            override fun onResourceReady(
                                resource: File,
                                model: Any,
                                target: Target<File>?,
                                dataSource: com.bumptech.glide.load.DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // The cached file becomes cutPath, so later revoke toggles reuse
                                // it without downloading again.
                                resource.absolutePath?.let {
                                    cutPath = it
                                    mattingResult(it)
                                }
                                // Returning false lets Glide continue its default handling.
                                return false
                            }

                        })
                        .preload()
                }
            }

            override fun onMattingFailed() {
                ExtLog.dKnRun("回调抠图失败")
                currentTaskId = null
                // The failure state stops the scan animation, shows a toast and turns the revoke
                // button into a retry.
                isSafe {
                    activity?.runOnUiThread {
                        changeUIState(UI_STATE_CUT_FAIL)
                    }
                }
            }

            // Switches to success and shows the cutout on the UI thread, but only while the
            // activity is still alive.
            fun mattingResult(path: String) {
                isSafe {
                    activity?.runOnUiThread {
                        changeUIState(UI_STATE_CUT_SUCCESS)
                        showImage(path)
                    }
                }
            }
        }
    }

    /**
     * 上传图片地址
     * @param path 本地存储的图片地址
     * @param status 当前的状态
     * @param uploadFinish 调用上传会转换为 url 地址进行回调返回
     */
    fun upload(path: String, status: String, uploadFinish: ((String) -> Unit)? = null) {
        // Rejects a new upload while a cutout or the final upload runs, so repeated taps cannot
        // start parallel work. The state is switched before the request, so the guard takes effect
        // at once.
        if (currentUIState == UI_STATE_CUTTING || currentUIState == UI_STATE_DONE) return
        changeUIState(status)
        aiCutOutImageManager.uploadAndMattingImageFile(path) { url, cut ->
            ExtLog.dCamera("图片上传成功的url:$url")
            uploadUrl = url
            //finalUrl 是最后返回的结果
            finalUrl = url
            // With a finish callback (the done flow), the address goes to that callback. Otherwise
            // the manager's second argument is invoked with the address, which is how a cutout is
            // started.
            if (uploadFinish == null) {
                cut.invoke(url)
            } else {
                uploadFinish.invoke(url)
            }
        }
    }

    /**
     * Asks the manager to stop the running task, ends the scan animation and clears the id. The
     * flag makes later progress reports fail rather than poll.
     */
    fun stopTask() {
        ExtLog.dKnRun("取消抠图任务")
        currentTaskId?.let {
            aiCutOutImageManager.stopMatting(it)
        }
        handlerAnimator(false)
        currentTaskId = null
        stopMattingIfInProgressing = true
    }

    fun setupAnimator() {
        // Built once and reused, so the travel range keeps the image height measured at the first
        // start.
        if (animator != null) {
            return
        }
        val parentHeight = binding.captureImage?.height ?: 0
        // Sweeps the scan image from 200 px below the image to 200 px above it over 2 s, then
        // back, endlessly. With a height of 1000, the value runs from 1200 to -200. The arrow
        // turns down once y drops under -180 and turns up again once y rises past 1180.
        animator = ValueAnimator.ofFloat(parentHeight + 200f, -200f).apply {
            duration = 2000 // 动画持续时间（毫秒）
            repeatCount = ValueAnimator.INFINITE // 无限循环
            repeatMode = ValueAnimator.REVERSE // 反向重复（从大到小再变大）
            var isMoveUp = true // 标记当前是否向上移动
            addUpdateListener { animation ->
                val y = animation.animatedValue as Float
                binding.imageCutScan?.y = y
                // 当达到边界时切换方向
                if (isMoveUp && y < -(200f - 20)) {
                    ExtLog.dKnRun("设置往下的")
                    binding.imageCutScan.setImageResource(R.drawable.toolsdk_image_cut_scan_down)
                    isMoveUp = false // 切换为向下移动
                } else if (!isMoveUp && y > (parentHeight + (200f - 20))) {
                    ExtLog.dKnRun("设置往上的")
                    binding.imageCutScan.setImageResource(R.drawable.toolsdk_image_cut_scan_up)
                    isMoveUp = true // 切换为向上移动
                }
            }
        }
    }

    /**
     * Starting is posted to the image view so that its height is known. Stopping ends the
     * animation and parks the scan image at the bottom edge with the upward arrow.
     */
    fun handlerAnimator(isStart: Boolean) {
        if (isStart) {
            binding.captureImage.post {
                setupAnimator()
                animator?.start()
            }
        } else {
            animator?.end()
            binding.imageCutScan.y = binding.captureImage.height.toFloat()
            binding.imageCutScan.setImageResource(R.drawable.toolsdk_image_cut_scan_up)
        }
    }

    /**
     * Loads the local file into the image view; null paths are ignored, as are calls made while
     * the activity is gone or finishing.
     */
    fun showImage(path: String?) {
        isSafe {
            path?.let { p ->
                ExtLog.dKnRun("加载的图片路径:$p")
                Glide.with(requireContext()).load(File(p)).into(binding.captureImage)
            }
        }
    }

    /**
     * Applies the screen layout for a state and then records it. A label outside the constants
     * only updates currentUIState.
     */
    fun changeUIState(status: String) {
        ExtLog.dKnRun("切换当前状态:$status")
        when (status) {
            // While cutting, revoke and done cannot be tapped, close is only dimmed because its
            // click handler does the blocking, and the scan animation runs.
            UI_STATE_CUTTING -> {
                binding.closeText.setText("重拍")
                binding.close.setAlpha(0.4f)
                binding.cutRevoke.visibility = View.GONE
                binding.cutDone.visibility = View.INVISIBLE
                handlerAnimator(true)
            }

            UI_STATE_CUT_SUCCESS -> {
                binding.closeText.setText("重拍")
                binding.close.setAlpha(1f)
                binding.revokeImage.setImageResource(R.drawable.toolsdk_camera_revocation)
                binding.revokeText.setText("撤销")
                binding.cutRevoke.setBackgroundResource(R.drawable.toolsdk_selector_button_r16_stroke_white)
                binding.cutRevoke.visibility = View.VISIBLE
                binding.cutDone.visibility = View.VISIBLE
                handlerAnimator(false)
            }

            UI_STATE_CUT_FAIL -> {
                binding.closeText.setText("返回拍照")
                binding.close.setAlpha(1f)
                binding.revokeImage.setImageResource(R.drawable.toolsdk_kn_camera_ai_cutout)
                binding.revokeText.setText("AI抠图")
                binding.cutRevoke.setBackgroundResource(R.drawable.toolsdk_selector_button_r16_solid_half_transparent)
                binding.cutRevoke.visibility = View.VISIBLE
                binding.cutDone.visibility = View.VISIBLE
                handlerAnimator(false)
                ToastUtil.showTopCenterShortToast(requireContext(), "抠图失败，请稍后重试", 1)
            }

            UI_STATE_ORIGINAL -> {
                binding.closeText.setText("重拍")
                binding.close.setAlpha(1f)
                binding.revokeImage.setImageResource(R.drawable.toolsdk_kn_camera_ai_cutout)
                binding.revokeText.setText("AI抠图")
                binding.cutRevoke.setBackgroundResource(R.drawable.toolsdk_selector_button_r16_solid_half_transparent)
                binding.cutRevoke.visibility = View.VISIBLE
                binding.cutDone.visibility = View.VISIBLE
            }

            // During the final upload, a progress indicator replaces done and the other buttons
            // are dimmed. The state checks in the click handlers keep those buttons inactive.
            UI_STATE_DONE -> {
                binding.closeText.setText("重拍")
                binding.close.setAlpha(0.5f)
                binding.cutRevoke.setAlpha(0.5f)
                binding.cutDone.visibility = View.INVISIBLE
                binding.doneProgress.visibility = View.VISIBLE
            }

            // Scene mode shows the photo without cutout controls or the scan image.
            UI_STATE_SENCE -> {
                binding.closeText.setText("重拍")
                binding.close.setAlpha(1f)
                binding.cutRevoke.visibility = View.INVISIBLE
                binding.cutDone.visibility = View.VISIBLE
                binding.doneProgress.visibility = View.INVISIBLE
                binding.imageCutScan.visibility = View.INVISIBLE
            }
        }
        // Recorded last; upload and the click handlers read it on their next call.
        currentUIState = status
    }

    /**
     * Keeps work that calls requireContext or requireActivity from running after the activity is
     * gone or while it is finishing.
     */
    fun isSafe(function: () -> Unit) {
        if (activity != null && activity?.isFinishing == false) {
            function.invoke()
        }
    }

    override fun onDestroy() {
        // Stops any running cutout task and the scan animation before the fragment is destroyed.
        stopTask()
        super.onDestroy()
    }
}
