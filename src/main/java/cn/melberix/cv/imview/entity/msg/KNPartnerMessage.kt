/*
 * Wraps a KNPartnerResult as an IM_KN_PARTNER message and acts as a cursor over its block error
 * items, so the message can be paged through one error at a time. toPrev and toNext move a private
 * index only when canShowPrev or canShowNext allows it. avatarUrl, name, img and errorTip all read
 * the item at that index. Each returns null or empty text when the content, the list or the item
 * is missing.
 */
package cn.melberix.cv.imview.entity.msg

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import cn.melberix.cv.imview.entity.KNPartnerResult
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID
import java.util.regex.Pattern

class KNPartnerMessage(
    id: String = UUID.randomUUID().toString(),
    val content: KNPartnerResult?,
    fromId: String? = null,
    toId: String? = null,
    sendTime: Long? = IMTimeHelper.getRealTime(),
    historyId: String? = null,
    termId: String? = null
) :
    SendMessage(
        MessageType.IM_KN_PARTNER,
        id,
        fromId,
        toId,
        sendTime,
        termId,
        historyId = historyId
    ) {
    /**
     * Falls back to an empty string when content is null, so value is never null.
     */
    override val value: Any
        get() = content ?: ""
    override val isSendMode: Boolean?
        get() = null
    /**
     * Position in blockErrorItems. It starts at 0 and the guarded moves keep it within 0 to
     * size-1. With an empty list it stays 0, and getOrNull then yields null.
     */
    private var index = 0
    private fun errorSize(): Int {
        return content?.blockErrorItems?.size ?: 0
    }

    fun toPrev() {
        if (canShowPrev()) {
            index--
        }
    }

    fun toNext() {
        if (canShowNext()) {
            index++
        }
    }

    fun canShowPrev(): Boolean {
        return index > 0
    }

    fun canShowNext(): Boolean {
        // With 3 items, index stops at 2 because 2 < 2 is false. With no items, errorSize() - 1 is
        // -1, so the check is never true.
        return index < errorSize() - 1
    }

    fun avatarUrl(): String? {
        val item = content?.blockErrorItems?.getOrNull(index)
        // The temp entity URL wins when present; the user entity URL is used only when it is null.
        item?.tempEntityUrl?.let {
            return it
        }
        return item?.userEntityUrl
    }

    fun name(): String? {
        return content?.blockErrorItems?.getOrNull(index)?.entityName
    }

    fun img(): String? {
        return content?.blockErrorItems?.getOrNull(index)?.img
    }

    fun errorTip(): CharSequence {
        val item = content?.blockErrorItems?.getOrNull(index) ?: return ""
        // Unknown types give empty text. For controlsIfBlocks, only increase == true picks the
        // "add" wording, so a null increase picks "reduce".
        return when (item.errorPositoinType) {
            "lessEntity" -> SpannableStringBuilder("我发现角色中缺少了『${item.entityName}』，先添加角色后再检查吧~")
            "emptyEntity" -> SpannableStringBuilder("我发现这个角色还没有积木哦，先拼完积木再检查吧~")
            "lessBlocksGroup" -> SpannableStringBuilder("我发现还缺少了积木组哦，先拼完再试试？")
            "moreBlocks" -> onHighLight(
                "积木中有如下类型多余的积木，删减后再运行试试？",
                "删减",
                "#7245FF"
            )

            "lessBlocks" -> onHighLight(
                "这组积木中缺少如下积木，拖入后再试试？",
                "缺少",
                "#7245FF"
            )

            "orderBlocks" -> SpannableStringBuilder("积木顺序需要调整一下哦~")
            "controlsIfBlocks" -> SpannableStringBuilder(
                "积木应该有${item.branchesNumber}个分支，点击积木上的按钮${if (item.increase == true) "增加" else "减少"}分支数量试试？"
            )

            else -> ""
        }
    }

    /**
     * Colors every occurrence of highLightStr in str and returns the whole text as a spannable.
     */
    private fun onHighLight(
        str: String,
        highLightStr: String,
        colorStr: String
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder(str)

        // highLightStr is compiled as a regex, so any metacharacters in it are treated as pattern
        // syntax, not literal text.
        val matcher = Pattern.compile(highLightStr).matcher(str)
        while (matcher.find()) {
            // Each match gets its own span. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a
            // span's edges uncolored. Color.parseColor throws on a malformed color string.
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor(colorStr)),
                matcher.start(),
                matcher.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return builder
    }
}
