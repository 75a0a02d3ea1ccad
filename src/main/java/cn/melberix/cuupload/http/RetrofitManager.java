/*
 * Process-wide Retrofit setup. init stores a base URL, a DNS and interceptors in static fields,
 * and the first get() builds the single RetrofitManager from them through the enum singleton. init
 * must run before that first get(), because the constructor reads the static fields only once. A
 * second init call is ignored by the isInit guard, and values set after the build would not reach
 * the client anyway. create then hands out one cached service proxy per interface.
 */
package cn.melberix.cuupload.http;

import android.text.TextUtils;

import cn.melberix.cuupload.http.convert.NullConverterFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitManager {

    public static String sBaseURL;
    public static Dns sDns;
    public static List<Interceptor> sInterceptors;
    public Retrofit mRetrofit;
    public  Map<Class<?>,Object>  mMap;
    public static boolean isInit = false;


    /**
     * Adds each listed interceptor as an application interceptor, in list order; a null list adds
     * none.
     */
    public final void   addInterceptors(OkHttpClient.Builder builder){
        if(sInterceptors == null){return;}
        for(Interceptor interceptor: sInterceptors){
            builder.addInterceptor(interceptor);
        }
    }
    public static void   init(String baseURL, List<Interceptor> interceptors, Dns dns){
        if(isInit) return;
        if(TextUtils.isEmpty(baseURL))
            throw new NullPointerException("baseURL is empty!");
        sDns=dns;
        sBaseURL=baseURL;
        sInterceptors = interceptors;
        isInit = true;
    }


    private RetrofitManager(){
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        if(sDns!=null)
            httpBuilder.dns(sDns);
        addInterceptors(httpBuilder);
        // Retrofit asks converter factories in the order they were added. So NullConverterFactory
        // gets the first chance, then the scalars converter, then Gson.
        mRetrofit = new Retrofit.Builder()
                .client(httpBuilder.build())
                .baseUrl(sBaseURL)
                .addConverterFactory(NullConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        mMap =new HashMap<>();
    }

    /**
     * Each interface's proxy is built once and then reused, so two create(Api.class) calls return
     * the same object.
     */
    public <T> T create(Class<T>  clasz){
        if(mMap.containsKey(clasz) == false){
            T obj =  mRetrofit.create(clasz);
            mMap.put(clasz,obj);
        }
        return (T)mMap.get(clasz);
    }

    public static RetrofitManager get(){
        return RetrofitManager.Singleton.instance.get();
    }

    public enum  Singleton{
       instance;
        RetrofitManager mManager = new RetrofitManager();

        public final RetrofitManager  get(){
            return mManager;
        }

    }

}
