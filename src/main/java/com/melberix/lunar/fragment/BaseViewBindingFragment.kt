/*
 * Fragment base for view binding: the subclass returns a ready view from getContentView instead of
 * a layout id, then the same initView, padding and permission steps run.
 */
package com.melberix.lunar.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tbruyelle.rxpermissions2.RxPermissions

abstract class BaseViewBindingFragment : BaseFragment2() {
    override fun contentViewId(): Int {
        // Never inflated, since onCreateView below does not call contentViewId.
        return -1
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = getContentView(inflater,container)
        initView(view)
        if (isAdapt()) {
            doAdapt(view)
        }
        mRxPermissions = RxPermissions(requireActivity())

        return view
    }
    abstract fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View




}
