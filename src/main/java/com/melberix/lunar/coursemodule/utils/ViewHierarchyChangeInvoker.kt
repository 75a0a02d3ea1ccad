/*
 * Forwards only the open status to CMToolsHelper's hierarchy callback and ignores the type string.
 */
package com.melberix.lunar.coursemodule.utils

object ViewHierarchyChangeInvoker : (Boolean, String) -> Unit {
    override fun invoke(openStatus: Boolean, type: String) {
        CMToolsHelper.viewHierarchyChangeCallback?.invoke(openStatus)
    }
}
