// Stand-in for Agora Chat (not served): the outcome of an operation with a value.
package io.agora;

public interface ValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
