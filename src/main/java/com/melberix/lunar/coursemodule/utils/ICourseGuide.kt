/*
 * Contract for a guide shown during course playback: its component, a corner size (20dp by
 * default), an anchor area fetched in a coroutine, a show condition and show/dismiss hooks.
 */
package com.melberix.lunar.coursemodule.utils

import android.graphics.Rect

import com.binioter.guideview.Component
import com.melberix.live.R
import com.melberix.lunar.util.dimen

/**
 * 播放课程过程中的引导
 */
interface ICourseGuide {

  fun getComponent(): Component

  fun getCorner(): Int = dimen(R.dimen.dp_20)

  /** 获得锚点区域 */
  suspend fun getAnchorRect(): Rect?

  fun shouldShowGuide(): Boolean

  fun onGuideShown()

  fun onGuideDismiss()
}
