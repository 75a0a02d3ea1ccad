/*
 * Invokes loadCallback(true), the counterpart of the error callback that reports false.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 作品实例重新加载成功后的回调
 */
internal class ReloadSuccessCallback(private val loadCallback: (Boolean) -> Unit) : () -> Unit {
  override fun invoke() {
    loadCallback(true)
  }
}
