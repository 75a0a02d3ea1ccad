/*
 * A Toolbar that inflates its own title bar layout, using a pad variant on tablets, and fills it
 * from the bar_title, bar_right_text and bar_bg XML attributes. A posted runnable later moves a
 * top guideline down by the notch height or the status bar height, so the content sits below the
 * system bar. The back icon triggers back handling on the host, and taps on the title and on the
 * right text go to the OnTitleClickListener set through setOnTitleClickListener.
 */
package com.melberix.lunar.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment

import com.melberix.live.R
import com.melberix.lunar.util.PadUtil
import com.gyf.immersionbar.ImmersionBar

class SmTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : Toolbar(context, attrs, defStyleAttr) {

    private var title: String? = ""
    private var rightText: String? = ""
    private var bgResId = 0
    private var titleTextView: TextView? = null
    private var rightTextView: TextView? = null
    private var root: ConstraintLayout? = null

    init {
        val layoutId = if (PadUtil.isPad(context)) {
            R.layout.title_bar_pad_layout
        } else {
            R.layout.title_bar_layout
        }
        // The layout is attached to this Toolbar here, and this must come before the findViewById
        // calls below, which all search this inflated layout.
        LayoutInflater.from(context).inflate(layoutId, this, true)
        val typedArray = context.obtainStyledAttributes(attrs, com.melberix.lunar.R.styleable.SmTitleBar)
        title = typedArray.getString(com.melberix.lunar.R.styleable.SmTitleBar_bar_title)
        rightText = typedArray.getString(com.melberix.lunar.R.styleable.SmTitleBar_bar_right_text)
        // When bar_bg is not set in XML, the background falls back to R.color.white.
        bgResId = typedArray.getResourceId(com.melberix.lunar.R.styleable.SmTitleBar_bar_bg, R.color.white)
        typedArray.recycle()
        // The guideline offset is set in a posted runnable, so it runs on the UI thread after the
        // constructor has returned rather than during inflation.
        post {
            val guideline = findViewById<Guideline>(R.id.top_guideline)
            // Notched screens take the notch height and all other screens take the status bar
            // height, and that height becomes the guideline's begin offset.
            if (ImmersionBar.hasNotchScreen(this)) {
                when (context) {
                    is Activity -> guideline.setGuidelineBegin(ImmersionBar.getNotchHeight(context))
                    is Fragment -> guideline.setGuidelineBegin(ImmersionBar.getNotchHeight(context))
                }
            } else {
                when (context) {
                    is Activity -> guideline.setGuidelineBegin(ImmersionBar.getStatusBarHeight(context))
                    is Fragment -> guideline.setGuidelineBegin(ImmersionBar.getStatusBarHeight(context as Fragment))
                }
            }
        }
        titleTextView = findViewById(R.id.title_text_view)
        rightTextView = findViewById(R.id.right_text_view)
        root = findViewById(R.id.root)
        root?.setBackgroundResource(bgResId)
        val backImageView: ImageView = findViewById(R.id.back_image_view)
        // A null or empty attribute leaves whatever text the inflated layout already defines.
        if (!TextUtils.isEmpty(title)) {
            titleTextView?.text = title
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView?.text = rightText
        }
        // With an Activity context, tapping the back icon calls onBackPressed on that Activity.
        backImageView.setOnClickListener {
            when (context) {
                is Activity -> context.onBackPressed()
                is Fragment -> context.activity?.onBackPressed()
            }
        }
        // The listener is read when the tap happens, so a listener set after construction still
        // works; if none is set, taps do nothing.
        titleTextView?.setOnClickListener {
            onTitleClickListener?.onTitleClick()
        }
        rightTextView?.setOnClickListener {
            onTitleClickListener?.onRightClick()
        }
    }

    interface OnTitleClickListener {
        fun onTitleClick()
        fun onRightClick()
    }

    /**
     * 设置标题
     */
    fun setBarTitle(title: String) {
        // This overrides any bar_title from XML, and it does nothing if the layout has no
        // title_text_view.
        titleTextView?.text = title
    }

    fun setOnTitleClickListener(onTitleClickListener: OnTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener
    }

    /**
     * Because it is declared after the init block, its null initializer runs later; this does no
     * harm, since the click lambdas only read it when tapped.
     */
    private var onTitleClickListener: OnTitleClickListener? = null
}
