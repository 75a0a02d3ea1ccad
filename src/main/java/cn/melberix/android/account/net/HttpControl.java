/*
 * Holds one process-wide OkHttp client and the Retrofit instance built on it, and hands out lazily
 * created API proxies. init must run before any getter, because getCookieJar and the API getters
 * dereference fields that stay null until then. init builds the client with a persisted cookie
 * jar, interceptors and the given DNS, then creates Retrofit against the platform base URL. Every
 * request passes through the header interceptor, which merges fixed headers, the init map and the
 * shared static map.
 */
package cn.melberix.android.account.net;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import cn.melberix.android.account.util.DeviceInformationUtil;
import cn.melberix.android.account.util.PlatformConfig;
import cn.melberix.cuokhttp.CuOkHttpClientFactory;

import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpControl {
    private static final int CONNECT_TIME_OUT = 10;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile HttpControl mInstance = null;

    private OkHttpClient mOkHttpClient;

    private V3AccountApi mV3AccountApi;
    private ProtocolApi mProtocolApi;
    private TestApi mTestApi;

    /**
     * Read on every request, so entries added after init still reach later calls; they override
     * fixed headers and init headers that have the same name.
     */
    public static final HashMap<String, String> sRequestHeaderArray = new HashMap<>();

    private Retrofit mRetrofit;
    private Context mContext;

    public static HttpControl getInstance() {
        if (mInstance == null) {
            synchronized (HttpControl.class) {
                if (mInstance == null) {
                    mInstance = new HttpControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Calling init again replaces the client and Retrofit, but proxies already created keep the
     * earlier Retrofit.
     */
    public void init(Context context, boolean shouldLog, HashMap<String, String> headers, Interceptor interceptor, Dns dns) {
        mContext = context;

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Cookie
        CookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));

        OkHttpClient.Builder builder = CuOkHttpClientFactory.INSTANCE.getDefaultClientBuilderWithDns(dns);
        builder.cookieJar(cookieJar);

        if (!shouldLog) {
            // Without logging, connections skip any proxy configured on the device.
            builder.proxy(Proxy.NO_PROXY);
        }

        // Auto add header
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder newRequestBuilder = request.newBuilder();
            // The builder copies the original request, so the method, URL and body are kept and
            // only headers change.
            request = addGenerateHeader(newRequestBuilder, headers);
            return chain.proceed(request);
        });

        // Http logging
        if (shouldLog) {
            // Added after the header interceptor, so the logged request already carries the
            // generated headers.
            builder.addInterceptor(logging);
        }

        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }

        // Captcha
        builder.addInterceptor(new CaptchaInterceptor());

        mOkHttpClient = builder.build();
        setBaseUrl(PlatformConfig.getMelberixUrl());
    }

    private Request addGenerateHeader(Request.Builder newRequestBuilder, HashMap<String, String> header) {
        // addHeader appends the fixed headers, and the later header() calls replace by name. For a
        // key in both maps, the static map's value wins; for example, a PID entry in
        // sRequestHeaderArray replaces the one from PlatformConfig.
        newRequestBuilder.addHeader("X-MelbeRix-Mobile-Requested", DeviceInformationUtil.getHeader())
                .addHeader("Device-Data", DeviceInformationUtil.getDeviceHeader())
                .addHeader("PID", PlatformConfig.getPID())
                .addHeader("Api-Version", "3.1.0");

        if (header != null && !header.isEmpty()) {
            Set<String> keys = header.keySet();
            for (String headerKey : keys) {
                newRequestBuilder.header(headerKey, header.get(headerKey));
            }
        }

        if (sRequestHeaderArray != null && !sRequestHeaderArray.isEmpty()) {
            Set<String> keys = sRequestHeaderArray.keySet();
            for (String headerKey : keys) {
                newRequestBuilder.header(headerKey, sRequestHeaderArray.get(headerKey));
            }
        }

        return newRequestBuilder.build();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public CookieJar getCookieJar() {
        // Returns the client's own jar, so its in-memory cache and the persisted store stay in
        // step.
        return mOkHttpClient.cookieJar();
    }

    public List<Cookie> getCookies() {
        // Reads from storage through a new persistor instead of through the client's jar.
        return new SharedPrefsCookiePersistor(mContext).loadAll();
    }

    private void setBaseUrl(String BaseUrl) {
        // Scalars is registered before Gson, and Retrofit tries converters in order, so String and
        // primitive bodies are handled as plain text and other types go to Gson.
        mRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(BaseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())//添加自定义的数据转化格式
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public V3AccountApi getLoginApi() {
        // Created on first call and cached for later calls.
        if (mV3AccountApi == null) {
            mV3AccountApi = mRetrofit.create(V3AccountApi.class);
        }
        return mV3AccountApi;
    }

    public ProtocolApi getProtocolApi() {
        if (mProtocolApi == null) {
            mProtocolApi = mRetrofit.create(ProtocolApi.class);
        }
        return mProtocolApi;
    }

    public TestApi getTestApi() {
        if (mTestApi == null) {
            mTestApi = mRetrofit.create(TestApi.class);
        }
        return mTestApi;
    }
}
