/*
 * Clickable link span for the first protocol entry that opens its URL through goWeb with the
 * tapped view's context and reports the tap to Sensors analytics.
 */
package com.melberix.lunar.activity

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.melberix.live.R
import com.melberix.lunar.goWeb
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class UserAgreementSpan( private val userAgreementUrl: String?,private val activity: AccountLoginActivity) : ClickableSpan() {
    override fun onClick(view: View) {
        goWeb(view.context, userAgreementUrl)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Not calling super sets only the text color, so no link underline is drawn.
        ds.setColor(ContextCompat.getColor(activity, R.color.color_1C1E20))

    }
}
