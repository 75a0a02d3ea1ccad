/*
 * Declares what the hosting screen exposes: upload and orientation actions, showing or hiding the
 * cut-actor and block views, the sidebar view model, the work id, lock and block state, and the
 * host Activity.
 */
package com.melberix.creativecenter.view;

import android.app.Activity;
import android.view.View;

import com.melberix.creativecenter.vm.SidebarVM;

public interface LocalBcmView {
    void clickBottomUpload(View view);

    void showUploader();

    void refreshCutActorView();

    SidebarVM getSideBarVm();

    void changeScreenOrientation();

    String getWorkId();

    boolean needHideWhenLock();

    boolean isInBlock();

    Activity getActivity();

    void hideCutActorView();

    void hideBlockActor();

    void afterDoGuideAction(String method);
}
