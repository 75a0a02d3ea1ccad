/*
 * A vertical tab cell that takes its title and starting selection from XML attributes, then
 * mirrors the view's selected flag onto the title text and an underline view.
 */
package cn.melberix.ui.tasktip.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import cn.melberix.ui.tasktip.R
import cn.melberix.ui.tasktip.databinding.TtViewTabItemBinding

class TabItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttr: Int = 0,
) : LinearLayout(context, attributeSet, defAttr) {

    private var binding: TtViewTabItemBinding? = null

    init {
        orientation = VERTICAL
        // The binding must exist before obtainAttributes runs, because setText and setSelect write
        // through it. Passing this as the parent attaches the inflated views to this layout.
        binding = TtViewTabItemBinding.inflate(LayoutInflater.from(context), this)
        obtainAttributes(context, attributeSet)
    }

    @SuppressLint("CustomViewStyleable")
    fun obtainAttributes(context: Context, attributeSet: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TtTabItemView)
        val tabText = typedArray?.getString(R.styleable.TtTabItemView_tt_text)
        // If tt_select is missing, the tab starts unselected with the underline hidden.
        val select = typedArray?.getBoolean(R.styleable.TtTabItemView_tt_select, false) ?: false
        setText(tabText)
        setSelect(select)
        typedArray?.recycle()
    }

    private fun setSelect(select: Boolean) {
        binding?.tvTitle?.isSelected = select
        // INVISIBLE rather than GONE keeps the underline's space, so the tab keeps the same height
        // whether selected or not.
        binding?.vLine?.visibility = if (select) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Routing the standard selected flag through setSelect keeps the title and underline in step
     * when callers select tabs.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setSelect(selected)
    }

    private fun setText(text: String?) {
        binding?.tvTitle?.text = text ?: ""
    }
}
