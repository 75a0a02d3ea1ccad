package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.util.AttributeSet
import com.tmall.wireless.tangram.view.LinearScrollView

/**
 * 榜单横向列表的视图，显示 CmLinearScrollCell
 */
class CmLinearScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearScrollView(context, attrs, defStyleAttr)
