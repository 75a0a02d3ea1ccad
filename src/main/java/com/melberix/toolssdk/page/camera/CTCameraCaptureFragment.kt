/*
 * Shows a camera preview under an overlay configured from the activity-shared CameraViewModel
 * options, and takes a photo when the capture button is pressed. The photo's orientation is
 * corrected and it is scaled to fit a 990 px box. It is then saved as a timestamped JPEG in the
 * cache directory, its path is published through the view model, and the fragment navigates with
 * action_capture_to_cut. The fragment owns its CameraManager, which is created in onViewCreated
 * and destroyed and cleared in onDestroyView. Closing destroys the camera and finishes the host
 * activity with RESULT_CANCELED.
 */
package com.melberix.toolssdk.page.camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.melberix.toolssdk.R
import com.melberix.toolssdk.databinding.ToolsdkCameraKnCaptureBinding
import com.melberix.toolssdk.func.camera.CTCameraUtils
import com.melberix.toolssdk.func.camera.CameraManager
import com.melberix.toolssdk.utils.DeviceUtils
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.ImageCompressUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CTCameraCaptureFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so options read here and the capture path written here are
     * shared with anything else using that activity's view model.
     */
    val cameraVM: CameraViewModel by activityViewModels()

    /**
     * Null until onCreateView runs; onViewCreated relies on it being set when it unwraps
     * previewView with !!.
     */
    var binding: ToolsdkCameraKnCaptureBinding? = null
    var cameraManager: CameraManager? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        ExtLog.dKnRun("创建拍照界面")
        binding = ToolsdkCameraKnCaptureBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps an existing manager if there is one; because onDestroyView nulls it, a recreated
        // view gets a fresh manager.
        cameraManager = cameraManager?:CameraManager("KN")

        binding?.apply {
            // Posting defers the option setup until the view is attached and the current layout
            // pass is done.
            coverView.post {
                coverView.setOptions(cameraVM.optionData.value)
                coverView.postInvalidate()
            }
        }

        ExtLog.dKnRun("启动摄像头:$cameraManager")
        // The start result is only logged, so the buttons stay active even if the camera failed to
        // start.
        cameraManager?.startOnActivity(requireActivity(), binding!!.previewView) { success, code, message ->
            ExtLog.dCamera("启动摄像头结果:$success,$message")
        }
        viewClick()
    }

    /** 按钮点击*/
    fun viewClick() {
        binding?.cameraCapture?.setOnClickListener {
            cameraManager?.captureBackFile(requireContext()) { success, exception, uri ->
                // 检查Fragment是否仍在活动状态
                if (!isAdded) {
                    return@captureBackFile
                }

                if (uri == null || !success || getActivity() == null || requireActivity().isFinishing) {
                    ExtLog.dCamera("失败了:$exception")
                    return@captureBackFile
                }

                // 先停止预览
                requireActivity().runOnUiThread {
                    cameraManager?.stopPreview()
                }

                // 压缩图片，成功后通过协程导航
                try {
                    val compressSuccess = compress(uri)
                    if (compressSuccess) {
                        // 使用 lifecycleScope 确保在Fragment销毁时自动取消
                        lifecycleScope.launch(Dispatchers.Main) {
                            // 再次检查当前页面是否仍然是预期页面
                            if (findNavController().currentDestination?.id == R.id.kn_camera_capture) {
                                findNavController().navigate(R.id.action_capture_to_cut)
                            }
                        }
                    } else {
                        ExtLog.dCamera("图片压缩失败了")
                    }
                } catch (e: Exception) {
                    ExtLog.dCamera("图片处理异常了:$e")
                }
            }
        }
        binding?.cameraSwitch?.setOnClickListener {
            cameraManager?.switch { success, code, message ->

            }
        }

        // The rotation button is shown only where DeviceUtils.isXiaomiPad6 returns true.
        binding?.cameraRotation?.visibility = if (DeviceUtils.isXiaomiPad6(requireContext())) View.VISIBLE else View.GONE
        // Local to this call, so it restarts at 1 each time viewClick runs; clicks cycle it 2, 3,
        // 4, 1, 2, and so on.
        var defaultRotation = 1
        binding?.cameraRotation?.setOnClickListener {
            defaultRotation += 1
            defaultRotation = if (defaultRotation <= 4) defaultRotation else 1
            cameraManager?.setRotation(defaultRotation.toFloat())
        }

        binding?.cameraClose?.setOnClickListener {
            cameraManager?.destroy()
            SystemClock.sleep(100)
            requireActivity().setResult(Activity.RESULT_CANCELED, Intent())
            requireActivity().finish()
        }
    }

    /** 图片方向处理及压缩*/
    fun compress(uri: Uri): Boolean {
        val knOpnions = cameraVM.optionData.value!!

        // 根据isScene和isLandscape调整width和height
        // 当isScene为true且isLandscape为true时，宽度是最大值，高度是最小值（横屏时宽高调换）
        val adjustedWidth: Int
        val adjustedHeight: Int

        // Example: scene, landscape, maxSize 1600, miniSize 900 gives 1600x900, so scale =
        // min(990/900, 990/1600) = 0.61875 and the target is 990x556.
        if (knOpnions.isScene && knOpnions.isLandscape) {
            // 横屏时，宽高调换
            adjustedWidth = knOpnions.maxSize
            adjustedHeight = knOpnions.miniSize
        } else if (knOpnions.isScene && !knOpnions.isLandscape) {
            // 竖屏时，保持原样
            adjustedWidth = knOpnions.miniSize
            adjustedHeight = knOpnions.maxSize
        } else {
            // 非场景模式，使用原始值
            adjustedWidth = knOpnions.miniSize
            adjustedHeight = knOpnions.miniSize
        }

        ExtLog.dKnRun("web返回的size:${adjustedWidth},${adjustedHeight}")

        // 计算压缩尺寸，保持调整后的宽高比
        val maxDimension = 990
        // The scale can exceed 1; a non-scene miniSize of 900 gives scale 1.1 and a 990x990
        // target.
        val scale = minOf(
            maxDimension.toFloat() / adjustedHeight,
            maxDimension.toFloat() / adjustedWidth
        )

        val targetWidth = (adjustedWidth * scale).toInt()
        val targetHeight = (adjustedHeight * scale).toInt()

        // 根据uri处理图片方向
        val enbitmap = CTCameraUtils.processAndOverwriteImageFromUri(
            requireContext(),
            uri,
            cameraManager?.lensFacing ?: 1
        )
        ExtLog.dCamera("拍照文件方向处理结果：$enbitmap")


        val filePath =
            "${requireContext().cacheDir}/kn_add_material" // 输出路径 app缓存目录+/kn_add_material

        // Reads the file at the uri's path at quality 100; with keepAspectRatio off, the computed
        // target box is passed unchanged.
        val result = ImageCompressUtils.compressFile(
            File(uri.path.toString()), ImageCompressUtils.CompressConfig(
                targetWidth, targetHeight, 100, keepAspectRatio = false,
            )
        )
        if (result.success && result.bitmap != null) {
            val outFilePath = filePath


            val dir = File(outFilePath).also { if (!it.exists()) it.mkdirs() }
            // A millisecond timestamp gives each capture its own file name.
            val outFile = File(outFilePath, "${System.currentTimeMillis()}.jpeg")
            val saveSuccess = ImageCompressUtils.saveCompressedImage(result.bitmap, outFile)
            if (saveSuccess) {
                // postValue lets this be set from the callback thread.
                cameraVM.setCaptureFileResult(outFile.path)
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The manager is released with the view and nulled so the next onViewCreated builds a new
        // one.
        cameraManager?.destroy()
        cameraManager = null
        ExtLog.dKnRun("拍照界面销毁")
    }

    override fun onDestroy() {
        super.onDestroy()
        ExtLog.dKnRun("拍照fragment销毁")
    }

}
