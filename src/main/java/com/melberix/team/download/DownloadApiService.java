/*
 * Retrofit endpoint that sends a GET to any absolute URL and streams the body instead of buffering
 * it whole.
 */
package com.melberix.team.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApiService {
    @Streaming
    @GET
    Observable<ResponseBody> downLoad(@Url String url);
}
