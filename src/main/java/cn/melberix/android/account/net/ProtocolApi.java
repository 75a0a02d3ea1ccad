/*
 * Declares the Retrofit endpoints for the user-agreement flow, resolved against the base URL set
 * in HttpControl; each call returns a Flowable of the full Response. getProtocolList is
 * overloaded: with no arguments it issues a GET, and with a request body it POSTs to a different
 * path. The status and sign calls send the caller-supplied token as the Authorization header.
 */
package cn.melberix.android.account.net;

import cn.melberix.android.account.bean.ProtocolInfo;
import cn.melberix.android.account.bean.ProtocolsListRequest;
import cn.melberix.android.account.bean.ProtocolsListResult;
import cn.melberix.android.account.bean.SignProtocolsRequest;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ProtocolApi {
    @GET("tiger/v3/app/accounts/agreements")
    Flowable<Response<List<ProtocolInfo>>> getProtocolList();

    @POST("tiger/v3/app/accounts/protocol/list")
    Flowable<Response<ProtocolsListResult>> getProtocolList(@Body ProtocolsListRequest protocolsListRequest);

    @GET("tiger/v3/app/accounts/agreements/need-sign")
    Flowable<Response<List<ProtocolInfo>>> getProtocolsStatus(@Header("Authorization") String authorization);

    @POST("tiger/v3/app/accounts/agreements/sign")
    Flowable<Response<List<ProtocolInfo>>> signProtocols(@Header("Authorization") String authorization, @Body SignProtocolsRequest signProtocolsRequest);
}
