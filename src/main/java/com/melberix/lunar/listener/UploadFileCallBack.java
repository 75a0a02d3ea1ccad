/*
 * Reports an outcome: an UploadResponseVO on success, or only an error message.
 */
package com.melberix.lunar.listener;

import com.melberix.lunar.bean.UploadResponseVO;

public interface UploadFileCallBack {

    void onSuccess(UploadResponseVO upLoadResposneVO);

    void onError(String msg);

}
