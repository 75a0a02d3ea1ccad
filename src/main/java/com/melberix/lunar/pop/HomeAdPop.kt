/*
 * Shows a full-screen ad image taken from a PopConfig that bindImgFile attaches before the content
 * is built. Tapping the image reports a marketing click, routes to the configured target and
 * dismisses. The close button and a tap on the root view only dismiss. Each path leaves its own
 * dismissType, and doAfterDismiss sends that type with the config fields. An onShow flag tracks
 * whether the popup is currently showing.
 */
package com.melberix.lunar.pop

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.melberix.live.R
import com.melberix.lunar.bean.PopConfig
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.load
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class HomeAdPop(context: Context, val type: String) : FullScreenPopupView(context) {
        private var image: ImageView? = null
        /**
         * Read in initPopupContent, so it must be bound before that runs, or no image loads and no
         * image click handler is set.
         */
        private var binConfig: PopConfig? = null

        //0点击进入详情，1点击关闭，2其他方式关闭
        private var dismissType = 2
        private var onShow = false
        override fun getImplLayoutId(): Int {
            return if (PadUtil.isPad(context))
                R.layout.layout_home_ad_pop_pad
            else
                R.layout.layout_home_ad_pop
        }

        override fun initPopupContent() {
            super.initPopupContent()
            findViewById<View>(R.id.iv_close).setOnClickListener {
                dismissType = 1
                dismiss()
            }
            image = findViewById(R.id.iv_home_ad)
            rootView = findViewById(R.id.ll_home_ad_root)
            binConfig?.let {
                // Without an image URL the image stays empty and has no click handler, but the
                // close button and root tap still dismiss.
                if (it.imgUrl == null)
                    return@let
                image?.let { img ->
                    val fromContext = img.context
                    // The last argument is the pad dimension rounded by getDimensionPixelSize, or
                    // the phone dimension truncated by toInt.
                    img.load(
                        it.imgUrl,
                        0,
                        0,
                        false,
                        true,
                        if (PadUtil.isPad(fromContext)) img.resources.getDimensionPixelSize(R.dimen.pad_dp_16) else img.resources.getDimension(
                            R.dimen.dp_24
                        ).toInt()
                    )
                    img.setOnClickListener {
                        // The page is named from the constructor's type, while the dismiss report
                        // uses binConfig.type.
                        SensorsCustomReport.mktClick(
                            getPageContent(type),
                            "弹窗",
                            binConfig?.id,
                            binConfig?.title,
                            binConfig?.router,
                            "点击进入详情",
                            binConfig?.starTime ?: ""
                        )
                        router(img.context, binConfig?.router)
                        dismissType = 0
                        dismiss()
                    }
                }
            }
            // Dismisses without touching dismissType, so this path reports 2 unless the value was
            // changed before.
            rootView?.setOnClickListener {
                dismiss()
            }
        }

        private var rootView: View? = null

        /**
         * Any type not listed, including an empty one, maps to an empty string.
         */
        private fun getPageContent(type: String): String {
            return when (type) {
                "HOME_TOAST" -> "首页"
                "EXTEND_TOAST" -> "探索"
                "COURSE_TOAST" -> "学习中心"
                "MINE_TOAST" -> "个人中心"
                else -> ""
            }

        }

        override fun onShow() {
            super.onShow()
            onShow = true
        }

        /**
         * Maps binConfig.type, which may differ from the constructor's type; null and unknown
         * values give an empty string.
         */
        private fun getPage(page: String?): String {
            return when (page) {
                "HOME_TOAST" -> "homepage"
                "EXTEND_TOAST" -> "discover"
                "COURSE_TOAST" -> "course"
                "MINE_TOAST" -> "personal"
                else -> ""
            }
        }

        override fun doAfterDismiss() {
            super.doAfterDismiss()
            // Runs after every dismissal path; null config fields are sent as empty strings.
            CmHelper.sendAdPopClick(
                context,
                getPage(binConfig?.type),
                dismissType,
                binConfig?.imgUrl ?: "",
                binConfig?.router ?: "",
                binConfig?.id ?: "",
                binConfig?.title ?: ""
            )
        }

        /**
         * Returns the popup so binding can be chained before showing.
         */
        fun bindImgFile(file: PopConfig?): HomeAdPop {
            binConfig = file
            return this@HomeAdPop
        }

        override fun dismiss() {
            super.dismiss()
            // Together with onShow this makes isDialogRealShow true only between showing and the
            // next dismiss call.
            onShow = false
        }

        fun isDialogRealShow(): Boolean {
            return onShow
        }
    }
