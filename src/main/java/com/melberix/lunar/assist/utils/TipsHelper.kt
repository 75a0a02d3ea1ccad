/*
 * Builds a table of six rule-check tip texts once, at construction, keyed by the companion
 * constants; getTip then only reads from it. Each entry is the matching RuleCheckText field parsed
 * as HTML, or a built-in default sentence when that field is null or empty.
 */
package com.melberix.lunar.assist.utils

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import com.melberix.lunar.assist.bean.RuleCheckText
import com.melberix.lunar.util.StringUtil

class TipsHelper(text: RuleCheckText?, val ruleCheckVoice: RuleCheckText?) {

  private val tipsMap: HashMap<String, Spanned> = HashMap()

  companion object {

    val TIP_MORE = "more"
    val TIP_LESS = "less"
    val TIP_ORDER = "order"

    val TIP_NULL_CHARATER = "nullCharater"
    val TIP_NULL_BLOCK = "nullBlock"
    val TIP_CONTROLS_IF_BRANCHES = "controlsIfBranches"

  }

  init {
    // When text is null, text?.more is null and isNullOrEmpty is true, so the default is taken.
    // That is why text!! in the else branch cannot throw. A field of "" also falls back to the
    // default.
    tipsMap[TIP_MORE] = if (text?.more.isNullOrEmpty()) {
      StringUtil.onHighLight("闪烁的这块积木中有如下类型多余的积木，删减后再运行试试？", "删减", "#7245FF")
    } else Html.fromHtml(text!!.more.toString())
    tipsMap[TIP_LESS] = if (text?.less.isNullOrEmpty()) {
      StringUtil.onHighLight("我发现闪烁的这组积木中缺少如下积木，拖入后再试试？", "缺少", "#7245FF")
    } else Html.fromHtml(text!!.less.toString())
    tipsMap[TIP_ORDER] = if (text?.order.isNullOrEmpty()) {
      SpannableStringBuilder("这几块闪烁着的积木顺序需要调整一下哦～")
    } else Html.fromHtml(text!!.order.toString())
    tipsMap[TIP_NULL_BLOCK] = if (text?.groupLess.isNullOrEmpty()) {
      SpannableStringBuilder("我发现还缺少了积木组哦，先拼完再试试？")
    } else Html.fromHtml(text!!.groupLess.toString())
    tipsMap[TIP_NULL_CHARATER] = if (text?.none.isNullOrEmpty()) {
      SpannableStringBuilder("我发现这个角色还没有积木哦，先拼完积木再检查吧~")
    } else Html.fromHtml(text!!.none.toString())
    tipsMap[TIP_CONTROLS_IF_BRANCHES] = if (text?.controlsIfBranches.isNullOrEmpty()) {
      SpannableStringBuilder("闪烁的这组积木应该有x个分支，点击积木上的按钮增加/减少分支数量试试？")
    } else Html.fromHtml(text?.controlsIfBranches.toString())
  }


  /**
   * Any key outside the six constants gets an empty SpannedString, so callers never receive null.
   */
  fun getTip(key: String): Spanned {
    return tipsMap[key] ?: SpannedString("")
  }
}
