/*
 * Callback pair notified when the call popup collapses or expands.
 */
package com.melberix.callmodule.listener

interface OnVCPopupStateListener {
    fun onCollapsed()
    fun onExpand()
}
