/*
 * Click handler that forwards a dialog back action to the fragment's goViewBack.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

/**
 * 弹窗返回监听方法
 */
internal class ViewBackClickListener(private val fragment: CSKNNewClassFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.goViewBack()
    }
}
