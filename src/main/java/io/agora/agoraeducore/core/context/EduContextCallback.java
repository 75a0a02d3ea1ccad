/*
 * Receives the outcome of an asynchronous context call, either a value or an error.
 */
package io.agora.agoraeducore.core.context;

public interface EduContextCallback<T> {
    void onSuccess(T target);

    void onFailure(EduContextError error);
}
