/*
 * Builds preconfigured OkHttp client builders for two kinds of traffic: API calls share a small
 * connection pool and the api dispatcher, while web-view traffic shares a larger pool and a
 * dispatcher with higher limits. The pools and dispatchers are created once on the singleton and
 * passed to every builder, so all clients from one method share sockets and request limits.
 * Callers get a builder and can still change it before build().
 */
package cn.melberix.cuokhttp

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.Dns
import okhttp3.OkHttpClient

object CuOkHttpClientFactory {

    /**
     * Keeps at most 10 idle connections, each closed after 2 minutes unused.
     */
    val defaultPool = ConnectionPool(10, 2, TimeUnit.MINUTES)

    /**
     * Keeps at most 50 idle connections, each closed after 5 minutes unused.
     */
    val webConnectionPool = ConnectionPool(50, 5, TimeUnit.MINUTES)

    val apiDispatcher = Dispatcher()

    val webDispatcher = Dispatcher()

    init {
        apiDispatcher.maxRequests = 64

        apiDispatcher.maxRequestsPerHost = 10

        webDispatcher.maxRequests = 128

        webDispatcher.maxRequestsPerHost = 32
    }


    fun getDefaultClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .writeTimeout(30000, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            .connectionPool(defaultPool)
            .dispatcher(apiDispatcher)
    }

    /**
     * A null dns leaves OkHttp's default resolver in place; otherwise it replaces it on the
     * builder.
     */
    fun getDefaultClientBuilderWithDns(dns: Dns?): OkHttpClient.Builder {
        return getDefaultClientBuilder().apply {
            dns?.also { dns(it) }
        }
    }


    fun getWebviewClientBuilder(): OkHttpClient.Builder {
        // The connect timeout here is 10 seconds, double the 5 seconds used for API clients.
        return OkHttpClient.Builder()
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .writeTimeout(30000, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            .connectionPool(webConnectionPool)
            .dispatcher(webDispatcher)

    }
}
