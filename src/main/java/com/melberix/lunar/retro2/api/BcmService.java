/*
 * Retrofit endpoints that each take their full URL at call time through @Url, so no path is fixed
 * here. Most return a Call for the caller to execute or enqueue; rename returns an RxJava
 * Observable of the Response.
 */
package com.melberix.lunar.retro2.api;

import com.melberix.lunar.bean.BucketVO;
import com.melberix.lunar.bean.GetMiaoCode;
import com.melberix.lunar.bean.RenameWorkVO;
import com.melberix.lunar.bean.UploadResponseVO;
import com.melberix.lunar.bean.WorkVO;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface BcmService {

    @GET
    Call<BucketVO> getBucket(@Url String url);

    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * Sends the token as a multipart part named "token" next to the file part, which carries its
     * own part headers.
     */
    @Multipart
    @POST
    Call<UploadResponseVO> uploadFile(@Url String url,
                                      @Part("token") RequestBody token,
                                      @Part MultipartBody.Part multiFile);

    @GET
    Call<GetMiaoCode> getMiaoCode(@Url String url);

    @PATCH
    Observable<Response<WorkVO>> rename(@Url String url, @Body RenameWorkVO req);

    /**
     * Auth and content type are passed per call; the String body's encoding depends on the
     * Retrofit converter.
     */
    @POST
    Call<UploadResponseVO> uploadCover(@Url String url,
                                       @Header("Authorization") String token,
                                       @Header("Content-Type") String image,
                                       @Body String file);
}
