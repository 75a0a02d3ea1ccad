/*
 * Handles the ad request result for a MineCourseBaseFragment. In informal mode the list, even null
 * or empty, goes to fetchInformalCard. Otherwise a non-empty list is inserted as the first data
 * item, and failures are ignored.
 */
package com.melberix.lunar.fragment

import com.melberix.cmadview.CmAdData
import com.melberix.lunar.bean.WrapAdData
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.utils.util.isPadDevice

internal class ObtainCmAdInfoCallback(
    private val isNormal: Boolean,
    private val fragment: MineCourseBaseFragment
) : CommonSubcriber<ArrayList<CmAdData>?>() {
    /**
     * 请求正常情况下,请求广告成功时的回调
     *
     * @param t 返回结果
     */
    public override fun onSuccess(t: ArrayList<CmAdData>?) {
        if (!isNormal) {
            fragment.fetchInformalCard(t)
            return
        }
        if (t.isNullOrEmpty()) {
            return
        }
        // Pads get the list wrapped in WrapAdData, other devices get the raw list. The whole range
        // is refreshed because every existing item shifts down one position.
        fragment.mDatas.add(0, if (fragment.context.isPadDevice()) WrapAdData(t) else t)
        fragment.adapter?.notifyItemRangeChanged(0, fragment.mDatas.size)
    }

    override fun onFailure(errorCode: String?, errorMessage: String?) {
    }

    override fun onNetError(errorCode: String?, errorMessage: String?) {
    }
}
