package com.melberix.pythonmobile.dsbridge;

/**
 * Answers an asynchronous call from the page: complete() ends it, setProgressData() answers and keeps it open.
 */
public interface CompletionHandler<T> {
    void complete(T retVal);

    void complete();

    void setProgressData(T responseData);
}
