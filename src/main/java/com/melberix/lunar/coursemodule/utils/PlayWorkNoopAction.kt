/*
 * A singleton zero-argument action whose invoke returns immediately.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * playWork 使用的空回调，不做任何处理
 */
private object PlayWorkNoopAction : () -> Unit {
  override fun invoke() {}
}
