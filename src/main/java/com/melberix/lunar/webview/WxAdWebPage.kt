/*
 * Web page that swaps its content view for a layout holding both the pooled web view and ad image
 * slots, then fetches an ad for the adId query parameter of its route. createCustomWebView
 * rebuilds the view tree and starts loadAd, whose callback shows the image and routes taps either
 * to the in-app router or to a web page.
 */
package com.melberix.lunar.webview

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.isVisible

import cn.melberix.ui.web.MelberixWeb

import com.melberix.lunar.R
import com.melberix.lunar.goWeb
import com.melberix.lunar.isLunarScheme
import com.melberix.lunar.router
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.model.repository.WebCommonRepository
import com.melberix.lunar.util.load

/**
 * description: 带广告功能的网页
 */
class WxAdWebPage : GeneralWebPage() {

    private var iv_ads: ImageView? = null

    override fun createCustomWebView(uri: Uri?): MelberixWeb {
        val web = WebViewPool.get().getWebView(this)
        val parent = findViewById<ViewGroup>(R.id.cl_root_container)
        var adWebView: View? = null
        parent?.apply {
            // 备份之前的 widget 位置
            val oldWebViewPosition = indexOfChild(fl_content)
            // 删除原来的内容视图
            removeView(fl_content)
            // 添加带广告的 webView
            adWebView = layoutInflater.inflate(R.layout.layout_wx_web, this, false)
            val params2 = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            web?.layoutParams = params2
            val webViewParent = adWebView?.findViewById<LinearLayout>(R.id.fl_content)
            webViewParent?.addView(web)
            // 添加 新视图
            addView(adWebView, kotlin.math.max(0, oldWebViewPosition))
        }
        iv_ads = adWebView?.findViewById<ImageView>(R.id.iv_ads)
        // 通过路由参数传过来的广告位id
        val adId = uri?.getQueryParameter("adId") ?: ""
        loadAd(adId)
        return web!!
    }

    /**
     * 加载广告
     */
    private fun loadAd(adId: String) {
        WebCommonRepository.getInstance().obtainWebAds(adId) { data ->
            data?.let { ad ->
                if (ad.top == 2) {
                    iv_ads = findViewById<ImageView>(R.id.iv_ad_bottom)
                }
                iv_ads?.isVisible = true
                iv_ads?.load(ad.imgUrl)
                iv_ads?.click {
                    // Taps with a null router do nothing; routes for which isLunarScheme is true
                    // go to the in-app router, http and https links open a web page, and any other
                    // string is ignored.
                    val router = ad.router ?: return@click
                    val uri = Uri.parse(router)
                    if (router.isLunarScheme()) {
                        router(this, uri, null)
                    } else if (URLUtil.isNetworkUrl(router)) {
                        goWeb(this, ad.router)
                    }
                }
            }
        }
    }

}
