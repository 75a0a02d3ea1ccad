/*
 * Retrofit interface for three form-encoded POST endpoints. Each takes the signed "sn" field built
 * by UserNetwork, and login also takes the username and the MD5 password hash.
 */
package com.dralatro.personalsettingauth;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface UserService {

    /**
     * Paths that start with "/" resolve against the host root of the base URL, so any path segment
     * in USER_URL is dropped.
     */
    @FormUrlEncoded
    @POST("/profile/get")
    Call<JSONObject> getUserInfo(@Field("sn") String sn);

    @FormUrlEncoded
    @POST("/member/login")
    Call<LoginResult> login(@Field("sn") String sn, @Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("/submember/login")
    Call<JSONObject> subMemberLogin(@Field("sn") String sn, @Field("puid") String puid, @Field("suid") String suid);

}
