/*
 * Shows a solve result on a phone layout: the original photo comes from a local file if it still
 * exists, otherwise from the upload path through GlideUtils, and the inherited web view sits
 * inside a bottom sheet and loads webUrl. initData calls initView first, so initWebView has run
 * before the URL is loaded. After the back button is laid out, its bottom edge becomes the sheet's
 * expanded offset. Each slide of the sheet then shows or hides the re-search button and may resize
 * the web view.
 */
package com.melberix.lunar.activity.aisolve

import android.graphics.BitmapFactory
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.databinding.AiSolveResultLayoutBinding
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.toastError
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File

class AISolveResultActivity : BaseAISolveResultActivity() {

    val binding: AiSolveResultLayoutBinding by lazy {
        AiSolveResultLayoutBinding.inflate(layoutInflater)
    }

    override fun getContentView(): CoordinatorLayout {
        return binding.root
    }

    override fun initData() {
        super.initData()
        initView()
        // The local path is used only if the file is still on disk; a stale path falls through to
        // the uploaded image.
        if (!localImagePath.isNullOrEmpty() && File(localImagePath).exists()) {
            //显示原图
            val bitmap = BitmapFactory.decodeFile(localImagePath)
            binding.cropImage.setImageBitmap(bitmap)
        } else if (!uploadImagePath.isNullOrEmpty()) {
            //显示原图
            GlideUtils.load(uploadImagePath, binding.cropImage)
        } else {
            toastError("图片不存在")
        }
        //加载数据
        webUrl?.let { webView?.loadUrl(it) }
    }

    /**
     * Stays 0 until the posted block runs. It then holds ivBack's bottom, which stops the expanded
     * sheet below the back button and is subtracted in adjustWebViewHeight.
     */
    var maxHeight = 0
    fun initView() {
        with(binding) {
            ivBack.click {
                finish()
            }
            reSearchLayout.click {
                clickReSearch()
            }
            addWebView()
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Posting waits until ivBack has been laid out, so its bottom coordinate is real
            // rather than 0.
            binding.ivBack.post {
                maxHeight = binding.ivBack.bottom
                behavior.peekHeight = 200//设置折叠高度
                behavior.halfExpandedRatio = 0.6f
                behavior.expandedOffset = maxHeight
                behavior.isFitToContents = false
                // The sheet's height is read before the state change and written back into its
                // layout params, which fixes it at that pixel value.
                val oldParams = bottomSheet.height
                behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                val newParams = bottomSheet.layoutParams
                newParams?.height = oldParams
                bottomSheet.layoutParams = newParams
                // 0.6 matches halfExpandedRatio, so the web view is sized for the half-expanded
                // state the sheet was just put in.
                adjustWebViewHeight(0.6f)
            }

            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(view: View, newState: Int) {
                    // 在 BottomSheet 的状态发生变化时调用
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        //屏蔽滑动到隐藏。
                        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }

                override fun onSlide(view: View, slideOffset: Float) {
                    // 在 BottomSheet 的滑动过程中调用
                    //重新检测按钮
                    if (slideOffset < 0.3f) {
                        reSearchLayout.gone()
                    } else {
                        reSearchLayout.visible()
                    }
                    //调整webview高度
                    adjustWebViewHeight(slideOffset)
                }
            })
        }
    }

    fun addWebView() {
        initWebView()
        webView?.setOnTouchListener { v, event ->
            // 请求父视图不要拦截触摸事件
            v.parent.requestDisallowInterceptTouchEvent(true)
            val handled = v.onTouchEvent(event) // 由 WebView 处理事件
            handled
        }
        binding.frameLayout.addView(webView)
    }

    fun adjustWebViewHeight(slideOffset: Float) {
        // Only an offset of exactly 1 or one in [0.6, 0.7) changes the height; any other offset
        // returns with the web view untouched.
        val newHeight = when {
            slideOffset == 1f -> {
                //完全展开的时候，bottom没有这么长，所以直接取最大高度。
                binding.bottomSheet.height - maxHeight +
                        resources.getDimensionPixelSize(R.dimen.dp_10)
            }

            // For example, a 2000 px sheet at 0.65 gives 1200 px before the dp_90 space is taken
            // off.
            slideOffset >= 0.6 && slideOffset < 0.7f -> {
                (binding.bottomSheet.height * 0.6).toInt()
            }

            else -> return
        }
        val reduceHeight = newHeight - resources.getDimensionPixelSize(R.dimen.dp_90)
        // A zero or negative height is never applied.
        if (reduceHeight > 0) {
            webView?.apply {
                layoutParams?.height = reduceHeight // 计算新的 WebView 高度
                // Reassigning the same params object makes the view apply the changed height.
                layoutParams = layoutParams // 重新设置布局参数
            }
            // 触发布局重新计算
            webView?.requestLayout()

        }
    }

}
