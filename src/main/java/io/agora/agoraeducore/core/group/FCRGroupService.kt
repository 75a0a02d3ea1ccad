/*
 * Declares the Retrofit endpoints behind the group requests, each returning a Call of
 * HttpBaseRes<String> for the caller to execute. Every endpoint addresses the room by appId and
 * roomUuid in the path.
 */
package io.agora.agoraeducore.core.group

import io.agora.agoraeducore.core.group.bean.FCRChangeGroupInfo
import io.agora.agoraeducore.core.group.bean.FCRGroupUpdate
import io.agora.agoraeducore.core.group.bean.GroupWithInProgress
import io.agora.agoraeducore.core.internal.education.impl.network.HttpBaseRes
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

internal interface FCRGroupService {
    /**
     * Adding and removing sub-rooms share this path and differ only by HTTP method.
     */
    @POST("edu/apps/{appId}/v2/rooms/{roomUuid}/groups/states/1")
    fun addSubRoomList(
        @Path("appId") appId: String?,
        @Path("roomUuid") roomUuid: String?,
        @Body groups: GroupWithInProgress
    ): Call<HttpBaseRes<String>>

    /**
     * Retrofit's DELETE annotation does not allow a body, so the generic HTTP annotation with
     * hasBody = true is used to send the uuid list.
     */
    @HTTP(method = "DELETE", path = "edu/apps/{appId}/v2/rooms/{roomUuid}/groups/states/1", hasBody = true)
    fun removeSubRoomList(
        @Path("appId") appId: String?,
        @Path("roomUuid") roomUuid: String?,
        @Body groups: FCRChangeGroupInfo.FCRChangeGroup
    ): Call<HttpBaseRes<String>>

    /**
     * Invitations and removals of users both go through this PATCH; the body decides which one it
     * is.
     */
    @PATCH("edu/apps/{appId}/v2/rooms/{roomUuid}/groups/users")
    fun updateUserListToSubRoom(
        @Path("appId") appId: String?,
        @Path("roomUuid") roomUuid: String?,
        @Body update: FCRGroupUpdate
    ): Call<HttpBaseRes<String>>


    @POST("edu/apps/{appId}/v2/rooms/{roomUuid}/groups/{groupUuid}/acceptance")
    fun acceptInviteUserToSubRoom(
        @Path("appId") appId: String,
        @Path("roomUuid") roomUuid: String,
        @Path("groupUuid") groupUuid: String?
    ): Call<HttpBaseRes<String>>


}
