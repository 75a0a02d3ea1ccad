/*
 * Upload view whose overridden layout ids make the same pad or phone choice of the same layout
 * resources as the base class. The uploading and error behaviour stays the same as in the base
 * class.
 */
package com.melberix.lunar.view.videoupload

import android.content.Context
import android.util.AttributeSet
import com.melberix.lunar.R
import com.melberix.utils.util.isPadDevice

class SelectPunchUploadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseVideoPunchUploadView(context, attrs, defStyleAttr) {


    override val uploadingViewLayoutId: Int get() {
        return if (context.isPadDevice()) R.layout.layout_upload_punch_info_view_pad
        else R.layout.layout_upload_punch_info_view
    }


    override val errorViewLayoutId: Int get() {
        return if (context.isPadDevice()) R.layout.layout_upload_punch_error_dialog_view_pad
        else R.layout.layout_upload_punch_error_dialog_view

    }
}
