/*
 * Shows cover, loading or error state views, wires their buttons, and dismisses them.
 */
package com.melberix.toolssdk.cpp.view.interfaces;

import com.melberix.toolssdk.view.pop.LoadingFullScreenPop;

public interface ICppWebViewMultipleState {

    void showStateCover();

    void showStateLoading();

    void setStateButtonsListener(LoadingFullScreenPop.ButtonOnClickListener listener);

    void dismissStateView();

    void showStateError(int responseCode);
}

