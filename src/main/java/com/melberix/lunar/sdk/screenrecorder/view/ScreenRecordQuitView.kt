/*
 * A small quit icon over a full-size background layer, centered in a wrap-content FrameLayout and
 * sized 22 dp on tablets or 30 dp otherwise; setbg swaps the background layer's drawable.
 */
package com.melberix.lunar.sdk.screenrecorder.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load

class ScreenRecordQuitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Decided once at construction from the application context, not from the view's own context.
     */
    private val isPad = MainApplication.context.run { ScreenUtils.isPad(this) }
    private lateinit var quitView : ImageView
    private lateinit var bgView : View

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ImageView(context).apply {
            load(R.drawable.icon_room_loudspeaker_off)
            layoutParams = LayoutParams(
                if (isPad) dimen(R.dimen.dp_22) else dimen(R.dimen.dp_30),
                if (isPad) dimen(R.dimen.dp_22) else dimen(R.dimen.dp_30)).apply {
                gravity = Gravity.CENTER
            }
        }.also { quitView = it }

        View(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply { gravity = Gravity.CENTER }
        }.also { bgView = it }

        // Added first so that it is drawn beneath the icon.
        addView(bgView)
        addView(quitView)
    }

    fun setbg( drawable: Drawable?){
        // Passing null removes the background and leaves only the icon.
        bgView.background = drawable
    }
}
