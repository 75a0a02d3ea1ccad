package cn.melberix.android.account.net;

import cn.melberix.android.account.util.PlatformConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the captcha calls (header set_url:captcha_url) to the captcha host of the current
 * environment instead of the account host, and drops the marker header.
 */
public class CaptchaInterceptor implements Interceptor {
    private static final String SET_URL = "set_url";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!"captcha_url".equals(request.header(SET_URL))) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().host(PlatformConfig.baseCaptchaUrl).build();
        return chain.proceed(request.newBuilder().removeHeader(SET_URL).url(url).build());
    }
}
