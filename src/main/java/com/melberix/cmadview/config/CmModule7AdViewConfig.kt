/*
 * Configuration for a special ad view whose type is fixed at 6, holding optional left-side and
 * right-side click callbacks that each receive the ad data and a report map.
 */
package com.melberix.cmadview.config

import com.melberix.cmadview.CmAdData

class CmModule7AdViewConfig: CmSpecialAdViewConfig {

    override val type: Int
        get() = 6

    var mLeftClickAction: ((CmAdData, Map<String, Any?>) -> Unit)? = null

    var mRightClickAction: ((CmAdData, Map<String, Any?>) -> Unit)? = null

    /**
     * Returns this same instance, so setters called after build still change the config in use.
     */
    override fun build(): CmSpecialAdViewConfig {
        return this
    }

    /**
     * 左侧点击事件
     */
    fun listenAdLeftClickAction(clickAction: ((CmAdData, Map<String, Any?>) -> Unit)? = null): CmModule7AdViewConfig {
        mLeftClickAction = clickAction
        return this
    }

    /**
     * 右侧点击事件
     */
    fun listenAdRightClickAction(clickAction: ((CmAdData, Map<String, Any?>) -> Unit)? = null): CmModule7AdViewConfig {
        mRightClickAction = clickAction
        return this
    }
}
