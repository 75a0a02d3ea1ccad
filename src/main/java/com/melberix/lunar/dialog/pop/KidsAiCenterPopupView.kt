/*
 * Builds a centred alert with an optional title, content, cancel button and confirm button,
 * choosing one of two layouts by whether the device is a pad. Configuration set before onCreate is
 * held in private fields and applied once onCreate finds the views. The same setters also update
 * the views directly once they exist, so the dialog can be changed while shown. Each button runs
 * its stored callback if there is one and otherwise dismisses the dialog.
 */
package com.melberix.lunar.dialog.pop

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.ScreenUtils
import com.lanreza.commonui.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class KidsAiCenterPopupView(context: Context) :
    CenterPopupView(context) {
    private var title: String? = null
    private var content: String? = null
    private var cancelTxt: String? = null
    private var confirmTxt: String? = null
    var headResId = -1


    var tv_title: TextView? = null
    var tv_content: TextView? = null
    var tv_cancel: TextView? = null
    var tv_confirm: TextView? = null
    /**
     * Read only in onCreate, so changing it after creation has no effect on the cancel button.
     */
    var showCancel: Boolean = true
    /**
     * -1 means not set, which leaves the layout's own colour or background untouched.
     */
    private var cancelTxtColorId = -1
    private var confirmTxtColorId = -1
    private var confirmBgResId = -1
    private var confirmCallback: ((View) -> Unit)? = null
    private var cancelCallback: ((View) -> Unit)? = null
    override fun getImplLayoutId(): Int {
        return if (ScreenUtils.isPad(MainApplication.context)) R.layout.lunar_live_dialog_alert_layout else R.layout.lunar_live_dialog_alert_rtl_layout
    }

    override fun onCreate() {
        super.onCreate()
        // Ids come from com.melberix.live.R, so both layouts must carry them. A missing one leaves
        // the field null and its setup skipped.
        tv_title = findViewById(com.melberix.live.R.id.tv_title)
        tv_content = findViewById(com.melberix.live.R.id.tv_content)
        tv_cancel = findViewById(com.melberix.live.R.id.tv_cancel)
        tv_confirm = findViewById(com.melberix.live.R.id.tv_confirm)
        tv_title?.apply {
            text = title
            visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        }
        tv_content?.apply {
            // The content colour depends on the title: color_333333 when the title is visible and
            // color_1b1b29 when it is gone. That is why the title block must run before this one.
            setTextColor(if (tv_title?.visibility == View.VISIBLE) ContextCompat.getColor(
                context,
                R.color.color_333333
            ) else ContextCompat.getColor(context, R.color.color_1b1b29))
            text = content
            visibility = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
        }
        tv_cancel?.apply {
            visibility = if (showCancel) View.VISIBLE else View.GONE
            text = cancelTxt
            if (cancelTxtColorId != -1) setTextColor(ContextCompat.getColor(context, cancelTxtColorId))
            // Without a callback the button simply closes the dialog
            click {
                // invoke returns Unit, which is never null, so dismiss runs only when
                // cancelCallback is null. The field is read at click time, so a callback set later
                // is still used.
                cancelCallback?.invoke(this) ?: dismiss()
            }
        }
        tv_confirm?.apply {
            text = confirmTxt
            if (confirmTxtColorId != -1) setTextColor(
                ContextCompat.getColor(
                    context,
                    confirmTxtColorId
                )
            )
            if (confirmBgResId != -1) setBackgroundResource(confirmBgResId)
            click {
                confirmCallback?.invoke(this) ?: dismiss()
            }
        }
    }

    /**
     * Before onCreate, tv_title is null and only the field is stored. Afterwards the view and the
     * content colour are updated at once, following the same rule as onCreate.
     */
    fun setTitle(title: String?): KidsAiCenterPopupView {
        this.title = title
        tv_title?.apply {
            text = title
            visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
            tv_content?.setTextColor(
                if (!TextUtils.isEmpty(title)) ContextCompat.getColor(
                    context,
                    R.color.color_333333
                ) else ContextCompat.getColor(context, R.color.color_1b1b29)
            )
        }
        return this
    }


    /**
     * The colour follows the title view's current visibility, so calling setTitle after setContent
     * also recolours the content.
     */
    fun setContent(content: String?): KidsAiCenterPopupView {
        this.content = content
        tv_content?.apply {
            setTextColor(if (tv_title?.visibility == View.VISIBLE) ContextCompat.getColor(
                context,
                R.color.color_333333
            ) else ContextCompat.getColor(context, R.color.color_1b1b29))
            text = content
            visibility = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
        }
        return this
    }

    fun setCancelTxt(cancelTxt: String?): KidsAiCenterPopupView {
        this.cancelTxt = cancelTxt
        // This sets text only: an empty string still leaves the button visible, unlike the title
        // and content.
        tv_cancel?.text = cancelTxt
        return this
    }

    fun setCancelCallback(callback: ((View) -> Unit)?): KidsAiCenterPopupView {
        this.cancelCallback = callback
        // Re-registering matters only once the view exists. The listener reads the field at click
        // time, so passing a null callback brings back plain dismissal.
        tv_cancel?.click {
            cancelCallback?.invoke(it) ?: dismiss()
        }
        return this
    }

    fun setConfirmTxt(confirmTxt: String?): KidsAiCenterPopupView {
        this.confirmTxt = confirmTxt
        tv_confirm?.text = confirmTxt
        return this
    }

    fun setConfirmCallback(callback: ((View) -> Unit)?): KidsAiCenterPopupView {
        this.confirmCallback = callback
        tv_confirm?.click {
            confirmCallback?.invoke(it) ?: dismiss()
        }
        return this
    }

}
