/*
 * Dialog retry handler that reruns the fragment's view back action through clickViewBack.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

/**
 * 弹窗重试监听方法
 */
internal class ViewBackRetryClickListener(private val fragment: CSKNNewClassFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.clickViewBack()
    }
}
