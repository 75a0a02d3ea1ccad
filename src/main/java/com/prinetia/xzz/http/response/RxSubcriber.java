/*
 * Observer base for Retrofit Response streams that routes each emission or error to onSuccess or
 * onFailure, and brackets the request with startUI and stopUI hooks. The callbacks are final, so
 * subclasses only supply the two abstract results and may override the UI hooks.
 */
package com.prinetia.xzz.http.response;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class RxSubcriber<T> implements Observer<Response<T>> {
  @Override
  public final void onSubscribe(@NonNull Disposable d) {
    // Runs on subscription, before any response arrives; the Disposable is not stored here.
    startUI();
  }

  public void startUI() {
  }

  @Override
  public final void onNext(@NonNull Response<T> response) {
    // Only codes 200 through 299 count as success; any other code goes to onFailure with the raw
    // error body text.
    if (response.code() < 300 && response.code() >= 200) {
      onSuccess(response.body());
    } else {
      try {
        // If reading the error body throws, onFailure gets the exception text instead, and stopUI below still runs.
        String errorString = response.errorBody().string();
        onFailure(response.code(), errorString);
      } catch (IOException e) {
        // TODO 解析错误
        e.printStackTrace();
        onFailure(response.code(), e.toString());
      }
    }
    //取消动画的显示
    stopUI();
  }

  @Override
  public final void onError(@NonNull Throwable e) {
    // Fallback codes: 700 for any other throwable, 600 for I/O failures, otherwise the HTTP status
    // taken from HttpException.
    int status = 700;
    String message = "未知错误:" + e.toString();
    if (e instanceof HttpException) {
      HttpException he = (HttpException) e;
      status = he.code();
      message = he.toString();
    } else if (e instanceof IOException) {
      status = 600;
      message = "网络错误:" + e.toString();
    }
    onFailure(status, message);
    //取消动画的显示
    stopUI();
  }

  @Override
  public final void onComplete() {
    // onNext has already called stopUI, so with a single-response stream stopUI runs twice and
    // overrides must tolerate repeats.
    stopUI();
  }

  public void stopUI() {
  }

  public abstract void onSuccess(T response);

  public abstract void onFailure(int code, String message);

}
