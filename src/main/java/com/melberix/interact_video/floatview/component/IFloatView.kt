/*
 * Contract for an overlay piece: it builds its view and the info that positions it.
 */
package com.melberix.interact_video.floatview.component

import android.view.LayoutInflater
import android.view.View

import com.melberix.interact_video.floatview.bean.FloatViewInfo

interface IFloatView {

    fun buildView(inflater: LayoutInflater): View?

    fun buildChildInfo(): FloatViewInfo
}
