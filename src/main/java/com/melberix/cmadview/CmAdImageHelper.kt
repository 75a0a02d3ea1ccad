package com.melberix.cmadview

import android.annotation.SuppressLint
import android.widget.ImageView
import com.melberix.cmadview.config.DataStatisticsType

/**
 * The object holds the registered callbacks for the whole process, so whatever a callback captures
 * stays alive until it is replaced.
 */
@SuppressLint("StaticFieldLeak")
object CmAdImageHelper {

    /**
     * Registered data statistics callback.
     * Parameters:
     * 1, the list of ads
     * 2, the parameter maps that belong to those ads
     * 3, data statistics type, see the definition class
     */
    internal var mDataStatisticsCall: ((MutableList<CmAdData>, MutableList<MutableMap<String, Any?>>, DataStatisticsType) -> Unit)? =
        null

    /**
     * The callback that loads an image into an ImageView
     */
    private var mLoadCall: ((image: String?, view: ImageView, width: Int, placeholder: Int) -> Unit)? =
        null

    /**
     * Register the image loading framework. Before loading the ad, you need to register the image loading framework.
     * Otherwise, no ad images are loaded.
     */
    fun bindImageLoad(call: ((image: String?, view: ImageView, width: Int, placeholder: Int) -> Unit)?) {
        // Each call replaces the previous loader, and null unregisters it.
        mLoadCall = call
    }

    /**
     * With no loader bound this does nothing, so the ImageView keeps whatever it showed before.
     */
    fun loadImage(url: String?, imageView: ImageView, cornerRadius: Int) {
        mLoadCall?.invoke(
            url,
            imageView,
            cornerRadius,
            R.drawable.cmadview_plach_holder,
        )
    }


    /**
     * Initialize the data statistics function by registering its callback.
     */
    fun initDataStatistics(call: ((MutableList<CmAdData>, MutableList<MutableMap<String, Any?>>, DataStatisticsType) -> Unit)?) {
        // Replaces any earlier statistics callback, and null clears it.
        mDataStatisticsCall = call
    }

}
