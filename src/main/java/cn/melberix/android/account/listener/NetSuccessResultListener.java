package cn.melberix.android.account.listener;

/**
 * Success callback of an account request, with the response body (null for an empty reply).
 */
public interface NetSuccessResultListener<T> {
    void onSuccess(T data);
}
