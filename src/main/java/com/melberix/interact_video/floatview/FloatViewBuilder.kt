/*
 * Collects an overlay colour, target descriptions and child float views into one lazily created
 * ConfigInfo, then hands that object to a FloatViewHelper when build is called. After build, each
 * setter returns the builder without changing anything, so configuration through this builder is
 * frozen. The helper receives a reference to the same ConfigInfo, not a copy.
 */
package com.melberix.interact_video.floatview

import android.annotation.SuppressLint
import com.melberix.interact_video.floatview.bean.ConfigInfo
import com.melberix.interact_video.floatview.bean.TargetConfigInfo
import com.melberix.interact_video.floatview.component.IFloatView
import com.melberix.interact_video.floatview.listener.VisibleListener

@SuppressLint("ResourceType")
class FloatViewBuilder {
    /**
     * Set by build; once true, every add and set method below returns this unchanged.
     */
    var hasBuild: Boolean = false

    /**
     * Created on first access with the platform dark grey overlay and empty target and float view
     * lists.
     */
    val mConfigInfo: ConfigInfo by lazy {
        ConfigInfo(
            overlayColorId = android.R.color.darker_gray,
            targetInfos = ArrayList(),
            mIFloatViews = ArrayList()
        )
    }

    var mVisibleListener: VisibleListener? = null


    /**
     * Can run more than once, and every helper built this way shares the same ConfigInfo and
     * listener.
     */
    fun build(): FloatViewHelper {
        hasBuild = true
        val floatViewHelper = FloatViewHelper()
        floatViewHelper.mConfigInfo = mConfigInfo
        floatViewHelper.mVisibleListener = mVisibleListener
        return floatViewHelper

    }

    fun setAutoDismissEnable(autoDismiss: Boolean): FloatViewBuilder {
        if (hasBuild) {
            return this
        }
        mConfigInfo.mAutoDismiss = autoDismiss
        return this
    }

    fun setOverlayColorId(overlayColorId: Int): FloatViewBuilder {
        if (hasBuild) {
            return this
        }
        mConfigInfo.overlayColorId = overlayColorId
        return this
    }


    fun addTargetConfigInfo(targetInfo: TargetConfigInfo): FloatViewBuilder {
        if (hasBuild) {
            return this
        }
        mConfigInfo.targetInfos.add(targetInfo)
        return this
    }

    fun addFloatView(mIFloatView: IFloatView): FloatViewBuilder {
        if (hasBuild) {
            return this
        }
        mConfigInfo.mIFloatViews.add(mIFloatView)

        return this
    }
}
