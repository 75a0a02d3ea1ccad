/*
 * Handles a claim result. It always hides the claim loading first. On null it shows an error toast
 * and stops. Otherwise it routes with the egg data's router, if there is one, and then calls the
 * success callback.
 */
package com.melberix.lunar.sourceegg

import android.content.Context
import com.melberix.lunar.router
import com.melberix.lunar.sourceegg.bean.ClaimEggRes
import com.melberix.lunar.sourceegg.bean.CourseEggData
import com.melberix.lunar.util.toastError

class ClaimResultHandler(
    private val manager: SourceEggManager,
    private val eggData: CourseEggData,
    private val successCallback: ((ClaimEggRes) -> Unit)?,
    private val context: Context
) : (ClaimEggRes?) -> Unit {
    override fun invoke(res: ClaimEggRes?) {
        manager.hideClaimLoading()
        if (res == null) {
            toastError("领取失败，请刷新重试")
            return
        }
        eggData.router?.let(context::router)
        successCallback?.invoke(res)
    }
}
