/*
 * Binds text messages by turning every http or https URL in the text into a clickable,
 * underline-free span that opens a view intent. It also picks a sent or received bubble and moves
 * the tips view to the matching side. It then toggles the tips view and AI tag from TextMessage
 * state and sets the content padding to fit the tag. Every bind rewrites each of these views, so
 * recycled rows carry nothing over.
 */
package cn.melberix.cv.imview.ui.provider

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.msg.TextMessage
import cn.melberix.cv.imview.util.click
import cn.melberix.cv.imview.util.setPaddingEnd
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.regex.Matcher
import java.util.regex.Pattern

internal class TextProvider(
    function: ((Message) -> Unit)? = null,
    private val showTipsClickCallback: ((Message) -> Unit)? = null,
) : BaseProvider(function) {

    override val itemViewType: Int
        get() = MessageType.TEXT.value

    override val layoutId: Int
        get() = R.layout.im_view_item_text

    override fun getContentView(helper: BaseViewHolder): View? {
        return helper.getViewOrNull(R.id.tv_content)
    }

    override fun getSendingView(helper: BaseViewHolder): View? {
        return helper.getViewOrNull(R.id.pb_sending)
    }

    override fun getResendView(helper: BaseViewHolder): View? {
        return helper.getViewOrNull(R.id.iv_resend)
    }

    override fun convert(helper: BaseViewHolder, item: Message) {
        super.convert(helper, item)
        //首先使用正则表达式匹配charSequence判断是否有URL，如果存在，则找到具体内容，SpannableStringBuilder设置新行为
        val regex = "(http|https)://[0-9A-Za-z:/[-]_#[?][=][.][,][&][%]]*"
        val m: Matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(item.value as? String ?: "")
        //SpannableStringBuilder 创建
        val styledText = SpannableStringBuilder(item.value as? String ?: "")
        //判断是否存在匹配值，如果存在
        var end = 0
        // find(end) resets the matcher and searches from the previous match's end, so spans never
        // overlap; end always advances because each match has at least the scheme.
        while (m.find(end)) {
            end = m.end()
            val matchedText = m.group()
            // The span starts at end minus the match length, which equals the match start, e.g. a
            // 13-character match ending at 17 covers 4 to 17.
            styledText.setSpan(
                NoLineClickSpan(matchedText), end - matchedText.length, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        getContentView(helper)?.let {
            (it as? TextView)?.let { textView ->
                textView.text = styledText
                // Without LinkMovementMethod the TextView does not pass touches to the
                // ClickableSpans and the links would not react.
                textView.movementMethod = LinkMovementMethod.getInstance()

                val isUserMassage = item.isSendMode
                // isSendMode is nullable, so null is treated like a received message.
                if (isUserMassage == true) {
                    textView.setBackgroundResource(R.drawable.im_bubble_bg_send)
                } else {
                    textView.setBackgroundResource(R.drawable.im_bubble_bg_receive)
                }
            }
        }
        updateViewTipsUI(helper, item)
        checkCanShowTipsUI(helper, item as? TextMessage)
        checkCanShowAiTag(helper, item as? TextMessage)
    }

    private fun updateViewTipsUI(holder: BaseViewHolder, message: Message) {
        // The layout may lack cl_container, in which case tips placement is skipped.
        val clContainer: ConstraintLayout = holder.getViewOrNull(R.id.cl_container) ?: return
        val constraintSet = ConstraintSet()
        // The constraints are cloned from the live layout, and only the tips view's bias is
        // changed before applying them back.
        constraintSet.clone(clContainer)
        if (message.isSendMode == true) {
            // Bias 1 pushes the tips view to the end side for sent messages, while bias 0 keeps it
            // at the start for received ones.
            constraintSet.setHorizontalBias(R.id.sll_view_tips, 1f)
        } else {
            constraintSet.setHorizontalBias(R.id.sll_view_tips, 0f)
        }
        constraintSet.applyTo(clContainer)
    }

    private fun checkCanShowTipsUI(holder: BaseViewHolder, message: TextMessage?) {
        // Non-TextMessage items leave the tips view untouched.
        if (message == null) return
        val viewTips = holder.getViewOrNull<View>(R.id.sll_view_tips)
        viewTips?.visibility = if (message.canShowTips(CvIMManager.currentStepId)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The listener is set again on each bind so the callback gets the message currently bound
        // to this row.
        viewTips?.click {
            showTipsClickCallback?.invoke(message)
        }
    }

    private fun checkCanShowAiTag(holder: BaseViewHolder, message: TextMessage?) {
        if (message == null) return
        val ivAiType = holder.getViewOrNull<View>(R.id.iv_ai_type)
        ivAiType?.visibility = if (message.canShowAiTag()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val tvContent = getContentView(holder)
        // A different end-padding dimension is used when the AI tag is visible, so the text leaves
        // room for it.
        tvContent?.setPaddingEnd(
            if (message.canShowAiTag()) {
                R.dimen.im_view_text_type_ai_padding_end_size
            } else {
                R.dimen.im_view_text_type_padding_end_size
            }
        )
    }

    /**
     * 点击内容代码闭包类，跳转到对应url
     */
    class NoLineClickSpan(private val text: String) : ClickableSpan() {
        /**
         * The matched URL text is parsed as is, so a URL with a cut-off or odd ending still opens
         * whatever it parses to.
         */
        override fun onClick(widget: View) {
            try {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                val content_url = Uri.parse(text)
                intent.data = content_url
                widget.context?.startActivity(intent)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        /**
         * Links use a fixed colour and no underline, overriding the default link look.
         */
        override fun updateDrawState(ds: TextPaint) {      //点击的文本样式
            ds.color = Color.rgb(114, 69, 255)
            ds.isUnderlineText = false
        }
    }
}
