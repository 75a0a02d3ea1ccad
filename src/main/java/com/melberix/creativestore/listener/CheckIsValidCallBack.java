/*
 * Receives a single boolean telling whether a validity check passed.
 */
package com.melberix.creativestore.listener;

public interface CheckIsValidCallBack {

    void onResult(boolean result);
}
