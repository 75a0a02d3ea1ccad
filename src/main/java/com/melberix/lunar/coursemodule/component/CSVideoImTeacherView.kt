/*
 * Shows the teacher IM entrance for video steps and opens the class IM list over the link. Two
 * flags drive it: entranceWanted records whether the current step asked for the entrance, and
 * imListOpen whether the list is up. Course actions change the flags through onReceiver and a tap
 * opens the list. Closing from either side goes through onImListClosed, which restores the
 * entrance and posts the closed event.
 */
package com.melberix.lunar.coursemodule.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import cn.melberix.cv.imview.CvIMManager
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.coursemodule.im.ImViewEvent
import com.melberix.lunar.view.KnIMEntranceView
import com.melberix.utils.util.CuScreenUtils
import org.greenrobot.eventbus.EventBus

/**
 * The link's IM entrance for video steps: the teacher's avatar with the unread count, shown when a
 * step asks for it (VIDEO_STEP_SHOW_IM) and hidden on VIDEO_STEP_HIDE_IM. A tap opens the class
 * IM list over the link; whether the list is open is posted as [IMListViewVisibilityEvent].
 */
class CSVideoImTeacherView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ICourseComponent {

    /** Posted on the default EventBus when the IM list opens (show) or closes. */
    data class IMListViewVisibilityEvent(val show: Boolean)

    override val view: View = this
    override val mLayer: CourseLayers = CourseLayers.USER_CONTROLLER_LAYER
    override var courseLinkAnchor: ICourseLink? = null

    /**
     * Builds a new list of the five handled actions on each read.
     */
    override val actions: List<CourseAction>
        get() = arrayListOf(
            CourseAction.VIDEO_STEP_SHOW_IM,
            CourseAction.VIDEO_STEP_HIDE_IM,
            CourseAction.VIDEO_STEP_HIDE_IM_CHAT,
            CourseAction.VIDEO_STEP_CHANGE_IM_UN_READ_MSG_COUNT,
            CourseAction.QUIT_LINK
        )

    private val entrance = KnIMEntranceView(context)
    private var unreadCount = 0
    private var entranceWanted = false
    /**
     * The entrance is shown only when entranceWanted is true and imListOpen is false.
     */
    private var imListOpen = false

    override fun onInit() {
        super.onInit()
        entrance.openImCallback = { openImList() }
        addView(entrance, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP or Gravity.END
            topMargin = CuScreenUtils.dp2px(16f)
            marginEnd = CuScreenUtils.dp2px(16f)
        })
        // The entrance starts hidden; only VIDEO_STEP_SHOW_IM or a closed list can show it.
        entrance.hideUi()
    }

    override fun onInstall() {
        super.onInstall()
        // Makes the container visible; the entrance inside keeps its own hidden state.
        visibility = View.VISIBLE
    }

    override fun onReceiver(action: CourseAction, data: Any?) {
        super.onReceiver(action, data)
        when (action) {
            CourseAction.VIDEO_STEP_SHOW_IM -> {
                // Anything other than an ImViewEvent with needImView true counts as not wanted, so
                // null data hides the entrance.
                val event = data as? ImViewEvent
                entranceWanted = event?.needImView == true
                // While the list is open the entrance stays hidden; onImListClosed shows it later
                // because entranceWanted is now true.
                if (entranceWanted && !imListOpen) {
                    entrance.setInfo(CvIMManager.teacherInfo)
                    entrance.showUi(unreadCount)
                } else if (!entranceWanted) {
                    entrance.hideUi()
                }
            }
            CourseAction.VIDEO_STEP_HIDE_IM -> {
                // The flag is cleared before closing, so onImListClosed does not show the entrance
                // again.
                entranceWanted = false
                closeImList()
                entrance.hideUi()
            }
            CourseAction.VIDEO_STEP_HIDE_IM_CHAT -> closeImList()
            CourseAction.VIDEO_STEP_CHANGE_IM_UN_READ_MSG_COUNT -> {
                // Non-Int data sets the count to 0; the count is kept so the next showUi uses it
                // even if the entrance is hidden now.
                unreadCount = data as? Int ?: 0
                entrance.setUnreadCount(unreadCount)
            }
            CourseAction.QUIT_LINK -> closeImList()
            else -> {}
        }
    }

    private fun openImList() {
        imListOpen = true
        entrance.hideUi()
        // Both the close callback and closeImList can end in onImListClosed; its guard lets only
        // the first call do the work.
        CvIMManager.showIMView(context, this, closeCallback = { onImListClosed() })
        EventBus.getDefault().post(IMListViewVisibilityEvent(true))
    }

    private fun closeImList() {
        if (!imListOpen) return
        CvIMManager.hideIMView(this)
        onImListClosed()
    }

    private fun onImListClosed() {
        // Returns when already closed, so the closed event is posted once per opening.
        if (!imListOpen) return
        imListOpen = false
        if (entranceWanted) entrance.showUi(unreadCount)
        EventBus.getDefault().post(IMListViewVisibilityEvent(false))
    }

    override fun reset() {
        super.reset()
        // Closes an open list the same way QUIT_LINK does.
        closeImList()
    }
}
