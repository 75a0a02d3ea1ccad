package com.melberix.lunar.util

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.IMViewType
import com.melberix.lunar.util.im.CommonClassIMHelper
import com.melberix.lunar.util.im.ImEnterConfig
import com.melberix.lunar.util.im.ImEnterPosition
import com.melberix.lunar.view.KnIMEntranceView

/**
 * The class IM of a KN new-class step: its entrance sits in the tool's sidebar (the container the
 * sidebar hands over), and it opens the new IM view. A strategy message from the teacher's side
 * asks the step to show its complete popup; opening the IM closes that popup so the two never
 * overlap. Help tips are spoken only while no voice call is on.
 *
 * @param onShowCompletePopup shows the step's complete popup
 * @param closeCompletePopup closes it
 * @param playTipSound plays the IM tip sound
 */
class KNNewClassIMHelper(
    courseFragmentGetter: () -> Fragment,
    private val onShowCompletePopup: () -> Unit,
    private val closeCompletePopup: () -> Unit,
    private val playTipSound: () -> Unit
) : CommonClassIMHelper(courseFragmentGetter, ImEnterConfig(ImEnterPosition.LEFT, IMViewType.NEW)) {

    /** Also listens for the teacher side's strategy messages while the page lives. */
    override fun init(lifecycle: Lifecycle) {
        super.init(lifecycle)
        CvIMManager.receiveStrategyMessageCallback = {
            KNNewClassTaskFlowManager.log("收到消息策略", it.value, "新课IM")
            if (inFront) onShowCompletePopup()
        }
    }

    /** Puts the entrance into the sidebar's container as a square of [iconSize] px. */
    fun showIMEntranceView(container: LinearLayout, iconSize: Int) {
        val entrance = iMEntranceView ?: KnIMEntranceView(container.context).also { view ->
            view.openImCallback = { showNewClassImView() }
            iMEntranceView = view
        }
        if (entrance.parent !== container) {
            (entrance.parent as? android.view.ViewGroup)?.removeView(entrance)
            container.addView(entrance, LinearLayout.LayoutParams(iconSize, iconSize))
        }
        entrance.setInfo(CvIMManager.teacherInfo)
        if (inFront) entrance.showUi(unreadMsgCount) else entrance.hideUi()
    }

    override fun showNewClassImView() {
        closeCompletePopup()
        super.showNewClassImView()
    }

    /** The help tip is not spoken over a voice call. */
    fun playHelpTipAudio() {
        if (!isVoiceCalling) playTipSound()
    }

    override fun release() {
        CvIMManager.receiveStrategyMessageCallback = null
        super.release()
    }
}
