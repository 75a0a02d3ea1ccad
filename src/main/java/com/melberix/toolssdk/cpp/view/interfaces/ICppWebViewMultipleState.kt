package com.melberix.toolssdk.cpp.view.interfaces

import com.melberix.toolssdk.view.pop.LoadingFullScreenPop

interface ICppWebViewMultipleState {
    fun showStateCover()

    fun showStateLoading()

    /**
     * Button clicks on the cover, loading and error views are delivered to this listener.
     */
    fun setStateButtonsListener(listener: LoadingFullScreenPop.ButtonOnClickListener)

    fun dismissStateView()

    fun showStateError(responseCode: Int)
}
