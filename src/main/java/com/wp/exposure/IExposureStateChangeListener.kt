package com.wp.exposure

/**
 * Told when an item of a list watched by [RecyclerViewExposureHelper] starts ([inExposure] true)
 * or ends ([inExposure] false) its exposure.
 */
interface IExposureStateChangeListener<in T> {
    fun onExposureStateChange(bindExposureData: T, position: Int, inExposure: Boolean)
}
