/*
 * Callback that delivers an asynchronous result, with or without a value.
 */
package com.melberix.creativestore.dsbridge;

public interface CompletionHandler<T> {

    void complete();

    void complete(T retValue);
}
