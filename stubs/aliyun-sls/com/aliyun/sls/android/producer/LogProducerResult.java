// Stand-in for Aliyun SLS Android producer (not served): result of addLog.
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK, LOG_PRODUCER_INVALID, LOG_PRODUCER_WRITE_ERROR;

    public boolean isLogProducerResultOk() {
        return this == LOG_PRODUCER_OK;
    }
}
