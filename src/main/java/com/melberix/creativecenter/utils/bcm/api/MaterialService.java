/*
 * Declares the Retrofit endpoints that list, add and delete a user's collected materials, plus a
 * raw file download.
 */
package com.melberix.creativecenter.utils.bcm.api;

import com.melberix.creativecenter.utils.bcm.bean.AddCollectionMaterialRequestData;
import com.melberix.creativecenter.utils.bcm.bean.CollectionMaterialItem;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface MaterialService {

    @GET("/nemo/collect-material/list")
    Observable<Response<List<CollectionMaterialItem>>> getCollectMaterialList();

    @POST("/nemo/collect-material/add")
    Observable<Response<String>> addMaterialList(@Body AddCollectionMaterialRequestData data);

    /**
     * Retrofit repeats the ids parameter once per element, so ids 3 and 7 become ids=3&ids=7.
     */
    @DELETE("/nemo/collect-material/del")
    Observable<Response<String>> deleteMaterialList(@Query("ids") List<Long> ids);

    /**
     * Streaming hands back the body unbuffered, so a large file can be written out as it arrives.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
