/*
 * Retrofit interfaces for the education server's room, stream, user and entry requests. Each
 * method only builds a Call: path placeholders are filled from its @Path arguments, and bodies are
 * serialized by the Retrofit instance's converter. Nothing is sent until the call is executed or
 * enqueued. Every path begins with the app id and room uuid, so callers need both. DELETE requests
 * that carry a body use @HTTP with hasBody = true, because Retrofit's @DELETE allows no body.
 */
package io.agora.agoraeducore.core.internal.server.requests.service

import io.agora.agoraeducore.core.internal.base.network.ResponseBody
import io.agora.agoraeducore.core.internal.education.impl.network.HttpBaseRes
import io.agora.agoraeducore.core.internal.education.impl.stream.data.request.EduUpsertStreamsBody
import io.agora.agoraeducore.core.internal.education.impl.user.data.request.FcrCDNStreamStatusReq
import io.agora.agoraeducore.core.internal.server.struct.request.DeleteFlexPropertiesReq
import io.agora.agoraeducore.core.internal.server.struct.request.RoomFlexPropsReq
import io.agora.agoraeducore.core.internal.server.struct.response.BaseResponseBody
import io.agora.agoraeducore.core.internal.server.struct.response.DataResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.PUT
import retrofit2.http.Path

interface RoomService {
    /**
     * The new class state goes in the path as an integer rather than in a body, and the answer's
     * data is a string.
     */
    @PUT("edu/apps/{appId}/v2/rooms/{roomUuid}/states/{state}")
    fun updateClassState(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Path("state") state: Int
    ): Call<DataResponseBody<String>>

    /**
     * Sends the property changes held in RoomFlexPropsReq as the body of a PUT.
     */
    @PUT("edu/apps/{appId}/v2/rooms/{roomUuid}/properties")
    fun updateRoomFlexProps(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Body req: RoomFlexPropsReq
    ): Call<BaseResponseBody>

    /**
     * Deletes the room property keys listed in the body, together with the optional cause.
     */
    @HTTP(method = "DELETE", path = "edu/apps/{appId}/v2/rooms/{roomUuid}/properties", hasBody = true)
    fun deleteRoomFlexProperties(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Body req: DeleteFlexPropertiesReq
    ): Call<BaseResponseBody>
}

interface StreamService {
    /**
     * Creates or updates several streams in one request. The answer uses the base network
     * ResponseBody type rather than BaseResponseBody.
     */
    @PUT("edu/apps/{appId}/v2/rooms/{roomUuid}/streams")
    fun upsertStreams(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Body body: EduUpsertStreamsBody
    ): Call<ResponseBody<String>>

    /**
     * Addresses one stream of one user, and the body gives its CDN state.
     */
    @PUT("edu/apps/{appId}/v2/rooms/{roomUuid}/users/{userUuid}/streams/{streamUuid}/cdn")
    fun startPublishStreamToCdn(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Path("userUuid") userUuid: String,
        @Path("streamUuid") streamUuid: String,
        @Body data: FcrCDNStreamStatusReq
    ): Call<HttpBaseRes<Any>>

    /**
     * Carries no body, so hasBody keeps its default of false.
     */
    @HTTP(method = "DELETE", path = "edu/apps/{appId}/v2/rooms/{roomUuid}/users/{userUuid}/streams/{streamUuid}/cdn")
    fun stopPublishStreamToCdn(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Path("userUuid") userUuid: String,
        @Path("streamUuid") streamUuid: String
    ): Call<HttpBaseRes<Any>>
}

interface UserService {
    /**
     * Has the same shape as the room property update, but scoped to one user's path.
     */
    @PUT("edu/apps/{appId}/v2/rooms/{roomUuid}/users/{userUuid}/properties")
    fun updateUserProperties(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Path("userUuid") userUuid: String,
        @Body req: io.agora.agoraeducore.core.internal.server.struct.request.UserFlexPropsReq
    ): Call<BaseResponseBody>

    @HTTP(method = "DELETE", path = "edu/apps/{appId}/v2/rooms/{roomUuid}/users/{userUuid}/properties", hasBody = true)
    fun deleteUserProperties(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Path("userUuid") userUuid: String,
        @Body req: DeleteFlexPropertiesReq
    ): Call<BaseResponseBody>

    /**
     * Adds one user as co-host. removeCoHost undoes this for one user, and removeAllCoHosts for
     * all users of the room.
     */
    @PUT("edu/apps/{appId}/v2/rooms/{roomUuid}/processes/coHost/users/{userUuid}")
    fun addCoHost(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Path("userUuid") userUuid: String
    ): Call<BaseResponseBody>

    @HTTP(method = "DELETE", path = "edu/apps/{appId}/v2/rooms/{roomUuid}/processes/coHost/users/{userUuid}")
    fun removeCoHost(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Path("userUuid") userUuid: String
    ): Call<BaseResponseBody>

    @HTTP(method = "DELETE", path = "edu/apps/{appId}/v2/rooms/{roomUuid}/processes/coHost/users")
    fun removeAllCoHosts(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String
    ): Call<BaseResponseBody>

    @PUT("edu/apps/{appId}/v2/rooms/{roomUuid}/carousels/{state}")
    fun setCoHostCarousel(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Path("state") state: Int,
        @Body req: Map<String, @JvmSuppressWildcards Any>
    ): Call<BaseResponseBody>

    /**
     * POSTs a RewardRequest body for the room.
     */
    @retrofit2.http.POST("edu/apps/{appId}/v2/rooms/{roomUuid}/rewards")
    fun rewardUsers(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Body req: io.agora.agoraeducore.core.internal.server.struct.request.RewardRequest
    ): Call<BaseResponseBody>

    /**
     * POSTs to the user's exit path with the map as the body.
     */
    @retrofit2.http.POST("edu/apps/{appId}/v2/rooms/{roomUuid}/users/{userUuid}/exit")
    fun kickOut(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Path("userUuid") userUuid: String,
        @Body req: Map<String, @JvmSuppressWildcards Any>
    ): Call<BaseResponseBody>

    /**
     * The integer in the path sets hands-up for the whole room.
     */
    @PUT("edu/apps/{appId}/v2/rooms/{roomUuid}/processes/handsUp/enable/{enable}")
    fun setHandsWaveEnable(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Path("enable") enable: Int
    ): Call<BaseResponseBody>

    @PUT("edu/apps/{appId}/v2/rooms/{roomUuid}/processes/waveArm/users/{userUuid}")
    fun handsWave(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Path("userUuid") userUuid: String,
        @Body req: Map<String, @JvmSuppressWildcards Any?>
    ): Call<BaseResponseBody>

    /**
     * Removes the user's waveArm entry, and the DELETE carries no body.
     */
    @HTTP(method = "DELETE", path = "edu/apps/{appId}/v2/rooms/{roomUuid}/processes/waveArm/users/{userUuid}")
    fun handsDown(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Path("userUuid") userUuid: String
    ): Call<BaseResponseBody>
}

interface EntryService {
    /**
     * The user's entry into the room, with the request details in the map body. The answer's data
     * is an EduEntryRes.
     */
    @PUT("edu/apps/{appId}/v2/rooms/{roomUuid}/users/{userUuid}/entry")
    fun entry(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Path("userUuid") userUuid: String,
        @Body req: Map<String, @JvmSuppressWildcards Any>
    ): Call<DataResponseBody<io.agora.agoraeducore.core.internal.server.struct.response.EduEntryRes>>
}
