package com.melberix.toolssdk.cpp.manager.interfaces;

import android.os.Handler;
import com.melberix.toolssdk.manager.ActivityResultCallback;
import com.melberix.toolssdk.model.dsbridge.UserData;

public interface ICppToolsManagerFields {

    String getToolType();

    UserData getUserData();

    String getUserToken();

    Handler getMainHandler();

    void setActivityResultCallback(ActivityResultCallback callback);
}

