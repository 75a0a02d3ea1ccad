/*
 * OkHttp interceptor that shortens the timeouts for one matching endpoint and passes every other
 * request through unchanged.
 */
package com.prinetia.xzz.http.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimeoutInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    //拦截
    Request request = chain.request();
    //通过这里可以判断是哪个接口
    if (chain.request().url().toString().contains("nemo/v2/work/library/match")) {
      // The with* calls return an adjusted copy of the chain, so the 2-second limits apply to this
      // request only and not to the shared client.
      return chain.withConnectTimeout(2, TimeUnit.SECONDS)
          .withReadTimeout(2, TimeUnit.SECONDS)
          .withWriteTimeout(2, TimeUnit.SECONDS)
          .proceed(request);
    }
    return chain.proceed(request);
  }
}
