/*
 * Exposes a tools manager's tool type, user data and token, and its main-thread handler. The
 * activity result callback, session listener and orientation listener each have a paired set and
 * destroy call. onActivityResult is how results reach the manager, and the two listener setters
 * return the manager so that calls can be chained.
 */
package com.melberix.toolssdk.cpp.manager.interfaces;

import android.content.Intent;
import android.os.Handler;
import com.melberix.toolssdk.model.dsbridge.ToolsData;
import com.melberix.toolssdk.view.CMToolSessionListener;
import com.melberix.toolssdk.view.CMToolsOrientationChangeListener;
import com.melberix.toolssdk.manager.ActivityResultCallback;
import com.melberix.toolssdk.model.dsbridge.UserData;

public interface ICppToolsManagerFields {

    String getToolType();

    UserData getUserData();

    String getUserToken();

    Handler getMainHandler();

    void setActivityResultCallback(ActivityResultCallback callback);

    ICppToolsManager setSessionListener(CMToolSessionListener cmToolSessionListener);

    void destroySessionListener();

    ICppToolsManager setOrientationListener(CMToolsOrientationChangeListener cmToolsOrientationChangeListener);

    void destroyOrientationChangeListener();

    ToolsData getToolsData();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void destroyActivityResultCallback();
}

