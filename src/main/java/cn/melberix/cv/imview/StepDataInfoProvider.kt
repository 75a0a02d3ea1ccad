/*
 * Supplies step data by calling onStepDataInfoCallback, returning null when no callback is set.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.CvIMManager.onStepDataInfoCallback
import cn.melberix.cv.imview.entity.StepDataInfo

internal object StepDataInfoProvider : () -> StepDataInfo? {
    override fun invoke(): StepDataInfo? {
        return onStepDataInfoCallback?.invoke()
    }
}
