/*
 * Binds one course-detail list row onto a CdDoubleItemView. The row is a CourseDetailLink, and a
 * CourseDetailDoubleLink adds a second "work" area. onBindData caches the row's child views in
 * holder.views and works out status text, colors, icons and guide bubbles from the link's static
 * and dynamic data, then pushes them to the view. It then installs top-area and bottom-area click
 * listeners that report visit events and route by linkType. onBindViewHolder with a payload plays
 * only an unlock or completion animation, keyed by the companion constants. jumpToLiveDetail
 * applies preview, network, live-status and replay checks before opening a live screen or handing
 * off to the DoubleViewClickListener.
 */
package com.melberix.lunar.adapter.course

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.mediaplayer.R
import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.activity.BaseCourseWebViewActivity
import com.melberix.lunar.activity.CourseH5Activity
import com.melberix.lunar.activity.CourseLiveActivity
import com.melberix.lunar.activity.LinkWorkActivity
import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.adapter.CmItemViewBinder
import com.melberix.lunar.adapter.LayoutContainerViewHolder
import com.melberix.lunar.bean.CourseWebBean
import com.melberix.lunar.bean.StaticConfigBean
import com.melberix.lunar.bean.course.CourseDetailDoubleLink
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.bean.course.CourseLoadingState
import com.melberix.lunar.bean.course.DynamicLink
import com.melberix.lunar.bean.course.StaticLink
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastNormal
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.webview.QbWebViewUtil
import com.melberix.lunar.view.CdDoubleItemView
import com.melberix.lunar.viewmodel.course.CourseDetailViewModel
import com.melberix.utils.util.CuUrlUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * T is unconstrained, so the binder can be registered for any item type; onBindData logs a warning
 * and draws nothing for items that are not a CourseDetailLink. courseState is read only by
 * jumpToLiveDetail, where PREVIEW blocks live entry.
 */
class CourseDetailV2ItemViewBinder<T : Any>(
        listener: DoubleViewClickListener,
        private val viewModel: CourseDetailViewModel?,
        private val courseState: CourseLoadingState)
    : CmItemViewBinder<T, Unit>() {
    /**
     * Receives the behavior-upload, live-click and alternative-live callbacks that the click
     * handlers and jumpToLiveDetail forward to it.
     */
    private var listener: DoubleViewClickListener = listener

    /**
     * Decided once, when the binder is constructed: the tablet layout when ScreenUtils reports a
     * pad for the application context, otherwise the phone layout.
     */
    override val layoutId: Int = if (ScreenUtils.isPad(MainApplication.context)) {
        R.layout.base_item_both_item_view_v3_h
    } else R.layout.base_item_both_item_view_v3

    /**
     * Runs top to bottom: resolve views, derive text, then colors, then icons, then attach click
     * listeners. Click handlers capture the values computed in this call, so they reflect the data
     * as of this bind.
     */
    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: T, position: Int) {
        if (data !is CourseDetailLink) {
            MLog.w("CourseDetailV2ItemViewB","data type must be CourseDetailLink data =$data")
            return
        }
        // Each lookup first checks holder.views and only falls back to findViewById on a miss,
        // storing the result so later binds of the same holder skip the search. The as? cast
        // yields null for a view of another type, and every later use goes through a safe call.
        val mCdDoubleItemView = (holder.views.get(R.id.cd_double_item_view_v3)
                ?: holder.itemView.findViewById<View>(R.id.cd_double_item_view_v3)
                        .also { holder.views.put(R.id.cd_double_item_view_v3, it) }) as? CdDoubleItemView
        val mTopLine = (holder.views.get(R.id.item_top_line)
                ?: holder.itemView.findViewById<View>(R.id.item_top_line)
                        .also { holder.views.put(R.id.item_top_line, it) }) as? View
        val mBottomLine = (holder.views.get(R.id.item_line_v)
                ?: holder.itemView.findViewById<View>(R.id.item_line_v)
                        .also { holder.views.put(R.id.item_line_v, it) }) as? View
        val mIcStar = (holder.views.get(R.id.item_ic_star)
                ?: holder.itemView.findViewById<View>(R.id.item_ic_star)
                        .also { holder.views.put(R.id.item_ic_star, it) }) as? ImageView
        val mIcArrow = (holder.views.get(R.id.item_ic_arrow)
                ?: holder.itemView.findViewById<View>(R.id.item_ic_arrow)
                        .also { holder.views.put(R.id.item_ic_arrow, it) }) as? ImageView
        val mIcCheck = (holder.views.get(R.id.item_ic_check)
                ?: holder.itemView.findViewById<View>(R.id.item_ic_check)
                        .also { holder.views.put(R.id.item_ic_check, it) }) as? ImageView
        val link = data
        // Missing ids fall back to 0L, so the analytics calls in the click listeners then receive
        // the string "0".
        val mCourseId = link.courseInfo?.courseId ?: 0L
        // toString on a nullable value turns a missing course name into the text "null" rather
        // than an empty string.
        val courseName = link.courseInfo?.courseName
                .toString()
        val mPackageId = link.courseInfo?.packageId ?: 0L
        val packageName = link.dynamicCourses?.packageName ?: ""
        val mTermId = link.courseInfo?.termId ?: 0L
        val staticCourse = link.staticCourse
        // Without a static link the method returns before touching any view, since every later
        // step reads from it.
        val staticLink = link.staticLink
                ?: return
        // When the server sent no dynamic data, a DynamicLink is built from the static link's id,
        // type and name. This keeps the rest of the method free of null checks on dynamicLink.
        val dynamicLink = link.dynamicLink ?: getDefaultDynamicLink(staticLink)
        val dynamicCourses = link.dynamicCourses
        val completeCourse = dynamicCourses?.completeCourse ?: false
        // True only when the comment flag is set and a non-blank comment step id exists. The top
        // click uses it to send incomplete links to the work screen instead of the step screen.
        val hasCommentStep = staticLink.showComment && !staticLink.showCommentStepId.isNullOrBlank()
        // A missing status becomes "UNUPLOAD", which matches neither "CHECKED" nor "UNCHECK".
        // Video links then get empty status text and the orange time color.
        val videoStatus = dynamicCourses?.videoStatus ?: "UNUPLOAD"
        val completeLink = staticLink.isComplete
        // Stays false for single links. For double links it mirrors course completion, and feeds
        // setLeftLinkStatus as isFinish and the event label on top clicks.
        var hasStarIcon = false
        val isDoubleLink = data is CourseDetailDoubleLink
        // Double links show the second area. The notify animation plays only when the static link
        // is complete and isNeedNotifyAnim is exactly true, since that flag is nullable.
        if (isDoubleLink) {
            hasStarIcon = completeCourse
            mCdDoubleItemView?.showArea(true)
            if (link.staticLink?.isComplete == true) {
                if ((data as CourseDetailDoubleLink).isNeedNotifyAnim == true) {
                    mCdDoubleItemView?.doNotifyAnim()
                }
            }
        } else {
            // Hidden explicitly because a recycled holder may last have shown a double link.
            mCdDoubleItemView?.showArea(false)
        }
        // isCoursePicture is true only for contentType 5. In the NOT_PASS branches below it swaps
        // the change text and warning colors for the checked ones.
        val isCoursePicture = staticCourse?.contentType == 5
        MLog.d("CourseDetailV2ItemViewB","duplicateLine $hasStarIcon  ${staticLink.name} ${mCdDoubleItemView}")
        // Separator lines join only adjacent link rows. For position 0, getOrNull(-1) returns
        // null, so the top line is GONE; the last row's bottom line is likewise GONE.
        mTopLine?.visibility = if (adapterItems.getOrNull(position - 1) is CourseDetailLink) View.VISIBLE else View.GONE
        mBottomLine?.visibility = if (adapterItems.getOrNull(position + 1) is CourseDetailLink) View.VISIBLE else View.GONE
        mIcStar?.let {
            setLeftLinkStatus(link, it, hasStarIcon)
        }
        // Read once here and reused by the status text, colors, icons and bottom-area click
        // handler.
        val workState = dynamicLink.workDetail?.workState
        val checkStatus = dynamicLink.photoWorkDetail?.status
        // Status text by linkType. Type 3 uses the video review status, type 10 shows nothing here
        // (countdownText covers it), types 13 and 14 use the live status, and every other type
        // uses the work review state.
        val statusText = when (link.linkType) {
            3 -> when (videoStatus) {
                "CHECKED" -> string(R.string.checked)
                "UNCHECK" -> string(R.string.unchecked)
                else -> ""
            }
            10 -> {
                ""
            }
            13, 14 -> {
                val liveStatus = dynamicLink.newLiveDetail?.status
                when {
                    liveStatus == 2 -> {
                        "直播中"
                    }
                    liveStatus == 4 -> {
                        "准备中"
                    }
                    // An ended live is labelled as replayable when recordState is 3 or 1, and as
                    // ended otherwise. The same recordState test picks the colors below.
                    liveStatus == 3 -> {
                        //链接直播结束，根据回播状态来展示
                        if (dynamicLink.newLiveDetail?.recordState == 3 ||
                                dynamicLink.newLiveDetail?.recordState == 1) {
                            "可回看"
                        } else {
                            "已结束"
                        }
                    }
                    else -> {
                        ""
                    }
                }
            }
            else -> {
                // NOT_PASS shows the change label for ordinary courses and the checked label for
                // picture courses. Unknown or null states show nothing.
                when (workState) {
                    "PASS" -> string(R.string.checked)
                    "NOT_PASS" -> {
                        if (!isCoursePicture) {
                            string(R.string.change)
                        } else {
                            string(R.string.checked)
                        }
                    }
                    "NOT_REVIEW" -> string(R.string.unchecked)
                    else -> ""
                }
            }
        }
        //拍照作品步骤的状态文本
        val statusText2 = if (staticLink.hasPhotoWorkStep()) {
            // For links with a photo-work step this value replaces statusText entirely. A
            // submitted work is any non-null state other than NOT_COMMIT; a null workState counts
            // as not submitted.
            val isWorkSubmit = workState != null && workState != "NOT_COMMIT"
            // A photo work counts as pending a check whenever its status is present and is not 2.
            val isWorkCheck = dynamicLink.photoWorkDetail?.status != null && dynamicLink.photoWorkDetail?.status != 2
            // Double links need a submitted work plus the comment flag, or a pending photo work.
            // Single links need either condition alone. Example: a double link with workState
            // "PASS", showComment false and photo status 2 gets empty text.
            if (isDoubleLink) {
                val isChecked = staticLink.showComment
                if ((isWorkSubmit && isChecked) || isWorkCheck) {
                    string(R.string.unchecked)
                } else ""
            } else when {
                isWorkSubmit || isWorkCheck -> {
                    string(R.string.unchecked)
                }
                else -> ""
            }
        } else {
            statusText
        }
        // Only linkType 10 has countdown text; it stays empty when the live detail is missing or
        // the course status is neither 4 nor 1.
        val countdownText = if (link.linkType == 10) {
            //判断开课时间显示
            dynamicLink.zegoLiveDetail?.let { zegoLiveDetail ->
                if (zegoLiveDetail.courseStatus == 4) {
                    string(R.string.zego_live_is_end)
                } else if (zegoLiveDetail.courseStatus == 1) {
                    // classStartTime is treated as seconds and multiplied by 1000 for
                    // milliseconds; for example, 60 becomes 60000 ms. The pattern prints the
                    // day-of-week name in Chinese followed by 24-hour HH:mm.
                    val format = SimpleDateFormat("EHH:mm", Locale.CHINA)
                    string(R.string.zego_live_start_time, format.format(zegoLiveDetail.classStartTime * 1000))
                } else ""
            } ?: ""
        } else ""
        // Passes empty review content, so any review text left from an earlier bind of this holder
        // is replaced.
        mCdDoubleItemView?.updateItemText(getStaticName(link), "", statusText2, countdownText, isDoubleLink)
        val topColor: Int
        val bottomColor: Int
        // The time color follows the same branch structure as statusText, so each label and its
        // color always come from the same case.
        val timeColor = when (link.linkType) {
            3 -> {
                if (videoStatus == "CHECKED") R.color.color_71AA46 else R.color.orange_F7
            }
            13, 14 -> {
                when (dynamicLink.newLiveDetail?.status) {
                    2 -> {
                        2131100127
                    }
                    4 -> R.color.green_78
                    3 -> {
                        //链接直播结束，根据回播状态来展示
                        if (dynamicLink.newLiveDetail?.recordState == 3 ||
                                dynamicLink.newLiveDetail?.recordState == 1) {
                            R.color.green_78
                        } else {
                            R.color.color_aeb4bf
                        }
                    }
                    else -> {
                        R.color.color_1E2026
                    }
                }
            }
            else -> {
                when (workState) {
                    "PASS" -> R.color.color_71AA46
                    "NOT_PASS" -> {
                        if (!isCoursePicture)
                            2131100127
                        else
                            R.color.color_71AA46
                    }
                    else -> R.color.orange_F7
                }
            }
        }
        // Clears any guide bubble first, so a recycled holder does not keep a guide meant for
        // another row.
        mCdDoubleItemView?.resetGuide()
        val wasUnlock = dynamicLink.wasUnlock
        when {
            // A guide row bolds and whitens the area being guided: the bottom work area when a
            // double link is already done, otherwise the top area. The other area takes the unlock
            // color.
            link.isGuideLink -> {
                if (isDoubleLink && dynamicLink.wasDone) {
                    mCdDoubleItemView?.setBottomTypeFace(Typeface.DEFAULT_BOLD)
                    topColor = if (wasUnlock) 2131099662 else R.color.color_93989d
                    bottomColor = com.melberix.live.R.color.white
                } else {
                    mCdDoubleItemView?.setTopTypeFace(Typeface.DEFAULT_BOLD)
                    topColor = com.melberix.live.R.color.white
                    bottomColor = if (wasUnlock) 2131099662 else R.color.color_93989d
                }
            }
            else -> {
                // Non-guide rows reset both typefaces, because a recycled view may still carry
                // bold text from a guide row.
                mCdDoubleItemView?.setBottomTypeFace(Typeface.DEFAULT)
                mCdDoubleItemView?.setTopTypeFace(Typeface.DEFAULT)
                topColor = if (wasUnlock) 2131099662 else R.color.color_93989d
                bottomColor = if (wasUnlock) 2131099662 else R.color.color_93989d
            }
        }
        //关键节点引导
        if (link.isGuideLink) {
            if (isDoubleLink && dynamicLink.wasDone) {
                // The post defers placement until layout, so the icon's width and x/y are
                // measured. Inside, the handler rechecks that the holder is still at the bound
                // position and still holds the same guide link, since it may have been rebound or
                // moved before the runnable runs.
                mIcCheck?.post {
                    val mCurrentPosition = holder.bindingAdapterPosition
                    val isLocationOk = mCurrentPosition != RecyclerView.NO_POSITION && mCurrentPosition == position
                    val isLinkOk = adapterItems.getOrNull(mCurrentPosition).let {
                        it is CourseDetailLink && it.staticLink?.id == staticLink.id && it.isGuideLink
                    }
                    if (isLocationOk && isLinkOk) {
                        //作品
                        mCdDoubleItemView?.showWorkGuide(mIcCheck.width / 2f, mIcCheck.x, mIcCheck.y)
                    }
                }
            } else {
                // Same deferred recheck as above, but the guide anchors on the arrow icon and uses
                // the course guide instead of the work guide.
                mIcArrow?.post {
                    val mCurrentPosition = holder.bindingAdapterPosition
                    val isLocationOk = mCurrentPosition != RecyclerView.NO_POSITION && mCurrentPosition == position
                    val isLinkOk = adapterItems.getOrNull(mCurrentPosition).let {
                        it is CourseDetailLink && it.staticLink?.id == staticLink.id && it.isGuideLink
                    }
                    if (isLocationOk && isLinkOk) {
                        //普通课程
                        mCdDoubleItemView?.showCourseGuide(mIcArrow.width / 2f, mIcArrow.x, mIcArrow.y)
                    }
                }
            }
        }
        // The fourth color is 0 when there is no countdown text, and primary2 when there is.
        mCdDoubleItemView?.updateItemTextColor(topColor, bottomColor, timeColor, if (countdownText.isNullOrBlank()) 0 else R.color.primary2)
        // The review background color mirrors the statusText and timeColor branches case by case.
        val reviewColor = when (link.linkType) {
            3 -> {
                if (videoStatus == "CHECKED") R.color.green_F4 else R.color.ed_color
            }
            13, 14 -> {
                when (dynamicLink.newLiveDetail?.status) {
                    2 -> {
                        R.color.orange_FC
                    }
                    4 -> 2131100442
                    3 -> {
                        //链接直播结束，根据回播状态来展示
                        if (dynamicLink.newLiveDetail?.recordState == 3 ||
                                dynamicLink.newLiveDetail?.recordState == 1) {
                            2131100442
                        } else {
                            R.color.border_color
                        }
                    }
                    else -> {
                        R.color.color_1E2026
                    }
                }
            }
            else -> {
                when (workState) {
                    "PASS" -> R.color.green_F4
                    "NOT_PASS" -> {
                        if (!isCoursePicture)
                            R.color.orange_FC
                        else
                            R.color.green_F4
                    }
                    else -> R.color.ed_color
                }
            }
        }
        mCdDoubleItemView?.updateReviewBgColor(reviewColor) //被点评的颜色
        //小图标
        val starRes =
                if (link.linkType == 3)
                    // Video links show a colored star once done and a gray one otherwise. Other
                    // links show no star (0) until the link is complete, then colored or gray by
                    // course completion.
                    if (dynamicLink.wasDone)
                        R.drawable.ic_comment_star_v3
                    else
                        R.drawable.ic_comment_star_gray
                else
                    if (completeLink) {
                        if (completeCourse) R.drawable.ic_comment_star_v3 else R.drawable.ic_comment_star_gray
                    } else 0
        // Any reviewed work state gives the colored icon. Otherwise the photo status decides: 0 or
        // 1 is colored, and anything else, including null, is gray. Example: workState null with
        // checkStatus 2 gives gray.
        val checkRes = when (workState) {
            "PASS", "NOT_PASS", "NOT_REVIEW" -> R.drawable.ic_comment_star_v3
            else -> null
        } ?: if (checkStatus == 0 || checkStatus == 1) R.drawable.ic_comment_star_v3 else R.drawable.ic_comment_star_gray
        //主图标和解锁图标
        var normalIconUrl: Any
        // Typed Any so it can hold either a drawable id or a server URL string; updateItemIcon
        // receives whichever applies.
        normalIconUrl = when (link.linkType) {
            1 -> 2131623987
            2 ->
                if (wasUnlock)
                    R.drawable.ic_web_link_v3
                else
                    R.drawable.ic_web_link_gray_v3
            3 ->
                if (wasUnlock)
                    R.drawable.ic_video_punch_link_v3
                else
                    R.drawable.ic_video_punch_link_gray_v3
            9 ->
                if (wasUnlock)
                    R.drawable.ic_live_type_v3
                else
                    R.drawable.ic_live_type_gray_v3
            13, 14 ->
                if (wasUnlock)
                    2131623995
                else
                    2131623994
            else ->
                if (wasUnlock)
                    R.drawable.ic_normal_type_v3
                else
                    R.drawable.ic_normal_type_gray_v3
        }
        //服务端下发的图标
        if (!staticLink.normalIconUrl.isNullOrEmpty() && !staticLink.grayIconUrl.isNullOrEmpty()) {
            // Server icons override the local drawable only when both URLs are non-empty. That
            // check guards the !! below, and the unlock flag picks the colored or gray URL.
            normalIconUrl = if (dynamicLink.wasUnlock == true) {
                //彩色图标
                staticLink.normalIconUrl!!
            } else {
                //灰色图标
                staticLink.grayIconUrl!!
            }
        }
        val isLive = link.linkType == 13 || link.linkType == 14
        // The lock drawable also varies with the unlock flag; the view decides whether to show it.
        val lockRes = if (dynamicLink.wasUnlock == true) R.drawable.ic_lock_v3 else R.drawable.ic_lock_gray_v3
        mCdDoubleItemView?.updateItemIcon(normalIconUrl,
                starRes,
                lockRes,
                checkRes)
        //直播中才播放直播动画
        mCdDoubleItemView?.showLifeAnim(
                if (isLive) {
                    // The live animation runs only for live links (types 13 and 14) whose status
                    // is 2.
                    dynamicLink.newLiveDetail?.status == 2
                } else false)
        //主图标的点击事件
        mCdDoubleItemView?.addTopAreaClickListener(View.OnClickListener {
            // Every top click first reports the visit and an enter event, then routes by linkType.
            // Locked checks happen per type after reporting, so locked clicks are still counted.
            SensorsCustomReport.courseLinkVisit("$mTermId", "$mPackageId", packageName, "$mCourseId", courseName,
                    dynamicCourses?.courseSort, "${staticLink.id}", staticLink.name
                    ?: "", staticLink.isComplete)
            // Double links with a star icon report a fixed class label; all other links report the
            // link name.
            CmHelper.sendEnterLinkEvent(mCdDoubleItemView.context, if (hasStarIcon) "上课" else {
                staticLink.name ?: ""
            }, staticLink.id, dynamicLink.wasUnlock, mCourseId)
            when (link.linkType) {
                1 -> {
                    // Locked normal links show the lock toast and stop before any navigation.
                    if (!dynamicLink.wasUnlock) {
                        toastError(string(R.string.error_lock_user))
                        return@OnClickListener
                    }
                    // The first view of a passed work on a single link reports
                    // VIEW_CHALLENGE_COMMENT and clears the review text locally, without waiting
                    // for a rebind.
                    if (!dynamicLink.wasClick && workState == "PASS" && !isDoubleLink) {
                        listener?.onUploadUserBehavior(mPackageId, mTermId, mCourseId, "VIEW_CHALLENGE_COMMENT")
                        mCdDoubleItemView.updateItemText(reviewContent = "", multiLine = false)
                    }
                    val context = mCdDoubleItemView.context
                    if (context is Activity) {
                        // With a comment step and an incomplete link, the click opens the work
                        // screen; otherwise it opens the step screen with request code 1. A
                        // non-Activity context only logs a warning.
                        if (hasCommentStep && !completeLink) {
                            jumpWorkDetail(holder, workState, link)
                        } else NewCourseStepActivity.startForResult(context, 1, link.courseInfo?.courseId, link.staticLink?.id, "普通环节跳转")
                    } else MLog.w("CourseDetailV2ItemViewB","NewCourseStepActivity = context is null")
                }
                // Study-report links report STUDY_REPORT only on the first click, then open the
                // report URL in the web activity with courseType 6.
                2 -> {
                    if (dynamicLink.wasUnlock) {
                        if (!dynamicLink.wasClick) {
                            listener.onUploadUserBehavior(mPackageId, mTermId, mCourseId, "STUDY_REPORT")
                        }
                        val reportUrl = QbWebViewUtil.createStudyReportUrl(link)
                        val staticName = getStaticName(link)
                        CMLog.createCustomLog().add("url", reportUrl).commitLog(staticName)
                        BaseCourseWebViewActivity.startActivity(mCdDoubleItemView.context, CourseWebBean(url = reportUrl,
                                editorType = staticCourse?.editorType ?: 1, linkName = staticName, courseName = courseName,
                                courseType = 6, courseId = mCourseId,
                                packageId = mPackageId, packageName = dynamicCourses?.packageName, termId = mTermId,
                                linkId = staticLink.id,
                                wasDone = dynamicLink.wasDone), link.courseInfo?.courseId, "学习报告")
                    } else toastError(string(R.string.error_lock_user))
                }
                3 -> {
                    val videoDetail = staticLink.videoDetail
                    if (dynamicLink.wasUnlock) {
                        // If the video detail or its URL is missing, the let chain yields null and
                        // the elvis shows the failure toast. A first click on a checked video
                        // reports VIEW_VIDEO_WORK_COMMENT before opening the page.
                        videoDetail?.let { detail ->
                            detail.url?.let { url ->
                                if (!dynamicLink.wasClick && "CHECKED" == detail.checkStatus) {
                                    listener?.onUploadUserBehavior(mPackageId, mTermId, mCourseId, "VIEW_VIDEO_WORK_COMMENT")
                                    mCdDoubleItemView.updateItemText(reviewContent = "", multiLine = false)
                                }
                                val link1 = QbWebViewUtil.createVideoPunchUrl(link)
                                MLog.i("CourseDetailV2ItemViewB", "TYPE_VIDEO_PUNCH_LINK url =$link1")
                                BaseCourseWebViewActivity.startActivity(mCdDoubleItemView.context, CourseWebBean(url = link1,
                                        linkName = staticLink.name ?: "",
                                        courseName = staticCourse?.courseName ?: "",
                                        courseType = 3,
                                        courseId = mCourseId,
                                        packageId = mPackageId,
                                        packageName = dynamicCourses?.packageName,
                                        termId = mTermId,
                                        linkId = staticLink.id,
                                        wasDone = dynamicLink.wasDone,
                                        editorType = staticCourse?.editorType ?: 1), mCourseId, "视频打卡")
                            }
                        } ?: toastError(string(R.string.add_address_fail))
                    } else toastError(string(R.string.error_lock_user))
                }
                9 -> {
                    // Type 9 has no lock check here; the unlock flag is passed on so the listener
                    // can decide.
                    listener?.onLiveTypeClick(link, dynamicLink.wasUnlock)
                }
                10 -> {
                    // Type 10 never navigates. Once unlocked, it only tells the user the course
                    // finished (status 4) or has not opened yet.
                    if (!dynamicLink.wasUnlock) {
                        toastError(string(R.string.error_lock_user))
                        return@OnClickListener
                    }
                    if (dynamicLink.zegoLiveDetail?.courseStatus == 4) {
                        toastNormal(string(R.string.course_finished))
                    } else {
                        toastNormal(string(R.string.zego_live_not_open_tips))
                    }
                }
                12 -> {
                    if (!dynamicLink.wasUnlock) {
                        toastError(string(R.string.error_lock_user))
                        return@OnClickListener
                    }
                    CourseH5Activity.start(mCdDoubleItemView.context, link)
                }
                // Live links check the lock here; every remaining condition is handled in
                // jumpToLiveDetail.
                13, 14 -> {
                    if (!dynamicLink.wasUnlock) {
                        toastError(string(R.string.error_lock_user))
                        return@OnClickListener
                    }
                    jumpToLiveDetail(mCdDoubleItemView.context, link)
                }
                else -> {
                    toastError(string(R.string.not_support_link_type))
                }
            }
        })
        //子图标的点击事件
        mCdDoubleItemView?.addBottomAreaClickListener(View.OnClickListener {
            // The bottom area reports a fixed work label. A single lock check covers the whole
            // area, so a locked link stops before any behavior upload.
            SensorsCustomReport.courseLinkVisit("$mTermId", "$mPackageId", packageName, "$mCourseId", courseName,
                    dynamicCourses?.courseSort, "${staticLink.id}", staticLink.name
                    ?: "", staticLink.isComplete)
            CmHelper.sendEnterLinkEvent(mCdDoubleItemView.context, "作品", staticLink.id, dynamicLink.wasUnlock, mCourseId)
            if (!dynamicLink.wasUnlock) {
                toastError(string(R.string.error_lock_user))
                return@OnClickListener
            }
            // Viewing a passed homework comment is reported only while the link is unclicked, and
            // the review text is cleared locally.
            if (!dynamicLink.wasClick && workState == "PASS") {
                listener?.onUploadUserBehavior(mPackageId, mTermId, mCourseId, "VIEW_COURSE_HOMEWORK_COMMENT")
                mCdDoubleItemView.updateItemText(reviewContent = "", multiLine = false)
            }
            // Photo comments are reported only for picture courses whose photo status is not 2 and
            // whose photo area has not been clicked.
            if (!dynamicLink.wasPhotoClick && checkStatus != 2 && isCoursePicture) {
                listener?.onUploadUserBehavior(mPackageId, mTermId, mCourseId, "PHOTO_WORK_COMMENT")
            }
            val userInfo = MelbeRixHelper.getCachedUserInfo()
            val nickname = userInfo?.nickname ?: ""
            val userHeader = userInfo?.avatar_url ?: ""
            val tearHeader = dynamicCourses?.teacherAvatar ?: ""
            val tearName = dynamicCourses?.teacherName ?: ""
            val thumb = dynamicLink.workDetail?.playerUrl
            val workAddress = dynamicLink.workDetail?.workBcmUrl
            val workPreview = dynamicLink.workDetail?.workPreview
            val videoPath = staticLink.normalDetail?.stepList?.firstOrNull {
                it.interactiveVideoDetail?.path?.isNotEmpty() == true
            }?.interactiveVideoDetail?.path
            val videoResource = link.staticCourse?.resourceList?.firstOrNull { resource ->
                videoPath == resource.path
            }
            val bcmStep = if (link.linkType == 1) {
                staticLink.normalDetail?.stepList?.firstOrNull { step ->
                    val bcmUrl = step.nemoDetail?.bcmContent?.bcmUrl
                    val tipsType = step.nemoDetail?.tipsContent?.type
                    val tipsUrl = step.nemoDetail?.tipsContent?.tipsMaterials?.getOrNull(0)?.url
                    !bcmUrl.isNullOrEmpty()
                }
            } else null
            val starNum = dynamicCourses?.starNum
            val totalBlocks = dynamicLink.workDetail?.totalBlocks
            val totalRoles = dynamicLink.workDetail?.totalRoles?.toLongOrNull()
            val comment = dynamicLink.workDetail?.comment
            val workId = dynamicLink.workDetail?.workId
            // Every unlocked bottom click ends on the work screen, whatever the work state.
            jumpWorkDetail(holder, workState, link)
        })
    }

    /**
     * @param link 课程链接数据
     * @param icon 图标
     * @param isFinish 是否完成
     */
    private fun setLeftLinkStatus(link: CourseDetailLink, icon: ImageView?, isFinish: Boolean) {
        // Leaves the icon unchanged when there is no dynamic link, because the completion state
        // cannot be judged without it.
        val dynamicLink = link.dynamicLink ?: return
        val staticLink = link.staticLink
        val hasPhotoWorkStep = staticLink?.hasPhotoWorkStep() ?: false
        val hasFinishPhotoWork = dynamicLink.photoWorkDetail?.status?.let {
            it != 2
        } ?: false
        // A work counts as committed when its state is non-empty and not NOT_COMMIT.
        var hasCommitWorkStep = dynamicLink.workDetail?.workState?.let {
            it.isNotEmpty() && dynamicLink.workDetail?.workState != "NOT_COMMIT"
        } ?: false
        val link1 = link.staticLink
        val showCommentStep = link1?.showComment ?: false
        // With a photo-work step, a checked photo alone suffices; otherwise a committed work also
        // needs the comment flag.
        hasCommitWorkStep = if (hasPhotoWorkStep) {
            hasFinishPhotoWork || (hasCommitWorkStep && showCommentStep)
        } else {
            hasCommitWorkStep
        }
        if (icon == null) {
            return
        }
        // Picks the icon from dot (default), half or done.
        var res = R.drawable.ic_star_dot
        val isDoubleLink = link is CourseDetailDoubleLink
        var showFinish = dynamicLink.wasDone
        //双链课程需作品也完成才显示完成状态
        if (isDoubleLink) {
            // Double links need both wasDone and a committed work to show done.
            showFinish = showFinish && hasCommitWorkStep
        }
        // Example: a double link with wasDone true, no committed work and isFinish true gets the
        // half star. A single link is only ever dot or done.
        if (showFinish) {
            res = R.drawable.ic_star_done
        } else if (isDoubleLink && (isFinish || hasCommitWorkStep)) {
            res = R.drawable.ic_star_half
        }
        icon.setImageResource(res)
    }

    /**
     * 没有动态数据时，用静态链接生成默认的动态链接
     */
    private fun getDefaultDynamicLink(link: StaticLink?): DynamicLink {
        // A missing static link gives id 0L, a null type and an empty name.
        val id = link?.id ?: 0L
        val linkType = link?.type
        val name = link?.name ?: ""
        return DynamicLink(id, linkType, name, workDetail = null)
    }

    /**
     * The checks run in order: preview state, network, ended-live replay handling, room readiness,
     * then the choice of live screen. Each failing check shows a toast and returns.
     */
    fun jumpToLiveDetail(context: Context, link: CourseDetailLink){
        if (courseState == CourseLoadingState.PREVIEW) {
            toastError(R.string.error_preview_not_support)
            return
        }
        //判断网络连接
        if (NetUtils.isNetworkAvailable(context).not()) {
            toastError(R.string.net_error_tip)
            return
        }

        val dynamicLink = link.dynamicLink
        val newLiveDetail = dynamicLink?.newLiveDetail
        //直播已结束，根据回播状态处理
        if (newLiveDetail?.status == 3) {
            // For an ended live, recordState 1 shows a toast and stops. recordState 3 routes to
            // the video deep link when a record URL exists. Every other ended case, including a
            // missing URL, falls through to the live_not_exists toast.
            if (newLiveDetail?.recordState == 1) {
                toastError(2131887463)
                return
            } else if (newLiveDetail?.recordState == 3) {
                newLiveDetail?.recordDetails?.let { recordDetails ->
                    recordDetails.url?.let { url ->
                        router(context, CuUrlUtils.appendUrl("melberix://lunar/video?forcelogin=true")
                                .addParam("url", url)
                                .addParam("courseId", link.courseInfo?.courseId.toString())
                                .addParam("linkId", link.staticLink?.id.toString())
                                .addParam("termId", link.courseInfo?.termId.toString())
                                .addParam("packageId", link.courseInfo?.packageId.toString())
                                .addParam("isComplete", link.staticLink?.isComplete.toString())
                                .addParam("supportNewMiaoCoin", link.dynamicCourses?.supportNewMiaoCoin.toString())
                                .addParam("roomUuid", newLiveDetail?.roomUuid)
                                .addParam("linkType", link.linkType.toString())
                                .addParam("courseName", link.staticCourse?.courseName)
                                .addParam("linkName", link.staticLink?.name)
                                .addParam("coursePackageName", link.courseInfo?.packageName)
                                .addParam("recordId", recordDetails.recordId)
                                .get().toString())
                        return
                    }
                }
            }
            toastError(R.string.live_not_exists)
            return
        }
        //直播中或准备中时，房间需已创建
        val isPreviousLiveLink = newLiveDetail?.status == 2 || newLiveDetail?.status == 4
        // Live or preparing links need roomCreated to be exactly true; a null value counts as not
        // created.
        if (isPreviousLiveLink && newLiveDetail?.roomCreated != true) {
            toastError(R.string.live_create_loading_wait)
            return
        }
        //在配置开关中判断使用哪个SDK
        val previousLiveStatus: StaticConfigBean? = SettingConfigHelper.staticConfigData.value as StaticConfigBean?
        if ("false" == previousLiveStatus?.useShengwangSdk) {
            CourseLiveActivity.start(context, link)
        } else {
            listener?.onAgoraLiveTypeClick(link)
        }
    }

    /**
     * Falls back to an empty string so text and log calls never receive null.
     */
    private fun getStaticName(link: CourseDetailLink): String {
        return link.staticLink?.name ?: ""
    }

    /**
     * Opens the work screen with the course and link ids, using the row's context. Both ids may be
     * null.
     */
    private fun jumpWorkDetail(holder: LayoutContainerViewHolder<Unit>, workState: String?, link: CourseDetailLink) {
        val hasPhotoWorkStep = link.staticLink?.hasPhotoWorkStep()
        val photoWorkStatus = link.dynamicLink?.photoWorkDetail?.status
        LinkWorkActivity.startActivity(holder.itemView.context, link.courseInfo?.courseId, link.staticLink?.id)
    }

    /**
     * Implemented by the screen hosting the list. These callbacks cover the actions the binder
     * cannot finish itself.
     */
    interface DoubleViewClickListener {
        /**
         * The type argument is one of VIEW_CHALLENGE_COMMENT, STUDY_REPORT,
         * VIEW_VIDEO_WORK_COMMENT, VIEW_COURSE_HOMEWORK_COMMENT or PHOTO_WORK_COMMENT.
         */
        fun onUploadUserBehavior(packageId: Long, termId: Long, courseId: Long, type: String)
        fun onLiveTypeClick(link: CourseDetailLink, wasUnlock: Boolean)

        fun onAgoraLiveTypeClick(link: CourseDetailLink)

    }

    /**
     * Only the first payload is examined, compared by its toString against the companion keys.
     * Unknown payloads and an empty list add nothing after the super call.
     */
    override fun onBindViewHolder(holder: LayoutContainerViewHolder<Unit>, data: T, payloads: List<Any>) {
        super.onBindViewHolder(holder, data, payloads)
        MLog.d("CourseDetailFragmentV2","double 局部刷新执行了，payloads.size = ${payloads.size}")
        if (payloads.isNotEmpty()) {
            when (payloads[0].toString()) {
                DOUBLE_UNLOCK_ANIMATION -> {
                    val doubleView = (holder.views.get(R.id.cd_double_item_view_v3)
                            ?: holder.itemView.findViewById<View>(R.id.cd_double_item_view_v3)
                                    .also { holder.views.put(R.id.cd_double_item_view_v3, it) }) as? CdDoubleItemView
                    doubleView?.doIconUnlockAnim()
                }
                DOUBLE_COMPLETE_ANIMATION -> {
                    val doubleView = (holder.views.get(R.id.item_ic_star)
                            ?: holder.itemView.findViewById<View>(R.id.item_ic_star)
                                    .also { holder.views.put(R.id.item_ic_star, it) }) as? ImageView
                    // Fades the star icon from transparent to opaque over 500 ms.
                    ObjectAnimator.ofFloat(doubleView, "alpha", 0f, 1f).apply {
                        duration=500
                        start()
                    }
                }

            }
        }
    }

    /**
     * String payload keys matched in onBindViewHolder to choose a partial-refresh animation.
     */
    companion object {
        const val DOUBLE_UNLOCK_ANIMATION = "doUnlockAnim"
        const val DOUBLE_COMPLETE_ANIMATION = "doCompleteAnim"
    }
}
