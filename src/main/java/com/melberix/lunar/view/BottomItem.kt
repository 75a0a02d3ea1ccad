/*
 * Renders one tab of the bottom bar: a title, a gray icon for the idle state and a Lottie
 * animation for the chosen state. chooseItem and unChooseItem swap which of the two icons is
 * visible and restyle the title. The setters fill in the content after construction.
 */
package com.melberix.lunar.view

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import cn.melberix.mediaplayer.R
import com.melberix.lunar.util.color

@SuppressLint("NonConstantResourceId")
class BottomItem(
    context: Context, attributeSet: AttributeSet?, defStyleAttr: Int
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Used by the bar when it builds its items in code.
     */
    constructor(context: Context) : this(context, null, 0)

    lateinit var tv_tab: TextView
    lateinit var ivGray: ImageView
    lateinit var lottie: LottieAnimationView

    var mGrayDownAnim: AnimatorSet? = null
    var mLottieAnim: AnimatorSet? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_item, this, true)
        tv_tab = findViewById(R.id.tab_bottom_tv)
        ivGray = findViewById(R.id.iv_gray)
        lottie = findViewById(R.id.tab_bottom_icon)
        // Turned off so the children can draw beyond this item's bounds.
        clipChildren = false
    }

    fun setItemId(id: Int) {
        // The id is set on the inner animation view, not on this item.
        lottie.id = id
    }

    fun setTitle(title: String) {
        tv_tab.text = title
    }

    fun setGrayIcon(icon: Int) {
        ivGray.setImageResource(icon)
    }


    fun setLottiePath(path: String) {
        lottie.setAnimation(path)
    }

    /**
     * 选中状态时
     */
    fun chooseItem() {
        tv_tab.setTextColor(color(cn.melberix.mediaplayer.R.color.color_1c1e20))
        tv_tab.typeface = Typeface.DEFAULT_BOLD
        ivGray.visibility = View.INVISIBLE
        lottie.visibility = View.VISIBLE
        lottie.playAnimation()
    }

    fun unChooseItem() {
        tv_tab.setTextColor(color(R.color.color_999ba2))
        tv_tab.typeface = Typeface.DEFAULT
        lottie.visibility = View.INVISIBLE
        // Paused while hidden; chooseItem calls playAnimation the next time this tab is picked.
        lottie.pauseAnimation()
        ivGray.visibility = View.VISIBLE
    }
}
