/*
 * A wrapping flexbox of TextView labels built from any list, with each label showing its item's
 * toString. Tapping a label toggles its index in a sorted set, restyles the label and tells the
 * listener. selectLabels and selectLabelDatas read that set back in position order. setLabels
 * replaces every label and clears the selection without calling the listener.
 */
package com.melberix.lunar.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

/**
 * 可多选的标签组：每个标签一个 TextView，点击切换选中并通知监听者
 */
class LabelsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FlexboxLayout(context, attrs) {

    interface OnLabelSelectChangeListener {
        fun onLabelSelectChange(label: TextView?, data: Any?, isSelect: Boolean, position: Int)
    }

    private val density = resources.displayMetrics.density
    private val labelDatas = ArrayList<Any?>()
    /**
     * The set is sorted, so read-backs come out in ascending position whatever the tap order: taps
     * on 3 then 1 give [1, 3]. An index cannot appear twice.
     */
    private val selected = sortedSetOf<Int>()
    private var listener: OnLabelSelectChangeListener? = null

    /** 选中标签的位置，从小到大 */
    val selectLabels: List<Int>
        get() = selected.toList()

    /** 选中标签的数据，按位置顺序 */
    val selectLabelDatas: List<Any?>
        get() = selected.map { labelDatas[it] }

    init {
        flexWrap = FlexWrap.WRAP
    }

    fun setOnLabelSelectChangeListener(listener: OnLabelSelectChangeListener?) {
        this.listener = listener
    }

    fun <T> setLabels(labels: List<T>?) {
        removeAllViews()
        labelDatas.clear()
        selected.clear()
        // A null list leaves no labels, and null items become labels with no text.
        labels?.forEachIndexed { index, data ->
            labelDatas.add(data)
            val tv = TextView(context).apply {
                text = data?.toString()
                gravity = Gravity.CENTER
                textSize = 14f
                setPadding((12 * density).toInt(), (6 * density).toInt(), (12 * density).toInt(), (6 * density).toInt())
                // Each label captures its own index, which stays valid until the next setLabels
                // rebuilds all views.
                setOnClickListener { toggle(this, index) }
            }
            addView(tv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                // Margins go only on the right and bottom, which gives gaps between labels in a
                // row and between wrapped rows.
                setMargins(0, 0, (8 * density).toInt(), (8 * density).toInt())
            })
            style(tv, false)
        }
    }

    private fun toggle(tv: TextView, index: Int) {
        val select = !selected.contains(index)
        // The new state is the opposite of current membership, so a second tap on the same label
        // undoes the first.
        if (select) selected.add(index) else selected.remove(index)
        style(tv, select)
        listener?.onLabelSelectChange(tv, labelDatas[index], select, index)
    }

    private fun style(tv: TextView, select: Boolean) {
        tv.isSelected = select
        tv.setTextColor(if (select) 0xFFFF5B57.toInt() else 0xFF4C5052.toInt())
        tv.background = GradientDrawable().apply {
            cornerRadius = 16 * density
            setColor(if (select) 0xFFFFDBD6.toInt() else 0xFFF5F6F7.toInt())
        }
    }
}
