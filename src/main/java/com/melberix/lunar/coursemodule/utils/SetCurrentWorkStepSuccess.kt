/*
 * A shared no-op success callback for setting the current step; completion needs no handling.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 设置当前步骤成功回调
 */
object SetCurrentWorkStepSuccess : (() -> Unit) {
  override fun invoke() = Unit
}
