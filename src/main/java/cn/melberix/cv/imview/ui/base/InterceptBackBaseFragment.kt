package cn.melberix.cv.imview.ui.base

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

/**
 * 用于拦截全局返回事件的fragment，注意，不能多个父子fragment都继承这个实现，会导致多个fragment都拦截了返回事件
 */
abstract class InterceptBackBaseFragment : BaseFragment() {
    private val dispatcher: OnBackPressedDispatcher? by lazy { activity?.onBackPressedDispatcher }
    /**
     * Enabled from the start, so every back press is intercepted while this fragment is alive.
     */
    private var callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dispatcher?.addCallback(this, callback)
    }

    open fun onBackPressed() {
        // Disabled before re-dispatching so this press goes to the next handler instead of
        // looping; re-enabled afterwards so later presses are intercepted again.
        callback.isEnabled = false
        dispatcher?.onBackPressed()
        callback.isEnabled = true
    }
}
