package cn.melberix.android.account.listener;

/**
 * What a subscriber does with a finished request: success with the response, or failure with a
 * code and message.
 */
public interface ResponseListener<T> {
    void onSuccess(T response);

    void onFailure(String errorCode, String errorMsg);
}
