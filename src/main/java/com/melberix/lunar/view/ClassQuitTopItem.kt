/*
 * Lays out a return-header item: it picks the pad or phone layout, looks up the icon and name
 * views, and fills them from XML attributes at inflation or later through setIconRes and setName.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.utils.util.isPadDevice

/**
 * 返回头item布局。
 */
class ClassQuitTopItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var ivIcon: ImageView? = null
    var tvName: TextView? = null

    init {
        View.inflate(context, if (context.isPadDevice()) R.layout.class_quit_top_item_pad else R.layout.class_quit_top_item, this)
        ivIcon = findViewById(R.id.iv_icon)
        tvName = findViewById(R.id.tv_name)
        // 设置自定义的属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClassQuitTopItem)
        try {
            // Indices 0 and 1 follow the attribute order in the ClassQuitTopItem styleable, with
            // the icon first and the name second.
            val iconRes = typedArray.getDrawable(0)
            val name = typedArray.getString(1)
            val icon = ivIcon
            // When the icon attribute is missing, the icon view is hidden through gone().
            if (iconRes == null || icon == null) {
                ivIcon?.gone()
            } else {
                icon.visible()
                icon.setImageDrawable(iconRes)
            }
            tvName?.text = name
        } finally {
            // Recycled in finally so the TypedArray is released even if reading it throws.
            typedArray.recycle()
        }
    }

    /**
     * Null hides the icon rather than clearing it; a later non-null id shows it again.
     */
    fun setIconRes(iconRes: Int?) {
        val icon = ivIcon
        if (iconRes == null || icon == null) {
            ivIcon?.gone()
        } else {
            icon.visible()
            icon.setImageResource(iconRes)
        }
    }

    fun setName(name: String) {
        tvName?.text = name
    }
}
