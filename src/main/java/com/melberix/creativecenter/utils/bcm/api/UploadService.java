/*
 * Requests upload tokens for the given file paths through eight methods that share one GET path
 * and one fixed query string. They differ only in their names and in returning either an RxJava
 * Observable or a Retrofit Call. Because the annotations are identical, the server that answers
 * depends only on the base URL of the Retrofit instance that builds the proxy.
 */
package com.melberix.creativecenter.utils.bcm.api;

import com.melberix.creativecenter.utils.upload.GetQiniuResponse;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UploadService {
            /**
             * Retrofit appends filePaths after the fixed projectName and cdnName parameters
             * already written into the path.
             */
            @GET("cdn/qi-niu/tokens/uploading?projectName=nemo_android_ios&cdnName=qiniu")
            Observable<GetQiniuResponse> getBucketTestByRxJava(@Query("filePaths") String suffixPath);

            @GET("cdn/qi-niu/tokens/uploading?projectName=nemo_android_ios&cdnName=qiniu")
            Observable<GetQiniuResponse> getBucketStagingByRxJava(@Query("filePaths") String suffixPath);

            @GET("cdn/qi-niu/tokens/uploading?projectName=nemo_android_ios&cdnName=qiniu")
            Observable<GetQiniuResponse> getBucketReleaseByRxJava(@Query("filePaths") String suffixPath);

            /**
             * The Call variants can be executed or enqueued directly and cancelled one at a time.
             */
            @GET("cdn/qi-niu/tokens/uploading?projectName=nemo_android_ios&cdnName=qiniu")
            Call<GetQiniuResponse> getBucketTest(@Query("filePaths") String suffixPath);

            @GET("cdn/qi-niu/tokens/uploading?projectName=nemo_android_ios&cdnName=qiniu")
            Call<GetQiniuResponse> getBucketStaging(@Query("filePaths") String suffixPath);

            @GET("cdn/qi-niu/tokens/uploading?projectName=nemo_android_ios&cdnName=qiniu")
            Call<GetQiniuResponse> getBucketRelease(@Query("filePaths") String suffixPath);

            @GET("cdn/qi-niu/tokens/uploading?projectName=nemo_android_ios&cdnName=qiniu")
            Call<GetQiniuResponse> getBucketDev(@Query("filePaths") String suffixPath);

            @GET("cdn/qi-niu/tokens/uploading?projectName=nemo_android_ios&cdnName=qiniu")
            Observable<GetQiniuResponse> getBucketDevByRxJava(@Query("filePaths") String suffixPath);
}
