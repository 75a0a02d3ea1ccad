/*
 * Wraps user-account, address, order and status requests behind callback-style methods by turning
 * each RxJava stream into calls on a Result or a lambda. Most methods take an Observable from the
 * lazily built Retrofit UserService, compose it with ThreadScheduler and subscribe a
 * CommonSubcriber. Its onSuccess, onFailure and onNetError hooks are mapped onto the caller's
 * callback. String failure codes pass through onFailureResult to become ints. Apart from the lazy
 * service, the only state kept is the avatar-frame URL, published through a StateFlow, and a
 * single lazily built instance is shared through the companion object.
 */
package com.melberix.lunar.model.repository

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.AuthResultVO
import cn.melberix.android.account.bean.BindStatusVO
import com.melberix.lunar.bean.BaseData
import com.melberix.lunar.bean.ChainParam
import com.melberix.lunar.bean.PurchaseCourseBean
import com.melberix.lunar.bean.UserAvatarInfo
import com.melberix.lunar.bean.mine.CommonConfigsBean
import com.melberix.lunar.bean.mine.DeliveryAddress
import com.melberix.lunar.bean.mine.OrderDetail
import com.melberix.lunar.bean.mine.Province
import com.melberix.lunar.bean.mine.UserInfoCombine
import com.melberix.lunar.bean.mine.WxBindStatus
import com.melberix.lunar.retro2.api.UserService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.StringUtil
import com.prinetia.xzz.http.RetrofitManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import retrofit2.Response

class UserInfoRepository {
    /**
     * Holds the first avatar frame URL from getUserAvatar. It starts empty, is reset to empty when
     * the reply has no usable frame, and is left unchanged when the request fails.
     */
    private val _userAvatarFrameFlow = MutableStateFlow("")
    val userAvatarFrameFlow = _userAvatarFrameFlow.asStateFlow()

    /**
     * Callback contract for the Result-taking methods. Only onSuccess must be implemented; the
     * failure hooks default to doing nothing, so a caller that overrides neither ignores errors
     * silently.
     */
    interface Result<T> {
        fun onSuccess(data: T)
        fun onFailure(code: Int, message: String?) {}
        fun onNetError() {}
    }

    /**
     * Built from RetrofitManager on first use, so no service is created until the first request is
     * made.
     */
    private val userService: UserService by lazy {
        RetrofitManager.get().create(UserService::class.java)
    }

    /**
     * Zip waits for one item from each of the three sources, the account profile, the
     * bound-account list and the delivery address. If any of them errors, the combined stream
     * fails and the caller gets no partial data.
     */
    fun queryUserInfoCombine(result: Result<UserInfoCombine>) {
        Observable.zip(
            createBasicInfoObservable(),
            createBindStatusObservable(),
            userService.getDeliveryAddress()
        ) { authResultVO, bindStatusVOList, deliveryAddressRes ->
            val userInfoData =
                assembleUserInfoData(authResultVO, bindStatusVOList, deliveryAddressRes)
            Response.success(userInfoData)     // 数据组装后, 转为Response形式
        }.compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<UserInfoCombine>() {
                // A null bean is dropped without calling any method on result.
                override fun onSuccess(bean: UserInfoCombine?) {
                    if (bean != null) {
                        result.onSuccess(bean)
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    onFailureResult(code, result, message)
                }

                override fun onNetError(code: String?, message: String?) {
                    result.onNetError()
                }
            })
    }

    /**
     * 获取基本用户信息
     */
    private fun createBasicInfoObservable(): Observable<AuthResultVO> {
        // Bridges MelbeRixAccount's callback API into a one-shot Observable. A non-null profile is
        // emitted once and completes. A null profile and the error callback both end the stream
        // with a bare Throwable, so the code and message from the account library are lost.
        return Observable.create { emitter ->
            MelbeRixAccount.getPrivacyInfo({
                if (it != null) {
                    emitter.onNext(it)
                    emitter.onComplete()
                } else {
                    emitter.onError(Throwable())
                }
            }, { _: String?, _: String? ->
                emitter.onError(Throwable())
            })
        }
    }

    /**
     * 获取关联账号list
     */
    private fun createBindStatusObservable(): Observable<List<BindStatusVO>> {
        // Same bridging as createBasicInfoObservable: a non-null list emits and completes, while
        // null or the error callback fails with an empty Throwable.
        return Observable.create { emitter ->
            MelbeRixAccount.checkBindStatusByOauths({ it: List<BindStatusVO>? ->
                if (it != null) {
                    emitter.onNext(it)
                    emitter.onComplete()
                } else {
                    emitter.onError(Throwable())
                }
            }, { _: String?, _: String? ->
                emitter.onError(Throwable())
            })
        }
    }

    /**
     * Copies the name, password flag and phone from the profile, then looks for a bind entry named
     * "wechat". If no such entry exists, isWxBindStatus keeps whatever value UserInfoCombine
     * starts with. The address body is stored as is and is null when the Retrofit response was not
     * successful.
     */
    private fun assembleUserInfoData(
        basicInfo: AuthResultVO, bindInfo: List<BindStatusVO>, addressRes: Response<DeliveryAddress>
    ): UserInfoCombine {
        val userInfo = UserInfoCombine()
        userInfo.accountName = basicInfo.username
        userInfo.has_password = basicInfo.isHas_password
        userInfo.phoneNumber = basicInfo.phone_number
        for (bean in bindInfo) {
            if (bean.name == "wechat") {
                userInfo.isWxBindStatus = if (bean.isIs_bound) {
                    WxBindStatus.BINDED
                } else {
                    WxBindStatus.UNBIND
                }
                // Only the first "wechat" entry counts; any later duplicate is ignored.
                break
            }
        }
        userInfo.deliveryAddress = addressRes.body()
        return userInfo
    }


    fun getDeliveryAddress(result: Result<DeliveryAddress>) {
        userService.getDeliveryAddress()
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<DeliveryAddress>() {
                override fun onSuccess(deliveryAddress: DeliveryAddress?) {
                    if (deliveryAddress != null) {
                        result.onSuccess(deliveryAddress)
                    }
                }

                // A null body produces no callback.
                override fun onFailure(code: String?, message: String?) {
                    onFailureResult(code, result, message)
                }

                override fun onNetError(code: String?, message: String?) {
                    result.onNetError()
                }
            })
    }

    /**
     * Collects the six fields into a key/value body through ChainParam and sends it with
     * modifyDeliveryAddress. Province, city and district are passed as Long ids rather than names.
     */
    fun addDeliveryAddress(parentName: String, phoneNumber: String,
                           address: String, provinceId: Long, cityId: Long, districtId: Long, result: Result<BaseData?>) {
        val chainParam = ChainParam.create()
            .put("parentName", parentName)
            .put("phoneNumber", phoneNumber)
            .put("address", address)
            .put("provinceId", provinceId)
            .put("cityId", cityId)
            .put("districtId", districtId)
        // map() turns the chained key/value pairs into the request body.
        val body = chainParam.map()

        userService.modifyDeliveryAddress(body)
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<BaseData>() {
                // the body is handed on as is, even when it is null
                override fun onSuccess(bean: BaseData?) {
                    result.onSuccess(bean)
                }

                // Failures of the modify call are passed to result.
                override fun onFailure(code: String?, message: String?) {
                    onFailureResult(code, result, message)
                }

                override fun onNetError(code: String?, message: String?) {
                    result.onNetError()
                }
            })
    }

    /**
     * Fetches one order by purchased package id. A null body gives no callback, and failures go
     * through onFailureResult.
     */
    fun getUserOrderDetail(purchasedPackageId: String, result: Result<OrderDetail>) {
        userService.getOrderDetail(purchasedPackageId)
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<OrderDetail>() {
                override fun onSuccess(bean: OrderDetail?) {
                    if (bean != null) {
                        result.onSuccess(bean)
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    onFailureResult(code, result, message)
                }

                override fun onNetError(code: String?, message: String?) {
                    result.onNetError()
                }

            })
    }

    /**
     * Turns the string code from CommonSubcriber into the Int that Result.onFailure expects. For
     * example, "500" becomes 500, while null or a non-numeric code such as "E01" becomes 0, so
     * callers cannot tell those two cases apart.
     */
    private fun <T> onFailureResult(code: String?, result: Result<T>, message: String?) {
        if (code != null && StringUtil.isNumeric(code)) {
            result.onFailure(code.toInt(), message)
        } else {
            result.onFailure(0, message)
        }
    }

    /**
     * Sorts in place, ascending by id: first the provinces, then each province's cities, then each
     * city's districts. Null city or district lists are skipped. The same list object is returned,
     * mutated, so for example province ids [3, 1, 2] become [1, 2, 3] in the caller's list too.
     * The size checks only skip lists of zero or one element.
     */
    fun performAddressOrderById(list: MutableList<Province>): List<Province> {
        if (list.size > 1) {
            list.sortBy { it.id }
        }

        list.forEach {
            val cityList = it.cities
            if (cityList != null) {
                if (cityList.size > 1) {
                    cityList.sortBy { city -> city.id }
                }

                cityList.forEach { city ->
                    val districtList = city.districts
                    if (districtList != null) {
                        if (districtList.size > 1) {
                            districtList.sortBy { district -> district.id }
                        }
                    }
                }
            }
        }

        return list
    }

    fun getAddressList(result: Result<List<Province>>) {
        val observable = userService.getAddressList().compose(ThreadScheduler.compose())
        // A non-null body is copied to a mutable list, ordered by performAddressOrderById and
        // rewrapped with Response.success. A null body passes through untouched.
        observable.map {
            val bean = it.body()
            return@map if (bean != null) {
                Response.success(performAddressOrderById(bean.toMutableList()))
            } else {
                it
            }
        }.subscribe(object : CommonSubcriber<List<Province>>() {
            // A null list is reported as failure code 0 with the message "size is 0". An empty but
            // non-null list still counts as success.
            override fun onSuccess(bean: List<Province>?) {
                bean?.let {
                    result.onSuccess(it)
                } ?: run { result.onFailure(0, "size is 0") }
            }

            override fun onFailure(code: String?, message: String?) {
                onFailureResult(code, result, message)
            }

            // Unlike the other methods, a network error here goes through onFailureResult, so the
            // caller sees onFailure and never onNetError.
            override fun onNetError(code: String?, message: String?) {
                onFailureResult(code, result, message)
            }
        })
    }

    fun queryUserPurchasedStatus(result: (PurchaseCourseBean) -> Unit) {
        // Uses io for the request and the Android main thread for delivery directly instead of
        // ThreadScheduler. Failures and null beans produce no callback.
        userService.queryPurchasedStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : CommonSubcriber<PurchaseCourseBean>() {
                override fun onSuccess(bean: PurchaseCourseBean?) {
                    if (bean != null) {
                        result.invoke(bean)
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                }

                override fun onNetError(code: String?, message: String?) {
                }
            })
    }

    /**
     * The reply carries its own code: 401 when the session is no longer valid, with the configs
     * still in it. Failures are dropped, so the caller keeps what it shows.
     */
    fun queryUserAutoAd(result: (CommonConfigsBean) -> Unit) {
        userService.getUserAutoAd().compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<CommonConfigsBean>() {
                // Only a non-null configs bean reaches the lambda.
                override fun onSuccess(bean: CommonConfigsBean?) {
                    if (bean != null) {
                        result.invoke(bean)
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                }

                override fun onNetError(code: String?, message: String?) {
                }
            })
    }

    /**
     * true while the user has an honor not yet seen. Failures are dropped, so the red point keeps
     * its last state.
     */
    fun queryHonorRedPointStatus(result: (Boolean) -> Unit) {
        userService.getHonorRedPointStatus().compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<Boolean>() {
                override fun onSuccess(bean: Boolean?) {
                    // A null Boolean is not treated as false; the lambda is simply not called.
                    if (bean != null) {
                        result.invoke(bean)
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                }

                override fun onNetError(code: String?, message: String?) {
                }
            })
    }

    /**
     * Returns nothing; its result is seen only through userAvatarFrameFlow. A reply with frames
     * publishes the first frame's URL, or empty if that first entry or its URL is null.
     */
    fun getUserAvatar() {
        userService.getUserAvatarList().compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<UserAvatarInfo>() {
                override fun onSuccess(bean: UserAvatarInfo?) {
                    if (bean != null && !bean.userAvatarFrameList.isNullOrEmpty()) {
                        _userAvatarFrameFlow.value = bean.userAvatarFrameList.first()?.avatarFrameUrl ?: ""
                    } else {
                        _userAvatarFrameFlow.value = ""
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    // NO OP
                }

                override fun onNetError(code: String?, message: String?) {
                    // NO OP
                }
            })
    }

    companion object {
        /**
         * Created once under a lock on first access, so concurrent first calls share one
         * repository.
         */
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserInfoRepository()
        }

        @JvmName("sharedInstance")
        fun getInstance() = instance
    }

}
