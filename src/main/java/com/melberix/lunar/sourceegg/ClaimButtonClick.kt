package com.melberix.lunar.sourceegg

import android.content.Context
import android.view.View
import com.melberix.lunar.router
import com.melberix.lunar.sourceegg.bean.ClaimEggRes
import com.melberix.lunar.sourceegg.bean.CourseEggData

class ClaimButtonClick(
    private val eggData: CourseEggData,
    private val manager: SourceEggManager,
    private val context: Context,
    private val termId: Long,
    private val courseId: Long,
    private val successCallback: ((ClaimEggRes) -> Unit)?
) : (View) -> Unit {
    override fun invoke(view: View) {
        // codeEggStatus 2 shows loading and requests a claim, and ClaimResultHandler hides the
        // loading afterwards. Any other status skips the claim request and only routes, if a
        // router exists.
        if (eggData.codeEggStatus == 2) {
            manager.showClaimLoading(context)
            manager.requestClaimSourceEgg(
                termId,
                courseId,
                ClaimResultHandler(
                    manager,
                    eggData,
                    successCallback,
                    context
                )
            )
        } else {
            eggData.router?.let(context::router)
        }
    }
}
