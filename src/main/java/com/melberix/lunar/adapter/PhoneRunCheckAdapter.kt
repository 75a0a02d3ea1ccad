/*
 * Renders a list of RunCheckBean rows in a RecyclerView, using one of five layouts picked by view
 * type: plain key/value rows, lines, runtime-permission rows, an AI camera check row and editor
 * rows with a spinning loading icon. Each bind reads the bean at its position. Permission rows
 * query CuPermissions on every bind and rebind their own position after a grant. The camera and
 * editor rows report clicks through the recheckCallback, helpCallback and listener hooks. Each
 * editor holder owns an ObjectAnimator whose lifetime follows the holder's attach, detach and
 * recycle callbacks.
 */
package com.melberix.lunar.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.cupermissions.CuPermissions
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.mine.RunCheckBean
import com.melberix.lunar.bean.mine.RunCheckStatus
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.ItemRunCheckAiCameraBinding
import com.melberix.lunar.databinding.ItemRunCheckBinding
import com.melberix.lunar.databinding.ItemRunCheckEditorBinding
import com.melberix.lunar.databinding.ItemRunCheckLineBinding
import com.melberix.lunar.databinding.ItemRunCheckPermissionBinding
import com.melberix.lunar.util.RequestPermissionHelperV2
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PhoneRunCheckAdapter(context:Context, list:MutableList<RunCheckBean>) :BaseRunCheckAdapter(context, list){


    /**
     * Maps the view type to a layout and holder. Type 0 and any unlisted value give a plain row, 1
     * a line, 2 a permission row and 3 the AI camera row. Types 4 and 5 share the editor layout.
     * Inflating with attachToRoot false leaves adding the view to the RecyclerView.
     */
    override fun onCreateViewHolder(parent:ViewGroup, viewType:Int):RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = DataBindingUtil.inflate<ItemRunCheckBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.item_run_check,
                        parent,
                        false
                )
                RunCheckViewHolder(binding)
            }
            1 -> {
                val binding = DataBindingUtil.inflate<ItemRunCheckLineBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.item_run_check_line,
                        parent,
                        false
                )
                LineViewHolder(binding)
            }
            2 -> {
                val binding = DataBindingUtil.inflate<ItemRunCheckPermissionBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.item_run_check_permission,
                        parent,
                        false
                )
                PermissionViewHolder(binding)
            }
            3-> {
                val binding = DataBindingUtil.inflate<ItemRunCheckAiCameraBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_run_check_ai_camera,
                    parent,
                    false
                )
                RunCheckAiCameraViewHolder(binding)
            }
            4,5 -> {
                val binding = DataBindingUtil.inflate<ItemRunCheckEditorBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_run_check_editor,
                    parent,
                    false
                )
                RunCheckEditorViewHolder(binding)
            }
            else -> {
                val binding = DataBindingUtil.inflate<ItemRunCheckBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.item_run_check,
                        parent,
                        false
                )
                RunCheckViewHolder(binding)
            }
        }
    }

    /**
     * Dispatches on the holder's class rather than the view type, so a LineViewHolder falls
     * through every branch and gets no binding.
     */
    override fun onBindViewHolder(holder:RecyclerView.ViewHolder, position:Int) {
        val key = list[position]
        if (holder is RunCheckViewHolder) {
            // executePendingBindings applies the bean at once, so the row has its content before
            // it is measured instead of on the next frame.
            holder.binding.data = key
            holder.binding.executePendingBindings()
        } else if (holder is PermissionViewHolder) {
            // The bean's value is a comma-separated permission list. For example, two names joined
            // by a comma become two entries, and the row counts as granted only through a single
            // check over all of them. Grant state is re-read on each bind and never stored in the
            // bean.
            val permission = key.value.split(",").toTypedArray()
            val isGranted = CuPermissions.isGrantedPermissions(holder.binding.root.context, permission)
            holder.binding.key.text = key.key
            holder.binding.tvTips.text = key.tips
            // Granted shows the value view and hides the open button and icon; not granted does
            // the reverse.
            holder.binding.value.visibility = if (isGranted) View.VISIBLE else View.GONE
            holder.binding.tvOpen.visibility = if (isGranted) View.GONE else View.VISIBLE
            holder.binding.ivIcon.visibility = if (isGranted) View.GONE else View.VISIBLE
            // A new click handler is set on every bind, replacing the one left by whichever bean
            // this holder showed before.
            holder.binding.tvOpen.click {
                notifyCurrentTime()
                RequestPermissionHelperV2.requestPermission(
                    holder.binding.root.context,
                    permission,
                    getPermissionTitle(permission),
                    getPermissionContent(permission),
                    getSetTitle(permission)
                ) {
                    // hideNavBar runs on every result. Only a grant rebinds the row, which re-runs
                    // the permission check and switches it to the granted look.
                    hideNavBar(holder.binding.root.context)
                    if (it) {
                        notifyItemChanged(position)
                    }
                }
            }

        }else if (holder is RunCheckAiCameraViewHolder){
            holder.binding.key.text = key.key
            holder.binding.tvRetry.click {
                // Writing "3" into the bean itself keeps the row in the checking state even if it
                // is rebound before the recheck reports a result.
                key.value = "3"
                showCheckAiCameraResult(holder.binding, key.value)
                recheckCallback?.invoke()
            }
            holder.binding.ivHelp.click {
                helpCallback?.invoke(it)
            }
            // The initial state comes from whatever the bean's value holds at bind time.
            showCheckAiCameraResult(holder.binding, key.value)
        }else if (holder is RunCheckEditorViewHolder) {
            holder.binding.editorStatus.setOnClickListener {
                // The listener receives the bean and the position captured when this row was
                // bound.
                listener?.onRunCheckClick(key, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
            holder.binding.editorName.text = key.key
            holder.binding.editorVersion.text = key.value
            holder.binding.redDot.visibility =
                if (key.status == RunCheckStatus.UPDATE) View.VISIBLE else View.GONE

            // Only LOADING spins the icon. Any other status cancels the animator and hides the
            // icon, so a recycled holder never keeps spinning for a finished item.
            if (key.status == RunCheckStatus.LOADING) {
                holder.startLoading()
                holder.binding.editorLoading.visibility = View.VISIBLE
            } else {
                holder.stopLoading()
                holder.binding.editorLoading.visibility = View.GONE
            }

            // The label is cleared first, so statuses other than UPDATE and RETRY show no text
            // left from an earlier bind.
            holder.binding.editorStatus.text = ""
            if (key.status == RunCheckStatus.UPDATE) {
                holder.binding.editorStatus.text = MainApplication.context.getString(R.string.update_text)
                holder.binding.editorStatus.setTextColor(
                    ContextCompat.getColor(
                        MainApplication.context,
                        com.melberix.shapeableui.R.color.color_0062d0
                    )
                )
            } else if (key.status == RunCheckStatus.RETRY) {
                holder.binding.editorStatus.text = MainApplication.context.getString(R.string.editor_download_failed)
                holder.binding.editorStatus.setTextColor(
                    ContextCompat.getColor(
                        MainApplication.context,
                        cn.melberix.cv.imview.R.color.color_FF5B57
                    )
                )
            }
        }

    }

    /**
     * Recycling only cancels the animator and keeps the instance, so startLoading can reuse it on
     * the next bind.
     */
    override fun onViewRecycled(holder:RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is RunCheckEditorViewHolder) {
            holder.stopLoading()
        }

    }

    /**
     * Restarts the spin on reattach only when the last bind left the icon visible, which happens
     * only for LOADING beans.
     */
    override fun onViewAttachedToWindow(holder:RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is RunCheckEditorViewHolder && holder.binding.editorLoading.visibility == View.VISIBLE) {
            holder.startLoading()
        }
    }

    /**
     * Detaching cancels and drops the animator, so the next startLoading builds a fresh one.
     */
    override fun onViewDetachedFromWindow(holder:RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is RunCheckEditorViewHolder) {
            holder.release()
        }
    }

    class RunCheckViewHolder(val binding:ItemRunCheckBinding) :RecyclerView.ViewHolder(binding.root)

    /**
     * Keeps no reference to its binding, so nothing on a line row can be changed after inflation.
     */
    class LineViewHolder(binding:ItemRunCheckLineBinding) :RecyclerView.ViewHolder(binding.root)

    class PermissionViewHolder(val binding:ItemRunCheckPermissionBinding) :RecyclerView.ViewHolder(binding.root)

    class RunCheckAiCameraViewHolder(val binding:ItemRunCheckAiCameraBinding) :RecyclerView.ViewHolder(binding.root)

    /**
     * Owns the rotation animator for its loading icon. startLoading, stopLoading and release are
     * driven by the adapter's bind and lifecycle callbacks.
     */
    class RunCheckEditorViewHolder(val binding:ItemRunCheckEditorBinding) :RecyclerView.ViewHolder(binding.root) {
        /**
         * Null until the first startLoading and again after release.
         */
        private var animator:ObjectAnimator? = null
        fun startLoading() {
            if (animator == null) {
                // Rotates editorLoading from 0 to 360 degrees once per second and repeats until
                // cancelled.
                animator = ObjectAnimator.ofFloat(binding.editorLoading, "rotation", 0f, 360f)
                animator?.apply {
                    duration = 1000L
                    repeatCount = ValueAnimator.INFINITE
                }
            }
            // Calling start on an animator that already exists begins again from 0 degrees.
            animator?.start()
        }

        fun stopLoading() {
            // Cancel keeps the instance, unlike release, so a later startLoading reuses it.
            animator?.cancel()
        }

        fun release() {
            animator?.cancel()
            animator = null
        }
    }



    /**
     * Sets the camera row's visible views from a status string. Retry and help are hidden first,
     * so each branch shows only what it turns on. "1" shows the supported result, "2" the
     * unsupported result plus the help icon, and "-1" the failure text plus the retry button. "3"
     * and every other value show the same in-progress text.
     */
    @SuppressLint("SetTextI18n")
    fun showCheckAiCameraResult(binding:ItemRunCheckAiCameraBinding, value:String) {
        binding.tvRetry.visibility = View.GONE
        binding.ivHelp.visibility = View.GONE

        // toIntOrNull turns a value with no number, such as "abc", into null, so it lands in the
        // else branch rather than throwing.
        when (value.toIntOrNull()) {
            3 -> {
                binding.value.visibility = View.VISIBLE
                binding.value.text = "检测中..."
                binding.tvCheckResult.visibility = View.GONE
                binding.ivHelp.visibility = View.GONE
            }
            1 -> {
                binding.value.visibility = View.GONE
                binding.tvCheckResult.visibility = View.VISIBLE
                binding.tvCheckResult.text = "支持"
                binding.ivHelp.visibility = View.GONE
            }
            2 -> {
                binding.value.visibility = View.GONE
                binding.tvCheckResult.visibility = View.VISIBLE
                binding.tvCheckResult.text = "不支持"
                binding.ivHelp.visibility = View.VISIBLE
            }
            -1 -> {
                binding.tvCheckResult.visibility = View.GONE
                binding.ivHelp.visibility = View.GONE
                binding.value.visibility = View.VISIBLE
                binding.value.text = "检测失败"
                binding.tvRetry.visibility = View.VISIBLE
            }
            else -> {
                binding.value.visibility = View.VISIBLE
                binding.value.text = "检测中..."
                binding.tvCheckResult.visibility = View.GONE
                binding.ivHelp.visibility = View.GONE
            }
        }


    }
}
