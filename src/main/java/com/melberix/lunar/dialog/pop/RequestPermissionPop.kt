/*
 * Shows a full-screen popup that explains permissions through three fixed toggle rows
 * (microphone/camera, device info, notifications) plus optional extra rows built from
 * PermissionBean entries, and reports the user's choice through a callback. Each fixed row is
 * shown and pre-selected only when the caller's requestPermissions list contains one of its
 * permissions, or, for notifications, when notifications are currently disabled. Toggling the
 * first two rows adds or removes their permission group in that same mutable list, so the list
 * handed back in the callback carries the user's edits. The notification row only updates the
 * shared needGetNotificationPermission flag.
 */
package com.melberix.lunar.dialog.pop

import android.Manifest
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isVisible

import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.DialogRequestPermissionBinding
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.drawable
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

/**
 * requestPermissions is changed in place by the toggles, and a false checkable locks the fixed
 * toggles and leaves extra rows without a checkbox handler.
 */
class RequestPermissionPop(
    context: Context,
    val requestPermissions: ArrayList<String>,
    val permission: List<PermissionBean>?,
    val checkable: Boolean,
) : FullScreenPopupView(context) {

    companion object {
        /**
         * Shared by all instances; set true when the notification row is shown because
         * notifications are off, after which it follows that row's toggle.
         */
        @JvmStatic
        var needGetNotificationPermission = false

        /**
         * Factories for the extra rows a caller can pass in permission; the icon and both texts
         * are resource ids.
         */
        fun addMicPermissionBean() = PermissionBean(
            R.drawable.ic_change_mic,
            R.string.permission_mic_title,
            R.string.permission_mic_content
        )

        fun addCamPermissionBean() = PermissionBean(
            R.drawable.ic_change_camera,
            R.string.permission_camera_title,
            R.string.permission_camera_content
        )
    }

    /**
     * Bound lazily on first use to popupImplView, the view built from getImplLayoutId.
     */
    private val binding by lazy { DialogRequestPermissionBinding.bind(popupImplView) }

    /**
     * Called with (agreed, requestPermissions, permission); while it is null, button presses only
     * dismiss.
     */
    private var mCallback: ((Boolean, ArrayList<String>, List<PermissionBean>?) -> Unit)? = null

    /**
     * Number of selected extra rows, used only for the agree button background in bindView.
     */
    private var checkedCount = 0

    val micAndCarmer = listOf(
        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
    )

    /**
     * Group added or removed by the device-info toggle; image permissions from
     * buildImagePermissions are appended once, when the popup is constructed.
     */
    val deviceInfos =
        mutableListOf(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).apply {
            addAll(buildImagePermissions())
        }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_request_permission
    }

    override fun initPopupContent() {
        super.initPopupContent()

        // For example, [CAMERA] shows and pre-selects this row, while [] hides it and clears its
        // selection.
        if (!requestPermissions.contains(Manifest.permission.CAMERA) && !requestPermissions.contains(Manifest.permission.RECORD_AUDIO)) {
            binding.itemPermissionMic.visibility = View.GONE
            binding.permissionCheck.isSelected = false
        } else {
            binding.itemPermissionMic.visibility = View.VISIBLE
            binding.permissionCheck.isSelected = true
        }

        // Any one of these six permissions is enough to show the device-info row.
        if (!requestPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !requestPermissions.contains(
                Manifest.permission.READ_MEDIA_IMAGES) && !requestPermissions.contains(
                Manifest.permission.READ_EXTERNAL_STORAGE) && !requestPermissions.contains(
                Manifest.permission.ACCESS_FINE_LOCATION) && !requestPermissions.contains(Manifest.permission.READ_PHONE_STATE) && !requestPermissions.contains(
                Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        ) {
            binding.itemPermissionDeviceInfo.visibility = View.GONE
            binding.permissionCheck2.isSelected = false
        } else {
            binding.itemPermissionDeviceInfo.visibility = View.VISIBLE
            binding.permissionCheck2.isSelected = true
        }

        // Notifications already enabled means there is nothing to ask, so the row is hidden and
        // left unselected.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            binding.itemPermissionNotification.visibility = View.GONE
            binding.permissionCheck3.isSelected = false
        } else {
            needGetNotificationPermission = true
            binding.itemPermissionNotification.visibility = View.VISIBLE
            binding.permissionCheck3.isSelected = true
        }

        // !! throws if the layout has no btn_cancel; cancel reports false before dismissing, while
        // OK dismisses first and then reports true.
        val cancel = dialog.findViewById<View>(R.id.btn_cancel)!!
        cancel.addClickScale(0.95f, 150L)
        cancel.setOnClickListener {
            mCallback?.invoke(false, requestPermissions, permission)
            dialog.dismiss()
        }

        val ok = dialog.findViewById<View>(R.id.btn_ok)!!
        ok.addClickScale(0.95f, 150L)
        ok.setOnClickListener {
            dialog.dismiss()
            mCallback?.invoke(true, requestPermissions, permission)
        }

        // addAll can add a second copy of a permission that is already listed, and removeAll then
        // drops every copy.
        binding.permissionCheck.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                binding.permissionCheck.setImageResource(R.drawable.ic_yes_new)
                requestPermissions.addAll(micAndCarmer)
            } else {
                binding.permissionCheck.setImageResource(R.drawable.ic_no_new)
                requestPermissions.removeAll(micAndCarmer)
            }
            // Recomputed after each toggle so the agree button follows the latest selection.
            agreeEnable()
        }

        binding.permissionCheck2.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                binding.permissionCheck2.setImageResource(R.drawable.ic_yes_new)
                requestPermissions.addAll(deviceInfos)
            } else {
                binding.permissionCheck2.setImageResource(R.drawable.ic_no_new)
                requestPermissions.removeAll(deviceInfos)
            }
            agreeEnable()
        }

        // Changes no permission list; the choice is kept only in needGetNotificationPermission.
        binding.permissionCheck3.setOnClickListener {
            it.isSelected = !it.isSelected
            needGetNotificationPermission = it.isSelected
            if (it.isSelected) {
                binding.permissionCheck3.setImageResource(R.drawable.ic_yes_new)
            } else {
                binding.permissionCheck3.setImageResource(R.drawable.ic_no_new)
            }
            agreeEnable()
        }

        // Only the three fixed toggles are locked here; extra rows are handled by bindView
        // receiving checkable.
        if (!checkable) {
            binding.permissionCheck.isClickable = false
            binding.permissionCheck2.isClickable = false
            binding.permissionCheck3.isClickable = false
        }

        // Each row is inserted at min(childCount, 3), so once three children exist every later
        // bean goes to index 3 ahead of the previous one, and the beans end up in reverse order.
        permission?.forEach {
            val item =
                LayoutInflater.from(context).inflate(R.layout.item_permission, binding.llPermissionList, false)
            item?.let { it1 ->
                bindView(it1, it, checkable)
                // extra rows are inserted at most at position 3 of the list
                binding.llPermissionList.addView(it1, minOf(binding.llPermissionList.childCount, 3))
            }

        }
    }

    /**
     * Only the three fixed rows count here, and the extra rows' checkedCount is ignored; with none
     * selected the agree button is disabled and greyed.
     */
    fun agreeEnable() {
        if (binding.permissionCheck3.isSelected || binding.permissionCheck2.isSelected || binding.permissionCheck.isSelected) {
            binding.bAgree.isEnabled = true
            binding.bAgree.background = context.getDrawable(R.drawable.selector_common_button_bg)
        } else {
            binding.bAgree.isEnabled = false
            binding.bAgree.background = context.getDrawable(R.drawable.ic_button_bg_disable_new)
        }
    }

    /**
     * Returns this so it can be chained when the popup is built.
     */
    fun listenClick(mCallback: ((Boolean, List<String>, List<PermissionBean>?) -> Unit)?): RequestPermissionPop {
        this.mCallback = mCallback
        return this
    }

    /**
     * The TextView textSize setter takes the size in sp.
     */
    fun setTitle(@StringRes stringId: Int, size: Float): RequestPermissionPop {
        binding.tvPermissionTitle.setText(stringId)
        binding.tvPermissionTitle.textSize = size
        return this
    }

    data class PermissionBean(
        @DrawableRes val icon: Int, @StringRes val title: Int, @StringRes val content: Int,
    )

    /**
     * Fills one inflated item_permission row; without checkable, the row shows icon and texts
     * only.
     */
    fun bindView(itemView: View?, permission: PermissionBean, checkable: Boolean) {
        itemView?.findViewById<ImageView>(R.id.iv_permission_icon)?.setImageResource(permission.icon)
        itemView?.findViewById<TextView>(R.id.iv_permission_title)?.setText(permission.title)
        itemView?.findViewById<TextView>(R.id.iv_permission_content)?.setText(permission.content)
        if (checkable) {
            // Counts the row as selected up front, matching the isSelected = true set on its
            // checkbox at the end of the chain, which does not run the click handler.
            checkedCount++
            itemView?.findViewById<ImageView>(R.id.iv_permission_checkbox)?.click {
                it.isSelected = !it.isSelected
                if (it.isSelected) {
                    checkedCount++
                    (it as ImageView).setImageResource(R.drawable.ic_yes_new)
                } else {
                    checkedCount--
                    (it as ImageView).setImageResource(R.drawable.ic_no_new)
                }
                // Changes only the background, not isEnabled; for example, two rows selected and
                // then both cleared bring checkedCount to 0 and the disabled look.
                binding.bAgree.background = drawable(
                    if (checkedCount == 0) {
                        R.drawable.ic_button_bg_disable_new
                    } else {
                        R.drawable.selector_common_button_bg
                    }
                )
            }?.isSelected = true
        }
    }

    /**
     * Swaps the single agree button for a cancel / go-to-settings pair; both report false, and
     * go-to-settings dismisses and then opens the app settings through
     * PermissionUtils.simpleSetting.
     */
    fun initGoSettingBtn(): RequestPermissionPop {
        binding.bAgree.isVisible = false
        binding.confirmContainer.isVisible = true
        binding.confirmCancel.addClickScale().click {
            mCallback?.invoke(false, requestPermissions, permission)
            dismiss()
        }
        binding.goSettings.addClickScale().click {
            mCallback?.invoke(false, requestPermissions, permission)
            dismiss()
            PermissionUtils.simpleSetting(context)
        }
        return this
    }
}
