/*
 * Reports an outcome: CreateData on success, or only a message on error.
 */
package com.melberix.lunar.listener;

import com.melberix.lunar.bean.CreateData;

public interface BcmDownloadCallBack {

    void onSuccess(CreateData data);

    void onError(String msg);

}
