/*
 * Loads one purchased order by id through UserInfoRepository and spreads it over observable fields
 * that layouts bind to. The callback in loadDetail passes the result to updateData, which fills
 * the product, teacher, treasure and delivery fields in that order. Only after that is
 * hasDetailData set. A failure sets hasDetailData to false and leaves every field as it was. The
 * companion object holds data binding adapters that format a time, load an image URL into an
 * ImageView and pick an eye icon from a boolean.
 */
package com.melberix.lunar.viewmodel.mine

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.base.BaseViewModel
import com.melberix.lunar.bean.mine.OrderDetail
import com.melberix.lunar.bean.mine.TransferInfo
import com.melberix.lunar.model.repository.UserInfoRepository
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.isWeixinAvailable
import com.melberix.lunar.util.openWechat
import com.melberix.lunar.util.putTextIntoClip
import com.melberix.lunar.util.toastNormal
import com.melberix.lunar.util.TimeUtil

class OrderDetailVM : BaseViewModel() {
    private val instance: UserInfoRepository = UserInfoRepository.getInstance()
    /**
     * Starts as true, so bindings read true until setProductData copies the order's own value.
     */
    val wasBuy: ObservableField<Boolean> = ObservableField(true)
    val packageName: ObservableField<String?> = ObservableField()
    val priceDisplay: ObservableField<String?> = ObservableField()
    val termName: ObservableField<String?> = ObservableField()
    val purchasedTime: ObservableField<Long?> = ObservableField()
    val teacherWechatName: ObservableField<String?> = ObservableField()
    val teacherWechatId: ObservableField<String?> = ObservableField()
    private val treasureData: ObservableArrayList<Any> = ObservableArrayList()
    val teacherWechatUrl: ObservableField<String?> = ObservableField()
    val haveWechat: ObservableField<Boolean> = ObservableField(false)
    val hasTeacherInfo: ObservableField<Boolean?> = ObservableField(false)
    private val hasTreasureData: ObservableField<Boolean> = ObservableField(false)
    val userName: ObservableField<String?> = ObservableField()
    val phone: ObservableField<String?> = ObservableField()
    val address: ObservableField<String?> = ObservableField()
    val area: ObservableField<String?> = ObservableField()

    //判断收货信息是否存在
    val hasDeliveryDetailInfo: ObservableField<Boolean> = ObservableField(false)

    // 是否成功加载到详情数据
    val hasDetailData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds either a fresh empty list, when the order has no treasures, or the order's own list;
     * see setTreasureData.
     */
    val treasureDataLiveData: MutableLiveData<MutableList<TransferInfo>> = MutableLiveData()

    fun loadDetail(purchasedPackageId: String) {
        instance.getUserOrderDetail(
            purchasedPackageId,
            object : UserInfoRepository.Result<OrderDetail> {
                override fun onSuccess(orderDetail: OrderDetail) {
                    // Fields are filled before hasDetailData is set, so an observer reacting to
                    // true can read them at once.
                    orderDetail?.let {
                        updateData(it)
                        hasDetailData.value = true
                    } ?: let {
                        hasDetailData.value = false
                    }
                }

                // The code and message are dropped, so only the false flag reaches observers, and
                // fields keep whatever an earlier load set.
                override fun onFailure(resultCode: Int, msg: String?) {
                    hasDetailData.value = false
                }
            })
    }

    fun updateData(orderDetail: OrderDetail) {
        setProductData(orderDetail)
        setTeacherData(orderDetail)
        setTreasureData(orderDetail.treasures?.toMutableList())
        setDeliveryData(orderDetail)
    }

    fun setDeliveryData(orderDetail: OrderDetail) {
        orderDetail.deliveryInfo?.let {
            // The block is skipped only when phone, userName, address and area are all empty; then
            // the flag and fields keep their earlier values. One non-empty value, such as a phone
            // alone, is enough to copy all four.
            if (TextUtils.isEmpty(it.phone) and
                TextUtils.isEmpty(it.userName) and
                TextUtils.isEmpty(it.address) and
                TextUtils.isEmpty(it.area)) {
                return@let
            }
            hasDeliveryDetailInfo.set(true)
            userName.set(it.userName)
            phone.set(it.phone)
            address.set(it.address)
            area.set(it.area)
        }
    }

    fun setProductData(orderDetail: OrderDetail) {
        wasBuy.set(orderDetail.wasBuy)
        packageName.set(orderDetail.packageName)
        termName.set(orderDetail.termName)
        purchasedTime.set(orderDetail.purchasedTime)
        priceDisplay.set(orderDetail.accuratePrice)
    }

    fun setTeacherData(orderDetail: OrderDetail) {
        orderDetail.teacherInfo?.let {
            hasTeacherInfo.set(true)
            teacherWechatName.set(it.teacherWechatName)
            teacherWechatId.set(it.teacherWechatId)
            teacherWechatUrl.set(it.teacherWechatUrl)
            // WeChat availability is checked against the application context when the order loads,
            // not when the button is pressed.
            haveWechat.set(isWeixinAvailable(MainApplication.get()))
        } ?: let {
            // Without teacher info only the flag is cleared; the teacher name, id and URL keep
            // their earlier values.
            hasTeacherInfo.set(false)
        }
    }

    fun setTreasureData(treasureData: MutableList<TransferInfo>?) {
        // Null and empty both post a new empty list and return before hasTreasureData or the
        // private list are touched.
        if (treasureData.isNullOrEmpty()) {
            treasureDataLiveData.value = ArrayList()
            return
        }
        // The caller's list is posted as it is, while the private observable list is cleared and
        // then given the same elements.
        treasureDataLiveData.value = treasureData
        hasTreasureData.set(true)
        this.treasureData.clear()
        this.treasureData.addAll(treasureData)
    }

    fun openWeChat(view: View) {
        // The id is copied to the clipboard before the check, so it is copied even when the
        // uninstalled toast is shown.
        putTextIntoClip(view.context, teacherWechatId.get())
        if (isWeixinAvailable(view.context)) {
            openWechat(view.context)
        } else {
            toastNormal(view.context.getString(R.string.wechat_uninstalled))
        }
    }

    companion object {
        @BindingAdapter("date")
        @JvmStatic
        fun setTimeText(textView: TextView, time: Long) {
            // The value is multiplied by 1000 before formatting, so 90 is passed as 90000.
            textView.text = TimeUtil.getDateTime(time * 1000)
        }

        @BindingAdapter("loadHeadUrl")
        @JvmStatic
        fun loadImageUrl(imageView: ImageView, url: String?) {
            Glide.with(imageView.context)
                .load(url)
                .into(imageView)
        }

        @BindingAdapter("subStatus")
        @JvmStatic
        fun setDrawableStart(textView: TextView, subStatus: Boolean) {
            // Only the start drawable is set; passing null for the other three clears any top, end
            // or bottom drawable.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawable(if (subStatus) R.drawable.ic_eye_blue else R.drawable.ic_eye_off),
                null,
                null,
                null
            )
        }
    }
}
