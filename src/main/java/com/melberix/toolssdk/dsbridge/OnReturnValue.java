package com.melberix.toolssdk.dsbridge;

/**
 * Receives the value that a JavaScript handler returned to a native callHandler call.
 */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
