/*
 * Retrofit endpoint that sends text content as query parameters to a fixed absolute URL, which
 * overrides the shared base URL; the type, token and secret are sent alongside it.
 */
package cn.melberix.android.account.net;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TestApi {
    @GET("https://log.mxnzp.com/pro_admin_api/admin/tools/dingding/send")
    Flowable<Response<String>> requestDingDing(@Query("token") String token,
                                               @Query("secret") String secret,
                                               @Query("type") String type,
                                               @Query("content") String content);
}
