/*
 * Retrofit interface for the personal-centre screens: orders, delivery address, purchase status,
 * province/city/district data, avatars, centre configs, the honor red dot and the splash ad. Every
 * method carries a set_url header. All but getSplashAd use tanyue; getSplashAd uses tanyue_5_0
 * with a path under /melberix-online-api, so it goes to the gateway host instead. Each call
 * returns an Observable of the raw Retrofit Response, and the subscriber does the status checks.
 */
package com.melberix.lunar.retro2.api

import com.melberix.lunar.bean.BaseData
import com.melberix.lunar.bean.PurchaseCourseBean
import com.melberix.lunar.bean.UserAvatarInfo
import com.melberix.lunar.bean.mine.CommonConfigsBean
import com.melberix.lunar.bean.mine.DeliveryAddress
import com.melberix.lunar.bean.mine.OrderDetail
import com.melberix.lunar.bean.mine.OrderList
import com.melberix.lunar.bean.mine.Province
import com.melberix.lunar.bean.mine.SplashAdBean
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Query

interface UserService {

    /**
     * 订单列表
     */
    @GET("/order/list")
    @Headers("set_url:tanyue")
    fun getOrderList(
        @Query("page") page: Long,
        @Query("limit") limit: Long
    ): Observable<Response<OrderList>>

    /**
     * 订单详情
     */
    @GET("/order/detail")
    @Headers("set_url:tanyue")
    fun getOrderDetail(@Query("purchasedPackageId") purchasedPackageId: String): Observable<Response<OrderDetail>>

    /**
     * 获取收货地址
     */
    @GET("/users/deliveryInfo")
    @Headers("set_url:tanyue")
    fun getDeliveryAddress(): Observable<Response<DeliveryAddress>>

    /**
     * 查询购买状态
     */
    @GET("/users/purchased")
    @Headers("set_url:tanyue")
    fun queryPurchasedStatus(): Observable<Response<PurchaseCourseBean>>

    /**
     * 修改收货地址
     */
    @JvmSuppressWildcards
    @PUT("/users/deliveryInfo")
    @Headers("set_url:tanyue")
    fun modifyDeliveryAddress(@Body body: Map<String, Any>): Observable<Response<BaseData>>

    /**
     * 获取中国省市区地址信息
     */
    @GET("/provinces/cities/district")
    @Headers("set_url:tanyue")
    fun getAddressList(): Observable<Response<List<Province>>>


    /**
     * 获取用户头像列表
     */
    @GET("/user-page/user-info/get")
    @Headers("set_url:tanyue")
    fun getUserAvatarList(): Observable<Response<UserAvatarInfo>>

    /**
     * 个人中心广告位、商城配置和星星数量
     */
    @GET("/user-page/common-configs")
    @Headers("set_url:tanyue")
    fun getUserAutoAd(): Observable<Response<CommonConfigsBean>>

    /**
     * 个人中心勋章小红点
     */
    @GET("/user-page/honor/red-point")
    @Headers("set_url:tanyue")
    fun getHonorRedPointStatus(): Observable<Response<Boolean>>

    /**
     * 启动页广告
     */
    @GET("/melberix-online-api/user-page/ad")
    @Headers("set_url:tanyue_5_0")
    fun getSplashAd(): Observable<Response<SplashAdBean>>
}
