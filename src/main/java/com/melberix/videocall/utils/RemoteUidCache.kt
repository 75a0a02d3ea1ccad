/*
 * Keeps a thread-safe set of remote user ids and reports the set size to one optional listener
 * after every add, remove or clear.
 */
package com.melberix.videocall.utils

import java.util.Collections

class RemoteUidCache {
    private val uidSet: MutableSet<String> by lazy {
        Collections.synchronizedSet(mutableSetOf())
    }
    private var mOnSizeChangedListener: (com.melberix.videocall.utils.RemoteUidCache.OnSizeChangedListener)? = null

    /**
     * Adding an id that is already present leaves the size unchanged but still fires the listener.
     */
    fun addUid(uid: String) {
        uidSet.add(uid)
        mOnSizeChangedListener?.onChanged(getUidSize())
    }

    fun removeUid(uid: String) {
        uidSet.remove(uid)
        mOnSizeChangedListener?.onChanged(getUidSize())
    }

    fun setOnSizeChangedListener(listener: (com.melberix.videocall.utils.RemoteUidCache.OnSizeChangedListener)) {
        mOnSizeChangedListener = listener
    }

    fun clearUid() {
        uidSet.clear()
        mOnSizeChangedListener?.onChanged(getUidSize())
    }

    fun getUidSize() = uidSet.size

    /**
     * Returns the live set, not a copy; iterating it needs synchronizing on it.
     */
    fun getRemoteUidSet() = uidSet


    // uid 数量变化回调
    fun interface OnSizeChangedListener {
        fun onChanged(size: Int)
    }
}
