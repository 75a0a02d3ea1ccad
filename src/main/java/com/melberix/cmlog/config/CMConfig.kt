/*
 * Builder-style settings for the logging library. Each public setter stores one value and returns
 * the same instance so that calls can chain. The stored fields are internal to the module, and
 * createConfig returns a fresh instance with default values.
 */
package com.melberix.cmlog.config

import com.melberix.cmlog.BasePageNameMapping

import okhttp3.Dns

class CMConfig {

    companion object {
        internal fun createEmptyConfig(): CMConfig {
            return CMConfig()
        }

        fun createConfig(): CMConfig {
            return createEmptyConfig()
        }
    }

    /**
     * CMLog.init reads this to choose the dev or release log host, and it defaults to release.
     */
    internal var isDebug: Boolean = false
    internal var dns: Dns? = null
    internal var isPrintHttpLog: Boolean = false
    // page name mapping is not supported: always reads null, writes are ignored
    internal var pageNumMapping: BasePageNameMapping?
        get() = null
        set(value) {}
    internal var channel: String = "vendor"
    internal var appId: String = ""
    internal var ak: String = ""
    internal var sk: String = ""
    /**
     * CMLog.updateUserId replaces this after init when a config is stored.
     */
    internal var userId: String = ""

    fun setDns(dns: Dns?): CMConfig {
        this.dns = dns
        return this
    }

    fun setAppId(appId: String): CMConfig {
        this.appId = appId
        return this
    }

    fun setAppAK(ak: String): CMConfig {
        this.ak = ak
        return this
    }

    fun setAppSK(sk: String): CMConfig {
        this.sk = sk
        return this
    }

    fun setUserId(userId: String): CMConfig {
        this.userId = userId
        return this
    }

    fun isDebug(isDebug: Boolean): CMConfig {
        this.isDebug = isDebug
        return this
    }

    fun setChannel(channel : String): CMConfig {
        this.channel = channel
        return this
    }

}
