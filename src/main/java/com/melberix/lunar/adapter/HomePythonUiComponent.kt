/*
 * Shows the home Python section: a title, a tips line and a vertical list of Python cards drawn by
 * HomePythonItemViewBinder. onCreateLayout records whether the screen is a pad before inflating.
 * onBindData tags the root, stops early when there is no list, then builds a new adapter and
 * exposure helper on each bind. The exposure listener's callback is empty.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.R
import com.melberix.lunar.bean.HomePythonComponent
import com.melberix.lunar.bean.Python
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.view.FontTextView
import com.drakeet.multitype.MultiTypeAdapter
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper

/**
 *Description:首页Python UI
 */
class HomePythonUiComponent : BaseUiComponent<HomePythonComponent>() {

    private var recyclerViewExposureHelper: RecyclerViewExposureHelper<Python>? = null
    /**
     * Set when the layout is created, before any bind.
     */
    private var isPad = false
    override fun getLayoutId(): Int {
        return R.layout.ui_home_python_component
    }

    override fun onCreateLayout(inflater: LayoutInflater, parent: ViewGroup?): View? {
        isPad = ScreenUtils.isPad(inflater.context)
        return super.onCreateLayout(inflater, parent)
    }

    override fun onBindData(data: HomePythonComponent, position: Int) {
        rootView?.setTag(com.melberix.lunar.R.id.homeVisibleEventTag, data)
        // A null list returns before the titles are set, so the views keep whatever the previous
        // bind left.
        val list = data.homePythonList ?: return

        containerView.findViewById<FontTextView>(R.id.homePythonTitle).text = data.title
        containerView.findViewById<FontTextView>(R.id.homePythonTitleTips).text = data.titleTips

        val homePythonContent = containerView.findViewById<RecyclerView>(R.id.homePythonContent)
        homePythonContent.vertical()
        (homePythonContent.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        val adapter =
            MultiTypeAdapter().apply {
                register(Python::class.java, HomePythonItemViewBinder())
                items = list
            }

        homePythonContent.adapter = adapter

        // Each bind builds a new helper and replaces the previous reference.
        recyclerViewExposureHelper =
            RecyclerViewExposureHelper(
                homePythonContent,
                50,
                pythonExposureListener(),
                null
            )
    }

    /**
     * Exposure changes of the python cards are only tracked by the helper; nothing is reported.
     */
    private fun pythonExposureListener() = object : IExposureStateChangeListener<Python> {
        override fun onExposureStateChange(bindExposureData: Python, position: Int, inExposure: Boolean) {
        }
    }
}
