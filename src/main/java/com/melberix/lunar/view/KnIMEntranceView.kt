package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.cv.imview.entity.TeacherInfo
import com.bumptech.glide.Glide
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.ViewKnImEntranceBinding

class KnIMEntranceView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding = ViewKnImEntranceBinding.inflate(LayoutInflater.from(context), this)

    var openImCallback: (() -> Unit)? = null

    init {
        binding.sivTeacherAvatar.click {
            openImCallback?.invoke()
        }
    }

    fun setInfo(info: TeacherInfo?) {
        // A null info or avatar ends in the default avatar drawable rather than a blank image.
        Glide.with(context).load(info?.avatar)
                .circleCrop()
                .placeholder(R.drawable.common_svg_default_avatar)
                .error(R.drawable.common_svg_default_avatar)
                .into(binding.sivTeacherAvatar)
        // Falls back to the fixed label when info or its name is null.
        binding.stvTeacherName.text = info?.name ?: "老师"
    }

    fun setUnreadCount(count: Int) {
        // Counts above 99 show as "99+"; zero or negative counts hide the badge.
        binding.stvUnreadCount.text = if (count > 99) "99+" else "$count"
        binding.stvUnreadCount.visibility = if (count > 0) VISIBLE else GONE
    }

    /**
     * Showing the entrance also updates the badge, so it never shows a stale count.
     */
    fun showUi(unreadCount: Int) {
        this.visibility = VISIBLE
        setUnreadCount(unreadCount)
    }

    fun hideUi() {
        this.visibility = GONE
    }
}
