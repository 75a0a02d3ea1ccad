/*
 * Shows a solve result in the tablet layout. The photo is loaded through GlideUtils from the local
 * path or, failing that, the upload path, with an error toast if both are empty. The inherited web
 * view is added to flWebview before webUrl is loaded. There is no bottom sheet.
 */
package com.melberix.lunar.activity.aisolve

import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.AiSolveResultLayoutPadBinding
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.toastError

class AISolveResultActivityPad : BaseAISolveResultActivity() {
    val binding: AiSolveResultLayoutPadBinding by lazy {
        AiSolveResultLayoutPadBinding.inflate(layoutInflater)
    }

    override fun getContentView(): ConstraintLayout {
        return binding.root
    }

    override fun initData() {
        super.initData()
        initView()
        // Unlike the phone screen, there is no check that the file exists; any non-empty local
        // path goes to GlideUtils.
        if (!localImagePath.isNullOrEmpty()) {
            //显示原图
            GlideUtils.load(localImagePath, binding.ivPhoto)
        } else if (!uploadImagePath.isNullOrEmpty()) {
            //显示原图
            GlideUtils.load(uploadImagePath, binding.ivPhoto)
        } else {
            toastError("图片不存在")
        }
        webUrl?.let { webView?.loadUrl(it) }
    }

    fun initView() {
        with(binding) {
            ivBack.click {
                finish()
            }
            tvResearch.click {
                clickReSearch()
            }
            addWebView()
        }
    }

    fun addWebView() {
        initWebView()
        // The web view gets no touch listener here.
        binding.flWebview.addView(webView)
    }


}
