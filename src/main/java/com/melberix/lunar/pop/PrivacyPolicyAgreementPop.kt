/*
 * A centered privacy-agreement popup. It hides the views it doesn't use from a shared layout,
 * builds tv_1 from a base string followed by one clickable span for each protocol in
 * MelbeRixHelper.protocolInfos, and adds a Compose agree button. The deny button and the agree
 * button each run their optional callback and then dismiss the popup. Tapping a protocol name
 * opens it through the app's in-app browser route.
 */
package com.melberix.lunar.pop

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.core.content.ContextCompat
import cn.melberix.cv.popup.core.CenterPopupView
import com.melberix.compose.component.CommonButton
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.encode
import com.melberix.lunar.router
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.view.FontTextView
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.isPadDevice

/**
 * Both callbacks may be null, and then the buttons only dismiss the popup.
 */
class PrivacyPolicyAgreementPop(
    context: Context,
    val onAgreeCallback: (() -> Unit)? = null,
    val onDenyCallback: (() -> Unit)? = null
) : CenterPopupView(context) {
    private var closelistener: (() -> Unit)? = null
    override fun getImplLayoutId(): Int = if (context.isPadDevice()) {
        R.layout.pop_agreement_pad
    } else {
        R.layout.pop_agreement
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // The layout is AgreementPop's too: here the links are in tv_1 and the buttons are cstv_ok and cv_agree
        for (id in intArrayOf(R.id.tv_user, R.id.tv_problem, R.id.tv_problem_children, R.id.agreement_not, R.id.agreement_agree)) findViewById<View>(id).visibility = View.GONE
        // cstv_ok is made visible and serves as the deny button. It runs onDenyCallback before
        // dismissing the popup.
        findViewById<View>(R.id.cstv_ok).visibility = View.VISIBLE
        findViewById<CvShapeTextView>(R.id.cstv_ok).setOnClickListener {
            onDenyCallback?.invoke()
            dismiss()
        }
        findViewById<View>(R.id.tv_1).click { closelistener?.invoke() }
        for (url in MelbeRixHelper.getAgreementNames()) {
        }
        val tv: TextView = findViewById<FontTextView>(R.id.tv_1)
        // Setting the base text first gives the spans below a fixed starting string to append to.
        tv.setText(context.getString(R.string.privacy_content_less))
        val protocolResults =
            MelbeRixHelper.protocolInfos
        // Each protocol is wrapped in book-title brackets before the span is made. For example, a
        // protocol name of "A" becomes "《A》" with length 3, so the span covers 0 to 3.
        if (protocolResults.isNotEmpty()) {
            protocolResults.forEachIndexed { _, info ->
                val str = "《" + info.protocolName + "》"
                val userAgreementUrl = info.protocolAddress

                //存在协议
                val span = SpannableString(str)
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    // super is not called, so the default link color and underline are replaced by
                    // color_1C1E20 with no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(context, R.color.color_1C1E20)
                    }

                    override fun onClick(widget: View) {
                        viewAgreement(widget.context, userAgreementUrl)
                    }
                }
                span.setSpan(clickableSpan, 0, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tv.append(span)
            }
        }
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // the protocol names would not open.
        tv.movementMethod = LinkMovementMethod.getInstance()
        findViewById<ComposeView>(R.id.cv_agree).setContent {
            val w =
                dimensionResourceToSp(
                    if (context.isPadDevice()) {
                        R.dimen.pad_dp_20
                    } else {
                        R.dimen.dp_18
                    }
                )
            // The corners are uneven: the start corners use the 6 dimension and the end corners
            // use the 24 dimension. bottomStart writes its pad check negated, but it chooses the
            // same dimensions as topStart.
            val topStart =
                dimensionResource(
                    if (context.isPadDevice()) {
                        R.dimen.pad_dp_6
                    } else {
                        R.dimen.dp_6
                    }
                )
            val topEnd =
                dimensionResource(
                    if (context.isPadDevice()) {
                        R.dimen.pad_dp_24
                    } else {
                        R.dimen.dp_24
                    }
                )
            val bottomStart =
                dimensionResource(
                    if (!context.isPadDevice()) {
                        R.dimen.dp_6
                    } else {
                        R.dimen.pad_dp_6
                    }
                )
            val bottomEnd =
                dimensionResource(
                    if (context.isPadDevice()) {
                        R.dimen.pad_dp_24
                    } else {
                        R.dimen.dp_24
                    }
                )
            // onAgreeCallback runs before dismiss, the same order the deny button uses.
            CommonButton(
                text = "同意并登录",
                textSize = w,
                shape =
                    RoundedCornerShape(
                        topStart = topStart,
                        topEnd = topEnd,
                        bottomEnd = bottomEnd,
                        bottomStart = bottomStart
                    ),
                onClick = {
                    onAgreeCallback?.invoke()
                    dismiss()
                }
            )
        }
    }

    /**
     * The protocol address is passed through encode and put in the url query parameter of the
     * in-app browser route, with showclose=false. Any exception from building or routing the link
     * is printed and swallowed, so a failed link leaves the popup open and does not crash the tap.
     */
    fun viewAgreement(context: Context, url: String) {
        try {
            val url1 = "melberix://lunar/browser?url=" + encode(url) + "&showclose=false"
            router(context, url1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
