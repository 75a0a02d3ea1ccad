/*
 * Save outcome: the work uid on success, error text on failure.
 */
package com.melberix.creativestore.listener;

public interface SaveBcmCallBack {
    void onSuccess(String workUid);

    void onFail(String errorMessage);
}
