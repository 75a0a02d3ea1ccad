/*
 * Edits one delivery address: receiver name, phone, province/city/district and street detail, all
 * backed by the shared AccountInfoVM and its deliveryInfo. Each of the four input fields reports
 * whether it is filled under its own index (0 to 3) to submitEnable, and the LiveData from
 * getSubmitObserver toggles the save button. The region is chosen with a three-level options
 * picker whose lists are rebuilt from allDeliveryAddresses. A selection is written into
 * deliveryInfo.area, and the joined text goes through provinceCityDistrict back into the district
 * field. Saving compares every field against deliveryInfo, and the fragment reacts to the result
 * through saveResultListData; handleInit must run findViews before touching any field.
 */
package com.melberix.lunar.fragment.mine

import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.melberix.live.R
import com.melberix.lunar.base.BaseFragment
import com.melberix.lunar.bean.mine.AddressBean
import com.melberix.lunar.bean.mine.Area
import com.melberix.lunar.bean.mine.DeliveryAddress
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.event.UserInfoUpdateEvent
import com.melberix.lunar.listener.ITextChangelistener
import com.melberix.lunar.util.SoftInputUtils
import com.melberix.lunar.util.checkPhoneNumberValidate
import com.melberix.lunar.util.color
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.FontTextInputLayout
import com.melberix.lunar.viewmodel.mine.AccountInfoVM
import com.melberix.utils.util.isPadDevice
import org.greenrobot.eventbus.EventBus

/**
 *
 * 快递地址编辑页
 *
 */
class EditAddressFragment : BaseFragment<ViewDataBinding, AccountInfoVM>() {

    /**
     * Stores the address under the key "msg_delivery_address", which must match the key handleInit
     * reads.
     */
    companion object {
        fun instance(address: DeliveryAddress?): EditAddressFragment {
            val args = Bundle()
            args.putParcelable("msg_delivery_address", address)
            val addressFragment = EditAddressFragment()
            addressFragment.arguments = args
            return addressFragment
        }
    }

    /**
     * These view references stay null until findViews runs, which is why every later access uses a
     * safe call.
     */
    var etName: FontTextInputLayout? = null
    var etPhone: FontTextInputLayout? = null
    var etDistict: FontTextInputLayout? = null
    var etAddress: FontTextInputLayout? = null
    var tvSave: TextView? = null
    /**
     * Snapshot of the stored phone taken in handleInit; the focus listener compares against it to
     * decide whether to wipe the field.
     */
    var phoneNumber: String? = null
    /**
     * Joined province, city and district names captured at init, or null when there is no area.
     * The picker later rewrites deliveryInfo.area in place, so updateInfo must compare against
     * this copy rather than the live area.
     */
    var originalDistrictText: String? = null
    /**
     * Rebuilt on every showAddressPicker call and kept here so the custom layout's buttons can
     * reach it.
     */
    var viewPicker: OptionsPickerView<AddressBean>? = null

    override fun contentViewId(): Int = if (isPadDevice(context)) R.layout.base_pad_page else R.layout.base_page

    fun findViews() {
        mDataBinding.root?.let { root ->
            etName = root.findViewById(R.id.et_receiver_name)
            etPhone = root.findViewById(R.id.et_receiver_phone)
            etDistict = root.findViewById(R.id.et_district)
            etAddress = root.findViewById(R.id.et_detail_address)
            tvSave = root.findViewById(R.id.tv_save)
        }
    }

    /**
     * Scoped to the activity, so this instance and its deliveryInfo outlive the fragment while the
     * activity lives.
     */
    override fun createViewModel(): AccountInfoVM =
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(AccountInfoVM::class.java)

    override fun handleInit() {
        findViews()
        // 读取传入的收货地址参数
        arguments?.getParcelable<DeliveryAddress>("msg_delivery_address")

        // 没有地区信息时重新获取收货地址
        if (mViewModel.deliveryInfo.area == null) {
            // Without an area the region text and the region ids sent on save would be missing, so
            // the stored address is fetched again.
            mViewModel.getDeliveryAddress()
        }

        // Requested up front so the region tree is usually loaded before the user first taps the
        // district field.
        mViewModel.getAddressList()

        etName?.let {
            it.addChangeListener(object : ITextChangelistener {
                override fun afterText(editable: Editable?) {
                    // Index 0 is the name field and counts as valid when non-empty.
                    mViewModel.submitEnable(0, !editable?.toString().isNullOrEmpty())
                }
            })
            it.text = mViewModel.deliveryInfo.parentName ?: ""
            it.clearBG()
        }

        phoneNumber = mViewModel.deliveryInfo.phoneNumber

        originalDistrictText = mViewModel.deliveryInfo.area?.run {
            (provinceName ?: "") + (cityName ?: "") + (districtName ?: "")
        }

        etPhone?.let {
            // When the field gains focus while still showing the stored number (for example
            // "13800000000"), it is emptied so the whole number is retyped.
            it.etContent.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus && it.text == phoneNumber) {
                    it.text = ""
                }
            }
            it.addChangeListener(object : ITextChangelistener {
                override fun afterText(editable: Editable?) {
                    editable?.toString().let {
                        when {
                            it.isNullOrEmpty() -> mViewModel.submitEnable(1, false)
                            // Only exactly 11 characters enable index 1; 10 or 12 characters
                            // disable it just as empty text does.
                            it.length == 11 -> mViewModel.submitEnable(1, true)
                            else -> mViewModel.submitEnable(1, false)
                        }
                    }
                }
            })
            it.text = mViewModel.deliveryInfo.phoneNumber ?: ""
            it.clearBG()
        }

        etDistict?.let {
            it.addChangeListener(object : ITextChangelistener {
                override fun afterText(editable: Editable?) {
                    mViewModel.submitEnable(2, !editable?.toString().isNullOrEmpty())
                }
            })
            // The double bang throws if the layout has no et_content view.
            val contentView = it.findViewById<EditText>(R.id.et_content)!!
            contentView.click { view ->
                it.isEnabled = false // 短时间屏蔽点击事件
                SoftInputUtils.hideSoftInput(view) // 显示选择器前收起软键盘

                showAddressPicker()
                it.isEnabled = true // 恢复点击事件
            }

            it.clearBG()
        }

        //监听省市区联动
        mViewModel.provinceCityDistrict.observe(this, Observer {
            // Mirrors every region text posted by the picker into the district field.
            etDistict?.text = it ?: ""
        })

        mViewModel.deliveryInfo.run {
            val province = area?.provinceName ?: ""
            val city = area?.cityName ?: ""
            val district = area?.districtName ?: ""
            // Seeds the combined region text from the stored area, or an empty string when there
            // is no area.
            mViewModel.initValue(province + city + district)
        }

        etAddress?.let {
            it.addChangeListener(object : ITextChangelistener {
                override fun afterText(editable: Editable?) {
                    // Index 3 is the street detail and counts as valid when non-empty.
                    mViewModel.submitEnable(3, !editable?.toString().isNullOrEmpty())
                }
            })
            it.text = mViewModel.deliveryInfo.address ?: ""
            it.clearBG()
        }

        tvSave?.addClickScale()
        tvSave?.setOnClickListener { updateInfo() }
        // The double bang throws if the submit LiveData ever holds null.
        mViewModel.getSubmitObserver().observe(this, Observer { b -> tvSave?.isEnabled = b!! })
        mViewModel.saveResultListData.observe(this, Observer {
            // A save result that arrives while the fragment is not resumed is dropped, with no
            // toast and no navigation.
            if (!isResumed) {
                return@Observer
            }
            // On success the address is reloaded, listeners are notified through
            // UserInfoUpdateEvent, and the page is closed.
            if (it!!) {
                mViewModel.getDeliveryAddress()
                EventBus.getDefault().post(UserInfoUpdateEvent(true))
                toastSuccess(R.string.mine_success_save)
                requireActivity().onBackPressed()
            } else {
                toastError(R.string.mine_fail_save)
            }
        })
    }

    /**
     * Compares current field text against the stored values, then either closes the page, shows a
     * phone error, or sends the save request.
     */
    fun updateInfo() {
        val name = etName?.text ?: ""
        val phone = etPhone?.text ?: ""
        val districtText = etDistict?.text ?: ""
        val detailText = etAddress?.text ?: ""

        // Elvis binds tighter than !=, so a null stored value is compared as "". A stored null
        // phone with an empty field counts as unchanged.
        val phoneChanged = phone != mViewModel.deliveryInfo.phoneNumber ?: ""
        // Re-picking the same province, city and district yields the same joined text, so
        // districtChanged stays false.
        val districtChanged = districtText != originalDistrictText ?: ""
        val nameChanged = name != mViewModel.deliveryInfo.parentName ?: ""
        val detailChanged = detailText != mViewModel.deliveryInfo.address ?: ""

        // Nothing changed, so the page closes without any network request.
        if (!nameChanged && !phoneChanged && !districtChanged && !detailChanged) {
            requireActivity().onBackPressed()
            return
        }

        if (mViewModel.networkCheckToast()) {
            // An invalid number blocks saving only when the phone was edited; an unchanged phone
            // skips validation.
            if (etPhone?.checkPhoneNumberValidate() != true && phoneChanged) {
                toastError(getString(R.string.mine_input_phone_numbers))
            } else {
                mViewModel.deliveryInfo.run {
                    // Region ids come from deliveryInfo.area, which the picker updates; when area
                    // is null this click sends nothing and shows nothing.
                    area?.let {
                        // An unchanged phone is sent as an empty string instead of the stored
                        // number.
                        mViewModel.saveDeliveryAddress(
                            etName?.text ?: "",
                            if (phoneChanged) etPhone?.text ?: "" else "",
                            etAddress?.text ?: "",
                            it.provinceId,
                            it.cityId,
                            it.districtId
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds and shows the region picker from the loaded region tree, and writes the chosen region
     * back into deliveryInfo.
     */
    fun showAddressPicker() {
        // If the region tree has not loaded, it is requested again and the network toast runs; the
        // user has to tap once more.
        if (mViewModel.allDeliveryAddresses.isNullOrEmpty()) {
            mViewModel.getAddressList()
            mViewModel.networkCheckToast()
            return
        }
        // The option lists are rebuilt on every open, so they always reflect the latest
        // allDeliveryAddresses.
        initPickerViewData()

        // Positions index the parallel lists. For example (2, 0, 5) picks itemOptions1[2],
        // itemOptions2[2][0] and itemOptions3[2][0][5].
        viewPicker = OptionsPickerBuilder(
            context,
            OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, _ ->
                //返回的分别是三个级别的选中位置
                mViewModel.itemOptions1[options1]
                    .let { options1Item ->
                        mViewModel.itemOptions2[options1]
                            .let { options2Items ->
                                val options2Item = options2Items[options2]
                                mViewModel.itemOptions3[options1]
                                    .let { options3Items ->
                                        options3Items[options2][options3]
                                            .let { options3Item ->
                                                mViewModel.deliveryInfo.run {
                                                    // Both branches set the same six fields; a missing
                                                    // area is created first, so the save path afterwards
                                                    // has ids to send.
                                                    area?.let {
                                                        it.cityName = options2Item.name
                                                        it.provinceName = options1Item.name
                                                        it.districtName = options3Item.name
                                                        it.provinceId = options1Item.id.toLong()
                                                        it.cityId = options2Item.id.toLong()
                                                        it.districtId = options3Item.id.toLong()
                                                    } ?: kotlin.run {
                                                        area = Area()
                                                        area?.let {
                                                            it.cityName = options2Item.name
                                                            it.provinceName = options1Item.name
                                                            it.districtName = options3Item.name
                                                            it.provinceId = options1Item.id.toLong()
                                                            it.cityId = options2Item.id.toLong()
                                                            it.districtId = options3Item.id.toLong()
                                                        }
                                                    }
                                                }
                                                // Uses the same name concatenation as
                                                // originalDistrictText, so the change check in
                                                // updateInfo compares like with like.
                                                val tx = options1Item.name + options2Item.name + options3Item.name
                                                // Posting reaches the observer registered in
                                                // handleInit, which fills the district field.
                                                mViewModel.provinceCityDistrict.postValue(tx)
                                            }
                                    }
                            }
                    }
            })
            .setLayoutRes(if (isPadDevice(context)) R.layout.pick_view_10dp else R.layout.pick_view_6dp) { v ->
                //自定义布局中的控件
                val tvSubmit = v.findViewById<TextView>(R.id.tv_confirm)
                val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                //确定
                tvSubmit.setOnClickListener {
                    // returnData fires the select listener with the wheels' current positions
                    // before the dialog closes; cancel closes without it.
                    viewPicker?.returnData()
                    viewPicker?.dismiss()
                }
                //取消
                tvCancel.setOnClickListener { viewPicker?.dismiss() }
                // Gives the layout root an empty click handler.
                v.click { }
            }
            .setTextColorCenter(R.color.color_1C1E20.color())
            .setBgColor(R.color.color_aaf5f5f9.color())
            .setCenterBgColor(R.color.color_00000000.color())
            .setTextColorOut(cn.melberix.mediaplayer.R.color.color_93989d.color())
            .isAlphaGradient(true)
            .setLineSpacingMultiplier(2.5f)
            .setItemVisibleCount(7)
            .setGravity(if (isPadDevice(context)) Gravity.CENTER else Gravity.BOTTOM)
            .build()
        viewPicker?.run {
            // Relies on the three lists staying index-aligned as initPickerViewData builds them.
            setPicker(mViewModel.itemOptions1, mViewModel.itemOptions2, mViewModel.itemOptions3)
            setOnDismissListener {
                // Clears focus from the name field whenever the picker closes, by either button.
                etName?.etContent?.clearFocus()
            }
            show()
        }
    }

    /**
     * Flattens allDeliveryAddresses into three parallel lists. itemOptions1[i] is province i,
     * itemOptions2[i] holds its cities, and itemOptions3[i][j] holds the districts of city j. Null
     * names or ids become "".
     */
    fun initPickerViewData() {
        // Clearing first keeps repeated opens from appending duplicate provinces.
        mViewModel.itemOptions1.clear()
        mViewModel.itemOptions2.clear()
        mViewModel.itemOptions3.clear()
        mViewModel.allDeliveryAddresses.forEach { province ->
            mViewModel.itemOptions1.add(AddressBean(province.province ?: "", province.id ?: ""))
            // A province with null cities still gets empty lists, so its index stays aligned
            // across all three levels.
            val pList1: MutableList<AddressBean> = mutableListOf<AddressBean>()
            val pList2: MutableList<MutableList<AddressBean>> = mutableListOf<MutableList<AddressBean>>()
            province.cities?.let { cities ->
                cities.forEach { city ->
                    pList1.add(AddressBean(city.city ?: "", city.id ?: ""))

                    val pList3 = mutableListOf<AddressBean>()
                    city.districts?.let { districts ->
                        districts.forEach { district -> pList3.add(AddressBean(district.district ?: "", district.id ?: "")) }
                    }
                    // Added even when empty, so district lists stay aligned with the city
                    // positions in pList1.
                    pList2.add(pList3)
                }
            }
            mViewModel.itemOptions2.add(pList1)
            mViewModel.itemOptions3.add(pList2)
        }

    }
}
