/*
 * Builds the permission description popup: the pad layout is used when isPadDevice is true. On
 * setup it fills in the content text, and shows the title only on pads with a non-empty title,
 * hiding it otherwise.
 */
package cn.melberix.ui.common.permission

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import cn.melberix.cv.popup.core.BasePopupView
import cn.melberix.ui.common.R
import com.melberix.utils.util.isPadDevice

@SuppressLint("ViewConstructor")
class CvPermissionDescriptionPop(
    context: Context,
    private val descTitle: String?,
    private val descContent: String
) : BasePopupView(context) {

    override fun getInnerLayoutId(): Int {
        val layoutId = if (isPadDevice(context)) {
            R.layout.cv_dialog_permission_description_pad
        } else {
            R.layout.cv_dialog_permission_description
        }

        return layoutId
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // If the layout has no title view, findViewById returns null and this block is skipped;
        // the content lookup below behaves the same way.
        this.findViewById<TextView>(R.id.cv_tv_desc_title)?.let { tvTitle ->
            if (!descTitle.isNullOrEmpty() && isPadDevice(context)) {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = descTitle
            } else {
                tvTitle.visibility = View.GONE
            }
        }
        this.findViewById<TextView>(R.id.cv_tv_desc_content)?.text = descContent
    }

}
