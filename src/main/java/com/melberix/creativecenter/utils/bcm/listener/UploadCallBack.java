/*
 * Callback contract for error, update-needed and onIlleagal outcomes, and success with three
 * strings.
 */
package com.melberix.creativecenter.utils.bcm.listener;

public interface UploadCallBack {
    void onError(String msg);

    void needUpdate(String msg);

    void onSuccess(String fwq_id, String key, String sign);

    void onIlleagal();
}
