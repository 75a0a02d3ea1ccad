/*
 * Contract the course page fulfils for the study partner: it exposes rule-check voice and text,
 * checks the user's blocks and returns errors through a callback, highlights or unhighlights one
 * error block, and runs the work.
 */
package com.melberix.lunar.studypartner.knstudypartner

import com.melberix.lunar.assist.bean.RuleCheckText
import com.melberix.lunar.coursemodule.data.UserAction
import com.melberix.lunar.studypartner.bean.BlockErrorItem

interface IStudyPartner {

    /**
     * 规则检查语音
     */
    val ruleCheckVoice: RuleCheckText?

    /**
     * 规则检查文本
     */
    val ruleCheckText: RuleCheckText?

    /**
     * 是否显示引导
     */
    fun shouldShowGuide(): Boolean

    /**
     * 用户当前积木块进行错误检测
     * callback 返回错误积木块列表
     */
    fun checkBlock(userAction: UserAction, isLocked: Boolean? = false, callback: (List<BlockErrorItem>) -> Unit)

    /**
     * 高亮显示展示错误积木块
     */
    fun highLightBlock(errorItem: BlockErrorItem)

    /**
     * 移除高亮
     */
    fun removeHighLight(errorItem: BlockErrorItem)

    /**
     * 运行积木块
     */
    fun runWork()
}
