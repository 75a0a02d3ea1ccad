package com.melberix.cmadview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.widget.ImageView
import com.melberix.cmadview.config.DataStatisticsType
import com.melberix.cmadview.viewholder.AD_MODULE7

@SuppressLint("StaticFieldLeak")
object CmAdView {


    /**
     * Initialize the default font
     */
    var mTextTypeFace: Typeface? = null

    /**
     * initialize
     *
     * @param typeface TrueType font of advertised text
     * @param call Listen for the request to load the picture, the parameters are picture address, target ImageView, width and placeholder drawable resource.
     */
    fun initImgLoad(
        typeface: Typeface? = null,
        call: ((image: String?, view: ImageView, width: Int, placeholder: Int) -> Unit)?
    ) {

        // Both values are overwritten on every call.
        CmAdImageHelper.bindImageLoad(call)
        // Leaving typeface out resets the font to null, even if one was set earlier.
        mTextTypeFace = typeface
    }

    /**
     * Initialize the statistical function by registering its callback.
     *
     * @param call Parameter List: CmAdData list, parameter maps of those ads, data statistics type
     */
    fun initDataStatistics(call: ((MutableList<CmAdData>, MutableList<MutableMap<String, Any?>>, DataStatisticsType) -> Unit)?) {
        // The callback is stored on CmAdImageHelper, the same place
        // CmAdImageHelper.initDataStatistics writes to, so the latest call from either wins.
        CmAdImageHelper.initDataStatistics(call)
    }


    /**
     * ignoreClosedAds defaults to true, and all other settings start at the defaults in
     * CmAdViewConfig.
     */
    fun builder(
        context: Context?,
        userid: String?,
        location: String?,
        ignoreClosedAds: Boolean = true
    ) = CmAdViewConfig(context, userid, location, ignoreClosedAds)

    /**
     * Get jump link
     */
    fun getAdAction(data: CmAdData?) = when (data?.templateType) {
        "M001" -> data.m001?.jumpUrl
        "M002" -> data.m002?.jumpUrl
        "M003" -> data.m003?.jumpUrl
        "M004" -> data.m004?.jumpUrl
        "M005" -> data.m005?.jumpUrl
        "M006" -> data.m006?.jumpUrl
        AD_MODULE7 -> data.m007?.jumpUrl
        else -> ""
    }

}
