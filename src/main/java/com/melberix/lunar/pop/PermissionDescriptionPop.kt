/*
 * A popup that shows an icon, a title and a content text, taking its layout from the screen
 * orientation.
 */
package com.melberix.lunar.pop

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import cn.melberix.cv.imview.R
import cn.melberix.cv.popup.core.BasePopupView
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.CuScreenUtils

/**
 * The constructor takes extra arguments and has no attribute-set form, so the lint check that asks
 * for the standard View constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
class PermissionDescriptionPop(context: Context, val iconRes: Int, val title: String, val content: String) : BasePopupView(context) {
    /**
     * The orientation is read when the layout id is requested, so a landscape screen gets the
     * horizontal layout.
     */
    override fun getInnerLayoutId(): Int = if (CuScreenUtils.isLandscape()) {
        R.layout.pop_permission_description_horizontal
    } else {
        R.layout.pop_permission_description
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // The icon is set only in portrait, so iconRes is ignored in landscape.
        if (CuScreenUtils.isPortrait()) {
            findViewById<ImageView>(R.id.iv_icon).setImageResource(iconRes)
        }
        // These ids come from com.melberix.live.R, while the layouts come from
        // cn.melberix.cv.imview.R.
        findViewById<CvShapeTextView>(com.melberix.live.R.id.tv_title).text = title
        findViewById<CvShapeTextView>(com.melberix.live.R.id.tv_content).text = content
    }
}
