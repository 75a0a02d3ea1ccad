/*
 * Adapts an RxJava observer of Retrofit responses to three callbacks: success, failure and network
 * error. onSubscribe, onComplete and onError bracket the call with the startUI and stopUI hooks,
 * which subclasses may override, and onNext splits responses by status code. The four Observer
 * methods are final, so subclasses only see the callbacks.
 */
package cn.melberix.cv.imview.http.resp;

import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import org.json.JSONException;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class Subscriber<T> implements Observer<Response<T>> {
    /**
     * Static, so it is shared by every Subscriber instance and holds the last non-2xx code seen by
     * any of them; only onNext writes it.
     */
    static int responseCode;

    @Override
    public final void onSubscribe(Disposable d) {
        startUI();
    }

    @Override
    public final void onComplete() {
        stopUI();
    }

    @Override
    public final void onNext(Response<T> value) {
        // Only 200 to 299 counts as success. For example, 204 calls onSuccess with body() as
        // returned, while 404 goes to onFailure with "404" and the response message.
        if (value.code() >= 200 && value.code() < 300) {
            onSuccess(value.body());
        } else {
            responseCode = value.code();
            onFailure(String.valueOf(responseCode), value.message());
        }
    }

    @Override
    public final void onError(Throwable e) {
        // RxJava does not call onComplete after onError, so stopUI is called here; otherwise it
        // would not run on errors.
        stopUI();

        // HTTP errors keep their own status code as a string. IO and unknown errors get the fixed
        // codes 600 and 700 through onNetError, while parse errors use 900 and go to onFailure
        // instead.
        if (e instanceof HttpException) {     //   HTTP错误
            HttpException httpException = (HttpException) e;
            onNetError(httpException.code() + "",httpException.toString());
        } else if (e instanceof IOException) {  //   IO
            String message = "网络错误:" + e.toString();
            onNetError(600 + "", message);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException) {       //   解析错误
            onFailure(900 + "", "解析错误");
        } else {
            String message = "未知错误:" + e.toString();
            onNetError(700 + "", message);
        }
    }

    public void startUI() {
    }

    public void stopUI() {
    }

    public abstract void onFailure(String errorCode, String errorMessage);

    public abstract void onNetError(String errorCode, String errorMessage);

    public abstract void onSuccess(T result);

}
