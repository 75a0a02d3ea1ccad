/*
 * Retrofit declarations for listing, searching, reading and deleting a user's cloud works, each
 * returning an RxJava Observable of Response so callers can inspect the HTTP status. The nemo
 * paths have no leading slash and resolve under the base URL's path. The /wood paths begin with a
 * slash, which makes Retrofit replace the base URL's path, and they carry a "set_url:create"
 * header.
 */
package com.melberix.lunar.retro2.api;

import com.melberix.lunar.bean.CloudData;
import com.melberix.lunar.bean.PythonWorkListResponse;
import com.melberix.lunar.bean.PythonWorkResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CloudService {
    @GET("nemo/v2/works/list/user")
    Observable<Response<List<CloudData>>> getCloudWorksArray(
            @Query("page") int page,
            @Query("limit") int limit);

    /**
     * Same path as getCloudWorksArray with an extra name query; paging is by page number and
     * limit.
     */
    @GET("nemo/v2/works/list/user")
    Observable<Response<List<CloudData>>> searchCloudWorksArray(
            @Query("name") String name,
            @Query("page") int page,
            @Query("limit") int limit);

    @DELETE("nemo/v2/works/{work_id}")
    Observable<Response<ResponseBody>> deleteCloudWorks(@Path("work_id") long work_id);

    @DELETE("/wood/work/{work_id}")
    @Headers("set_url:create")
    Observable<Response<ResponseBody>> deletePythonWork(@Path("work_id") long work_id);

    /**
     * Pages by offset rather than page number and also filters by language_type.
     */
    @GET("/wood/work/list/homework")
    @Headers("set_url:create")
    Observable<Response<PythonWorkListResponse>> obtainPythonWorksList(
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("language_type") int language_type
    );

    /**
     * Same endpoint as obtainPythonWorksList, with an added work-name filter.
     */
    @GET("/wood/work/list/homework")
    @Headers("set_url:create")
    Observable<Response<PythonWorkListResponse>> obtainPythonWorksListByWork(
            @Query("work_name") String work_name,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("language_type") int language_type
    );

    /**
     * The work id goes in a query parameter here, whereas deletePythonWork puts it in the path.
     */
    @GET("/wood/project")
    @Headers("set_url:create")
    Observable<Response<PythonWorkResponse>> obtainPythonWorkDetail(@Query("work_id") long work_id);
}
