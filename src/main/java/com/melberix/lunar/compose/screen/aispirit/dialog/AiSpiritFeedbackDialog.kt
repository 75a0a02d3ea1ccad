/*
 * Shows a bottom sheet that holds a Compose feedback page and passes the page's effects to one
 * registered listener. Callers fill the shared repository through init and set the listener. The
 * page reads that repository and reports submissions, dismiss requests and overload warnings back
 * through handleEffect. With no listener set, submit and dismiss effects are dropped.
 */
package com.melberix.lunar.compose.screen.aispirit.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.melberix.live.R
import com.melberix.lunar.compose.screen.aispirit.component.feedback.FeedbackPage
import com.melberix.lunar.compose.screen.aispirit.data.FeedbackEffect
import com.melberix.lunar.compose.screen.aispirit.repository.AiSpiritFeedbackRepository
import com.melberix.lunar.util.toastWarn
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AiSpiritFeedbackDialog : BottomSheetDialogFragment() {

    @JvmField
    val repository = AiSpiritFeedbackRepository()

    @JvmField
    var listener: FeedbackDialogListener? = null

    interface FeedbackDialogListener {
        fun onFeedbackSubmitted(selectedList: List<String>, comment: String)
        fun dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without a context no ComposeView can be built, so the superclass view is returned
        // instead.
        val context = context ?: return super.onCreateView(inflater, container, savedInstanceState)
        // The dialog already exists when a DialogFragment's onCreateView runs, so its window can
        // be adjusted here.
        dialog?.run {
            window?.run {
                setBackgroundDrawableResource(R.color.transparent)
                // The window shrinks when the keyboard opens, which keeps the page's input fields
                // in view.
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
            // Back presses and outside taps do not close the sheet.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        return ComposeView(context).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it does
            // not outlive this view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                FeedbackPage(repository = repository, handleEffect = ::handleEffect)
            }
        }
    }

    override fun getTheme(): Int {
        return 2131951854
    }

    override fun onStart() {
        super.onStart()
        // By onStart the sheet's container view exists. Dragging and hiding are turned off and the
        // sheet opens fully expanded.
        if (dialog is BottomSheetDialog) {
            dialog
                ?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.let {
                    val behavior = BottomSheetBehavior.from(it)
                    behavior.isDraggable = false
                    behavior.isHideable = false
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
        }
    }

    fun init(feedbackList: List<String>) {
        // The page reads this same repository instance, so the list reaches it whether init runs
        // before or after the view is created.
        repository.refresh(feedbackList)
    }

    fun handleEffect(effect: FeedbackEffect) {
        when (effect) {
            is FeedbackEffect.OnFeedbackSubmitted -> {
                listener?.onFeedbackSubmitted(effect.selectedList, effect.comment)
            }

            FeedbackEffect.Dismiss -> {
                listener?.dismiss()
            }

            FeedbackEffect.OverloadToast -> toastWarn(2131886145)

            // The page moves focus to its comment field itself and never forwards this effect.
            FeedbackEffect.FocusCommentField -> Unit
        }
    }

    fun registerFeedbackListener(listener: FeedbackDialogListener) {
        // Replaces any earlier listener, because only one is held.
        this.listener = listener
    }
}
