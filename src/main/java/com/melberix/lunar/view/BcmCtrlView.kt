/*
 * Builds a vertical control column whose buttons come from a generated binding inflated into this
 * layout. Callers attach click listeners to the expand, submit, help and tips buttons, and each
 * button gets the press-scale effect. Callers can also toggle and query the help and tips buttons'
 * visibility.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.BcmCtrlViewBinding

class BcmCtrlView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as parent attaches the layout's views as children; the orientation set
     * in init applies at layout time.
     */
    val binding = BcmCtrlViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        this.orientation = VERTICAL
    }

    /**
     * 设置展开点击事件
     *
     */
    fun setOnShowTopMenuListener(listener: OnClickListener) {
        binding.bcmCtrlExpand.addClickScale()
            .click { listener.onClick(it) }
    }

    /**
     * 控制帮助按钮的展示和隐藏
     *
     */
    fun showHideHelpView(isShow: Boolean) {
        // False sets the button to GONE, so it takes no space in the column.
        binding.bcmCtrlHelp.isVisible = isShow
    }

    /**
     * 帮助按钮是否可见
     *
     */
    fun getHelpViewVisible(): Boolean {
        // True only when the visibility is VISIBLE; INVISIBLE and GONE both give false.
        return binding.bcmCtrlHelp.isVisible
    }

    /**
     * 控制提示按钮的展示和隐藏
     *
     */
    fun showHideTipsView(isShow: Boolean) {
        binding.bcmCtrlTips.isVisible = isShow
    }

    /**
     * 提示按钮是否可见
     *
     */
    fun getTipsViewVisible(): Boolean {
        return binding.bcmCtrlTips.isVisible
    }

    /**
     * 提交点击事件监听
     */
    fun setOnSubmitListener(listener: OnClickListener) {
        // Submit passes 2500L to click, unlike the other buttons, which use the default.
        binding.bcmCtrlSubmit.addClickScale()
            .click(2500L) { listener.onClick(it) }
    }

    /**
     * 帮助点击事件监听
     */
    fun setOnHelpListener(listener: OnClickListener) {
        binding.bcmCtrlHelp.addClickScale()
            .click { listener.onClick(it) }
    }

    /**
     * 提示点击事件监听
     */
    fun setOnTipsListener(listener: OnClickListener) {
        binding.bcmCtrlTips.addClickScale()
            .click { listener.onClick(it) }
    }
}
