/*
 * A full-screen popup combines several image URLs into one bitmap through MultiImageUtil and shows
 * it, with a retry button when loading fails. onCreate registers the popup as a lifecycle
 * observer, binds the views and starts a coroutine load in its lifecycleScope. The retry button
 * reruns the same load. A successful result is kept in successResult so that onDestroy can recycle
 * it, remove the observer and drop the binding.
 */
package cn.melberix.cv.imview.ui.popup

import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.databinding.ImViewPreviewMultiImageBinding
import cn.melberix.cv.imview.util.MultiImageUtil
import cn.melberix.cv.imview.util.click
import cn.melberix.cv.popup.impl.FullScreenPopupView
import java.util.concurrent.CancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * @description 全屏预览多图合成图片
 * @param imageUrls 图片地址列表
 */
class FullscreenPreviewMultiImagePopupView @JvmOverloads constructor(
    context: Context,
    private val imageUrls: List<String> = emptyList(),
    private val compositeConfig: MultiImageUtil.CompositeConfig = MultiImageUtil.CompositeConfig()
) : FullScreenPopupView(context) {

    private var binding: ImViewPreviewMultiImageBinding? = null

    // 用于在View销毁时清理结果
    private var successResult: MultiImageUtil.LoadResult.Success? = null

    override fun onCreate() {
        super.onCreate()
        lifecycle.addObserver(this)
        binding = ImViewPreviewMultiImageBinding.bind(popupImplView)
        binding?.let {
            it.ivClose.click { dismiss() }
            it.viewRetry.click { startMultiImageLoading() }
        }
        startMultiImageLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        cleanup()
    }

    override fun getImplLayoutId() = R.layout.im_view_preview_multi_image

    /**
     * 开始多图合成加载（使用协程）
     */
    private fun startMultiImageLoading() {
        // With no URLs nothing loads, so the photo keeps its layout image and the retry button
        // visibility is left unchanged.
        if (imageUrls.isEmpty()) return
        // 隐藏重试按钮
        binding?.viewRetry?.visibility = View.GONE
        // The scope is tied to the popup's own lifecycle, so the load is cancelled when that
        // lifecycle is destroyed.
        lifecycleScope.launch {
            try {
                // 初始化图片（显示占位图）
                binding?.viewPhoto?.setImageResource(R.mipmap.im_ic_load_error_placeholder)
                // 异步加载多图合成图片
                val result = MultiImageUtil.loadImagesWithCoroutines(
                    context,
                    imageUrls,
                    compositeConfig,
                )
                // 确保协程没有被取消
                ensureActive()
                // If the lifecycle ended during the load, ensureActive throws a
                // CancellationException that the first catch swallows, so no view is updated after
                // destruction.
                when (result) {
                    is MultiImageUtil.LoadResult.Success -> {
                        // 隐藏重试按钮
                        binding?.viewRetry?.visibility = View.GONE
                        // 合成成功，显示结果
                        successResult = result
                        // A Success with a null bitmap still hides retry and keeps the placeholder
                        // that was set when the load started.
                        result.bitmap?.let {
                            binding?.viewPhoto?.setImageBitmap(it)
                        }
                    }

                    is MultiImageUtil.LoadResult.Failure -> {
                        // 显示重试按钮
                        binding?.viewRetry?.visibility = View.VISIBLE
                        // 加载失败显示默认图片
                        binding?.viewPhoto?.setImageResource(R.mipmap.im_ic_load_error_placeholder)
                    }
                }
            } catch (_: CancellationException) {
                // 协程被取消，不需要处理
            } catch (e: Exception) {
                // Any other exception is handled like a Failure result: retry becomes visible and
                // the placeholder is restored.
                e.printStackTrace()
                // 加载失败显示默认图片
                binding?.viewRetry?.visibility = View.VISIBLE
                binding?.viewPhoto?.setImageResource(R.mipmap.im_ic_load_error_placeholder)
            }
        }
    }

    /**
     * Called from onDestroy after the base class has run. It releases the stored result through
     * its recycle method, then nulls binding so later callbacks cannot reach the views.
     */
    private fun cleanup() {
        // 移除生命周期监听
        lifecycle.removeObserver(this)
        successResult?.recycle()
        successResult = null
        binding = null
    }

}
