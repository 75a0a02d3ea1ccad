/*
 * A text view with a yellow notification icon on its left, fixed at 20dp square.
 */
package cn.melberix.cv.imview.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.util.dimen

/**
 * des：左侧带黄色提醒图标的文本
 */
internal class IMServiceExpireView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        val iconSize = context.dimen(R.dimen.im_dp_20)

        val leftDrawable =
            ContextCompat.getDrawable(context, R.mipmap.im_ic_notify_yellow)?.apply {
                // setCompoundDrawables uses the drawable's own bounds, so they must be set here;
                // if the drawable is null, no icon is shown.
                setBounds(0, 0, iconSize, iconSize)
            }
        setCompoundDrawables(leftDrawable, null, null, null)
    }
}
