// Stand-in for Agora Chat (not served): the outcome of an operation.
package io.agora;

public interface CallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
