/*
 * Callback contract reporting an error message, or success with bcmCode and md5value strings.
 */
package com.melberix.creativecenter.utils.bcm.listener;

public interface UploadFileCallBack {

    void onError(String msg);

    void onSuccess(String bcmCode, String md5value);

}
