package com.melberix.toolssdk.dsbridge;

/**
 * Callback for one call: complete with or without a value, plus progress updates.
 */
public interface CompletionHandler<T> {

    /**
     * @param retVal return value
     */
    void complete(T retVal);

    /**
     * no return value
     */
    void complete();

    /**
     * @param responseData progress data
     */
    void setProgressData(T responseData);
}
