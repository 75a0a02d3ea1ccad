/*
 * Outcome callbacks. Only the four-argument onSuccess has a default (empty), so implementers must
 * supply just the other four methods.
 */
package com.melberix.lunar.listener;

import com.melberix.lunar.bean.WorkVO;

public interface UploadCallBack {

    default void onSuccess(String id, String workName, WorkVO workVO, String des) {}

    void onSuccess(String workId, String authResource, String html);

    void needUpdate(String msg);

    void onError(String msg);

    void onIlleagal();
}
