/*
 * Process-wide holder of three lazily built Retrofit clients, one per backend host, that hands out
 * API service proxies cached by interface class. Each host is chosen from isInternational and the
 * env of CreativeCenterUtils when that client is first built, so changing either value later does
 * not move a client that already exists. All three share the same timeouts, converters and the
 * interceptor chain from addIntercept.
 */
package com.melberix.creativecenter.http;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.utils.HeaderUti;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CreativeRetrofitManager {

	public Retrofit mRetrofit;
	public Retrofit openServerRetrofit;

	public Retrofit mCustomRetrofit;
	/**
	 * A single cache shared by all three create methods and keyed only by interface class, so a
	 * service first created through one host is returned unchanged by the other two; init()
	 * replaces it with an empty map.
	 */
	public Map<Class<?>, Object> mMap = new HashMap<>();
	/**
	 * When true, every host getter returns its international host whatever env is set.
	 */
	public boolean isInternational = false;
	public static CreativeRetrofitManager get() {
		return CreativeRetrofitManager.Singleton.instance.get();
	}

	public boolean isInternational() {
		return isInternational;
	}

	public String getHost() {
		String str = "";
		// International wins over env. Any env other than test, dev or staging, release included,
		// selects the production host, and a null env throws NullPointerException from the string
		// switch.
		if (isInternational) {
			return "https://intl-api-creation.example";
		}
		switch (CreativeCenterUtils.getInstance().env) {
			case "test":
				str = "https://test-api-creation.example";
				break;
			case "dev":
				str = "https://dev-api-creation.example";
				break;
			case "staging":
				str = "https://staging-api-creation.example";
				break;
			case "release":
			default:
				str = "https://api-creation.example";
				break;
		}
		return str;
	}

	public String getNemoHost() {
		String str = "";
		if (isInternational) {
			return "https://intl-api.example/";
		}
		switch (CreativeCenterUtils.getInstance().env) {
			case "test":
				str = "https://test-api.example/";
				break;
			case "dev":
				str = "https://backend-dev.example/";
				break;
			case "staging":
				str = "https://backend-test.example/";
				break;
			case "release":
			default:
				str = "https://api.example/";
				break;
		}
		return str;
	}

	public final String getOpenServerHost() {
		String str = "";
		if (isInternational) {
			return "https://intl-gateway.example/open-service/";
		}
		switch (CreativeCenterUtils.getInstance().env) {
			case "test":
				str = "https://test-open-service.example/";
				break;
			case "dev":
				str = "https://dev-open-service.example/";
				break;
			case "staging":
				str = "https://staging-open-service.example/";
				break;
			case "release":
			default:
				str = "https://open-service.example/";
				break;
		}
		return str;
	}

	public void init(){
		mMap = new HashMap<>();
	}

	/**
	 * Enum singleton: the JVM creates the one manager when the enum is initialized, on the first
	 * get() call.
	 */
	public enum Singleton {
		instance;
		final CreativeRetrofitManager mManager;
		Singleton() {
			mManager = new CreativeRetrofitManager();
		}

		public final CreativeRetrofitManager get() {
			return mManager;
		}
	}

	private CreativeRetrofitManager() {
	}

	public final void addIntercept(String env, OkHttpClient.Builder builder) {
		CreativeHttpLoggingInterceptor loggingInterceptor = new CreativeHttpLoggingInterceptor();
		// Logging of bodies happens only outside release; an env equal to "release" turns logging
		// off.
		loggingInterceptor.setLevel( "release".equals( env ) ?
				CreativeHttpLoggingInterceptor.Level.NONE :
				CreativeHttpLoggingInterceptor.Level.BODY );

		builder.addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request.Builder requestBuilder;
				requestBuilder = chain.request().newBuilder();
				String url = chain.request().url().toString();
				// Each request is rebuilt with the mobile header from HeaderUti added.
				requestBuilder.addHeader( "X-MelbeRix-Mobile-Requested", HeaderUti.getHeaderStr() );
				final Response response = chain.proceed( requestBuilder.build() );
				return response;
			}
		});
		// Application interceptors run in the order they are added, so the logging interceptor,
		// added last, sees the headers set by the two before it.
		builder.addInterceptor(new CreativeHttpHeadInterceptor());
		builder.addInterceptor(loggingInterceptor);
	}

	/**
	 * 获取Retrofit网络请求接口，以接口类作为key缓存到HashMap
	 * @param service 网络请求接口类
	 * @param <T> 由于泛型擦除不能确定类型，传入Class<T>,便于转换
	 * @return 对应的Retrofit网络请求接口
	 */
	@SuppressWarnings("unchecked")
	public <T> T create(final Class<T> service) {
		// The first call builds the client with 30-second connect, read and write timeouts and
		// caches the requested service; later calls reuse mRetrofit.
		if ( mRetrofit == null) {
			OkHttpClient.Builder builder =new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
					.readTimeout(30,TimeUnit.SECONDS).writeTimeout(30,TimeUnit.SECONDS);
			addIntercept(CreativeCenterUtils.getInstance().env, builder);
			// Scalars is registered before Gson, and Retrofit uses the first converter that
			// accepts a type, so String and primitive bodies stay raw text and everything else
			// goes through Gson.
			mRetrofit = new Retrofit.Builder()
					.client( builder.build() )
					.baseUrl( getHost() )
					.addConverterFactory(ScalarsConverterFactory.create())
					.addConverterFactory( GsonConverterFactory.create() )
					.addCallAdapterFactory( RxJava2CallAdapterFactory.create() )
					.build();
			T apiService = mRetrofit.create(service);
			mMap.put( service, apiService );
		}

		// This caches a proxy for each interface not yet seen, so repeated calls with the same
		// class return the same object.
		if (!mMap.containsKey( service )) {
			T apiService = mRetrofit.create(service);
			mMap.put( service, apiService );
		}
		return (T) mMap.get(service);
	}


	/**
	 * 获取Retrofit网络请求接口，以接口类作为key缓存到HashMap
	 * @param service 网络请求接口类
	 * @param <T> 由于泛型擦除不能确定类型，传入Class<T>,便于转换
	 * @return 对应的Retrofit网络请求接口
	 */
	@SuppressWarnings("unchecked")
	public <T> T createByNemoHost(final Class<T> service) {
		// Same flow as create, but against the getNemoHost host and the separate mCustomRetrofit.
		if ( mCustomRetrofit == null) {
			OkHttpClient.Builder builder =new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
					.readTimeout(30,TimeUnit.SECONDS).writeTimeout(30,TimeUnit.SECONDS);
			addIntercept(CreativeCenterUtils.getInstance().env, builder);
			mCustomRetrofit = new Retrofit.Builder()
					.client( builder.build() )
					.baseUrl( getNemoHost() )
					.addConverterFactory(ScalarsConverterFactory.create())
					.addConverterFactory( GsonConverterFactory.create() )
					.addCallAdapterFactory( RxJava2CallAdapterFactory.create() )
					.build();
			T apiService = mCustomRetrofit.create(service);
			mMap.put( service, apiService );
		}

		if (!mMap.containsKey( service )) {
			T apiService = mCustomRetrofit.create(service);
			mMap.put( service, apiService );
		}
		return (T) mMap.get(service);
	}

	/**
	 * 获取Retrofit网络请求接口，以接口类作为key缓存到HashMap
	 * @param service 网络请求接口类
	 * @param <T> 由于泛型擦除不能确定类型，传入Class<T>,便于转换
	 * @return 对应的Retrofit网络请求接口
	 */
	@SuppressWarnings("unchecked")
	public <T> T createByOpenServerHost(final Class<T> service) {
		// Same flow against the open-service host; if the class is already in the shared cache,
		// that proxy is returned instead of one bound to this host.
		if ( openServerRetrofit == null) {
			OkHttpClient.Builder builder =new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
					.readTimeout(30,TimeUnit.SECONDS).writeTimeout(30,TimeUnit.SECONDS);
			addIntercept(CreativeCenterUtils.getInstance().env, builder);
			openServerRetrofit = new Retrofit.Builder()
					.client( builder.build() )
					.baseUrl( getOpenServerHost() )
					.addConverterFactory(ScalarsConverterFactory.create())
					.addConverterFactory( GsonConverterFactory.create() )
					.addCallAdapterFactory( RxJava2CallAdapterFactory.create() )
					.build();
			T apiService = openServerRetrofit.create(service);
			mMap.put( service, apiService );
		}

		if (!mMap.containsKey( service )) {
			T apiService = openServerRetrofit.create(service);
			mMap.put( service, apiService );
		}
		return (T) mMap.get(service);
	}


}
