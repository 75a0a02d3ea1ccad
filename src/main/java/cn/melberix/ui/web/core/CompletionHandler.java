package cn.melberix.ui.web.core;

/**
 * Finishes an asynchronous JS-to-native call, with or without a return value for the page.
 */
public interface CompletionHandler<T> {

    void complete();

    void complete(T retValue);
}
