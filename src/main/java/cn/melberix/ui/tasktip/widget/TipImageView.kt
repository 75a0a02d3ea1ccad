/*
 * An image view that centre-crops its content and loads a path through Glide, showing a
 * placeholder while the image loads.
 */
package cn.melberix.ui.tasktip.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import cn.melberix.ui.tasktip.R
import com.bumptech.glide.Glide

class TipImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttr: Int = 0,
) : AppCompatImageView(context, attributeSet, defAttr) {

    init {
        // Centre crop fills the view and trims the overflow while keeping the aspect ratio.
        scaleType = ScaleType.CENTER_CROP
    }

    fun setImage(imagePath: String?) {
        Glide.with(context)
            .load(imagePath)
            .placeholder(R.mipmap.tt_img_placeholder)
            .into(this)
    }
}
