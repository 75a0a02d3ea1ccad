/*
 * Declares Retrofit GET endpoints for theme materials: the material list, base material info, one
 * package's detail and the material version. Each call returns an RxJava Observable of the full
 * Retrofit Response, so callers can inspect the HTTP status as well as the parsed body.
 */
package com.melberix.creativecenter.service;

import com.melberix.creativestore.bean.BaseMaterialInfo;
import com.melberix.creativestore.bean.ThemeMaterialInfo;
import com.melberix.creativestore.bean.ThemeMaterialList;
import com.melberix.creativestore.bean.ThemeMaterialVersionInfo;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ThemeMaterialApiService {

    @GET("creation-tools/material/list")
    Observable<Response<ThemeMaterialList>> getThemeMaterialList();

    @GET("creation-tools/material/base")
    Observable<Response<BaseMaterialInfo>> getBaseMaterial();

    /**
     * Unlike the relative paths, this absolute URL is used as written and ignores the Retrofit
     * base URL, so it always reaches the same host.
     */
    @GET("https://api-creation.example/creation-tools/material/base")
    Observable<Response<BaseMaterialInfo>> getBaseMaterialInternation();

    @GET("creation-tools/material/info")
    Observable<Response<ThemeMaterialInfo>> getThemeMaterialDetail(@Query("package_id") long packageId);

    @GET("creation-tools/material/version")
    Observable<Response<ThemeMaterialVersionInfo>> getThemeMaterialVersion();

}
