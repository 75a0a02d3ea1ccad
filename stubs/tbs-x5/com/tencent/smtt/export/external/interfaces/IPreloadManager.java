package com.tencent.smtt.export.external.interfaces;

import java.util.Map;

/**
 * Stand-in (newer Tencent X5 SDK, not in the served tbssdk 44286): the X5 core's page preloader.
 */
public interface IPreloadManager {
    void requestPreload(String url, Map<String, String> headers, IPreloadListener listener);

    interface IPreloadListener {
        void didFinish(int resultCode, String url);

        void didFinish(boolean success, String url);
    }
}
