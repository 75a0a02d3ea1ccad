/*
 * Defines the HTTP calls that send a custom widget message to a whole room or to one user, and two
 * context implementations. MediaContextImpl checks a device id against MediaProxy's fixed device
 * map and opens or closes the device through the proxy. It then tells the context's handlers the
 * resulting state and, for cameras and microphones, hands it to MediaCompat.syncDeviceState.
 * WidgetContextImpl keeps a list of observers for each widget id in concurrent collections, so
 * messages can be delivered while observers are being added or removed.
 */
package io.agora.agoraeducore.core.internal.framework.impl.context

import io.agora.agoraeducore.core.context.AgoraEduContextDeviceInfo
import io.agora.agoraeducore.core.context.AgoraEduContextDeviceState2
import io.agora.agoraeducore.core.context.AgoraEduContextDeviceType
import io.agora.agoraeducore.core.context.AgoraEduContextSystemDevice
import io.agora.agoraeducore.core.context.EduContextCallback
import io.agora.agoraeducore.core.context.MediaContext
import io.agora.agoraeducore.core.context.WidgetContext
import io.agora.agoraeducore.core.internal.education.impl.network.HttpBaseRes
import io.agora.agoraeducore.core.internal.framework.impl.bean.CustomChannelMessage
import io.agora.agoraeducore.core.internal.framework.impl.bean.CustomPeerMessage
import io.agora.agoraeducore.core.internal.framework.impl.managers.MediaCompat
import io.agora.agoraeducore.core.internal.framework.proxy.MediaProxy
import io.agora.agoraeducore.extensions.widgets.bean.AgoraWidgetMessageObserver
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Retrofit interface whose calls both use PUT, with appId and roomUuid as path segments and the
 * message object as the request body; a returned Call does nothing until it is executed or
 * enqueued.
 */
internal interface ContextAPIService {
    @PUT("edu/apps/{appId}/v2/rooms/{roomUuid}/widgets/messages/channel")
    fun sendCustomChannelMessage(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Body message: CustomChannelMessage
    ): Call<HttpBaseRes<Any>>

    @PUT("edu/apps/{appId}/v2/rooms/{roomUuid}/widgets/messages/peer/{toUserUuid}")
    fun sendCustomPeerMessage(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Path("toUserUuid") toUserUuid: String,
        @Body message: CustomPeerMessage
    ): Call<HttpBaseRes<Any>>
}

/**
 * The local devices: opening or closing one is told to the media handlers and to the server,
 * which shows the others the device's state.
 */
internal class MediaContextImpl(
    private val mediaProxy: MediaProxy,
    private val mediaCompat: MediaCompat
) : MediaContext() {

    /**
     * An id missing from the system device map is reported as Error, not Close; otherwise the
     * proxy's record of open devices decides between Open and Close. With a null callback nothing
     * is reported.
     */
    override fun getLocalDeviceState(deviceInfo: AgoraEduContextDeviceInfo, callback: EduContextCallback<AgoraEduContextDeviceState2>?) {
        if (!MediaProxy.getSystemDeviceMap().containsKey(deviceInfo.deviceId)) {
            callback?.onSuccess(AgoraEduContextDeviceState2.Error)
            return
        }
        callback?.onSuccess(if (mediaProxy.isDeviceOpen(deviceInfo.deviceId)) AgoraEduContextDeviceState2.Open else AgoraEduContextDeviceState2.Close)
    }

    override fun openSystemDevice(device: AgoraEduContextSystemDevice) {
        setDevice(device, true)
    }

    override fun closeSystemDevice(device: AgoraEduContextSystemDevice) {
        setDevice(device, false)
    }

    /**
     * An unknown device returns here with no handler call. Any nonzero code from the proxy is
     * reported as Error, even when opening was asked for.
     */
    private fun setDevice(device: AgoraEduContextSystemDevice, open: Boolean) {
        val id = AgoraEduContextSystemDevice.getDeviceId(device)
        val system = MediaProxy.getSystemDeviceMap()[id] ?: return
        val code = if (open) mediaProxy.openDevice(id) else mediaProxy.closeDevice(id)
        val state = when {
            code != 0 -> AgoraEduContextDeviceState2.Error
            open -> AgoraEduContextDeviceState2.Open
            else -> AgoraEduContextDeviceState2.Close
        }
        val info = AgoraEduContextDeviceInfo(
            system.id, system.name, when (system.type) {
                MediaProxy.DeviceType.Camera -> AgoraEduContextDeviceType.Camera
                MediaProxy.DeviceType.Mic -> AgoraEduContextDeviceType.Mic
                MediaProxy.DeviceType.Speaker -> AgoraEduContextDeviceType.Speaker
            }
        )
        forEachHandler { it.onLocalDeviceStateUpdated(info, state) }
        // Speaker state reaches only the local handlers; only camera and mic states go on to
        // mediaCompat.
        if (system.type != MediaProxy.DeviceType.Speaker) {
            mediaCompat.syncDeviceState(info, state)
        }
    }
}

/** Hands each message to the observers of the widget it is addressed to. */
internal class WidgetContextImpl : WidgetContext {
    /**
     * Per widget id; CopyOnWriteArrayList lets sendMessageToWidget iterate a snapshot while
     * observers are added or removed.
     */
    private val observers = ConcurrentHashMap<String, CopyOnWriteArrayList<AgoraWidgetMessageObserver>>()

    fun addWidgetMessageObserver(observer: AgoraWidgetMessageObserver, widgetId: String) {
        // getOrPut on a ConcurrentMap uses putIfAbsent, so concurrent first registrations for one
        // id end up sharing one list; addIfAbsent means an observer registered twice still gets
        // each message once.
        observers.getOrPut(widgetId) { CopyOnWriteArrayList() }.addIfAbsent(observer)
    }

    fun removeWidgetMessageObserver(observer: AgoraWidgetMessageObserver, widgetId: String) {
        // The list stays in the map even after its last observer is removed.
        observers[widgetId]?.remove(observer)
    }

    override fun sendMessageToWidget(msg: String, widgetId: String) {
        // When no observer is registered for the id, the message is dropped.
        observers[widgetId]?.forEach { it.onMessageReceived(msg, widgetId) }
    }
}
