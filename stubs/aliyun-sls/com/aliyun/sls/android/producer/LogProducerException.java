// Stand-in for Aliyun SLS Android producer (not served): thrown on a bad config.
package com.aliyun.sls.android.producer;

public class LogProducerException extends RuntimeException {
    public LogProducerException(String message) {
        super(message);
    }
}
