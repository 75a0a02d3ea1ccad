/*
 * Receiver-scoped shortcuts that apply or remove status-bar margin or padding on a view through
 * StatusBarUtil, always using the view's own context.
 */
package com.melberix.lunar.util

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

fun Fragment.applyStatusMargin(view: View) = StatusBarUtil.setMargin(view.context, view)
fun Fragment.applyStatusPadding(view: View) = StatusBarUtil.setPaddingSmart(view.context, view)
fun Activity.applyStatusPadding(view: View) = StatusBarUtil.setPaddingSmart(view.context, view)
fun Activity.removeStatusPadding(view: View) = StatusBarUtil.removePaddingSmart(view.context, view)
