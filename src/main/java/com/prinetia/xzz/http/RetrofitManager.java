/*
 * Builds and hands out Retrofit service proxies from one shared manager. init() must run first to
 * store the context, base URL and extra interceptors. The first get() then builds three OkHttp
 * clients, each wrapped in its own Retrofit: a standard one, one resolving hosts through
 * OkHttpDns, and one with no timeouts for server-sent events. All three get the same chain from
 * addInterceptors. Proxies are created on first request and cached per interface class, with a
 * separate map for each Retrofit.
 */
package com.prinetia.xzz.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.melberix.cuokhttp.CuHttpEventListener;
import cn.melberix.cuokhttp.CuOkHttpClientFactory;
import cn.melberix.cuokhttp.CuTraceLog;

import com.melberix.cmlog.CMLog;
import com.melberix.cmlog.utils.ParamMap;
import com.efs.sdk.net.OkHttpInterceptor;
import com.efs.sdk.net.OkHttpListener;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.prinetia.xzz.http.convert.NullConverterFactory;
import com.prinetia.xzz.http.interceptor.TimeoutInterceptor;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Description：对Retrofit进行统一管理
 */
public class RetrofitManager {
    /**
     * 保存【Service Class -> Service实例】
     */
    public Map<Class<?>, Object> mMap;
    /**
     * Proxies from mHttpDnsRetrofit, keyed by service interface.
     */
    public Map<Class<?>, Object> mHttpDnsMap;
    /**
     * SSE instances, kept apart from mMap so the timeout-free client is never mixed with the
     * standard one.
     */
    private Map<Class<?>, Object> mSseMap;

    public OkHttpClient mHttpDnsClient;
    public Retrofit mRetrofit;
    public Retrofit mHttpDnsRetrofit;
    public Retrofit sseRetrofit;



    /**
     * 是否为release版本
     * true: release (默认是true)
     * false: debug
     */
    public static boolean mIsRelease = true;
    /**
     * These statics are read only when the singleton is built, so changing them after the first
     * get() leaves the existing clients unchanged.
     */
    public static String sBaseURL;
    public static Context sContext;


    /**
     * Set once by init(); a second init() throws, and the constructor refuses to run while it is
     * false.
     */
    public static boolean isInit = false;

    public static List<Interceptor> sInterceptors;

    /**
     * Checked on each create call: when false, services come from the standard client instead,
     * while proxies already handed out keep their client.
     */
    public static boolean httpDnsFlag = true;

    /**
     * Request header names read by the first interceptor; their values are per-request timeouts in
     * milliseconds.
     */
    public static String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    public static String READ_TIMEOUT = "READ_TIMEOUT";
    public static String WRITE_TIMEOUT = "WRITE_TIMEOUT";

    public OkHttpClient getHttpDnsClient() {
        return mHttpDnsClient;
    }

    /**
     * Throws unless init() has run. Because the Singleton enum calls this during class
     * initialization, a get() before init() fails there. The JVM does not retry a failed class
     * initialization, so later get() calls fail too.
     */
    public RetrofitManager() {
        if (!isInit)
            throw new RuntimeException("please invoke init() at first!");

        // Each client builds its own PersistentCookieJar and SetCookieCache over the app context,
        // so the in-memory cookie caches are separate per client.
        OkHttpClient.Builder httpClientBuilder = CuOkHttpClientFactory.INSTANCE.getDefaultClientBuilder()
                .eventListenerFactory(OkHttpListener.get())
                .addNetworkInterceptor(new OkHttpInterceptor())
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(sContext)));

        addInterceptors(httpClientBuilder);

        //没有超时
        OkHttpClient.Builder sseClientBuilder = CuOkHttpClientFactory.INSTANCE.getDefaultClientBuilder()
                .connectTimeout(0, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(sContext)));

        // The SSE client has no network interceptor or event listener factory of its own, only the
        // shared chain; a zero timeout means OkHttp never times out, so a stream can stay open
        // indefinitely.
        addInterceptors(sseClientBuilder);

        // Like the standard client, but with a 10-second connect timeout and host lookups through
        // OkHttpDns, which falls back to system DNS when HTTPDNS has no answer.
        OkHttpClient.Builder httpDnsClientBuilder = CuOkHttpClientFactory.INSTANCE.getDefaultClientBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .dns(OkHttpDns.getInstance())
                .eventListenerFactory(OkHttpListener.get())
                .addNetworkInterceptor(new OkHttpInterceptor())
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(sContext)));

        addInterceptors(httpDnsClientBuilder);

        // Retrofit tries converter factories in order and uses the first that returns a converter,
        // so NullConverterFactory is asked first and Gson, which accepts any type, must stay last;
        // all three Retrofits repeat this order.
        mRetrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .baseUrl(sBaseURL)
                .addConverterFactory(NullConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        mHttpDnsClient = httpDnsClientBuilder.build();
        mHttpDnsRetrofit = new Retrofit.Builder()
                .client(mHttpDnsClient)
                .baseUrl(sBaseURL)
                .addConverterFactory(NullConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        sseRetrofit = new Retrofit.Builder()
                .client(sseClientBuilder.build())
                .baseUrl(sBaseURL)
                .addConverterFactory(NullConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        mMap = new HashMap<>();
        mHttpDnsMap = new HashMap<>();
        mSseMap = new HashMap<>();
    }

    // 延迟初始化
    public enum Singleton {

        /**
         * The JVM builds the manager once, on first access to Singleton.instance, which get()
         * triggers.
         */
        instance;

        RetrofitManager mManager;

        Singleton() {
            mManager = new RetrofitManager();
        }

        public final RetrofitManager get() {
            return mManager;
        }

    }

    public static void init(@NonNull Context context,boolean isRelease, @NonNull String baseUrl, Interceptor ...customInterceptors) {
        if (isInit)
            throw new RuntimeException("RetrofitManager already be inited!");
        if (context == null)
            throw new NullPointerException("context is null!");
        if (TextUtils.isEmpty(baseUrl))
            throw new NullPointerException("baseURL is empty!");

        // The application context is kept instead of the caller's, so the static field holds no
        // Activity.
        sContext = context.getApplicationContext();
        mIsRelease = isRelease;
        sBaseURL = baseUrl;
        // Calling init without interceptors stores an empty list, so addInterceptors still
        // installs its own interceptors and listener.
        sInterceptors = Arrays.asList(customInterceptors);
        isInit = true;
    }

    public static RetrofitManager get() {
        return Singleton.instance.get();
    }

    /**
     * Installs, in order: a URL and timeout interceptor, the custom interceptors from init(),
     * TimeoutInterceptor, and a listener that logs failed calls. Returns without adding anything
     * if sInterceptors was never set.
     */
    public final void addInterceptors(@NonNull OkHttpClient.Builder builder) {
        if (sInterceptors == null)
            return;

        //作为第一个拦截器最先执行
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String url = request.url().toString();

                // Requests to the legacy nemo path are redirected to the other host, and test01
                // becomes test anywhere in the URL; the timeout steps below build on the rewritten
                // request.
                if(!TextUtils.isEmpty(url) && url.contains("api-legacy.example/nemo")){
                    url = url.replace("api-legacy.example","api.example");
                    url = url.replace("test01","test");
                    request = request.newBuilder().url(url).build();
                }

                int connectTimeout = chain.connectTimeoutMillis();
                int readTimeout = chain.readTimeoutMillis();
                int writeTimeout = chain.writeTimeoutMillis();
                Request.Builder requestBuilder = request.newBuilder();


                //处理超时时间的动态设置
                String headerValue = request.header(CONNECT_TIMEOUT);
                // A header such as READ_TIMEOUT: 30000 sets a 30-second read timeout for this call
                // only and is removed before sending. A value that is not an integer makes
                // Integer.parseInt throw NumberFormatException. Absent headers keep the chain's
                // current timeouts.
                if (!TextUtils.isEmpty(headerValue)) {
                    connectTimeout = Integer.parseInt(headerValue);
                    requestBuilder.removeHeader(CONNECT_TIMEOUT);

                }
                headerValue = request.header(READ_TIMEOUT);
                if (!TextUtils.isEmpty(headerValue)) {
                    readTimeout = Integer.parseInt(headerValue);
                    requestBuilder.removeHeader(READ_TIMEOUT);
                }
                headerValue = request.header(WRITE_TIMEOUT);
                if (!TextUtils.isEmpty(headerValue)){
                    writeTimeout = Integer.parseInt(headerValue);
                    requestBuilder.removeHeader(WRITE_TIMEOUT);
                }
                return chain
                        .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                        .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                        .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                        .proceed(requestBuilder.build());
            }
        });
        //添加自定义的拦截器。
        for (Interceptor interceptor : sInterceptors) {
            builder.addInterceptor(interceptor);
        }
        builder.addInterceptor(new TimeoutInterceptor());

        // For each failed call, every entry of the trace log is copied as a string into a custom
        // log committed as CuLoggingEventListener; successful calls and null logs are skipped.
        builder.eventListener(
                new CuHttpEventListener(new Function1<CuTraceLog, Unit>() {
                    @Override
                    public Unit invoke(CuTraceLog log) {
                        if (log != null && log.getCallFailed()){

                            ParamMap pm = CMLog.INSTANCE.createCustomLog();
                            Map<String, Object> eventParams = log.toMap();
                            for (Map.Entry<String,Object> entry : eventParams.entrySet()){
                                pm.addIndex(entry.getKey(), String.valueOf(entry.getValue()));
                            }
                            pm.commitLog("CuLoggingEventListener");
                        }

                        return null;
                    }
                }, false)
        );
    }

    /********************************获取Service**************************************/

    /**
     * 获取HttpDNS的Service
     * 有httpDnsFlag开关
     */
    public <T> T create(final Class<T> service) {
        // Always goes through httpDnsCreate, so the result depends on httpDnsFlag.
        return httpDnsCreate(service);
    }

    /**
     * SSE 的接口获取
     */
    public <T> T createSse(final Class<T> service) {
        // The first call for an interface creates its proxy; later calls return the cached one.
        if (!mSseMap.containsKey(service)) {
            T serviceT = sseRetrofit.create(service);
            mSseMap.put(service, serviceT);
        }
        return (T) mSseMap.get(service);
    }

    /**
     * 获取非HttpDNS的Service,正常接口
     */
    public <T> T normalCreate(final Class<T> service) {
        if (!mMap.containsKey(service)) {
            T serviceT = mRetrofit.create(service);
            mMap.put(service, serviceT);
        }
        return (T) mMap.get(service);
    }

    /**
     * 获取HttpDNS的Service
     * 有httpDnsFlag开关
     */
    public <T> T httpDnsCreate(final Class<T> service) {
        //HttpDns不可用，则使用常规接口
        if (!httpDnsFlag) {
            // Uses the standard client and its cache, not mHttpDnsMap.
            return normalCreate(service);
        }
        if (!mHttpDnsMap.containsKey(service)) {
            T serviceT = mHttpDnsRetrofit.create(service);
            mHttpDnsMap.put(service, serviceT);
        }
        return (T) mHttpDnsMap.get(service);
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
