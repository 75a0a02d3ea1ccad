package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R
import com.melberix.lunar.databinding.KidsImEntryViewBinding

class KidsImEntryView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this as the parent attaches the layout's views directly to this
     * ConstraintLayout.
     */
    val binding = KidsImEntryViewBinding.inflate(LayoutInflater.from(context), this)

    fun setUnreadCount(count: Int) {
        // Counts above 99 show as "99", so 150 shows "99"; zero or negative counts hide the badge.
        binding.tvUnreadCount.text = if (count > 99) "99" else "$count"
        binding.tvUnreadCount.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    fun setAvatarType(isAlt: Boolean) {
        binding.ivTeacherAvatar.setImageResource(if (isAlt) R.drawable.kn_im_avatar_alt else R.drawable.kn_im_avatar)
    }

    /**
     * Making the view visible also refreshes the badge, so it never shows a stale count.
     */
    fun showUi(unreadCount: Int) {
        this.visibility = View.VISIBLE
        setUnreadCount(unreadCount)
    }

    fun hideUi() {
        this.visibility = View.GONE
    }
}
