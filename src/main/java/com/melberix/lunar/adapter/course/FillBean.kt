package com.melberix.lunar.adapter.course

import androidx.annotation.DrawableRes

/**
 *
 * 填充数据
 */
data class FillBean(val width: Int, val height: Int, @DrawableRes val background: Int)
