/*
 * Declares the Retrofit endpoints for saving a work, binding uploaded file URLs to a business id,
 * uploading a cover to a caller-supplied URL, listing a work's saved bcm versions, and downloading
 * a file from any URL. Methods that return Call can be cancelled one by one, while the Observable
 * ones are consumed through RxJava.
 */
package com.melberix.creativecenter.utils.bcm.api;

import com.melberix.creativecenter.utils.bcm.bean.BcmCloudWorksHistory;
import com.melberix.creativecenter.utils.bcm.bean.BindUrlWorkIdInfo;
import com.melberix.creativecenter.utils.bcm.bean.UploadResponse;
import com.melberix.creativecenter.utils.bcm.bean.UploadResponseVO;
import com.melberix.creativecenter.utils.bcm.bean.WorkVO;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BcmService {

    /**
     * This is a relative path, so Retrofit resolves it under the base URL's path; the other fixed
     * paths start with a slash and resolve from the host root.
     */
    @POST("nemo/qiniu/upload/business/bind")
    Call<String> bindURlWorkId(@Body BindUrlWorkIdInfo bindUrlWorkIdInfo);

    @POST("/nemo/v3/works/upload/{type}")
    Observable<Response<UploadResponse>> uploadByType(@Path("type") long type,
                                                  @Body WorkVO workVO
    );

    @POST
    Call<UploadResponseVO> uploadCover(@Url String url,
                                            @Header("Authorization") String authorization,
                                            @Header("Content-Type") String contentType,
                                            @Body String body
                                            );

    @GET("/nemo/v2/works/bcm/list")
    Observable<Response<List<BcmCloudWorksHistory>>> getBcmCloudWorksHistory(@Query("work_id") String workId);

    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
