package com.melberix.toolssdk.dsbridge;

import cn.melberix.ui.web.core.CompletionHandler;

/**
 * 定义类来替代 CompletionHandler.
 */
public interface CTCompletionHandler<T> extends CompletionHandler<T> {
    /** Sends a value to the page and keeps the call open for more (dsbridge's progress answer). */
    void setProgressData(T responseData);
}
