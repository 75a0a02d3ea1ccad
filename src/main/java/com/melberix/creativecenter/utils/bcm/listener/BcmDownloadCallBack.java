/*
 * Callback contract reporting either an error message or the resulting CreativeCreateData.
 */
package com.melberix.creativecenter.utils.bcm.listener;

import com.melberix.creativecenter.utils.bcm.bean.CreativeCreateData;

public interface BcmDownloadCallBack {
    void onError(String msg);

    void onSuccess(CreativeCreateData dataBean);
}
