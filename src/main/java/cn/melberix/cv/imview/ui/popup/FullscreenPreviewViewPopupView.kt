/*
 * Shows a full-screen popup that draws a given View into a Bitmap and displays it, with a close
 * button and a retry control. onCreate binds the layout and starts the first load. startLoading
 * runs a coroutine in the popup's lifecycleScope that renders the bitmap on the IO dispatcher,
 * then shows either the bitmap or an error placeholder with retry visible. onDestroy calls
 * cleanup, which recycles the stored bitmap and drops the binding and the source view, so any
 * later load returns at once.
 */
package cn.melberix.cv.imview.ui.popup

import android.content.Context
import android.graphics.Bitmap
import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.databinding.ImViewPreviewMultiImageBinding
import cn.melberix.cv.imview.util.BitmapUtils
import cn.melberix.cv.imview.util.click
import cn.melberix.cv.popup.impl.FullScreenPopupView

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 全屏预览视图的浮层
 */
class FullscreenPreviewViewPopupView @JvmOverloads constructor(
    context: Context,
    private var previewView: View? = null,
    private val previewScale: Float = 1f,
) : FullScreenPopupView(context) {

    private var binding: ImViewPreviewMultiImageBinding? = null

    /**
     * Last bitmap loaded successfully; the popup owns it and recycles it in cleanup.
     */
    private var successBitmap: Bitmap? = null

    override fun getImplLayoutId() = R.layout.im_view_preview_multi_image

    override fun onCreate() {
        super.onCreate()
        lifecycle.addObserver(this)
        binding = ImViewPreviewMultiImageBinding.bind(popupImplView)
        binding?.apply {
            ivClose.click { dismiss() }
            viewRetry.click { startLoading() }
        }
        startLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        cleanup()
    }

    private fun startLoading() {
        // With no source view, either never given or cleared by cleanup, nothing loads and the
        // retry control is left as it was.
        val previewView = this.previewView ?: return

        binding?.viewRetry?.isVisible = false
        lifecycleScope.launch {
            try {
                // The error placeholder is shown while the bitmap renders, so a retry never leaves
                // an old image on screen.
                binding?.viewPhoto?.setImageResource(R.mipmap.im_ic_load_error_placeholder)

                val bitmap = previewView.getViewBitmapWithCoroutines(previewScale)
                // If the popup was destroyed while rendering, this throws CancellationException,
                // so the result is never applied to a cleared binding.
                ensureActive()

                if (bitmap != null) {
                    binding?.viewRetry?.isVisible = false
                    successBitmap = bitmap
                    binding?.viewPhoto?.setImageBitmap(bitmap)
                } else {
                    binding?.viewRetry?.isVisible = true
                    binding?.viewPhoto?.setImageResource(R.mipmap.im_ic_load_error_placeholder)
                }
            } catch (e: CancellationException) {
                // ignore
                return@launch
            } catch (e: Exception) {
                e.printStackTrace()
                binding?.viewRetry?.isVisible = true
                binding?.viewPhoto?.setImageResource(R.mipmap.im_ic_load_error_placeholder)
            }
        }
    }

    private fun cleanup() {
        lifecycle.removeObserver(this)

        runCatching {
            // The isRecycled check avoids recycling the bitmap twice, and runCatching keeps a
            // failing recycle from stopping the rest of the teardown.
            successBitmap?.let { if (!it.isRecycled) it.recycle() }
        }
        successBitmap = null
        binding = null
        previewView = null
    }

    /**
     * 使用协程在后台线程生成View的Bitmap
     * @param scale 缩放比例
     * @param config Bitmap配置
     * @return 生成的Bitmap，失败时返回null
     */
    private suspend fun View.getViewBitmapWithCoroutines(
        scale: Float = 1f,
        config: Bitmap.Config = Bitmap.Config.ARGB_8888,
    ): Bitmap? {
        return withContext(Dispatchers.IO) {
            try {
                // Views that implement IViewBitmap render themselves; all other views go through
                // BitmapUtils.getViewBitmap.
                if (this@getViewBitmapWithCoroutines is BitmapUtils.IViewBitmap) {
                    this@getViewBitmapWithCoroutines.getBitmap(scale, config)
                } else {
                    BitmapUtils.getViewBitmap(this@getViewBitmapWithCoroutines, scale, config)
                }
            } catch (e: Exception) {
                // Rethrows if the coroutine was cancelled, so cancellation is not turned into a
                // null failure result.
                ensureActive()
                e.printStackTrace()
                // Null tells startLoading to show the placeholder and the retry control.
                null
            }
        }
    }
}
