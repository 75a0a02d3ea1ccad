/*
 * Mutable button state compared by value over both fields; only state decides isActive.
 */
package com.melberix.toolssdk.model.dsbridge.python

/**
 * SidebarButtonStatus数据类
 */
class SidebarButtonStatusData {
    @JvmField
    var visible: Boolean? = null
    @JvmField
    var state: Float? = null

    /**
     * A null state counts as 0 and both bounds are exclusive: 1.5 is active, while 0, 2 and null
     * are not.
     */
    fun isActive() = (state ?: 0f) > 0f && (state ?: 0f) < 2f

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SidebarButtonStatusData) return false

        if (visible != other.visible) return false
        if (state != other.state) return false

        return true
    }

    /**
     * Both fields are mutable, so changing either one changes the hash.
     */
    override fun hashCode(): Int {
        var result = visible?.hashCode() ?: 0
        result = 31 * result + (state?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SidebarButtonStatusData(visible=$visible, state=$state)"
    }

}
