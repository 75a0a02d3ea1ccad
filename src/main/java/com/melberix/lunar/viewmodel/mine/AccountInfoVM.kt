/*
 * Backs the account info screen by fetching user info and delivery addresses from
 * UserInfoRepository and publishing the results on LiveData and observable fields that the view
 * binds to. Every delivery address update passes through postDeliveryAddress, which keeps
 * deliveryInfo and the one-line addressLabel in step. Saving an address reports its result through
 * saveResultListData. submitEnable tracks four form checks and sets saveStateLiveData to true only
 * when all four hold.
 */
package com.melberix.lunar.viewmodel.mine

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.base.BaseViewModel
import com.melberix.lunar.bean.BaseData
import com.melberix.lunar.bean.mine.AddressBean
import com.melberix.lunar.bean.mine.DeliveryAddress
import com.melberix.lunar.bean.mine.Province
import com.melberix.lunar.bean.mine.UserInfoCombine
import com.melberix.lunar.bean.mine.WxBindStatus
import com.melberix.lunar.model.repository.UserInfoRepository
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.toastError

class AccountInfoVM : BaseViewModel() {

    private var instance: UserInfoRepository = UserInfoRepository.getInstance()

    @JvmField
    val userName: ObservableField<String> = ObservableField()

    @JvmField
    val nickName: ObservableField<String> = ObservableField()

    val phoneNumber = MutableLiveData<String>()

    val hasPassword: MutableLiveData<Boolean> = MutableLiveData()

    val addressLabel = MutableLiveData<String>()

    val wxBindStatus = MutableLiveData<WxBindStatus>()

    //省市区
    val provinceCityDistrict = MutableLiveData<String>()

    val itemOptions1: MutableList<AddressBean> = ArrayList()
    val itemOptions2: MutableList<List<AddressBean>> = ArrayList()
    val itemOptions3: MutableList<List<List<AddressBean>>> = ArrayList()

    /**
     * Holds the last non-null address passed to postDeliveryAddress; the private setter means only
     * this class can replace it.
     */
    var deliveryInfo = DeliveryAddress()
        private set

    val allDeliveryAddresses = ObservableArrayList<Province>()

    @JvmField
    var saveStateLiveData = MutableLiveData<Boolean>()

    val saveResultListData = MutableLiveData<Boolean>()

    /**
     * One flag per form check, indexed 0 to 3 by submitEnable.
     */
    private var saveStateList: ArrayList<Boolean> = arrayListOf(false, false, false, false)

    //获取用户信息
    fun loadCombineUserInfo() {

        instance.queryUserInfoCombine(object : UserInfoRepository.Result<UserInfoCombine> {

            override fun onSuccess(userInfoCombine: UserInfoCombine) {
                // The address is sent with postValue, while the other fields use setValue, which
                // must run on the main thread, so the label can reach observers after them.
                postDeliveryAddress(userInfoCombine?.deliveryAddress)
                wxBindStatus.value = userInfoCombine?.isWxBindStatus
                phoneNumber.value = userInfoCombine?.phoneNumber
                hasPassword.value = userInfoCombine?.has_password
            }

            override fun onFailure(errCode: Int, message: String?) {
                // Server failures show a generic network error, while onNetError shows a toast
                // only when the device has no connection.
                toastError(R.string.net_error)
            }

            override fun onNetError() {
                networkCheckToast()
            }
        })
    }

    fun getDeliveryAddress() {
        instance.getDeliveryAddress(object : UserInfoRepository.Result<DeliveryAddress> {

            override fun onSuccess(deliveryAddress: DeliveryAddress) {
                // Reuses postDeliveryAddress so a reload updates deliveryInfo and the label the
                // same way loadCombineUserInfo does.
                postDeliveryAddress(deliveryAddress)
            }
        })
    }

    fun postDeliveryAddress(deliveryAddress: DeliveryAddress?) {
        // The label joins province, city, district and address with no separator, leaving out the
        // parts that are missing (a user with no address yet gets an empty answer: an empty label,
        // not "null"s). A null address clears the label and keeps the previous deliveryInfo.
        deliveryAddress?.let {
            deliveryInfo = it
            addressLabel.postValue(
                listOfNotNull(deliveryAddress.area?.provinceName, deliveryAddress.area?.cityName, deliveryAddress.area?.districtName, deliveryAddress.address).joinToString("")
            )
        } ?: addressLabel.postValue("")
    }

    fun saveDeliveryAddress(
        parentName: String,
        phoneNumber: String,
        address: String,
        provinceId: Long,
        cityId: Long,
        districtId: Long
    ) {
        instance.addDeliveryAddress(
            parentName,
            phoneNumber,
            address,
            provinceId,
            cityId,
            districtId,
            object : UserInfoRepository.Result<BaseData?> {
                override fun onSuccess(success: BaseData?) {
                    // Reports only success or failure; the saved values are not copied into
                    // deliveryInfo or addressLabel here.
                    saveResultListData.postValue(true)
                }

                override fun onFailure(errCode: Int, message: String?) {
                    saveResultListData.postValue(false)
                }
            })
    }

    fun getAddressList() {
        instance.getAddressList(object : UserInfoRepository.Result<List<Province>> {
            override fun onSuccess(data: List<Province>) {
                data?.also {
                    // Replaces the provinces held, so a later load does not list them twice.
                    allDeliveryAddresses.clear()
                    allDeliveryAddresses.addAll(it)
                }
            }

            override fun onNetError() {
                networkCheckToast()
            }

        })
    }


    /**
     * Returns false after showing the toast when no network is available; the callers in this
     * class use it only for the toast.
     */
    fun networkCheckToast(): Boolean {
        if (!NetUtils.isNetworkAvailable(MainApplication.get())) {
            toastError(R.string.network_connection_interrupted)
            return false
        }
        return true
    }

    fun initValue(detailAddress: String) {
        provinceCityDistrict.postValue(detailAddress)
    }

    //四项状态均为 true 时允许提交
    fun submitEnable(pos: Int, enable: Boolean) {
        // Positions outside 0 to 3 are ignored.
        if (pos < 0 || pos > 3) return
        if (enable != saveStateList[pos]) {
            saveStateList[pos] = enable
            // A repeated value emits nothing. Example: with flags true, true, true, false, calling
            // submitEnable(3, true) gives four trues, so this becomes true; a later
            // submitEnable(1, false) sets it back to false.
            saveStateLiveData.value = saveStateList.filter { it }.size == 4
        }
    }

    /**
     * Returns saveStateLiveData itself, the same object that submitEnable writes to.
     */
    fun getSubmitObserver() = saveStateLiveData
}
