/*
 * Turns Retrofit responses and errors from an RxJava stream into one success callback and one
 * failure callback that takes a code and a message. onNext sorts by HTTP status: 200 and 204 count
 * as success. For other statuses it parses any JSON error body into HttpErrorBody, may run global
 * side effects keyed on the error code, and picks a message. onError maps the throwable type to a
 * code and message. Both listeners are optional, so a subclass can override onSuccess or onFailure
 * instead.
 */
package cn.melberix.android.account.rx;

import android.text.TextUtils;

import cn.melberix.android.account.bean.CodeException;
import cn.melberix.android.account.bean.HttpErrorBody;
import cn.melberix.android.account.listener.AccountFailListener;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.listener.ResponseListener;
import cn.melberix.android.account.util.LogUtils;
import cn.melberix.android.account.util.PlatformConfig;

import com.google.gson.Gson;

import io.reactivex.subscribers.ResourceSubscriber;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class CommonSubscriber<T> extends ResourceSubscriber<Response<T>> implements ResponseListener<Response<T>> {
    private NetSuccessResultListener mNetSuccessResultListener;
    private NetFailResultListener mNetFailureResultListener;

    /**
     * Either listener may be null; onSuccess and onFailure check before calling them.
     */
    public CommonSubscriber(NetSuccessResultListener mNetSuccessResultListener, NetFailResultListener mNetFailureResultListener) {
        this.mNetSuccessResultListener = mNetSuccessResultListener;
        this.mNetFailureResultListener = mNetFailureResultListener;
    }

    /**
     * Leaves both listeners null, so the default onSuccess and onFailure do nothing unless a
     * subclass overrides them.
     */
    public CommonSubscriber() {
    }

    @Override
    public void onNext(Response<T> response) {
        // Both 200 and 204 go to onSuccess; for a 204, Retrofit's body() is null, so the listener
        // receives null.
        if (response.code() == 200) {
            onSuccess(response);
        } else if (response.code() == 204) {
            onSuccess(response);
        } else if (response.code() == 404) {
            // A 404 skips body parsing and reports the status as a string, e.g. "404", with the
            // HTTP reason phrase.
            onFailure(response.code() + "", response.message());
        } else if (response.errorBody() != null) {
            try {
                Gson gson = new Gson();
                // string() consumes the error body. Malformed JSON or a read failure drops into
                // the catch and reports the raw status, and an empty body makes Gson return null,
                // which the else branch handles.
                HttpErrorBody errorBody = gson.fromJson(response.errorBody().string(), HttpErrorBody.class);
                if (errorBody != null) {
                    // Error code E_1 clears PlatformConfig and AC3_79 notifies the global
                    // account-fail listener; in both cases the failure is still reported below.
                    if ("E_1".equals(errorBody.getError_code())) {
                        PlatformConfig.clear();
                    } else if (TextUtils.equals("AC3_79", errorBody.getError_code())) {
                        AccountFailListener listener = PlatformConfig.getAccountFailListener();
                        if (listener != null) {
                            listener.onAccountFail(errorBody.getError_code(), errorBody.getErrorMessage());
                        }
                    }
                    // The message comes from the server first, then from ErrorCodeTips for the
                    // code, then a fixed unknown-error text; e.g. a code with an empty message and
                    // no tip ends up as "未知错误".
                    String code = errorBody.getError_code();
                    String message = errorBody.getErrorMessage();
                    // 默认先取后台报错信息
                    if (TextUtils.isEmpty(message)) {
                        // 取自定义报错信息
                        message = ErrorCodeTips.getInstance().getTip(code);
                    }
                    // 还是为空的情况就返回未知错误
                    if (TextUtils.isEmpty(message)) {
                        message = "未知错误";
                    }
                    onFailure(code, message);
                } else {
                    onFailure(response.code() + "", response.message());
                }
            } catch (Exception e) {
                onFailure(response.code() + "", response.message());
            }
        } else {
            // A non-success status with no error body reports the status code and reason phrase.
            onFailure(response.code() + "", response.message());
        }
    }

    /**
     * HttpException keeps its status and message, IOException maps to 800003 with a
     * network-settings text, CodeException keeps its own code, and anything else maps to 800004
     * with its message appended.
     */
    @Override
    public void onError(Throwable t) {
        String code;
        String msg;
        if (t instanceof HttpException) {
            HttpException exception = (HttpException) t;
            code = exception.code() + "";
            msg = exception.getMessage();
        } else if (t instanceof IOException) {
            code = "800003";
            msg = "网络错误，请检查您的网络设置";
        } else if (t instanceof CodeException) {
            CodeException exception = (CodeException) t;
            code = exception.getCode() + "";
            msg = exception.getMessage();
        } else {
            code = "800004";
            msg = "未知错误:" + t.getMessage();
        }
        t.printStackTrace();
        onFailure(code, msg);
        // This overload only logs the message built by createErrorResponseBody, whose codes (600,
        // 800) are separate from the ones sent to the listener above.
        onFailure(this.createErrorResponseBody(t));
    }

    /**
     * Builds a ResponseBody from the throwable for the logging overload; it prints the stack trace
     * again.
     */
    private ResponseBody createErrorResponseBody(Throwable t) {
        ResponseBody returnBody = new ResponseBody<>();
        if (t instanceof HttpException) {
            HttpException exception = (HttpException) t;
            returnBody.setCode(exception.code() + "");
            returnBody.setMsg(exception.message());
        } else if (t instanceof IOException) {
            returnBody.setCode("600");
            returnBody.setMsg("网络错误，请检查您的网络设置");
        } else if (t instanceof CodeException) {
            CodeException exception = (CodeException) t;
            returnBody.setCode(exception.getCode());
            returnBody.setMsg(exception.getMessage());
        } else {
            returnBody.setCode("800");
            returnBody.setMsg("未知错误:" + t.getMessage());
        }
        t.printStackTrace();
        return returnBody;
    }

    /**
     * Nothing to do on completion, because each response is fully handled in onNext.
     */
    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(Response<T> response) {
        if (mNetSuccessResultListener != null) {
            // Only the parsed body reaches the listener; status and headers are dropped.
            mNetSuccessResultListener.onSuccess(response.body());
        }
    }

    @Override
    public void onFailure(String strStatus, String strMsg) {
        if (mNetFailureResultListener != null) {
            mNetFailureResultListener.onFailure(strStatus, strMsg);
        }
    }

    private void onFailure(ResponseBody<T> responseBody) {
        if (responseBody != null) {
            LogUtils.d("fail:" + responseBody.getMsg());
        }
    }
}
