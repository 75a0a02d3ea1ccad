/*
 * Makes sure the signed-in account has a phone number before the KN screen opens. Without one, it
 * sends the user to phone binding and stops. With one, it shows a style picker that back press and
 * outside taps cannot close, adds the chosen option to the given uri as a stage_type query
 * parameter, and then starts KNActivity.
 */
package com.melberix.lunar.dialog.kn

import android.content.Context
import android.net.Uri
import cn.melberix.android.account.MelbeRixAccount
import com.melberix.lunar.activity.KNActivity
import com.melberix.lunar.dialog.nemo.NemoWorkStylePop
import com.melberix.lunar.router.BindPhoneRouter
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation

object KNDialogHelper {
    fun checkBindAndCreate(context: Context, uri: Uri?) {
        val phoneNumber = MelbeRixAccount.getPhoneNumber()
        if (phoneNumber.isNullOrEmpty()) {
            // Returns without showing the picker, and nothing here resumes creation after binding
            // finishes.
            BindPhoneRouter().invoke(context, null)
            return
        }
        showWorkTypeSelectionPop(context, uri)
    }

    /**
     * Public, so a direct call skips the phone check.
     */
    fun showWorkTypeSelectionPop(context: Context, uri: Uri?) {
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .autoDismiss(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(NemoWorkStylePop(context) {
                // Selected option 0 maps to stage type "2", option 1 to stage type "1"
                val style = when (it) {
                    0 -> "2"
                    1 -> "1"
                    else -> null
                }

                // Option 0 with a uri already holding a=b gives a=b&stage_type=2. Any other
                // option, or a null uri, passes the uri through unchanged, possibly null.
                // appendQueryParameter adds to the query and does not replace, so an existing
                // stage_type would end up duplicated.
                val realUri = if (style != null && uri != null)
                    uri.buildUpon().appendQueryParameter("stage_type", style).build()
                else
                    uri

                KNActivity.startActivity(context, realUri)
            })
            .show()
    }
}
