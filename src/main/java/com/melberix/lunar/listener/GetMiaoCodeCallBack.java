/*
 * Reports an outcome: a GetMiaoCode on success, or only an error message.
 */
package com.melberix.lunar.listener;

import com.melberix.lunar.bean.GetMiaoCode;

public interface GetMiaoCodeCallBack {

    void onSuccess(GetMiaoCode data);

    void onError(String msg);

}
