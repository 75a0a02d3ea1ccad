package com.melberix.toolssdk.dsbridge;

import cn.melberix.ui.web.core.OnReturnValue;

/**
 * 定义类来替代 OnReturnValue
 */
public interface CTOnReturnValue<T> extends OnReturnValue<T> {
}
