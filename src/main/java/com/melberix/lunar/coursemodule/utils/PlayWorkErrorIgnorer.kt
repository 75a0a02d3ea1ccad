/*
 * Takes an errno and errmsg and returns without logging or rethrowing.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * playWork 出错时使用的空回调，忽略错误
 */
private object PlayWorkErrorIgnorer : (Int, String?) -> Unit {
  override fun invoke(errno: Int, errmsg: String?) {}
}
