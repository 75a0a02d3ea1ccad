/*
 * A card view that shows one hardware extension, picked by an XML attribute, with an icon, a title
 * and a description. The full constructor inflates the layout and then fills the views and the
 * title, desc and type fields from that attribute. Selection and enabled state are held on child
 * views of the layout rather than on this view.
 */
package com.melberix.creativecenter.customview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import com.melberix.creativecenter.R
import com.melberix.creativecenter.databinding.CreativeViewExtensionCategoryBinding

class CreativeExtensionCategoryItemView : FrameLayout {

    /**
     * Set once in the full constructor; the other constructors reach it by delegation.
     */
    private var binding: CreativeViewExtensionCategoryBinding? = null
    var title: String? = null
    private var desc: String? = null
    var type: String? = null
    var canDelete: Boolean = true

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(
        context,
        attrs,
        defStyle,
        0
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Inflation must come before the attribute switch, since each branch writes into the bound
        // views.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.creative_view_extension_category,
            this,
            true
        )
        val typedArray: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CreativeExtensionCategoryItemView
        )
        // creative_type picks the hardware extension shown: 1 micro:bit, 2 tudao, 3 Aqara
        val creativeType: Int =
            typedArray.getInt(R.styleable.CreativeExtensionCategoryItemView_creative_type, 1)
        when (creativeType) {
            1 -> {
                binding?.imageView?.setImageResource(R.drawable.creative_icn_hardware_microbit)
                title = "micro:bit V2"
                desc = "micro:bit 是一款小型可编程计算机，包含丰富的功能"
                binding?.titleTv?.text = "micro:bit V2"
                binding?.descTv?.text = desc
                type = "microbit"
            }
            2 -> {
                binding?.imageView?.setImageResource(R.drawable.creative_icn_hardware_tudao)
                title = "途道 tudao"
                desc = "自由控制创意百变的机器人，点燃你心中的科学梦！"
                binding?.titleTv?.text = "途道 tudao"
                binding?.descTv?.text = desc
                type = "tudao"
            }

            3 -> {
                binding?.imageView?.setImageResource(R.drawable.creative_hardware_aqara)
                title = "绿米 Aqara"
                binding?.titleTv?.text = "绿米 Aqara"
                desc = "控制绿米智能家居环境控件，感受妙趣智能家"
                binding?.descTv?.text = "控制绿米智能家居环境控件，感受妙趣智能家"
                type = "aqara"
            }
        }
        // Recycled only after the single read, because a TypedArray must not be used once
        // recycled.
        typedArray.recycle()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        binding?.selected?.visibility = if (selected) View.VISIBLE else View.GONE
    }

    /**
     * The base enabled flag is never set; the state lives on the background child. Disabling swaps
     * the description for a fixed label, and enabling puts desc back.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            binding?.background?.alpha = 1.0f
            binding?.background?.isEnabled = true
            binding?.descTv?.text = desc
        } else {
            binding?.background?.alpha = 0.4f
            binding?.background?.isEnabled = false
            binding?.descTv?.text = "已添加"
        }
    }

    override fun isEnabled(): Boolean {
        // Returns false when binding is null.
        return binding?.background?.isEnabled ?: false
    }

    /**
     * Clicks are taken from the background child, not from this view, but this view is passed on
     * as the source. A disabled background therefore suppresses clicks.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding?.background?.setOnClickListener {
            l?.onClick(this@CreativeExtensionCategoryItemView)
        }
    }
}
