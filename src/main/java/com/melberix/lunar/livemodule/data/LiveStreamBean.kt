/*
 * Describes a stream by owner uid, stream id and optional extra info. Equality and hashing ignore
 * extraInfo.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard

data class LiveStreamBean (
    val uid: String,

    val streamId: String,

    val extraInfo: String? = null
) : NoProguard {

    /**
     * Combines the uid and streamId hashes with the 17 and 31 scheme, which keeps the hash
     * consistent with equals.
     */
    override fun hashCode(): Int {
        return 31 * (31 * 17 + uid.hashCode()) + streamId.hashCode()
    }

    /**
     * Requires the exact same class, so subclasses never compare equal, and extraInfo is not
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        return if (other === this) {
            true
        } else if (other == null || LiveStreamBean::class.java != other.javaClass) {
            false
        } else {
            val bean = other as? LiveStreamBean ?: return false
            uid == bean.uid && streamId == bean.streamId
        }
    }

    /**
     * A null extraInfo prints as 'null' inside the quotes.
     */
    override fun toString(): String {
        return "LiveStreamBean(uid='$uid', streamId='$streamId', extraInfo='$extraInfo')"
    }
}
