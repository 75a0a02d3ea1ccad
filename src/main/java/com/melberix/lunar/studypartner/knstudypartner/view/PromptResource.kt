/*
 * Turns a rule-check error item into the message shown to the learner and the clip or text used
 * for voice, chosen by the item's error position type. Two configured RuleCheckText sources are
 * used, one for on-screen text and one for voice. textFrom falls back to built-in Chinese prompts
 * when the configured text is null or empty, and otherwise renders the configured text as HTML
 * after filling any "{}" placeholders. voiceFrom has no fallback and returns null for unconfigured
 * or unknown types.
 */
package com.melberix.lunar.studypartner.knstudypartner.view

import android.text.Html
import android.text.SpannableStringBuilder
import com.melberix.lunar.assist.bean.RuleCheckText
import com.melberix.lunar.studypartner.bean.BlockErrorItem
import com.melberix.lunar.studypartner.bean.ErrorPositionType
import com.melberix.lunar.util.StringUtil

class PromptResource(
    val ruleCheckText: RuleCheckText?,
    val ruleCheckVoice: RuleCheckText?
) {
    /**
     * Returns null for error types outside the eight handled cases. In each branch, isNullOrEmpty
     * is also true when ruleCheckText itself is null, so the !! in the else branch only runs on a
     * non-null object.
     */
    fun textFrom(errorItem: BlockErrorItem): CharSequence? = when (errorItem.errorPositionType()) {
        ErrorPositionType.LESSENTITY -> {
            if (ruleCheckText?.noneRole.isNullOrEmpty()) {
                SpannableStringBuilder("我发现角色中缺少了『${errorItem.entityName}』，先添加角色后再检查吧~")
            } else {
                // Every "{}" in the configured text is replaced with the entity name, or with
                // nothing when the name is null.
                Html.fromHtml(ruleCheckText!!.noneRole?.replace("{}", errorItem.entityName?: "", false).toString())
            }
        }
        ErrorPositionType.EMPTYENTITY -> {
            if (ruleCheckText?.none.isNullOrEmpty()) {
                SpannableStringBuilder("我发现这个角色还没有积木哦，先拼完积木再检查吧~")
            } else {
                Html.fromHtml(ruleCheckText!!.none.toString())
            }
        }
        ErrorPositionType.MOREBLOCKS -> {
            if (ruleCheckText?.more.isNullOrEmpty()) {
                // The fallback marks the given keyword in the given color through
                // StringUtil.onHighLight instead of using plain text.
                StringUtil.onHighLight("闪烁的这块积木中有如下类型多余的积木，删减后再运行试试？", "删减", "#7245FF")
            } else {
                Html.fromHtml(ruleCheckText!!.more.toString())
            }
        }
        ErrorPositionType.LESSBLOCKS -> {
            if (ruleCheckText?.less.isNullOrEmpty()) {
                StringUtil.onHighLight("我发现闪烁的这组积木中缺少如下积木，拖入后再试试？", "缺少", "#7245FF")
            } else {
                Html.fromHtml(ruleCheckText!!.less.toString())
            }
        }
        ErrorPositionType.LESSBLOCKSGROUP -> {
            if (ruleCheckText?.groupLess.isNullOrEmpty()) {
                SpannableStringBuilder("我发现还缺少了积木组哦，先拼完再试试？")
            } else {
                Html.fromHtml(ruleCheckText!!.groupLess.toString())
            }
        }
        ErrorPositionType.ORDERBLOCKS -> {
            if (ruleCheckText?.order.isNullOrEmpty()) {
                SpannableStringBuilder("这几块闪烁着的积木顺序需要调整一下哦~")
            } else {
                Html.fromHtml(ruleCheckText!!.order.toString())
            }
        }
        ErrorPositionType.CONTROLSIFBLOCKS -> {
            val num = errorItem.branchesNumber
            // Any increase value other than true, including null, selects the decrease wording.
            val ruleChange = if (errorItem.increase == true) "增加" else "减少"
            if (ruleCheckText?.controlsIfBranches.isNullOrEmpty()) {
                SpannableStringBuilder("闪烁的这组积木应该有${num}个分支，点击积木上的按钮${ruleChange}分支数量试试？")
            } else {
                // The order matters: replaceFirst fills only the first "{}" with the branch count,
                // and then every remaining "{}" gets the change word. For example, "要{}个分支，{}一下"
                // with num 3 and increase true becomes "要3个分支，增加一下".
                Html.fromHtml(ruleCheckText?.controlsIfBranches?.replaceFirst("{}", num.toString(), false)?.replace("{}", ruleChange, false))
            }
        }
        ErrorPositionType.INPUTBLOCKS -> {
            if (ruleCheckText?.inputError.isNullOrEmpty()) {
                SpannableStringBuilder("闪烁的这个积木参数有误哦，调整后再运行试试？")
            } else {
                Html.fromHtml(ruleCheckText!!.inputError.toString())
            }
        }
        else -> null
    }

    fun voiceFrom(errorItem: BlockErrorItem) = when (errorItem.errorPositionType()) {
        ErrorPositionType.LESSENTITY -> ruleCheckVoice?.noneRole
        ErrorPositionType.EMPTYENTITY -> ruleCheckVoice?.none
        ErrorPositionType.MOREBLOCKS -> ruleCheckVoice?.more
        ErrorPositionType.LESSBLOCKS -> ruleCheckVoice?.less
        ErrorPositionType.LESSBLOCKSGROUP -> ruleCheckVoice?.groupLess
        ErrorPositionType.ORDERBLOCKS -> ruleCheckVoice?.order
        // The branch-count case uses separate increase and reduce voice entries instead of filling
        // a placeholder.
        ErrorPositionType.CONTROLSIFBLOCKS -> if (errorItem.increase == true) ruleCheckVoice?.increase else ruleCheckVoice?.reduce
        ErrorPositionType.INPUTBLOCKS -> ruleCheckVoice?.inputError
        else -> null
    }
}
