/*
 * Header bar for the IM dialog that inflates its own layout, forwards taps on the close icon to
 * closeCallback, and shows a teacher's avatar, name and online status. setViewType switches
 * between the NEW look (avatar and divider visible, white background) and a plainer tinted look.
 * setTeacherInfo first maps the status to a string, colours and drawables, then applies them
 * together with the Glide-loaded avatar. The two setters are independent and can be called in any
 * order.
 */
package cn.melberix.cv.imview.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.databinding.ImViewHeadBinding
import cn.melberix.cv.imview.entity.IMViewType
import cn.melberix.cv.imview.entity.OnlineStatus
import cn.melberix.cv.imview.entity.TeacherInfo
import cn.melberix.cv.imview.util.click
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * IM对话框自定义控件
 */
internal class IMHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read when the click happens, so it can be assigned after construction; while null, taps on
     * close do nothing.
     */
    var closeCallback: (() -> Unit)? = null

    private var binding: ImViewHeadBinding? = null

    init {
        // The two-argument binding inflate attaches the layout to this view, so its views become
        // children of this ConstraintLayout.
        binding = ImViewHeadBinding.inflate(LayoutInflater.from(context), this)
        binding?.ivClose?.click {
            closeCallback?.invoke()
        }
    }

    fun setViewType(imViewType: IMViewType) {
        val isNew = imViewType == IMViewType.NEW
        binding?.apply {
            sivTeacherImg.isVisible = isNew
            vLine.isVisible = isNew
            if (isNew) {
                // No binding member has this name, so inside apply it targets the header view
                // itself rather than a child.
                setBackgroundResource(R.color.white)
            } else {
                setBackgroundResource(R.color.im_color_f8f7fa)
            }
        }

    }

    fun setTeacherInfo(teacherInfo: TeacherInfo) {
        val statusText: Int
        val statusBg: Int
        val dotBg: Int
        val color: Int
        // ONLINE and LOGIN share the green style and BUSY uses red. Every other state falls back
        // to the offline style with lighter grey text.
        when (teacherInfo.state) {
            OnlineStatus.ONLINE, OnlineStatus.LOGIN -> {
                statusText = R.string.im_state_online
                statusBg = R.drawable.im_shape_stroke_31d874_r10
                dotBg = R.drawable.im_shape_solid_31d874_dot_w4
                color = R.color.im_color_666666
            }

            OnlineStatus.BUSY -> {
                statusText = R.string.im_state_busy
                statusBg = R.drawable.im_shape_stroke_ff3333_r10
                dotBg = R.drawable.im_shape_solid_ff3333_dot_w4
                color = R.color.im_color_666666
            }

            else -> {
                statusText = R.string.im_state_offline
                statusBg = R.drawable.im_shape_stroke_e6e6e6_r10
                dotBg = R.drawable.im_shape_solid_e6e6e6_dot_w4
                color = R.color.im_color_999999
            }
        }
        binding?.apply {
            // The local default avatar shows while loading and if the URL fails; circleCrop makes
            // the image round.
            Glide.with(context)
                .load(teacherInfo.avatar)
                .placeholder(R.mipmap.im_local_teacher_avatar)
                .error(R.mipmap.im_local_teacher_avatar)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .circleCrop()
                .into(sivTeacherImg)
            tvTeacherName.text = teacherInfo.name
            tvTeacherState.setTextColor(ContextCompat.getColor(context, color))
            tvTeacherState.setText(statusText)
            tvTeacherState.setBackgroundResource(statusBg)
            tvTeacherState.setCompoundDrawablesWithIntrinsicBounds(dotBg, 0, 0, 0)
        }
    }

}
