/*
 * Wraps a popup view as a prioritized PopupComponent. show builds a popup from the options, and
 * the component's own dismiss listener runs before the caller's dismiss callback.
 */
package cn.melberix.cv.popup.sample

import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.BasePopupView
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupPriority
import cn.melberix.cv.popup.interfaces.PopupComponent
import cn.melberix.cv.popup.interfaces.PopupContext

class CustomComponent(
    private val customView: BasePopupView,
    private val popupOptions: PopupOptions?,
    private val priority: PopupPriority
) : PopupComponent {

    private var popupContext: PopupContext<*>? = null
    private var onDismissListener: (() -> Unit)? = null
    /**
     * Read once, before show replaces the callback on the caller's options, so repeated shows keep
     * calling the caller's original callback rather than the wrapper.
     */
    private val callerOnDismiss by lazy { popupOptions?.getOnDismissCallback() }

    override fun priority(): PopupPriority = priority

    override fun setOnDismissListener(onDismissListener: () -> Unit) {
        this.onDismissListener = onDismissListener
    }

    override fun show() {
        // Without a context nothing is shown, and popupContext keeps its previous value.
        val context = customView.context ?: return

        val options = popupOptions ?: PopupOptions()
        val onDismiss = if (popupOptions == null) options.getOnDismissCallback() else callerOnDismiss
        options.setOnDismissCallback {
            onDismissListener?.invoke()
            onDismiss?.invoke(it)
        }
        popupContext = CvPopup.with(context).config(options).asCustom(customView).show()
    }

    override fun dismiss() {
        popupContext?.dismiss()
    }
}
