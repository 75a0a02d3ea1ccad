/*
 * Wraps one CreativeCreateData in a public field set by the constructor, with no other state.
 */
package com.melberix.creativecenter.utils.bcm.events;

import com.melberix.creativecenter.utils.bcm.bean.CreativeCreateData;

public class DownloadBcmResult {
    public CreativeCreateData createData;
    public DownloadBcmResult(CreativeCreateData createData) {
        this.createData = createData;
    }
}
