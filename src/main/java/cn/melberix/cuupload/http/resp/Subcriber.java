/*
 * RxJava observer for Retrofit Response streams that sorts every outcome into one of three
 * callbacks. onSuccess gets 2xx bodies, onFailure gets other HTTP codes and parse errors, and
 * onNetError gets transport and unknown errors. startUI runs on subscribe, while stopUI runs only
 * from onError, since onComplete is empty.
 */
package cn.melberix.cuupload.http.resp;

import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import org.json.JSONException;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class Subcriber<T>  implements Observer<Response<T>> {
    public static int responseCode;

    @Override
    public final void onSubscribe(Disposable d) {
        startUI();
    }

    @Override
    public final void onNext(Response<T> baseResponse) {
        // Success means 200 to 299 inclusive. Any other code, such as 404, goes to onFailure as
        // "404" with the response message. It is also stored in the static responseCode, which
        // every subscriber shares.
        if ( baseResponse.code() >=200 && baseResponse.code() < 300) {
             onSuccess(baseResponse.body());
        } else {
            responseCode = baseResponse.code();
            onFailure("" + baseResponse.code(), baseResponse.message());
        }
    }
    @Override
    public final void onError(Throwable e) {
        stopUI();
        if (e instanceof HttpException) {
            HttpException exception = (HttpException)e;
            int status = exception.code();
            String msg = exception.toString();
            onNetError(status + "", msg);
        }
        else if (e instanceof IOException) {
            // 600, 900 and 700 are local codes outside the HTTP status range. They let callers
            // tell network, parse and unknown failures apart from real HTTP statuses.
            String msg = "网络错误:" + ((IOException)e).toString();
            onNetError(600 + "", msg);
        }
        else if (e instanceof JsonParseException || e instanceof JSONException) {
            onFailure(900 + "", "解析错误");
        }
        else {
            String msg = "未知错误:" + e.toString();
            onNetError(700 + "", msg);
        }
    }
    @Override
    public final void  onComplete() {
    }
    public void  startUI() {}

    public  void  stopUI(){}
    public abstract void onSuccess(T value);

    public abstract void onFailure(String code, String msg);

    public abstract void onNetError(String code, String msg);
}
