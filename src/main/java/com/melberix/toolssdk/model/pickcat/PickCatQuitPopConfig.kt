/*
 * Mutable set of four display flags for a quit popup, with equality, hashing and text written out
 * by hand.
 */
package com.melberix.toolssdk.model.pickcat

/**
 * 猫的弹窗展示配置
 */
class PickCatQuitPopConfig (
    var showPublishButton: Boolean = false,
    var isPublished: Boolean = false,
    var showBackpack: Boolean = false,
    var showHistory: Boolean = false,
) {
    /**
     * Two configs are equal only when all four flags match; the identity check is a shortcut.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PickCatQuitPopConfig) return false

        if (showPublishButton != other.showPublishButton) return false
        if (isPublished != other.isPublished) return false
        if (showBackpack != other.showBackpack) return false
        if (showHistory != other.showHistory) return false

        return true
    }

    /**
     * Combines the four flags in declaration order with multiplier 31; because the flags are var,
     * changing one after using the object as a hash key changes its hash.
     */
    override fun hashCode(): Int {
        var result = showPublishButton.hashCode()
        result = 31 * result + isPublished.hashCode()
        result = 31 * result + showBackpack.hashCode()
        result = 31 * result + showHistory.hashCode()
        return result
    }

    override fun toString(): String {
        return "PickCatQuitPopConfig(showPublishButton=$showPublishButton, isPublished=$isPublished, showBackpack=$showBackpack, showHistory=$showHistory)"
    }
}
