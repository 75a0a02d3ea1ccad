/*
 * Callback contract reporting either an error message or a list of BcmCloudWorksHistory entries.
 */
package com.melberix.creativecenter.utils.bcm.listener;

import com.melberix.creativecenter.utils.bcm.bean.BcmCloudWorksHistory;

import java.util.List;

public interface GetBcmCloudHistoryInterface {
    void onError(String msg);

    void onSuccess(List<BcmCloudWorksHistory> historyList);
}
