package com.melberix.lunar.coursemodule.im

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The badge of unread IM messages beside the Python partner (view_python_partner_container); the
 * count is the text that its owner sets.
 */
class UnreadMsgCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr)
