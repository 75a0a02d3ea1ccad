/*
 * Keeps one BaseProxy for each ProxyType in a map. The map starts with a stream proxy, built from
 * the config's app, room and user ids, and a media proxy. Callers look proxies up by type and get
 * null for any type never added.
 */
package io.agora.agoraeducore.core.internal.framework.impl.proxy

import io.agora.agoraeducore.core.internal.framework.proxy.BaseProxy
import io.agora.agoraeducore.core.internal.framework.proxy.ProxyManager

internal class ProxyManagerImpl(config: ProxyManagerConfig): ProxyManager {

    /**
     * Keyed by type, so the map holds at most one proxy for each ProxyType.
     */
    private val proxyMap = mutableMapOf<ProxyManager.ProxyType, BaseProxy>()

    init {
        addProxy(ProxyManager.ProxyType.Stream,
            StreamProxyImpl(
                config.appId,
                config.roomUuid,
                config.userUuid)
        )

        addProxy(ProxyManager.ProxyType.Media, MediaProxyImpl())
    }

    override fun addProxy(type: ProxyManager.ProxyType, proxy: BaseProxy) {
        // Adding a type that is already present replaces the earlier proxy, including the two
        // registered in init.
        proxyMap[type] = proxy
    }

    override fun getProxy(type: ProxyManager.ProxyType): BaseProxy? {
        return proxyMap[type]
    }
}
