/*
 * UIDataProvider registers a user handler with the core's user context when it is built. Each
 * co-host add or remove rebuilds the full co-host list from that context and passes it to every
 * listener. release unregisters the handler and drops all listeners.
 */
package io.agora.agoraeduuikit.provider

import io.agora.agoraeducore.core.AgoraEduCore
import io.agora.agoraeducore.core.context.AgoraEduContextUserInfo
import io.agora.agoraeducore.core.context.AgoraEduContextUserRole
import io.agora.agoraeducore.core.internal.framework.impl.handler.UserHandler
import java.util.concurrent.CopyOnWriteArrayList

/** A user as the classroom UI shows it. */
data class AgoraUIUserDetailInfo(
    val userUuid: String,
    val userName: String,
    val role: AgoraEduContextUserRole,
    val isCoHost: Boolean
)

/** What the classroom UI hears of its data; every callback is empty by default. */
open class UIDataProviderListenerImpl {
    open fun onCoHostListChanged(userList: List<AgoraUIUserDetailInfo>) {}
}

/** The classroom's data for its UI: tells the listeners the co-host list whenever it changes. */
class UIDataProvider(private val eduCore: AgoraEduCore) {
    private val listeners = CopyOnWriteArrayList<UIDataProviderListenerImpl>()

    private val userHandler = object : UserHandler() {
        override fun onCoHostUserListAdded(users: List<AgoraEduContextUserInfo>, operator: AgoraEduContextUserInfo?) {
            notifyCoHostList()
        }

        override fun onCoHostUserListRemoved(users: List<AgoraEduContextUserInfo>, operator: AgoraEduContextUserInfo?) {
            notifyCoHostList()
        }
    }

    init {
        // If there is no user context yet, nothing is registered and no co-host changes are heard.
        eduCore.eduContextPool().userContext()?.addHandler(userHandler)
    }

    fun addListener(listener: UIDataProviderListenerImpl) {
        // addIfAbsent keeps a listener from being called twice for one change.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: UIDataProviderListenerImpl) {
        listeners.remove(listener)
    }

    private fun notifyCoHostList() {
        // The list is read fresh from the context rather than built from the event's users, and
        // each entry is marked as a co-host. A missing user context gives an empty list.
        val list = eduCore.eduContextPool().userContext()?.getCoHostList().orEmpty()
            .map { AgoraUIUserDetailInfo(it.userUuid, it.userName, it.role, true) }
        // The copy-on-write list lets a listener remove itself during this loop.
        listeners.forEach { it.onCoHostListChanged(list) }
    }

    fun release() {
        eduCore.eduContextPool().userContext()?.removeHandler(userHandler)
        listeners.clear()
    }
}
