/*
 * Shows the photo panel for tab 0 and the program panel for tab 1, hiding the other one.
 */
package com.melberix.lunar

import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import com.melberix.lunar.databinding.LrActivityPadBinding
import com.melberix.tablayout.listener.OnTabSelectListener

class PadWorkTabSelectListener(private val binding: LrActivityPadBinding) : OnTabSelectListener {

    override fun onTabSelect(position: Int) {
        // Any other position hides both; INVISIBLE keeps their layout space.
        binding.viewPhotoWork.visibility = if (position == 0) VISIBLE else INVISIBLE
        binding.clProgramWork.visibility = if (position == 1) VISIBLE else INVISIBLE
    }

    /**
     * Selecting the current tab again changes nothing.
     */
    override fun onTabReselect(position: Int) = Unit

}
