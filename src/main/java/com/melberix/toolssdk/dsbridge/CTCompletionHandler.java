package com.melberix.toolssdk.dsbridge;

import cn.melberix.ui.web.core.CompletionHandler;

/**
 * 定义类来替代 CompletionHandler.
 */
public interface CTCompletionHandler<T> extends CompletionHandler<T> {
}
