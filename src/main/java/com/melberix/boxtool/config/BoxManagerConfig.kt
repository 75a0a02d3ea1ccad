/*
 * Collects an environment, which is DEBUG unless set, and an ordered list of OkHttp interceptors
 * through a Builder that changes one config instance.
 */
package com.melberix.boxtool.config

import okhttp3.Interceptor

class BoxManagerConfig private constructor() {
    var environment = Environment.DEBUG
    private var _interceptors: MutableList<Interceptor> =
        ArrayList()
    /**
     * Returns the backing list itself as read-only, so interceptors added later also appear in
     * lists that were already handed out.
     */
    val interceptors: List<Interceptor>
        get() = _interceptors

    fun addInterceptors(interceptors: List<Interceptor>) {
        // Appends in the given order and keeps duplicates.
        _interceptors.addAll(interceptors)
    }

    class Builder {
        private var config: BoxManagerConfig = BoxManagerConfig()
        fun addInterceptors(interceptors: List<Interceptor>): Builder {
            config.addInterceptors(interceptors)
            return this
        }

        fun setEnvironment(environment: Environment): Builder {
            config.environment = environment
            return this
        }


        fun build(): BoxManagerConfig {
            return config
        }
    }
}
