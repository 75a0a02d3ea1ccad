/*
 * Binds a list of RunCheckBean rows to pad-sized layouts, choosing one of five holder classes by
 * view type. Permission rows read comma-separated permission names from the bean value, show
 * whether they are granted, and re-bind the row after a successful request. AI camera rows turn a
 * numeric status string into labels through showCheckAiCameraResult, and their retry button resets
 * that status before calling recheckCallback. Editor rows show name, version and an UPDATE or
 * RETRY action label, plus a spinning loading icon. That icon's ObjectAnimator is started, stopped
 * or released from bind, attach, recycle and detach, so the animation follows the row's visibility
 * and LOADING status.
 */
package com.melberix.lunar.adapter

import android.animation.ObjectAnimator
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
import com.melberix.lunar.databinding.ItemRunCheckAiCameraPadBinding
import com.melberix.lunar.databinding.ItemRunCheckEditorPadBinding
import com.melberix.lunar.databinding.ItemRunCheckLineBinding
import com.melberix.lunar.databinding.ItemRunCheckPadBinding
import com.melberix.lunar.databinding.ItemRunCheckPermissionPadBinding
import com.melberix.lunar.util.RequestPermissionHelperV2

/**
 * Context, list, listener, the callbacks and the permission text helpers all come from
 * BaseRunCheckAdapter; this subclass only supplies the pad layouts and their binding.
 */
class PadRunCheckAdapter(context: Context, list: MutableList<RunCheckBean>) :
    BaseRunCheckAdapter(context, list) {

    class PadRunCheckViewHolder(val binding: ItemRunCheckPadBinding) :
        RecyclerView.ViewHolder(binding.root)

    class PadLineViewHolder(binding: ItemRunCheckLineBinding) : RecyclerView.ViewHolder(binding.root)

    class PadPermissionViewHolder(val binding: ItemRunCheckPermissionPadBinding) :
        RecyclerView.ViewHolder(binding.root)

    class PadRunCheckEditorViewHolder(val binding: ItemRunCheckEditorPadBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Built lazily on the first startLoading and reused across binds; release sets it back to
         * null, so the next start builds a fresh animator.
         */
        private var animator: ObjectAnimator? = null

        fun startLoading() {
            if (animator == null) {
                // One full turn of editorLoading every 1000 ms, and repeatCount -1 keeps it
                // turning until cancelled.
                animator = ObjectAnimator.ofFloat(binding.editorLoading, "rotation", 0f, 360f)
                animator?.duration = 1000
                animator?.repeatCount = -1
            }
            animator?.start()
        }

        /**
         * Cancels without dropping the animator, so a later startLoading on this holder reuses the
         * same instance.
         */
        fun stopLoading() {
            animator?.cancel()
        }

        fun release() {
            animator?.cancel()
            animator = null
        }
    }

    class PadRunCheckAiCameraViewHolder(val binding: ItemRunCheckAiCameraPadBinding) :
        RecyclerView.ViewHolder(binding.root)


    /**
     * Type 0 is a plain row, 1 a divider line, 2 a permission row, 3 the AI camera row; 4 and 5
     * share the editor layout, and any other type falls back to the plain row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> PadRunCheckViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_run_check_pad, parent, false
                )
            )

            1 -> PadLineViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_run_check_line, parent, false
                )
            )

            2 -> PadPermissionViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_run_check_permission_pad, parent, false
                )
            )

            3 -> PadRunCheckAiCameraViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_run_check_ai_camera_pad, parent, false
                )
            )

            4, 5 -> PadRunCheckEditorViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_run_check_editor_pad, parent, false
                )
            )

            else -> PadRunCheckViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_run_check_pad, parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = (list[position] as RunCheckBean)
        if (holder is PadRunCheckViewHolder) {
            holder.binding.data = data
            holder.binding.executePendingBindings()
        } else if (holder is PadPermissionViewHolder) {
            // For example a value of "a,b" gives ["a", "b"]; this one array is checked, requested
            // and passed to the dialog text helpers.
            val permissions = data.value.split(",").toTypedArray()
            val hasPermission = CuPermissions.isGrantedPermissions(
                holder.binding.root.context,
                permissions
            )
            holder.binding.key.text = data.key
            holder.binding.tvTips.text = data.tips
            // When granted only the granted label shows; otherwise the open button and icon show
            // and the label is hidden.
            holder.binding.tvHasPermission.visibility =
                if (hasPermission) View.VISIBLE else View.GONE
            holder.binding.tvOpen.visibility = if (hasPermission) View.GONE else View.VISIBLE
            holder.binding.ivIcon.visibility = if (hasPermission) View.GONE else View.VISIBLE
            holder.binding.tvOpen.click {
                notifyCurrentTime()
                RequestPermissionHelperV2.requestPermission(
                    holder.binding.root.context,
                    permissions,
                    getPermissionTitle(permissions),
                    getPermissionContent(permissions),
                    getSetTitle(permissions)
                ) {
                    // Runs with the grant result: the nav bar is hidden either way, but only a
                    // grant re-binds the row, which re-runs isGrantedPermissions and flips the
                    // visibility above.
                    hideNavBar(holder.binding.root.context)
                    if (it) {
                        notifyItemChanged(position)
                    }
                }
            }
        } else if (holder is PadRunCheckAiCameraViewHolder) {
            holder.binding.key.text = data.key
            holder.binding.tvRetry.click {
                // Setting "3" shows the detecting state at once, before recheckCallback is
                // invoked.
                data.value = "3"
                showCheckAiCameraResult(holder.binding, data.value)
                recheckCallback?.invoke()
            }
            holder.binding.ivHelp.click {
                helpCallback?.invoke(it)
            }
            //刚开始初始化
            showCheckAiCameraResult(holder.binding, data.value)
        } else if (holder is PadRunCheckEditorViewHolder) {
            // The listener gets the bean and the position captured at this bind.
            holder.binding.editorStatus.setOnClickListener {
                listener?.onRunCheckClick(data, position)
            }
            holder.binding.editorName.text = data.key
            holder.binding.editorVersion.text = data.value
            holder.binding.redDot.visibility =
                if (data.status == RunCheckStatus.UPDATE) View.VISIBLE else View.GONE
            // LOADING shows and spins the icon; every other status hides it and cancels the spin.
            if (data.status == RunCheckStatus.LOADING) {
                holder.binding.editorLoading.visibility = View.VISIBLE
                holder.startLoading()
            } else {
                holder.binding.editorLoading.visibility = View.GONE
                holder.stopLoading()
            }
            // Cleared first so statuses other than UPDATE and RETRY leave no text from an earlier
            // bind on a reused holder.
            holder.binding.editorStatus.text = ""
            if (data.status == RunCheckStatus.UPDATE) {
                holder.binding.editorStatus.text =
                    MainApplication.context.getString(R.string.update_immediately)
                holder.binding.editorStatus.setTextColor(
                    ContextCompat.getColor(
                        MainApplication.context,
                        R.color.color_00DEAF
                    )
                )
            } else if (data.status == RunCheckStatus.RETRY) {
                holder.binding.editorStatus.text =
                    MainApplication.context.getString(R.string.detect_failed)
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
     * A recycled editor holder stops spinning but keeps its animator for the next bind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is PadRunCheckEditorViewHolder) {
            holder.stopLoading()
        }
    }

    /**
     * Detach releases the animator, so on reattach a row still showing the loading icon needs
     * startLoading to build and start a new one.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is PadRunCheckEditorViewHolder && holder.binding.editorLoading.visibility == View.VISIBLE) {
            holder.startLoading()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Drops the animator so it does not outlive the window attachment.
        if (holder is PadRunCheckEditorViewHolder) {
            holder.release()
        }
    }

    @SuppressLint("SetTextI18n")
    fun showCheckAiCameraResult(binding: ItemRunCheckAiCameraPadBinding, value: String) {
        // Retry and help are hidden first, so each branch only turns on what it needs.
        binding.tvRetry.visibility = View.GONE
        binding.ivHelp.visibility = View.GONE
        when (value.toIntOrNull()) {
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

            3 -> {
                binding.value.visibility = View.VISIBLE
                binding.tvCheckResult.visibility = View.GONE
                binding.ivHelp.visibility = View.GONE
                binding.value.text = "检测中..."
            }

            -1 -> {
                binding.tvCheckResult.visibility = View.GONE
                binding.ivHelp.visibility = View.GONE
                binding.value.visibility = View.VISIBLE
                binding.value.text = "检测失败"
                binding.tvRetry.visibility = View.VISIBLE
            }

            else -> {
                binding.tvCheckResult.visibility = View.GONE
                binding.ivHelp.visibility = View.GONE
                binding.value.visibility = View.VISIBLE
                binding.value.text = "检测中..."
                binding.value.setTextColor(ContextCompat.getColor(context, R.color.color_2897FF))
            }
        }
    }

}
