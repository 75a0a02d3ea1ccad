/*
 * A left-bar tab that inflates its own layout and switches between a chosen and an unchosen look.
 * The setters fill in the view id, title, gray icon and Lottie animation path. chooseItem() shows
 * the bg_c_ffffff_50 background, color_1c1e20 bold text and the playing Lottie animation in place
 * of the gray icon; unChooseItem() restores a transparent background, color_ffffff normal text and
 * the gray icon, pausing the animation.
 */
package com.melberix.lunar.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.lunar.R

import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.util.color

class LeftBarItem(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * All four are nullable because findViewById can return null; every use goes through a safe
     * call.
     */
    private var tv_tab: TextView?
    private var ivGray: ImageView?
    private var lottie: LottieAnimationView?
    private var bg_view: View?

    constructor(context: Context) : this(context, null, 0)

    init {
        LayoutInflater.from(context).inflate(R.layout.left_bar_item, this, true)
        bg_view = findViewById(R.id.bg_view)
        ivGray = findViewById(R.id.ivGray)
        lottie = findViewById(R.id.lottie)
        tv_tab = findViewById(R.id.tv_tab)
    }

    /**
     * Sets this view's own id.
     */
    fun setItemId(itemId: Int) {
        id=itemId
    }

    fun setTitle(title: String) {
        tv_tab?.text = title
    }

    fun setGrayIcon(drawable: Int) {
        ivGray?.run {
            setImageResource(drawable)
        }
    }

    fun setLottiePath(lottiePath: String) {
        lottie?.run {
            setAnimation(lottiePath)
        }
    }

    /**
     * The gray icon is made INVISIBLE rather than GONE, so it keeps its space in the layout while
     * the animation is shown.
     */
    fun chooseItem() {
        bg_view?.setBackgroundResource(R.drawable.bg_c_ffffff_50)
        tv_tab?.setTextColor(color(R.color.color_1c1e20))
        tv_tab?.typeface = Typeface.DEFAULT_BOLD
        ivGray?.visibility = View.INVISIBLE
        lottie?.visibility = View.VISIBLE
        lottie?.playAnimation()
    }

    fun unChooseItem() {
        bg_view?.setBackgroundColor(Color.TRANSPARENT)
        tv_tab?.setTextColor(color(R.color.color_ffffff))
        tv_tab?.typeface=(Typeface.DEFAULT)
        lottie?.visibility = View.INVISIBLE
        // Pausing keeps the animation at its current frame while it is hidden, until chooseItem()
        // calls playAnimation again.
        lottie?.pauseAnimation()
        ivGray?.visibility = View.VISIBLE
    }
}
