/*
 * Hosts the AI chat practice view on a view-binding base. The subclass supplies the view model,
 * and initData wires the view's callbacks to it. It then attaches observers that push loading
 * state and chat items back into the view, and requests config and history. Every use of the view
 * model goes through a null-safe call, so it must exist before the callbacks fire or the observers
 * attach. Reply audio is paused and resumed with the activity.
 */
package com.melberix.lunar.activity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.melberix.lunar.R
import com.melberix.lunar.databinding.ActivityAiChatPracticeBinding
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.viewmodel.BaseAIChatViewModel

abstract class BaseAIChatActivity : BaseViewBindingActivity() {

    val binding by lazy { ActivityAiChatPracticeBinding.inflate(layoutInflater) }

    /**
     * Null until initData assigns it; until then every callback and lifecycle hook that uses it
     * does nothing.
     */
    var viewModel: BaseAIChatViewModel? = null

    abstract fun createViewModel(): BaseAIChatViewModel

    override fun getContentView(): ConstraintLayout = binding.root

    override fun initData() {
        viewModel = createViewModel()

        binding.viewAiPractice.run {
            backCallback = {
                finish()
            }
            toastCallback = {
                toastWarn(it)
            }
            // Always reports true to the view, whatever the permission check finds.
            permissionCallback = {
                viewModel?.checkPermission(this@BaseAIChatActivity)
                true
            }
            recordSuccessCallback = { audioInfo, flag ->
                viewModel?.sendChat(audioInfo, flag)
            }
            clickHistoryChatCallback = {
                viewModel?.switchHistoryChat(it)
            }
            // Returns the negation of checkChatStatus, or false when there is no view model yet.
            setInterceptRecordCallback {
                viewModel?.let { !it.checkChatStatus(true, this.context) } ?: false
            }
        }

        // Must follow the assignment above, otherwise viewModel?.run is skipped and no observer is
        // attached.
        initObserver()

        viewModel?.getAIChatConfig()
        viewModel?.getAIChatHistory()
    }

    fun initObserver() {
        viewModel?.run {
            loadingLiveData.observe(this@BaseAIChatActivity) { loading ->
                if (loading) showLoading() else hideLoading()
            }
            aiChatSetDataLiveData.observe(this@BaseAIChatActivity) {
                binding.viewAiPractice.setData(it)
            }
            aiChatUpdateItemLiveData.observe(this@BaseAIChatActivity) {
                // Null items are dropped rather than passed to updateData.
                binding.viewAiPractice.updateData(it ?: return@observe)
            }
            aiChatRemoveItemLiveData.observe(this@BaseAIChatActivity) {
                binding.viewAiPractice.removeData(it)
            }
        }
    }

    fun showLoading(tip: String? = null) {
        // Posted to the UI thread so it can be called from a background thread; a null tip falls
        // back to the default loading string.
        runOnUiThread {
            binding.loading.apply {
                getView<View>(com.melberix.live.R.id.view_bg).background = ResourcesCompat.getDrawable(
                        resources, R.drawable.bg_gradient_loading_bg, null)
                setText(com.melberix.live.R.id.ftv_tip, tip ?: this@BaseAIChatActivity.getString(R.string.chat_loading_msg))
                showLoading()
            }
        }
    }

    fun hideLoading() {
        runOnUiThread {
            binding.loading.hide()
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel?.pauseReplyAudio()
    }

    override fun onResume() {
        super.onResume()
        viewModel?.resumeReplyAudio()
    }

    override fun viewName(): String = ""

    override fun needShowStatus(): Boolean = true

}
