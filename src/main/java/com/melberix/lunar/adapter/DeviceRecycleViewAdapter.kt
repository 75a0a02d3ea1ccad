/*
 * Shows the account's bound devices as a fixed-shape list: a header, the current device row, a
 * spacer, a second header, then either one placeholder row or one row per other device.
 * getItemCount derives the row count from data and caches the device count in total.
 * getItemViewType and onBindViewHolder then use that cached count to map positions to row kinds
 * and list indexes, so the count must be computed before types or binds are requested. Tapping a
 * row's remove image, when removable is true, calls removeDevice, which either logs the account
 * out or drops the entry and refreshes the list and the host activity.
 */
package com.melberix.lunar.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.BindDeviceListVO
import cn.melberix.android.account.bean.BindDeviceVO
import com.melberix.live.R
import com.melberix.lunar.activity.mine.BaseDeviceManageActivity
import com.melberix.lunar.dialog.CommonDialog
import com.melberix.lunar.goLogin
import com.melberix.lunar.router.notifyLoginEvent
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.FontTextView
import com.melberix.utils.util.isPadDevice
import com.lanreza.commonui.xpopup.XPopup
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The lint suppression covers the date format below, which is built without an explicit locale.
 */
@SuppressLint("SimpleDateFormat")
open class DeviceRecycleViewAdapter(
    val context: Context,
    var removable: Boolean,
    var data: BindDeviceListVO?
) : RecyclerView.Adapter<DeviceRecycleViewAdapter.MyBaseViewHolder>() {
    /**
     * Row kinds are 0 for a header, 1 for the no-other-devices placeholder, 2 for a device row and
     * 3 for a blank spacer; getItemViewType picks among them by position.
     */
    var VIEW_TYPE_1: Int = 0
    /**
     * Month and day are printed without zero padding, so month 3 and day 9 appear as 3-9 after the
     * year.
     */
    val simpleDateFormat by lazy { SimpleDateFormat("yyyy-M-d") }
    /**
     * Number of devices, the current one plus the others, as last counted by getItemCount; it
     * stays 0 until that runs.
     */
    var total: Int = 0
    val VIEW_TYPE_2 = 1
    val VIEW_TYPE_3 = 2
    val VIEW_TYPE_4 = 3

    /**
     * Inflates a pad or phone layout for each row kind. Both text kinds share DeviceTextViewHolder
     * with a different text view id, and any other kind falls through to the spacer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MyBaseViewHolder {
        if (i == VIEW_TYPE_1) {
            val layout = if (isPadDevice(context)) {
                R.layout.item_bind_type_pad1
            } else {
                R.layout.item_bind_type1
            }
            val inflate = LayoutInflater.from(parent.context)
                .inflate(layout, parent, false)
            return DeviceTextViewHolder(inflate, R.id.tv_device_name)
        } else if (i == VIEW_TYPE_2) {
            val layout = if (isPadDevice(context)) {
                R.layout.item_bind_type_pad2
            } else {
                R.layout.item_bind_type2
            }
            val inflate = LayoutInflater.from(parent.context)
                .inflate(layout, parent, false)
            return DeviceTextViewHolder(inflate, R.id.tv_none_mcs)
        }
        if (i == VIEW_TYPE_3) {
            val layout = if (isPadDevice(context)) {
                R.layout.item_other_devices_pad
            } else {
                R.layout.item_other_devices
            }
            val inflate = LayoutInflater.from(parent.context)
                .inflate(layout, parent, false)
            return DeviceItemViewHolder(inflate)
        } else {
            // The spacer row is a plain LinearLayout, full width (-1 is MATCH_PARENT) and as tall
            // as the 16dp dimension, or the pad dimension on tablets.
            return MyBaseViewHolder(
                LinearLayout(parent.context).apply {
                    val height = if (isPadDevice(this@DeviceRecycleViewAdapter.context)) {
                        dimen(R.dimen.pad_dp_16)
                    } else {
                        dimen(R.dimen.dp_16)
                    }
                    layoutParams = LinearLayout.LayoutParams(-1, height)
                })
        }
    }

    /**
     * Example: a current device and two others give 3 devices plus 3 fixed rows, 6 in all. A
     * current device alone gives 1 plus 4, where the extra row is the placeholder. With null data
     * the list is empty.
     */
    override fun getItemCount(): Int {
        var total = 0
        data?.run {
            total += if (currentDevice != null) 1 else 0
            total += (deviceList?.size ?: 0)
            // Stores the bare device count before the fixed rows are added, because the position
            // checks elsewhere compare against this value.
            this@DeviceRecycleViewAdapter.total = total
            // 两个标题行和一个间隔行；没有其他设备时再加一行提示
            total += if (total == 1) 4 else 3
        }
        return total
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyBaseViewHolder, i: Int) {
        // Header text depends on position: position 0 titles the current-device section and
        // position 3 titles the other-devices section.
        if (getItemViewType(i) == VIEW_TYPE_1) {
            if (i == 0) {
                (holder as DeviceTextViewHolder).tv.text = "当前设备"
            } else {
                (holder as DeviceTextViewHolder).tv.text = "其他设备"
            }
        } else if (getItemViewType(i) == VIEW_TYPE_2) {
            (holder as DeviceTextViewHolder).tv.text = "暂无其他设备"
        } else if (getItemViewType(i) == VIEW_TYPE_3) {
            (holder as DeviceItemViewHolder).apply {
                // Child views are looked up again on every bind instead of once when the holder is
                // created.
                bgBotton = view.findViewById<ImageView>(R.id.bg_bottom)
                tvPhone = view.findViewById<FontTextView>(R.id.tv_root_love)
                tvText = view.findViewById<FontTextView>(R.id.tv_text)
                tvRemove = view.findViewById<FontTextView>(R.id.tv_remove)
                tvTime = view.findViewById<FontTextView>(R.id.tv_time)
                separator = view.findViewById<View>(R.id.separator)
                root = view.findViewById<ViewGroup>(R.id.rl_item_root)

                //平板样式
                if (isPadDevice(context)) {
                    // On tablets, position 1 (the current device) and position total + 2 (the last
                    // other device) get the bg_rect_8 background, and middle rows get the
                    // other-device background. With only one device, total + 2 is 3, which is a
                    // header, so only position 1 matches.
                    if (i == 1 || i == total + 2) {
                        root?.background = drawable(R.drawable.bg_rect_8)
                    } else {
                        root?.background = drawable(R.drawable.pad_bg_rect_other_device)
                    }
                }

                //不可移除样式
                if (!removable) {
                    if (isPadDevice(context)) {
                        bgBotton?.setImageResource(R.drawable.pad_btn_remove_unable)
                    } else {
                        bgBotton?.setImageResource(R.drawable.btn_remove_unable)
                    }
                    // The remove image stays clickable when removal is off, so a tap still reaches
                    // the listener below and shows the no-removals toast; the texts are disabled
                    // to take their disabled look.
                    bgBotton?.isClickable = true
                    tvRemove?.isEnabled = false
                    tvText?.isEnabled = false
                    tvPhone?.isEnabled = false
                    tvTime?.isEnabled = false
                }

                //其他设备分割线
                if (i >= 5) {
                    // Positions 5 and up are the second and later other-device rows, so on phones
                    // a separator appears only between other devices and never above the first
                    // one.
                    if (isPadDevice(context)) {
                        separator?.visibility = View.GONE
                    } else {
                        separator?.visibility = View.VISIBLE
                    }
                } else {
                    separator?.visibility = View.GONE
                }

                //刷新UI
                if (i == 1) {
                    // Position 1 always binds currentDevice. A missing name shows a fallback
                    // label, and a missing login time formats as 0.
                    data?.let {
                        val bindDeviceVO = it.currentDevice
                        tvPhone?.text =
                            "${bindDeviceVO?.deviceName ?: "未知设备"} ${bindDeviceVO?.deviceModel ?: ""}"
                        // lastLoginTime is in seconds and is multiplied by 1000 because Date takes
                        // milliseconds.
                        tvTime?.text =
                            simpleDateFormat.format(Date((bindDeviceVO?.lastLoginTime ?: 0) * 1000))
                    }
                    bgBotton?.setOnClickListener {
                        // Every tap is reported first, with "0" when removal is allowed and "1"
                        // otherwise.
                        CmHelper.submitRemoveDevice(context, if (removable) "0" else "1")
                        if (removable) {
                            // Removing the current device goes through a confirmation dialog whose
                            // right button calls removeDevice; other devices are removed without a
                            // dialog.
                            CommonDialog(context, 1, object :
                                CommonDialog.IControlListener {
                                override fun onRightButtonClick(view: View) {
                                    data?.currentDevice?.also { removeDevice(it) }
                                }
                            }).apply {
                                setTitle("移除当前设备吗")
                                setDetail("移除后，该设备将退出登录")
                                setLARButtonText("取消", "移除")
                                XPopup.Builder(this@DeviceRecycleViewAdapter.context).asCustom(this).show()
                            }
                        } else {
                            toastError("本月已没有移除机会，下个月再来吧")
                        }
                    }
                } else {
                    var index = 0
                    if (total > 1) {
                        // Other devices start at position 4, so position 4 maps to deviceList
                        // index 0, position 5 to index 1, and so on.
                        index = i - 4
                        data?.let {
                            val bindDeviceVO = it.deviceList!![index]
                            tvPhone?.text =
                                "${bindDeviceVO?.deviceName ?: "未知设备"} ${bindDeviceVO?.deviceModel ?: ""}"
                            tvTime?.text =
                                simpleDateFormat.format(Date(bindDeviceVO!!.lastLoginTime * 1000))
                        }
                    }
                    // The listener captures index from this bind. After a removal,
                    // notifyDataSetChanged rebinds the rows, so each index matches the shortened
                    // list again.
                    bgBotton?.setOnClickListener {
                        CmHelper.submitRemoveDevice(context, if (removable) "0" else "1")
                        if (removable) {
                            data?.deviceList?.also { it[index]?.also { it1 -> removeDevice(it1) } }
                        } else {
                            toastError("本月已没有移除机会，下个月再来吧")
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes a bound device through the account service and updates the UI on success. When the
     * network is unavailable, it only shows an error toast.
     */
    fun removeDevice(bindDeviceVO: BindDeviceVO) {
        if (!NetUtils.isNetworkAvailable(context)) {
            toastError("网络异常，请重试")
            return
        }

        MelbeRixAccount.removeBindDevice(bindDeviceVO.id, {
            // Equality with currentDevice decides the outcome. Removing this device logs out,
            // clears the cached account, broadcasts the login change and opens the login screen,
            // ignoring both logout callbacks.
            if (data?.currentDevice == bindDeviceVO) {
                MelbeRixAccount.logout({}, { _, _ -> })
                MelbeRixAccount.clearAccountCache()
                notifyLoginEvent(context, true)
                context.goLogin()
            } else {
                data?.apply {
                    deviceList?.apply { remove(bindDeviceVO) }
                }
                (context as BaseDeviceManageActivity).updateUI()
                notifyDataSetChanged()
                toastSuccess("已移除该设备")
            }
        }, { _, _ ->
            toastError("移除失败")
        })
    }

    /**
     * Position 4 is the placeholder only when total is 1, and every position not matched below is
     * a device row. This reads total, so getItemCount must have run first.
     */
    override fun getItemViewType(i: Int): Int {
        super.getItemViewType(i)
        if (i == 0 || i == 3) {
            return VIEW_TYPE_1
        }
        if (i == 2) {
            return VIEW_TYPE_4
        }
        if (total == 1 && i == 4) {
            return VIEW_TYPE_2
        }
        return VIEW_TYPE_3
    }

    /**
     * Common holder type for all rows, also used directly for the spacer row.
     */
    open class MyBaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
