/*
 * Inflates a fixed guide layout as a child of this FrameLayout. It keeps no state and has no
 * behaviour beyond holding that binding.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.melberix.lunar.databinding.CsPhotoWorkNonNewUserGuideViewBinding

class PhotoWorkNonNewUserGuideView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
):FrameLayout(context, attrs, defStyleAttr) {
    private val mBinding =
        CsPhotoWorkNonNewUserGuideViewBinding.inflate(LayoutInflater.from(context), this, true)
}
