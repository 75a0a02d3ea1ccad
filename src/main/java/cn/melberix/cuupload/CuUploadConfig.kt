/*
 * Gathers upload settings through the nested Builder and pushes them into global state only when
 * build runs: the project name goes to UploadHelper, and the base URL, interceptors and optional
 * DNS go to RetrofitManager.init.
 */
package cn.melberix.cuupload

import cn.melberix.cuupload.http.RetrofitManager
import okhttp3.Dns
import okhttp3.Interceptor

class CuUploadConfig private constructor() {
    var baseUrl = ""
        private set

    var interceptors = listOf<Interceptor>()
        private set

    var mDns: Dns? = null

    var projectName = ""
        private set

    class Builder {
        private val config = CuUploadConfig()
        fun setBaseUrl(url: String): Builder {
            config.baseUrl = url
            return this
        }

        fun setInterceptors(interceptors: List<Interceptor>): Builder {
            config.interceptors = interceptors
            return this
        }

        fun setDns(dns: Dns): Builder {
            config.mDns = dns
            return this
        }

        fun setProjectName(projectName: String): Builder {
            config.projectName = projectName
            return this
        }


        /**
         * Returns nothing, so setters called after build change only this builder's config, not
         * what was already applied.
         */
        fun build() {
            UploadHelper.projectName = config.projectName
            RetrofitManager.init(config.baseUrl, config.interceptors, config.mDns)
        }
    }
}
