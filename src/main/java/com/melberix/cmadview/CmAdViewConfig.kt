package com.melberix.cmadview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.melberix.cmadview.config.CmSpecialAdViewConfig

/**
 * Fluent builder: every setter returns this, so calls can be chained before createAdView.
 */
class CmAdViewConfig(
    val context: Context?,
    val userid: String?,
    val location: String?,
    val ignoreClosedAds: Boolean,
) {

    /**
     * Is it a tablet on android.
     */
    var isPadDevice: Boolean = false


    /**
     * Special ad view configs keyed by type
     */
    val mSpecialConfigs: MutableMap<Int, CmSpecialAdViewConfig> by lazy { mutableMapOf() }

    /**
     * Item decoration of the ad RecyclerView
     */
    var mItemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Imported advertisements
     */
    var mAds: MutableList<CmAdData>? = null

    /**
     * Whether the ad view can scroll by itself. Defaults to true.
     */
    var mCanScroll: Boolean = true

    /**
     * Ad click callback
     */
    var mClickAction: ((CmAdData, Map<String, Any?>) -> Unit)? = null

    /**
     * Advertisement close event callback
     */
    var mCloseAction: ((CmAdData, Map<String, Any?>) -> Unit)? = null

    /**
     * Empty ad data callback
     */
    var mEmptyDataCallBack: (() -> Unit)? = null

    /**
     * Ad show callback
     */
    var mShowAction: ((MutableList<CmAdData>, MutableList<MutableMap<String, Any?>>) -> Unit)? =
        null

    /**
     * Passing null removes any decoration set earlier.
     */
    fun setItemDecoration(decoration: RecyclerView.ItemDecoration?) = apply {
        mItemDecoration = decoration
    }

    /**
     * Sets whether the ad view can scroll by itself.
     */
    fun setAdViewCanScrollBySelf(canScroll: Boolean) = apply {
        // Overrides the default of true.
        mCanScroll = canScroll
    }

    /**
     * Callback for closing an ad
     */
    fun listenAdCloseAction(call: ((CmAdData, Map<String, Any?>) -> Unit)? = null) =
        apply {
            // Each listen call replaces the earlier callback, and calling it with no argument
            // clears it.
            mCloseAction = call
        }

    /**
     * Callback for ads being shown
     */
    fun listenAdShowAction(
        call: ((MutableList<CmAdData>, MutableList<MutableMap<String, Any?>>) -> Unit)? = null
    ) = apply {
        mShowAction = call
    }

    /**
     * Callback for clicking on an advertisement
     */
    fun listenAdClickAction(call: ((CmAdData, Map<String, Any?>) -> Unit)? = null) = apply {
        mClickAction = call
    }


    /**
     * Empty ad data callback
     */
    fun listenAdEmptyCallBack(call: (() -> Unit)? = null) = apply {
        mEmptyDataCallBack = call
    }


    fun addSpecialConfig(
        config: CmSpecialAdViewConfig
    ): CmAdViewConfig {
        // Configs are keyed by type, so adding a second config with the same type replaces the
        // first.
        mSpecialConfigs[config.type] = config
        return this
    }

    fun isPadDevice(isPadDevice: Boolean?): CmAdViewConfig {
        // Null counts as not a tablet, the same as the field's default.
        this.isPadDevice = isPadDevice ?: false
        return this
    }


    /**
     * create AdView
     */
    fun createAdView(context: Context?) = RealAdView.create(context, this)

    /**
     * @see createAdView
     */
    fun build() = this
}
