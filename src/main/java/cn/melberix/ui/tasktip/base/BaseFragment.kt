/*
 * Base fragment that creates its ViewBinding in onCreateView, lets the subclass set up its views,
 * then returns the binding's root as the fragment view.
 */
package cn.melberix.ui.tasktip.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    var binding: VB? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = initViewBinding(inflater, container)
        // Runs after binding is assigned, so initView implementations can already read binding.
        initView(savedInstanceState)
        return binding?.root
    }

    /**
     * 在 onCreateView 中初始化视图
     */
    abstract fun initView(savedInstanceState:Bundle?)

    /**
     * 初始化ViewBinding 对象
     */
    abstract fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB
}
