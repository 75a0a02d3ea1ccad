/*
 * Popup that shows a permission title and its explanation, with a separate layout for pad devices.
 */
package cn.melberix.cv.imview.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import cn.melberix.cv.imview.R
import cn.melberix.cv.popup.core.BasePopupView

import com.melberix.utils.util.isPadDevice

@SuppressLint("ViewConstructor")
class PermissionDescriptionPop(
    context: Context,
    val title: String,
    val content: String,
) : BasePopupView(context) {

    override fun getInnerLayoutId(): Int {
        return if (context.isPadDevice()) R.layout.im_dialog_permission_description_pad
        else R.layout.im_dialog_permission_description
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // The safe calls skip a text view that the chosen layout lacks.
        findViewById<TextView>(R.id.tv_title)?.text = title
        findViewById<TextView>(R.id.tv_content)?.text = content
    }
}
