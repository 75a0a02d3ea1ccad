/*
 * Binds one course-detail row for a CdSingleLink into a CdSingleItemBinding: a title, a status
 * label, colors, icons and connector lines, all chosen from linkType, isUnlock, wasDone,
 * checkStatus and workState. A full bind goes through onBindData, while onBindViewHolder can also
 * play a short animation named by the first payload. Taps on the row first go to the optional
 * listener, which can consume them. Otherwise the tap is reported to analytics and then routed by
 * linkType to a web page, an intro or result screen, the lesson flow started by goClass, or a
 * toast. The listener and the isNemo flag are the only state the binder holds, and they are shared
 * by every row it binds.
 */
package com.melberix.lunar.adapter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.melberix.cmlog.CMLog
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseCourseWebViewActivity
import com.melberix.lunar.activity.LinkIntroduceActivity
import com.melberix.lunar.activity.LinkResultActivity
import com.melberix.lunar.bean.CdSingleLink
import com.melberix.lunar.bean.CourseWebBean
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.LinkIntroduceBean
import com.melberix.lunar.bean.LinkResultBean
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.databinding.CdSingleItemBinding
import com.melberix.lunar.presenter.CourseNavigationHelper
import com.melberix.lunar.presenter.queryWorkStatus
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.sensors.SensorsCustomReport

/**
 * 课程详情单项管理者
 */
class CdSingleViewBinder : CmItemViewBinder<CdSingleLink, CdSingleItemBinding>() {

    /**
     * Callbacks to the owning screen; the binder calls them from its click handler and never keeps
     * a result.
     */
    interface SingleViewClickListener {

        /**
         * Returning true consumes the tap: the binder then skips analytics and its own navigation.
         * Any other result, or no listener at all, lets the default routing run.
         */
        fun onItemClick(item: CdSingleLink): Boolean

        /**
         * Called for linkType 9 rows whatever their lock state, because the binder has no handling
         * of its own for them.
         */
        fun onLiveTypeClick(item: CdSingleLink)

        /**
         * 上传用户行为
         */
        fun onUploadUserBehavior(packageId: Long, termId: Long, courseId: Long, behavior: String)
    }

    /**
     * Layout that getBinding below binds to; the two must stay in step.
     */
    override val layoutId: Int = R.layout.cd_single_item

    private var isNemo: Boolean = false

    /**
     * One nullable listener shared by every row. While it is null, every listener call in the
     * click handler is skipped, and the onItemClick check compares null with true, which is false,
     * so default routing runs.
     */
    var listener: SingleViewClickListener? = null

    fun setNemo(isNemo: Boolean) {
        this.isNemo = isNemo
    }

    /**
     * Binds the view through the generated ViewBinding class for cd_single_item.
     */
    override fun getBinding(itemView: View): CdSingleItemBinding =
        CdSingleItemBinding.bind(itemView)

    /**
     * Handles partial refreshes; the payload is read only after the base call has run.
     */
    override fun onBindViewHolder(
        holder: LayoutContainerViewHolder<CdSingleItemBinding>,
        item: CdSingleLink,
        payloads: List<Any>
    ) {
        super.onBindViewHolder(holder, item, payloads)
        //局部刷新
        MLog.d("CourseDetailActivity", "single 局部刷新执行了，payloads.size = ${payloads.size}")
        // With no payloads nothing more is done here. Only the first payload is checked, and it is
        // matched by its toString() text, so a payload whose text is not one of the two names is
        // ignored.
        if (payloads.isNotEmpty()) {
            when (payloads[0].toString()) {
                "doUnlockAnim" -> holder.binding?.cdSingleContentView?.doIconUnlockAnim()
                "doCompleteAnim" -> {
                    // Fades the completion icon's alpha from 0 to 1 over 500 ms, so a newly
                    // completed task appears gradually.
                    ObjectAnimator.ofFloat(
                        holder.binding?.cdSingleComplete,
                        "alpha",
                        0f, 1f
                    ).apply {
                        duration = 500
                        start()
                    }
                }
            }
        }

    }

    /**
     * Suppresses the lint check about unused return values for calls made in this method.
     */
    @SuppressLint("CheckResult")
    override fun onBindData(
        holder: LayoutContainerViewHolder<CdSingleItemBinding>,
        data: CdSingleLink, position: Int
    ) {
        // Leaves the row untouched when the holder has no binding.
        val binding = holder.binding ?: return
        MLog.d("CourseDetailActivity", "is single normal h5 link")
        // Hides the upper connector line on the first row so the chain does not reach above the
        // list.
        binding.cdSingleLineTop.visibility = if (position == 0) View.GONE else View.VISIBLE
        // Hides the lower connector on the last row. With 3 items, position 0 hides its top line
        // and position 2 its bottom line. A single item hides both.
        binding.cdSingleLineBottom.visibility = if (position == adapterItems.size - 1) View.GONE else View.VISIBLE
        // Loads the large done or not-done badge from wasDone alone, whatever the link type.
        binding.cdSingleComplete.load(if (data.wasDone) R.drawable.icon_task_done else R.drawable.icon_task_not_done)
        binding.cdSingleContentView.run {
            val text = data.linkName
            // Chooses the status label. linkType 3 reads checkStatus, and every other type reads
            // workState. Unknown or unmatched values give an empty label.
            val description = when (data.linkType) {
                3 -> {
                    when (data.checkStatus) {
                        "UNCHECK" -> string(R.string.label_un_review)
                        "CHECKED" -> string(R.string.label_checked)
                        "UNUPLOAD" -> ""
                        else -> ""
                    }
                }
                else -> {
                    when (data.workState) {
                        "NOT_COMMIT" -> ""
                        "NOT_PASS" -> {
                            // For linkType 4, NOT_PASS and PASS both show label_un_review, while
                            // every other type shows label_checked for those states.
                            if (data.linkType == 4) {
                                string(R.string.label_un_review) //挑战任务作品已提交但未审核
                            } else {
                                string(R.string.label_checked)
                            }
                        }
                        "PASS" -> {
                            if (data.linkType == 4) {
                                string(R.string.label_un_review) //挑战任务作品已提交但未审核
                            } else {
                                string(R.string.label_checked)
                            }
                        }

                        "NOT_REVIEW" -> {
                            // NOT_REVIEW shows label_un_review for all non-3 link types.
                            string(R.string.label_un_review) //挑战任务作品已提交但未审核
                        }
                        else -> ""
                    }
                }
            }
            // Applies the title and label together; an empty label is passed through as is.
            updateItemText(text, description)
            // Locked rows get the gray title color and unlocked rows get the dark one, independent
            // of completion.
            val textColor = if (data.isUnlock) {
                R.color.cm_png_color_212121
            } else {
                R.color.cm_png_color_9E9E9E
            }
            // Label color follows the same branches as the text. For example: linkType 3 with
            // CHECKED gives BDBDBD; linkType 5 with PASS gives BDBDBD; linkType 4 with PASS gives
            // FF9411; linkType 5 with NOT_COMMIT gives FF9411 even though its label is empty.
            val descriptionColor = when (data.linkType) {
                3 -> {
                    if (data.checkStatus == "CHECKED") R.color.cm_png_color_BDBDBD else R.color.cm_png_color_FF9411
                }
                else -> {
                    when (data.workState) {
                        "NOT_PASS",
                        "PASS" -> {
                            if (data.linkType == 4) {
                                R.color.cm_png_color_FF9411
                            } else {
                                R.color.cm_png_color_BDBDBD
                            }
                        }
                        else -> R.color.cm_png_color_FF9411
                    }

                }
            }
            // Title and label colors are set as one call, after the text.
            updateItemTextColor(textColor, descriptionColor)
            // Picks the server icon URL when it is non-null and non-empty, otherwise a bundled
            // resource id, so the value is either a String or an Int. Unlocked rows use
            // normalIconUrl with the unlock resource, and locked rows use grayIconUrl with the
            // plain resource. Types other than 3, 4, 5, 6 and 9 share the last pair of resources.
            val iconUrl = when (data.linkType) {
                3 -> {
                    if (data.isUnlock) data.normalIconUrl?.ifEmpty { R.mipmap.icon_course_file_unlock }
                        ?: R.mipmap.icon_course_file_unlock
                    else data.grayIconUrl?.ifEmpty { R.mipmap.icon_course_file }
                        ?: R.mipmap.icon_course_file
                }
                4 -> {
                    if (data.isUnlock) data.normalIconUrl?.ifEmpty { R.mipmap.icon_course_class_challenge_unlock }
                        ?: R.mipmap.icon_course_class_challenge_unlock
                    else data.grayIconUrl?.ifEmpty { R.mipmap.icon_course_class_challenge }
                        ?: R.mipmap.icon_course_class_challenge
                }
                5 -> {
                    if (data.isUnlock) data.normalIconUrl?.ifEmpty { R.mipmap.icon_course_classroom_unlock }
                        ?: R.mipmap.icon_course_classroom_unlock
                    else data.grayIconUrl?.ifEmpty { R.mipmap.icon_course_classroom }
                        ?: R.mipmap.icon_course_classroom
                }
                6 -> {
                    if (data.isUnlock) data.normalIconUrl?.ifEmpty { R.drawable.icon_course_study_report_unlock }
                        ?: R.drawable.icon_course_study_report_unlock
                    else data.grayIconUrl?.ifEmpty { R.drawable.icon_course_study_report }
                        ?: R.drawable.icon_course_study_report
                }
                9 -> {
                    if (data.isUnlock) data.normalIconUrl?.ifEmpty { R.mipmap.icon_course_class_live_unlock }
                        ?: R.mipmap.icon_course_class_live_unlock
                    else data.grayIconUrl?.ifEmpty { R.mipmap.icon_course_class_live }
                        ?: R.mipmap.icon_course_class_live
                }
                else -> {
                    if (data.isUnlock) data.normalIconUrl?.ifEmpty { R.mipmap.icon_course_class_vod_unlock }
                        ?: R.mipmap.icon_course_class_vod_unlock
                    else data.grayIconUrl?.ifEmpty { R.mipmap.icon_course_class_vod }
                        ?: R.mipmap.icon_course_class_vod
                }
            }
            // Only linkType 3 gets the small done or not-done badge, based on wasDone. Every other
            // type passes null.
            val completeIcon = if (data.linkType == 3) {
                if (data.wasDone) R.drawable.icon_task_small_done else R.drawable.icon_task_small_not_done
            } else {
                null
            }

            // Icon and small badge are set together, after colors.
            updateItemIcon(iconUrl, completeIcon)
            // Each bind installs a new click handler that captures this bind's data and binding,
            // so a recycled row acts on its current item.
            addAreaClickListener {
                // Lets the listener consume the tap before anything is reported or opened.
                if (listener?.onItemClick(data) == true) {
                    return@addAreaClickListener
                }

                // Reports the visit for every tap that was not consumed, including taps on locked
                // rows and linkType 0. Ids are converted with toString(), and an empty string is
                // passed in the sixth position.
                SensorsCustomReport.courseLinkVisit(
                    data.termId.toString(),
                    data.packageId.toString(),
                    data.packageName.toString(),
                    data.courseId.toString(),
                    data.courseName,
                    "",
                    data.linkId.toString(),
                    data.linkName,
                    data.isComplete
                )

                // Sends a second enter-link event that carries isUnlock, so locked taps are
                // recorded too.
                CmHelper.sendEnterLinkEvent(
                    binding.cdSingleContentView.context,
                    data.linkName,
                    data.linkId,
                    data.isUnlock,
                    data.courseId
                )
                // Routing by linkType. Types with no branch here do nothing after the two events.
                when (data.linkType) {
                    6 -> {
                        // The behavior upload and the page open both happen only when unlocked.
                        // The upload is further limited to rows whose wasClick is false.
                        if (data.isUnlock) {
                            //解锁才触发请求
                            if (!data.wasClick) {
                                //用户行为：查看老课学习报告
                                listener?.onUploadUserBehavior(
                                    data.packageId,
                                    data.termId,
                                    data.courseId,
                                    "STUDY_REPORT",
                                )
                            }
                            // Logs the report URL before opening it.
                            CMLog.createCustomLog()
                                .add("url", data.linkWebUrl)
                                .commitLog("老课学习报告")
                            // Opens the web page without a header, with a fixed link name and
                            // title rather than data.linkName.
                            BaseCourseWebViewActivity.startActivity(
                                binding.cdSingleContentView.context,
                                CourseWebBean(
                                    url = data.linkWebUrl,
                                    showHead = false,
                                    linkType = 6,
                                    linkName = "学习报告",
                                    courseName = data.courseName,
                                    courseId = data.courseId,
                                    packageId = data.packageId,
                                    termId = data.termId,
                                    linkId = data.linkId,
                                    wasDone = data.wasDone,
                                    packageName = data.packageName
                                ),
                                "学习报告"
                            )
                        } else {
                            // Locked rows only get a toast; nothing opens.
                            toastError(string(R.string.the_class_has_been_locked))
                        }
                    }
                    5 -> {
                        if (data.isUnlock) {
                            // An empty URL stops the tap with a toast, before any page starts.
                            if (data.linkWebUrl.isEmpty()) {
                                toastError(string(R.string.the_link_is_empty))
                                return@addAreaClickListener
                            }
                            // Opens the page titled 周测. bcmVersion falls back to the
                            // CreativeCenterUtils value when the row's own value is null or empty.
                            BaseCourseWebViewActivity.startActivity(
                                binding.cdSingleContentView.context,
                                CourseWebBean(
                                    url = data.linkWebUrl,
                                    courseName = data.courseName,
                                    courseId = data.courseId,
                                    packageId = data.packageId,
                                    termId = data.termId,
                                    linkId = data.linkId,
                                    wasDone = data.wasDone,
                                    linkName = data.linkName,
                                    showHead = false,
                                    linkType = 5,
                                    bcmVersion = (if (data.bcmVersion.isNullOrEmpty()) CreativeCenterUtils.getInstance().bcmVersion else data.bcmVersion)!!,
                                    packageName = data.packageName
                                ),
                                "周测"
                            )
                        } else {
                            toastError(string(R.string.the_class_has_been_locked))
                        }
                    }
                    3 -> {
                        if (data.isUnlock) {
                            // Same empty-URL guard as the linkType 5 branch, checked before any
                            // behavior upload.
                            if (data.linkWebUrl.isEmpty()) {
                                toastError(string(R.string.the_link_is_empty))
                                return@addAreaClickListener
                            }
                            // Reports viewing the comment only the first time, while wasClick is
                            // false, and only once checkStatus is CHECKED.
                            if (!data.wasClick && data.checkStatus == "CHECKED") {
                                listener?.onUploadUserBehavior(
                                    data.packageId,
                                    data.termId,
                                    data.courseId,
                                    "VIEW_VIDEO_WORK_COMMENT",
                                )
                                // Clears the status label on screen right away, without rebinding
                                // the row.
                                binding.cdSingleContentView.updateItemText(
                                    itemReview = ""
                                )
                            }
                            // Same page launch as linkType 5, plus doubleLink, with the title
                            // 视频打卡.
                            BaseCourseWebViewActivity.startActivity(
                                binding.cdSingleContentView.context,
                                CourseWebBean(
                                    url = data.linkWebUrl,
                                    courseName = data.courseName,
                                    courseId = data.courseId,
                                    packageId = data.packageId,
                                    termId = data.termId,
                                    linkId = data.linkId,
                                    wasDone = data.wasDone,
                                    linkName = data.linkName,
                                    showHead = false,
                                    linkType = 3,
                                    bcmVersion = (if (data.bcmVersion.isNullOrEmpty()) CreativeCenterUtils.getInstance().bcmVersion else data.bcmVersion)!!,
                                    doubleLink = data.doubleLink,
                                    packageName = data.packageName
                                ),
                                "视频打卡"
                            )
                        } else {
                            toastError(string(R.string.the_class_has_been_locked))
                        }
                    }
                    //直播
                    9 -> {
                        // linkType 9 skips the lock check here and leaves all handling to the
                        // listener.
                        listener?.onLiveTypeClick(data)
                    }
                    4 -> {
                        if (data.isUnlock) {
                            // Reports viewing the comment only for first taps on a PASS work.
                            if (!data.wasClick && data.workState == "PASS") {
                                listener?.onUploadUserBehavior(
                                    data.packageId,
                                    data.termId,
                                    data.courseId,
                                    "VIEW_CHALLENGE_COMMENT",
                                )
                            }
                            // An empty workState counts as not yet committed. Every other state,
                            // including NOT_PASS and NOT_REVIEW, takes the submitted branch.
                            if (data.workState == "NOT_COMMIT" || data.workState.isEmpty()) {
                                //未提交 去完成作品
                                if (data.showComment) {
                                    // With showComment set, an uncommitted work opens the intro
                                    // screen. Its workState is passed through queryWorkStatus, and
                                    // a null shareDescription becomes an empty string.
                                    LinkIntroduceActivity.startActivity(
                                        binding.cdSingleContentView.context,
                                        LinkIntroduceBean(
                                            data.linkType,
                                            data.linkName,
                                            data.teacherAvatar,
                                            data.teacherName,
                                            data.userNickname,
                                            data.userAvatarUrl,
                                            data.courseName,
                                            data.courseType,
                                            data.courseId,
                                            data.packageId,
                                            data.termId,
                                            workPlayerUrl = data.workPlayerUrl,
                                            linkId = data.linkId,
                                            bcmUrl = data.bcmUrl,
                                            taskUrl = data.taskUrl,
                                            taskType = data.taskType,
                                            workName = data.workName,
                                            workState = data.workState.queryWorkStatus(),
                                            workBcmUrl = data.workBcmUrl,
                                            workPreview = data.workPreview,
                                            toolType = data.toolType,
                                            processRecord = data.processRecord,
                                            starNum = data.starNum,
                                            stepId = data.stepId,
                                            stepType = data.stepType,
                                            completeCourse = data.completeCourse,
                                            wasDone = data.wasDone,
                                            resource = data.resource,
                                            bcmVersion = (if (data.bcmVersion.isNullOrEmpty()) CreativeCenterUtils.getInstance().bcmVersion else data.bcmVersion)!!,
                                            shareDescription = data.shareDescription ?: "",
                                            package_name = data.packageName
                                        ),
                                        "课程作品"
                                    )
                                } else {
                                    // Without showComment, the lesson is entered directly through
                                    // goClass.
                                    goClass(binding.cdSingleContentView.context, data)
                                }
                            } else {
                                //已提交  ，查看分数
                                if (data.showComment) {
                                    // Submitted work with showComment opens the result screen.
                                    // Most arguments are positional, so their order must match
                                    // LinkResultBean's constructor; workState is passed both raw
                                    // and through queryWorkStatus, and workPreview appears twice.
                                    LinkResultActivity.startActivity(
                                        binding.cdSingleContentView.context,
                                        LinkResultBean(
                                            data.linkType,
                                            data.linkName,
                                            data.userNickname,
                                            data.userAvatarUrl,
                                            data.shareUrl,
                                            data.shareDescription ?: "",
                                            data.teacherAvatar,
                                            data.teacherName,
                                            data.comment,
                                            data.workTotalBlocks,
                                            data.workTotalRoles,
                                            data.workState,
                                            data.workPreview,
                                            data.courseName,
                                            data.courseType,
                                            data.courseId,
                                            data.packageId,
                                            data.termId,
                                            data.workId,
                                            data.workPlayerUrl,
                                            data.linkId,
                                            data.stepId,
                                            data.stepType,
                                            data.bcmUrl,
                                            data.taskUrl,
                                            data.taskType,
                                            data.workName,
                                            data.workState.queryWorkStatus(),
                                            data.workBcmUrl,
                                            data.workPreview,
                                            data.toolType,
                                            data.processRecord,
                                            data.starNum,
                                            data.completeCourse,
                                            data.wasDone,
                                            data.resource,
                                            (if (data.bcmVersion.isNullOrEmpty()) CreativeCenterUtils.getInstance().bcmVersion else data.bcmVersion)!!,
                                            packageName = data.packageName
                                        ),
                                        "课程作品"
                                    )
                                } else {
                                    // Submitted work without showComment also goes straight to the
                                    // lesson.
                                    goClass(binding.cdSingleContentView.context, data)
                                }
                            }
                        } else {
                            // Locked challenge rows only show the locked toast.
                            toastError(string(R.string.the_class_has_been_locked))
                        }
                    }
                    0 -> {
                        // linkType 0 always shows the not-started toast, whatever its lock state.
                        toastError(string(R.string.the_class_is_not_start))
                    }
                }
            }
        }
    }

    /**
     * Copies the link's fields into an EnterClassBean and hands it to a new CourseNavigationHelper
     * built on the row's context. It is used only from the linkType 4 branch, where showComment is
     * false.
     */
    private fun goClass(context: Context, link: CdSingleLink?) {
        CourseNavigationHelper(context).enterLesson(
            EnterClassBean().apply {
                // The link is unwrapped with !! once here; the lines below use it smart-cast.
                courseType = link!!.courseType
                courseName = link.courseName
                courseId = link.courseId
                packageId = link.packageId
                termId = link.termId
                linkId = link.linkId
                linkName = link.linkName
                bcmUrl = link.bcmUrl
                taskUrl = link.taskUrl
                taskType = link.taskType
                completeCourse = link.completeCourse
                workName = link.workName
                // workState is converted with queryWorkStatus, as in the intro and result beans.
                workState = link.workState.queryWorkStatus()
                workId = link.workId
                workBcmUrl = link.workBcmUrl
                workPreview = link.workPreview
                toolType = link.toolType
                processRecord = link.processRecord
                starNum = link.starNum
                stepId = link.stepId
                stepType = link.stepType
                vid = link.vid
                useAliVod = link.useAliVod
                wasDone = link.wasDone
                resource = link.resource
                isComplete = link.isComplete
                // source is 0 for linkType 4 and 1 otherwise. Since only linkType 4 rows reach
                // here from this binder, they always get 0.
                source =
                    if (link.linkType == 4) 0 else 1
                // isChallenge follows the same linkType 4 test, so it is always true for calls
                // from this binder.
                isChallenge = link.linkType == 4
                isFromDetailPage = false
                // Same bcmVersion fallback as the screens above, but this one is assigned without
                // !!.
                bcmVersion =
                    if (link.bcmVersion.isNullOrEmpty()) CreativeCenterUtils.getInstance().bcmVersion else link.bcmVersion
                shareDescription = link.shareDescription
                coursePreviewUrl = link.coursePreviewUrl
                isFirstLink = link.isFirstLink
                // Fixed work_source tag, the same text passed as the title for the linkType 4
                // screens.
                work_source = "课程作品"
                packageName = link.packageName
            }
        )

    }
}
