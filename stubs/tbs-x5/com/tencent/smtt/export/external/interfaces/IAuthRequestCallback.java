package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in (newer Tencent X5 SDK, not in the served tbssdk 44286): the answer of an X5 licence request.
 */
public interface IAuthRequestCallback {
    void onResponse(String license);

    void onFailed(int errorCode, String msg);
}
