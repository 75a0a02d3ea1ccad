/*
 * Retrofit declarations for work details, share codes, library matching, reports, typed uploads
 * and image content checks, each returning an RxJava Observable of Response. The four image-check
 * methods differ only in their absolute URLs, so the caller picks the one matching its
 * environment. Paths starting with a slash replace the base URL's path.
 */
package com.melberix.lunar.retro2.api;

import com.melberix.lunar.bean.GetMiaoCodeRequest;
import com.melberix.lunar.bean.GetMiaoCodeResponse;
import com.melberix.lunar.bean.ImageCheckRequest;
import com.melberix.lunar.bean.ImageCheckResult;
import com.melberix.lunar.bean.UploadResponse;
import com.melberix.lunar.bean.WorkDetailInfo;
import com.melberix.lunar.bean.WorkVO;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DiscoveryService {

    @GET("/nemo/v2/works/{work_id}")
    Observable<Response<WorkDetailInfo>> getWorkDetail(@Path("work_id") long work_id);

    @POST("/nemo/v2/miao-codes/bcm")
    Observable<Response<GetMiaoCodeResponse>> shareMiaoCode(@Body GetMiaoCodeRequest req);

    /**
     * The body is a Set, so duplicate ids are not sent; the TIMEOUT:1500 header travels with the
     * request as an ordinary header.
     */
    @Headers("TIMEOUT:1500")
    @POST("/nemo/v2/work/library/match")
    Observable<Response<List<Long>>> checkWork( @Body Set<Long> workId );

    /**
     * An absolute URL overrides the Retrofit base URL entirely for this call.
     */
    @POST("https://open-service.example/content-security/image/sensor")
    Observable<Response<ImageCheckResult>> checkImageRelease(@Body ImageCheckRequest vo);

    @POST("https://test-open-service.example/content-security/image/sensor")
    Observable<Response<ImageCheckResult>> checkImageTest(@Body ImageCheckRequest vo);

    @POST("https://staging-open-service.example/content-security/image/sensor")
    Observable<Response<ImageCheckResult>> checkImageStaging(@Body ImageCheckRequest vo);

    @POST("https://dev-open-service.example/content-security/image/sensor")
    Observable<Response<ImageCheckResult>> checkImageDev(@Body ImageCheckRequest vo);

    /**
     * A raw Map body is serialized as given by the converter, so its keys are not checked at
     * compile time.
     */
    @POST("/nemo/v2/report/work")
    Observable<Response<String>> tipOffWork(@Body Map req);

    /**
     * template_type fills a path segment, while the work itself is the JSON body.
     */
    @POST("/nemo/v3/works/upload/{template_type}")
    Observable<Response<UploadResponse>> uploadByType(@Path("template_type") long template_type, @Body WorkVO req);
}
