/*
 * Full-screen popup that hosts a LinkCompleteView and closes itself when that view calls back. It
 * also registers an observer on the host activity lifecycle, so the popup stops and closes when
 * the activity pauses. onDestroy unregisters the observer and releases the view, and onDismiss
 * releases the view as well.
 */
package com.melberix.lunar.pop

import android.annotation.SuppressLint
import android.content.Context

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import cn.melberix.cv.popup.impl.FullScreenPopupView

import com.melberix.lunar.R
import com.melberix.lunar.view.LinkCompleteView
import com.melberix.utils.util.CuActivityUtils

@SuppressLint("ViewConstructor")
class LinkCompletePopupView(context: Context) : FullScreenPopupView(context) {

    private var linkCompleteView: LinkCompleteView? = null

    override fun onCreate() {
        super.onCreate()

        linkCompleteView = findViewById(R.id.lcv_view)
        // The lambda passed to show dismisses the popup whenever the view invokes it.
        linkCompleteView?.show {
            dismiss()
        }
        // Assigned before registration so that onDestroy can later remove the same instance. It is
        // only registered if the context resolves to a ComponentActivity.
        lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                // Stops playback before closing when the activity pauses.
                linkCompleteView?.stop()
                dismiss()
            }
        }
        (CuActivityUtils.getActivityByContext(context) as? ComponentActivity)?.lifecycle?.addObserver(lifecycleObserver!!)
    }

    private var lifecycleObserver: DefaultLifecycleObserver? = null

    override fun onDestroy() {
        super.onDestroy()
        // Looks up the activity the same way as onCreate does, so the observer added there is the
        // one removed.
        lifecycleObserver?.let {
            (CuActivityUtils.getActivityByContext(context) as? ComponentActivity)?.lifecycle?.removeObserver(it)
        }
        linkCompleteView?.release()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Releases the view on dismissal as well as in onDestroy.
        linkCompleteView?.release()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_link_complete_view
    }
}
