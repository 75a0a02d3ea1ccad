/*
 * Declares the operations an assist feature exposes: loading block data, checking blocks against
 * rules, running the work and highlighting blocks. Results that arrive later are passed back
 * through callback parameters rather than returned.
 */
package com.melberix.lunar.assist.mInterface

import com.melberix.lunar.assist.bean.BlockCheckResult
import com.melberix.lunar.assist.bean.HightLightBlockItem
import com.melberix.lunar.assist.bean.RuleCheckText
import com.melberix.lunar.coursemodule.utils.CSNemoCatHelper
import com.melberix.lunar.coursemodule.utils.reportdata.StepKey

//数据处理，方法处理
interface IAssistOperation {
    fun initPlugin(isFirstHand: (isFirstHand: Boolean) -> Unit)
    fun getRuleCheckText(): RuleCheckText?
    fun getRuleCheckVoice(): RuleCheckText?
    fun loadBcmData(callback: (loadBcmSuccess: Boolean) -> Unit)
    fun checkBlock(callback: (blockCheckResult: BlockCheckResult?) -> Unit)
    fun runWork()
    fun highLightBlock(hightLightBlockItem: HightLightBlockItem?)
    fun removeHighLight()
    fun openIm()
    fun getStepKey(): StepKey?
    fun getNemoCatHelper(): CSNemoCatHelper?
}
