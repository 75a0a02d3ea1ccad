/*
 * Sends room-level requests to the server through the RoomService retrofit interface: class state
 * changes, and updates or deletions of flexible room properties. Every request is scoped by the
 * appId and roomUuid given at construction. Each method builds a request, enqueues it
 * asynchronously and reports back through an optional EduCallback<Unit>. Property updates and
 * deletes share TransitiveCallback, which turns an HTTP response into success or an EduError.
 * Class state uses CoreRetrofitManager.Callback with a ThrowableCallback and treats one business
 * error code as success. Passing a null callback sends the request without any notification.
 */
package io.agora.agoraeducore.core.internal.framework.impl.managers

import io.agora.agoraeducore.core.context.AgoraEduContextClassState
import io.agora.agoraeducore.core.internal.base.callback.ThrowableCallback
import io.agora.agoraeducore.core.internal.base.network.BusinessException
import io.agora.agoraeducore.core.internal.education.impl.network.CoreRetrofitManager
import io.agora.agoraeducore.core.internal.framework.data.EduCallback
import io.agora.agoraeducore.core.internal.framework.data.EduError
import io.agora.agoraeducore.core.internal.launch.AgoraEduSDK
import io.agora.agoraeducore.core.internal.server.requests.service.RoomService
import io.agora.agoraeducore.core.internal.server.struct.request.DeleteFlexPropertiesReq
import io.agora.agoraeducore.core.internal.server.struct.request.RoomFlexPropsReq
import io.agora.agoraeducore.core.internal.server.struct.response.BaseResponseBody
import io.agora.agoraeducore.core.internal.server.struct.response.DataResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * for room server-side.
 */
class RoomController(
    private val appId: String,
    private val roomUuid: String,
) {
    /**
     * Adapts a retrofit Callback to EduCallback. Success requires a body whose code is 0. A body
     * with any other code gives EduError(code, msg, or empty if msg is null). A missing body,
     * which is what retrofit returns for non-2xx responses, gives the HTTP status code and message
     * instead.
     */
    inner class TransitiveCallback(private val callback: EduCallback<Unit>?) :
        Callback<BaseResponseBody> {
        override fun onResponse(
            call: Call<BaseResponseBody>,
            response: Response<BaseResponseBody>
        ) {
            response.body()?.let {
                if (it.code == 0) {
                    callback?.onSuccess( 
                        Unit
                    )
                } else {
                    callback?.onFailure(EduError(it.code, it.msg ?: ""))
                }
            } ?: callback?.onFailure(EduError(response.code(), response.message()))
        }

        /**
         * Network or conversion failures carry no server code, so they become an internal error
         * that keeps only the throwable's message.
         */
        override fun onFailure(call: Call<BaseResponseBody>, t: Throwable) {
            callback?.onFailure(EduError.internalError(t.message))
        }
    }

    
    /**
     * This is a getter, so it runs on every access and re-reads AgoraEduSDK.baseUrl() each time.
     */
    val roomService: RoomService
        get() = CoreRetrofitManager.instance().getService(
            AgoraEduSDK.baseUrl(),
            RoomService::class.java
        )

    fun updateCourseState(
        state: AgoraEduContextClassState,
        callback: EduCallback<Unit>? = null
    ) {
        // state.value is sent as the class state for this room, and the result is handled by the
        // ThrowableCallback below.
        roomService.updateClassState(appId, roomUuid, state.value).enqueue(
            CoreRetrofitManager.Callback(0, object : ThrowableCallback<DataResponseBody<String>> {
                override fun onSuccess(body: DataResponseBody<String>?) {
                    // A null body counts as failure, because success here requires a parsed
                    // response.
                    if (body != null) {
                        callback?.onSuccess(
                            Unit
                        )
                    } else {
                        callback?.onFailure(EduError.internalError("response is empty!"))
                    }
                }

                override fun onFailure(throwable: Throwable?) {
                    throwable?.let {
                        if (throwable is BusinessException) {
                            // Business code 30409100 is reported to the caller as success, so it
                            // looks the same as a normal update.
                            if (throwable.code == 30409100) {
                                callback?.onSuccess(
                                    Unit
                                )
                            } else {
                                callback?.onFailure(
                                    EduError(
                                        throwable.code,
                                        throwable.message ?: ""
                                    )
                                )
                            }
                        } else {
                            // Throwables that are not BusinessException become an internal error
                            // carrying only their message.
                            callback?.onFailure(EduError.internalError(throwable.message))
                        }
                    }
                }
            })
        )
    }

    /**
     *  Update room properties
     *  @param properties Room properties.
     *  @param cause the extend information.
     *  @param callback the request callback info.
     */
    fun updateFlexProps(
        properties: Map<String, Any>,
        cause: Map<String, Any>?,
        callback: EduCallback<Unit>?
    ) {
        // cause may be null and is placed into the request unchanged. The outcome is decided by
        // TransitiveCallback's rules.
        val req = RoomFlexPropsReq(properties, cause)
        roomService.updateRoomFlexProps(
            appId,
            roomUuid,
            req
        ).enqueue(TransitiveCallback(callback))
    }

    /**
     *  Delete room properties
     *  @param keys Properties keys which will delete.
     *  @param cause the extend information.
     *  @param callback the request callback info.
     */
    fun deleteFlexProps(
        keys: List<String>,
        cause: Map<String, Any>?,
        callback: EduCallback<Unit>?
    ) {
        // The keys and optional cause form the delete body. Under TransitiveCallback, a body code
        // other than 0 still counts as failure even when the HTTP status is 200.
        val req = DeleteFlexPropertiesReq(keys, cause)
        roomService.deleteRoomFlexProperties(
            appId,
            roomUuid,
            req
        ).enqueue(TransitiveCallback(callback))
    }

}
