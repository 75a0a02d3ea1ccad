/*
 * Hosts Compose UI inside a Fragment and reports its lifecycle to Sensors Data analytics.
 * onCreateView builds a ComposeView whose content is the subclass's ComposeContent. Each lifecycle
 * or visibility override runs the Fragment default first and then notifies FragmentTrackHelper.
 * Subclasses supply ComposeContent and should call super in any override to keep this tracking.
 */
package com.melberix.lunar.compose.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

abstract class BaseComposeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the fragment has no context, it falls back to the default Fragment view creation
        // instead of building a ComposeView.
        val safeContext = context ?: return super.onCreateView(inflater, container, savedInstanceState)
        
        return ComposeView(safeContext).apply {
            // Disposal of the composition is tied to destruction of the view tree's lifecycle
            // owner, rather than to the view detaching from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ComposeContent()
            }
        }
    }

    @Composable
    abstract fun ComposeContent()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view passed here is the ComposeView returned by onCreateView, so tracking sees the
        // Compose host.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
