/*
 * Grid cell that inflates its layout into itself; setContent loads an image URL with Glide and
 * sets the caption text.
 */
package cn.melberix.cv.imview.ui.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.cv.imview.databinding.ImViewItemKnPartnerRoleGridBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target

internal class IMKnPartnerRoleGridItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding: ImViewItemKnPartnerRoleGridBinding? =
        ImViewItemKnPartnerRoleGridBinding.inflate(LayoutInflater.from(context), this)

    fun setContent(url: String?, text: String?) {
        binding?.apply {
            val builder = Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On API 29 and newer the image is requested at its original size instead of the
                // view's size. Older versions keep Glide's default sizing.
                builder.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            } else {
                builder
            }).into(ivRoleImage)
            tvRoleName.text = text
        }
    }
}
