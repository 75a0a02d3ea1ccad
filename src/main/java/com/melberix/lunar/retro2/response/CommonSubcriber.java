/*
 * Turns a Retrofit response observer into a smaller set of callbacks for subclasses: onSuccess,
 * onFailure and onNetError, plus the optional startUI and stopUI hooks. onSubscribe calls startUI,
 * and onNext and onError call stopUI before routing the result by status code or exception type.
 * For a status outside 2xx and 5xx, the error body is parsed into a code and message by checking
 * which of three JSON shapes it has. Authentication failures also open the login screen. The last
 * such status goes in a static field that every instance shares, and it serves as the fallback
 * code.
 */
package com.melberix.lunar.retro2.response;

import android.text.TextUtils;

import cn.melberix.android.http.model.CmaoHttpException;
import cn.melberix.android.http.model.HttpErrorBodyV0;
import cn.melberix.android.http.model.HttpErrorBodyV1;
import cn.melberix.android.http.model.HttpErrorBodyV2;

import com.melberix.lunar.util.AppUtilKt;
import com.melberix.lunar.util.GsonUtil;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class CommonSubcriber<T> implements Observer<Response<T>> {
    /**
     * Static, so it is shared by every subscriber. onNext sets it before parsing so the static
     * parser can use it as its default code.
     */
    static int responseCode = 0;


    @Override
    public final void onSubscribe(Disposable d) {
        startUI();
    }

    @Override
    public final void onNext(Response<T> response) {
        stopUI();
        // Any 2xx status passes whatever body() returns to onSuccess, with no null check.
        if (response.code() < 300 && response.code() >= 200) {
            T t = response.body();
            onSuccess(t);
        } else if (response.code() >= 500 && response.code() < 600) {
            // For 5xx the body is not parsed and the code is just the status, so 503 becomes
            // "503".
            onFailure(response.code() + "", "服务器错误");
        } else {
            // This must be set before getErrorCodeAndMsg runs, because the parser starts from it.
            // A 404 with an unreadable body gives code "404" and message "".
            responseCode = response.code();
            CmaoHttpException error = getErrorCodeAndMsg(response.errorBody());
            // Login is triggered by either body code or by status 401, and onFailure still runs
            // afterwards.
            if ("User-Not-Authentication@User-Authorization".equals(error.getCode()) || "40100005".equals(error.getCode()) || (response.code() == 401)) {
                AppUtilKt.goToLoginUi(error.getCode(), error.getMessage(), true, null);
            }

            // If the parsed body supplies a null code, the HTTP status string is used instead.
            onFailure(error.getCode() == null ? String.valueOf(responseCode) : error.getCode(), error.getMessage());
        }
    }

    @Override
    public final void onError(Throwable e) {
        stopUI();
        // HTTP and I/O exceptions and unknown throwables go to onNetError, with codes taken from
        // the status, 600 or 700. JSON parse failures go to onFailure with code 900.
        if (e instanceof HttpException) {
            HttpException error = (HttpException) e;
            int code = error.code();
            String message = error.toString();
            onNetError(code + "", message);
        } else if (e instanceof IOException) {
            String message = "网络错误:" + ((IOException) e).toString();
            onNetError(600 + "", message);
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            onFailure(900 + "", "解析错误");
        } else {
            String message = "未知错误:" + e.toString();
            onNetError(700 + "", message);
        }
    }

    /**
     * The body is read only when the throwable is an HttpException; otherwise the throwable's own
     * message is kept with the stored status as code.
     */
    private CmaoHttpException getErrorCodeAndMsg(Throwable e) {
        String code = String.valueOf(responseCode);
        String msg = e.getMessage();
        if (e instanceof HttpException) {
            ResponseBody errBody = ((HttpException) e).response().errorBody();
            String jsonStr = null;
            try {
                jsonStr = errBody.string();
                if (jsonStr != null) {
                    if (jsonStr.contains("domain")) {   // latest form
                        HttpErrorBodyV2 errV2 = errorBodyV2FromJsonStr(jsonStr);
                        if (errV2 != null) {
                            code = errV2.getError_code();
                            msg = errV2.getError_message();
                        }
                    } else if (jsonStr.contains("catastrophe")) {    // old form
                        HttpErrorBodyV1 errV1 = errorBodyV1FromJsonStr(jsonStr);
                        if (errV1 != null) {
                            code = errV1.getError_code();
                            errV1.getCatastrophe();
                        }
                    } else {   // even older form
                        HttpErrorBodyV0 errV0 = errorBodyV0FromJsonStr(jsonStr);
                        if (errV0 != null) {
                            code = errV0.getCode();
                            msg = errV0.getMsg();
                        }
                    }
                }
            } catch (Exception parseE) {
                parseE.printStackTrace();
            }
        }
        return new CmaoHttpException(code, msg);
    }


    /**
     * Shapes are checked by substring anywhere in the text, and "domain" is tested first, so a
     * body containing both words is parsed as V2. Any exception leaves the defaults: the stored
     * status and an empty message.
     */
    public static CmaoHttpException getErrorCodeAndMsg(ResponseBody errBody) {
        String code = String.valueOf(responseCode);
        String msg = "";
        String jsonStr = null;
        try {
            jsonStr = errBody.string();
            if (jsonStr != null) {
                if (jsonStr.contains("domain")) {   // latest form
                    HttpErrorBodyV2 errV2 = errorBodyV2FromJsonStr(jsonStr);
                    if (errV2 != null) {
                        code = errV2.getError_code();
                        msg = errV2.getError_message();
                        // When the V2 message is empty, the first domain entry's message is used,
                        // if there is one.
                        if (TextUtils.isEmpty(msg) && errV2.getDomain() != null && errV2.getDomain().size() > 0) {
                            msg = errV2.getDomain().get(0).getMessage();
                        }
                    }
                } else if (jsonStr.contains("catastrophe")) {    // old form
                    HttpErrorBodyV1 errV1 = errorBodyV1FromJsonStr(jsonStr);
                    if (errV1 != null) {
                        code = errV1.getError_code();
                        errV1.getCatastrophe();
                    }
                } else {   // even older form
                    HttpErrorBodyV0 errV0 = errorBodyV0FromJsonStr(jsonStr);
                    if (errV0 != null) {
                        code = errV0.getCode();
                        msg = errV0.getMsg();
                    }
                }
            }
        } catch (Exception parseE) {
            parseE.printStackTrace();
        }
        return new CmaoHttpException(code, msg);
    }

    /**
     * Returns null instead of throwing on any parse failure, so callers keep their default code
     * and message.
     */
    public static HttpErrorBodyV0 errorBodyV0FromJsonStr(String jsonStr) {
        try {
            return GsonUtil.getInstance().fromJson(jsonStr, HttpErrorBodyV0.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static HttpErrorBodyV1 errorBodyV1FromJsonStr(String jsonStr) {
        try {
            return GsonUtil.getInstance().fromJson(jsonStr, HttpErrorBodyV1.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static HttpErrorBodyV2 errorBodyV2FromJsonStr(String jsonStr) {
        try {
            return GsonUtil.getInstance().fromJson(jsonStr, HttpErrorBodyV2.class);
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public final void onComplete() {
    }

    public abstract void onSuccess(T data);

    public void onDataEmpty() {

    }

    public abstract void onFailure(String code, String msg);

    public abstract void onNetError(String code, String msg);

    /**
     * Hook that runs on subscription; stopUI runs before every onNext or onError result.
     */
    public void startUI() {
    }

    public void stopUI() {
    }

}
