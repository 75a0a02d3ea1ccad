package com.melberix.lunar.coursemodule.utils

import android.app.Activity
import android.view.ViewGroup
import com.melberix.lunar.coursemodule.utils.cpp.CppToolsHelper
import com.melberix.utils.util.CuLog
import com.prinetia.xzz.utils.SPUtil

    /**
     * Collects which first-run guides to show and plays them one after another through a
     * GuideChain. A has* flag only enables a step; the step still shows only while its stored
     * preference is true.
     */
    class Builder(private val activity: Activity?, private val cppToolsHelper: CppToolsHelper?) {
        private var overlayView: ViewGroup? = null
        private var hasComplete = false
        private var hasViewBack = false
        private var hasTaskTip = false
        private var hasTask = false
        private var hasHelp = false
        private var onAllFinished: (() -> Unit)? = null
        private val handlers by lazy { ArrayList<GuideHandler>() }

        fun setOverlayView(overlayView: ViewGroup): Builder {
            this.overlayView = overlayView
            return this
        }

        fun hasComplete(hasComplete: Boolean): Builder {
            this.hasComplete = hasComplete
            return this
        }

        fun hasViewBack(hasViewBack: Boolean): Builder {
            this.hasViewBack = hasViewBack
            return this
        }

        fun hasTaskTip(hasTaskTip: Boolean): Builder {
            this.hasTaskTip = hasTaskTip
            return this
        }

        fun hasTask(hasTask: Boolean): Builder {
            this.hasTask = hasTask
            return this
        }

        fun hasHelp(hasHelp: Boolean): Builder {
            this.hasHelp = hasHelp
            return this
        }

        fun onAllFinished(onAllFinished: () -> Unit): Builder {
            this.onAllFinished = onAllFinished
            return this
        }

        /**
         * Without an activity no mask view or guide can be attached, so nothing is shown and
         * onAllFinished is not called.
         */
        fun show() {
            if (activity == null) {
                CuLog.dTag("CppGuideHelper", "Activity is null and cannot display the guide page")
                return
            }

            // The order of these checks is the display order: complete, view back, run, task tip,
            // task, help. Each preference defaults to true, so a guide keeps appearing until its
            // handler's dismiss() writes false.
            SPUtil.getInstance(SPUtil.NAME_COURSE)?.takeIf { hasComplete }?.takeIf { it.getBoolean("cpp_first_guide_complete", true) }
                    ?.let { handlers.add(CompleteGuideHandler()) }

            SPUtil.getInstance(SPUtil.NAME_COURSE)?.takeIf { hasViewBack }?.takeIf { it.getBoolean("cpp_first_guide_view_back", true) }
                    ?.let { handlers.add(ViewBackGuideHandler()) }

            // The run guide has no builder flag; it is added whenever its preference is still
            // true.
            SPUtil.getInstance(SPUtil.NAME_COURSE)?.takeIf { it.getBoolean("cpp_first_guide_run", true) }
                    ?.let { handlers.add(RunGuideHandler()) }

            SPUtil.getInstance(SPUtil.NAME_COURSE)?.takeIf { hasTaskTip }?.takeIf { it.getBoolean("cpp_first_guide_task_tip", true) }
                    ?.let { handlers.add(TaskTipGuideHandler()) }

            SPUtil.getInstance(SPUtil.NAME_COURSE)?.takeIf { hasTask }?.takeIf { it.getBoolean("pythonGuidePermanentTask", true) }
                    ?.let { handlers.add(PermanentTaskGuideHandler()) }

            SPUtil.getInstance(SPUtil.NAME_COURSE)?.takeIf { hasHelp }?.takeIf { it.getBoolean("pythonGuideHelp", true) }
                    ?.let { handlers.add(HelpTipGuideHandler()) }


            // The chain starts at index 0; with no handlers collected, proceed() goes straight to
            // onAllFinished.
            val chain = GuideChain(activity = activity,
                overlay = overlayView,
                handlers = handlers,
                index = 0,
                onAllFinished = onAllFinished,
                cppToolsHelper = cppToolsHelper)
            chain.proceed()

        }
    }
