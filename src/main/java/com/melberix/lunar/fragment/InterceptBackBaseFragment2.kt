package com.melberix.lunar.fragment

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

abstract class InterceptBackBaseFragment2 : BaseFragment2() {
    val dispatcher: OnBackPressedDispatcher? by lazy {
        activity?.onBackPressedDispatcher
    }

    var callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so it only intercepts while started and is removed on
        // destroy.
        dispatcher?.addCallback(this, callback)
    }

    open fun onBackPressed() {
        // Disabled first so the redispatch goes to the next handler instead of back here; enabled
        // again afterwards so later presses are intercepted too.
        callback.isEnabled = false
        dispatcher?.onBackPressed()
        callback.isEnabled = true
    }
}
