/*
 * Shows a long-duration custom toast for call notices: a card with avatar, title, an optional icon
 * and optional content, displayed through CvToastV2 at a custom position. The view is inflated and
 * filled anew for each toast. The card's top margin and a bottom spacer's height are both set from
 * one computed offset, so the card sits at a corrected distance from the status bar.
 */
package com.melberix.callmodule.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.melberix.cu.toast.CvToastV2
import com.melberix.callmodule.R
import com.melberix.utils.util.CuBarUtils
import com.melberix.utils.util.dimen
import com.melberix.utils.util.gone
import com.melberix.utils.util.isPadDevice
import com.melberix.utils.util.load
import com.melberix.utils.util.visible

object VCToast {

    fun showToast(
        context: Context,
        userAvatar: String?,
        userId: Int?,
        title: String?,
        iconRes: Int,
        content: String?,
    ) {
        val view = getToastView(context, userAvatar, userId, title, iconRes, content)
        CvToastV2.toast(context, view, Toast.LENGTH_LONG, CvToastV2.CustomToastPosition(55, 0, 0))
    }

    private fun getToastView(
        context: Context,
        userAvatar: String?,
        userId: Int?,
        title: String?,
        iconRes: Int,
        content: String?,
    ): View {
        val inflater = LayoutInflater.from(context.applicationContext)
        val toastView = inflater.inflate(R.layout.vc_view_toast, null)
        // A null userId passes 0 for both id arguments of load.
        toastView.findViewById<ImageView>(R.id.iv_user_avatar)?.load(
            userAvatar, userId ?: 0, userId ?: 0
        )
        toastView.findViewById<TextView>(R.id.tv_title_text)?.text = title ?: ""
        // An iconRes of 0 means no icon, leaving whatever image the layout declares.
        if (iconRes != 0) {
            toastView.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(iconRes)
        }
        toastView.findViewById<TextView>(R.id.tv_content_text)?.apply {
            if (content.isNullOrEmpty()) {
                gone()
            } else {
                visible()
                text = content
            }
        }
        val statusBarHeight = CuBarUtils.getStatusBarHeight()
        val normalMargin = context.dimen(R.dimen.vc_incoming_card_margin_top)
        val offset = if (isPadDevice(context)) {
            context.resources.getDimensionPixelOffset(R.dimen.pad_dp_14)
        } else {
            context.resources.getDimensionPixelOffset(R.dimen.dp_14)
        }
        // editorOffset is how far the normal card margin exceeds the status bar height, floored at
        // 0, and finalOffset subtracts it from the base offset. For example, offset 42px, normal
        // margin 60px and status bar 50px give editorOffset 10 and finalOffset 32. With a 70px
        // status bar, editorOffset is 0 and finalOffset stays 42.
        val editorOffset = (normalMargin - statusBarHeight).coerceAtLeast(0)
        val finalOffset = offset - if (editorOffset > 0) editorOffset else 0
        // 修正view距离StatusBar的距离
        val vCard = toastView.findViewById<View>(R.id.cv_content)
        val cardParams = vCard.layoutParams as ViewGroup.LayoutParams
        (cardParams as? ViewGroup.MarginLayoutParams)?.topMargin = -finalOffset
        vCard.layoutParams = cardParams
        // 调整底部view的高度
        val vBottom = toastView.findViewById<View>(R.id.v_bottom)
        val bottomParams = vBottom.layoutParams as ViewGroup.LayoutParams
        bottomParams.height = finalOffset
        vBottom.layoutParams = bottomParams
        return toastView
    }
}
