/*
 * Gets a request's result, an error code and message, or a bare network failure.
 */
package com.melberix.lunar.http;

/**
 * 网络请求回调
 */
public abstract class LocalNetCallBackV2<T> {
    public abstract void onSuc(T result);

    public abstract void onErr(String code, String msg);

    public abstract void onNetError();
}
