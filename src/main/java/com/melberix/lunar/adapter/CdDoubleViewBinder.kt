/*
 * Binds one two-area list row for a course link: the top area starts the lesson, and the bottom
 * area shows the work status and opens the work pages. onBindData sets up the row's connector
 * lines, completion marker, texts, colors and icons, and installs both click handlers.
 * onBindViewHolder plays the unlock or completion animation when a partial refresh sends a
 * payload. Each click first sends analytics, then lets the optional listener take over by
 * returning true, and otherwise opens a screen. The page-source flag is fixed when the binder is
 * built and decides whether completed rows play the notify animation.
 */
package com.melberix.lunar.adapter

import android.animation.ObjectAnimator
import android.view.View
import com.melberix.cmlog.CMLog
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.lunar.R
import com.melberix.lunar.activity.LinkIntroduceActivity
import com.melberix.lunar.activity.LinkResultActivity
import com.melberix.lunar.bean.CdDoubleLink
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.LinkIntroduceBean
import com.melberix.lunar.bean.LinkResultBean
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.databinding.CdDoubleItemBinding
import com.melberix.lunar.presenter.CourseNavigationHelper
import com.melberix.lunar.presenter.queryWorkStatus
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.sensors.SensorsCustomReport

//双环节
class CdDoubleViewBinder(pageFrom: String) : CmItemViewBinder<CdDoubleLink, CdDoubleItemBinding>() {

    /**
     * Read when a click happens, not when the row is bound. While it is null, every click goes to
     * the default screens and no user behavior is reported.
     */
    private var listener: DoubleViewClickListener? = null

    /**
     * Rows already bound also use the new listener, because their click lambdas read this field
     * each time they run.
     */
    fun setListener(listener: DoubleViewClickListener?) {
        this.listener = listener
    }

    override val layoutId = R.layout.cd_double_item

    /**
     * Must be declared before isNeedNotifyAnim. Properties initialize in source order, so if the
     * two lines were swapped, this list would still be null when isNeedNotifyAnim reads it.
     */
    private val mPageFromValues = listOf("MAKEUP_HOMEWORK", "VIEW_CORRECTIONS")
    /**
     * Computed once per binder. For example, pageFrom "VIEW_CORRECTIONS" gives true and any other
     * value, including an empty string, gives false.
     */
    private val isNeedNotifyAnim = mPageFromValues.contains(pageFrom)

    var isNemo = false

    override fun getBinding(itemView: View): CdDoubleItemBinding {
        return CdDoubleItemBinding.bind(itemView)
    }

    override fun onBindViewHolder(
        holder: LayoutContainerViewHolder<CdDoubleItemBinding>,
        item: CdDoubleLink,
        payloads: List<Any>
    ) {
        // Only payloads[0] is checked, by its toString value. Other payloads, and strings that
        // match neither case, cause no animation.
        super.onBindViewHolder(holder, item, payloads)
        MLog.d("CourseDetailActivity", "double 局部刷新执行了，payloads.size = ${payloads.size}")
        if (payloads.isNotEmpty()) {
            //对于局部更新处理
            when (payloads[0].toString()) {
                "doUnlockAnim" -> { //解锁环节动画
                    // Does nothing if the row has no binding.
                    holder.binding?.cdDoubleContentView?.doIconUnlockAnim()
                }
                "doCompleteAnim" -> { //显示完成环节动画
                    // Always fades from fully transparent to opaque over 500 ms, whatever the
                    // marker's alpha was before.
                    ObjectAnimator.ofFloat(holder.binding?.cdDoubleComplete, "alpha", 0f, 1f).apply {
                        duration = 500
                    }.start()
                }
            }
        }
    }

    override fun onBindData(
        holder: LayoutContainerViewHolder<CdDoubleItemBinding>,
        data: CdDoubleLink,
        position: Int
    ) {
        // If there is no binding, the row is left as it was from an earlier bind.
        val binding = holder.binding ?: return
        MLog.d("CourseDetailActivity", "is double normal link")

        // The connector lines join neighbouring rows. The first row hides its top line, so a list
        // with one row shows neither line.
        binding.cdDoubleLineTop.visibility = if (position == 0) View.GONE else View.VISIBLE

        // Uses the adapter's current size, for example size 3 hides the bottom line only at
        // position 2. Rows bound before the list grew keep a hidden bottom line until they are
        // bound again.
        binding.cdDoubleLineBottom.visibility = if (position == adapterItems.size - 1) View.GONE else View.VISIBLE

        //提示动画
        if (data.isComplete && isNeedNotifyAnim) {
            // Runs only when the link is complete and the binder was built for one of the listed
            // page sources.
            binding.cdDoubleContentView.doNotifyAnim()
        }

        //完成标识
        binding.cdDoubleComplete.load(
            when {
                // Checked before completeCourse, so submitted work wins. Example: wasDone true,
                // workState "NOT_COMMIT" and completeCourse true skip this branch and take the
                // completeCourse drawable. An empty or null workState also skips it.
                data.wasDone && data.workState.isNullOrEmpty().not() &&
                        data.workState != "NOT_COMMIT"
                -> 2131231593

                data.completeCourse -> 2131231594

                else -> 2131231595
            }
        )

        //名字, work_info
        binding.cdDoubleContentView.updateItemText(
            data.linkName,//名字
            bottomContent = when (data.workState) {
                "NOT_REVIEW" -> string(2131886290)//待批改
                "NOT_PASS",
                "PASS" -> string(2131886296)//已批改
                else -> ""//展示空文案
            }
        )

        //名字的颜色
        val color = when {
            // The name color depends only on isUnlock. The completion and work state do not change
            // it.
            data.isUnlock -> 2131099686
            else -> 2131099983
        }

        // Reviewed work (PASS or NOT_PASS) gets its own color. NOT_REVIEW, NOT_COMMIT, empty and
        // unknown states share the other color.
        val infoColor = when (data.workState) {
            "PASS",
            "NOT_PASS" -> 2131099981
            else -> 2131099987
        }
        binding.cdDoubleContentView.updateItemTextColor(
            topContentColor = color,
            bottomContentColor = infoColor
        )

        //Icon，地址为空时使用默认图标
        val placeholder: Any = when {
            // Typed Any because the loader gets either a resource id or a URL string. A null or
            // empty URL uses the same default resource whether the link is locked or not.
            data.isUnlock -> if (data.normalIconUrl.isNullOrEmpty()) 2131623987 else data.normalIconUrl
            else -> if (data.grayIconUrl.isNullOrEmpty()) 2131623987 else data.grayIconUrl
        }

        //完成标识
        val choiceIcon = when {
            // Shares its two resource ids with statusIcon, so both stars use one pair of
            // drawables.
            data.completeCourse -> 2131232716
            else -> 2131232715
        }
        //解锁标识
        val unlockIcon = when {
            // The bottom-left icon depends on unlock state, not on the work state.
            data.isUnlock -> 2131623990
            else -> 2131623989
        }
        //作品完成情况
        val statusIcon = when (data.workState) {
            "PASS",
            "NOT_PASS",
            "NOT_REVIEW" -> 2131232716
            else -> 2131232715
        }

        // The row view puts the four icons into its top and bottom areas. It is called on every
        // bind, so recycled rows never keep a previous link's icons.
        binding.cdDoubleContentView.updateItemIcon(
            topIcon = placeholder,
            topStar = choiceIcon,
            bottomIcon = unlockIcon,
            bottomStar = statusIcon
        )

        //点击事件
        //上课
        binding.cdDoubleContentView.addTopAreaClickListener {
            //课的行为埋点
            SensorsCustomReport.courseLinkVisit(
                "${data.termId}",
                "${data.packageId}",
                "${data.packageName}",
                "${data.courseId}",
                data.courseName,
                "",
                "${data.linkId}",
                data.linkName,
                data.isComplete,
            )
            //老课环节点击上课埋点
            CmHelper.sendEnterLinkEvent(
                binding.cdDoubleContentView.context,
                "上课",
                data.linkId,
                data.isUnlock,
                data.courseId
            )

            // The analytics above have already been sent by this point, so they fire even when the
            // listener takes over the click. A null listener or a false result continues to the
            // default handling.
            if (listener?.onCourseClick(data) == true) {
                return@addTopAreaClickListener
            }
            // Only link types 1 and 2 open a lesson. Every other value is logged and shows a
            // toast, with no screen opened.
            when (data.linkType) {
                1 -> {  //上课
                    // An empty bcmUrl is logged as a custom exception with the link and course
                    // ids, and the click ends before any navigation.
                    if (data.bcmUrl.isEmpty()) {
                        CMLog.createCustomLog()
                            .add("linkId", "${data.linkId}")
                            .add("courseId", "${data.courseId}")
                            .add("courseName", data.courseName)
                            .add("linkType", "${data.linkType}")
                            .commitLogAndException("老课上课异常", "bcmUrl为空")
                        toastError(string(2131886430))
                        return@addTopAreaClickListener
                    }
                    // A new helper is created on each click, from the row view's context.
                    CourseNavigationHelper(binding.cdDoubleContentView.context).apply {
                        enterLesson(
                            EnterClassBean().apply {
                                // courseType is set to the same value as the linkType branch
                                // taken.
                                courseType = 1
                                courseName = data.courseName
                                courseId = data.courseId
                                packageId = data.packageId
                                termId = data.termId
                                linkId = data.linkId
                                linkName = data.linkName
                                bcmUrl = data.bcmUrl
                                taskUrl = data.taskUrl
                                taskType = data.taskType
                                //
                                workName = data.workName
                                // The raw state string is passed through queryWorkStatus rather
                                // than given to the bean directly. The same conversion is used in
                                // the other branch and in both work pages.
                                workState = queryWorkStatus(data.workState)
                                workId = data.workId
                                workBcmUrl = data.workBcmUrl
                                workPreview = data.workPreview

                                stepId = data.stepId
                                vid = data.vid
                                useAliVod = data.useAliVod
                                stepType = data.stepType

                                starNum = data.starNum
                                completeCourse = data.completeCourse
                                wasDone = data.wasDone
                                isComplete = data.isComplete
                                // A lesson started from this row is never a challenge and always
                                // has source 0.
                                isChallenge = false
                                source = 0
                                // A null or empty link version falls back to the global
                                // creative-center version, and the same rule is used in every bean
                                // this binder builds.
                                bcmVersion =
                                    if (data.bcmVersion.isNullOrEmpty()) CreativeCenterUtils.getInstance().bcmVersion else data.bcmVersion
                                shareDescription = data.shareDescription
                                coursePreviewUrl = data.coursePreviewUrl
                                isFirstLink = data.isFirstLink
                                work_source = "老课上课"
                                packageName = data.packageName
                            }
                        )
                    }
                }
                // Unlike type 1, this bean carries toolType, processRecord and resource. It does
                // not set taskUrl, taskType, stepId, vid, useAliVod or stepType.
                2 -> {  //听课交互视频
                    if (data.bcmUrl.isEmpty()) {
                        CMLog.createCustomLog()
                            .add("linkId", "${data.linkId}")
                            .add("courseId", "${data.courseId}")
                            .add("courseName", data.courseName)
                            .add("linkType", "${data.linkType}")
                            .commitLogAndException("老课交互视频异常", "bcmUrl为空")
                        toastError(string(2131886430))
                        return@addTopAreaClickListener
                    }
                    // Opens the lesson the same way as type 1, but work_source marks it as the
                    // interactive-video path.
                    CourseNavigationHelper(binding.cdDoubleContentView.context).apply {
                        enterLesson(
                            EnterClassBean().apply {
                                courseType = 2
                                courseName = data.courseName
                                courseId = data.courseId
                                packageId = data.packageId
                                termId = data.termId
                                linkId = data.linkId
                                linkName = data.linkName
                                bcmUrl = data.bcmUrl
                                //
                                workName = data.workName
                                workState = queryWorkStatus(data.workState)
                                workId = data.workId
                                workBcmUrl = data.workBcmUrl
                                workPreview = data.workPreview
                                toolType = data.toolType
                                processRecord = data.processRecord

                                starNum = data.starNum
                                completeCourse = data.completeCourse
                                wasDone = data.wasDone
                                completeCourse = data.completeCourse
                                isComplete = data.isComplete
                                resource = data.resource
                                isChallenge = false
                                source = 0
                                bcmVersion =
                                    if (data.bcmVersion.isNullOrEmpty()) CreativeCenterUtils.getInstance().bcmVersion else data.bcmVersion
                                shareDescription = data.shareDescription
                                coursePreviewUrl = data.coursePreviewUrl
                                isFirstLink = data.isFirstLink
                                work_source = "老课交互视频"
                                packageName = data.packageName
                            }
                        )
                    }
                }
                else -> {
                    // Reached for any linkType other than 1 or 2, for example 0 or 3.
                    CMLog.createCustomLog()
                        .add("linkId", "${data.linkId}")
                        .add("courseId", "${data.courseId}")
                        .add("courseName", data.courseName)
                        .add("linkType", "${data.linkType}")
                        .commitLogAndException("老课上课类型异常", "不支持该环节")
                    // This toast text is not the same one used for a missing bcmUrl.
                    toastError(string(2131886295))
                }
            }
        }

        //点击事件
        //作品完成情况
        binding.cdDoubleContentView.addBottomAreaClickListener {
            //课的行为埋点
            SensorsCustomReport.courseLinkVisit(
                "${data.termId}",
                "${data.packageId}",
                "${data.packageName}",
                "${data.courseId}",
                data.courseName,
                "",
                "${data.linkId}",
                data.linkName,
                data.isComplete,
            )
            //老课环节点击作品埋点
            CmHelper.sendEnterLinkEvent(
                binding.cdDoubleContentView.context,
                "作品",
                data.linkId,
                data.isUnlock,
                data.courseId
            )
            // This check runs before the listener, unlike in the top area, so an empty bcmUrl
            // blocks the homework click even when a listener would handle it.
            if (data.bcmUrl.isEmpty()) {
                CMLog.createCustomLog()
                    .add("linkId", "${data.linkId}")
                    .add("courseId", "${data.courseId}")
                    .add("courseName", data.courseName)
                    .add("linkType", "${data.linkType}")
                    .commitLogAndException("老课作品异常", "bcmUrl为空")
                toastError(string(2131886397))
                return@addBottomAreaClickListener
            }
            // Returning true skips the first-view report and both work pages.
            if (listener?.onHomeworkClick(data) == true) {
                return@addBottomAreaClickListener
            }
            // 首次查看已批改作品：上报行为并清除状态文案
            if (!data.wasClick && data.workState == "PASS") {
                // Called only for PASS work while wasClick is false, and only if a listener is
                // set. This binder reads wasClick but never changes it.
                listener?.onUploadUserBehavior(
                    data.packageId,
                    data.termId,
                    data.courseId,
                    "VIEW_COURSE_HOMEWORK_COMMENT"
                )

                // Clears just the status text on the current view. The next full bind fills it in
                // again from workState.
                binding.cdDoubleContentView.updateItemText(bottomContent = "")
            }

            // NOT_COMMIT or an empty state opens the introduce page. Every other state, including
            // NOT_REVIEW, PASS, NOT_PASS and unknown values, opens the result page. In both beans
            // the !! on bcmVersion is only reached after isNullOrEmpty has returned false, and a
            // null shareDescription becomes an empty string.
            if (data.workState == "NOT_COMMIT" || data.workState.isEmpty()) {
                //未提交作品状态
                LinkIntroduceActivity.startActivity(
                    binding.root.context,
                    LinkIntroduceBean(
                        linkType = data.linkType,
                        linkName = data.linkName,
                        teacherAvatar = data.teacherAvatar,
                        teacherName = data.teacherName,
                        userNickName = data.userNickname,
                        userAvatarUrl = data.userAvatarUrl,
                        courseName = data.courseName,
                        courseType = data.courseType,
                        courseId = data.courseId,
                        packageId = data.packageId,
                        termId = data.termId,
                        workPlayerUrl = data.workPlayerUrl,
                        linkId = data.linkId,
                        bcmUrl = data.bcmUrl,
                        taskUrl = data.taskUrl,
                        taskType = data.taskType,
                        workName = data.workName,
                        workState = queryWorkStatus(data.workState),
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
                        bcmVersion = if (data.bcmVersion.isNullOrEmpty()
                        ) CreativeCenterUtils.getInstance().bcmVersion else data.bcmVersion!!,
                        shareDescription = data.shareDescription ?: "",
                        package_name = data.packageName
                    ),
                    "课程作品"
                )

            } else {
                // 已提交作品状态
                LinkResultActivity.startActivity(
                    binding.root.context,
                    LinkResultBean(
                        linkType = data.linkType,
                        linkName = data.linkName,
                        user_nickname = data.userNickname,
                        user_avatar_url = data.userAvatarUrl,
                        sharePlayerUrl = data.shareUrl,
                        shareDescription = data.shareDescription ?: "",
                        teacherAvatar = data.teacherAvatar,
                        teacherName = data.teacherName,
                        comment = data.comment,
                        workTotalBlocks = data.workTotalBlocks,
                        workTotalRoles = data.workTotalRoles,
                        workStatus = data.workState,
                        workPreview = data.workPreview,
                        courseName = data.courseName,
                        courseType = data.courseType,
                        courseId = data.courseId,
                        packageId = data.packageId,
                        termId = data.termId,
                        workId = data.workId,
                        workPlayerUrl = data.workPlayerUrl,
                        linkId = data.linkId,
                        stepId = data.stepId,
                        stepType = data.stepType,
                        bcmUrl = data.bcmUrl,
                        task_url = data.taskUrl,
                        task_type = data.taskType,
                        workName = data.workName,
                        workState = queryWorkStatus(data.workState),
                        workBcmUrl = data.workBcmUrl,
                        workImgUrl = data.workPreview,
                        toolType = data.toolType,
                        processRecord = data.processRecord,
                        starNum = data.starNum,
                        completeCourse = data.completeCourse,
                        wasDone = data.wasDone,
                        resource = data.resource,
                        bcmVersion = if (data.bcmVersion.isNullOrEmpty()
                        ) CreativeCenterUtils.getInstance().bcmVersion else data.bcmVersion!!,
                        packageName = data.packageName
                    ),
                    "课程作品"
                )

            }
        }

    }


    /**
     * Lets the host take over the two click areas. A true result from either click hook means the
     * host handled the click, so the binder opens no screen.
     */
    interface DoubleViewClickListener {
        //常规行为上传（已经写死上传的固定值）
        fun onUploadUserBehavior(packageId: Long, termId: Long, courseId: Long, behaviorCode: String)

        /**
         * Called after the top-area analytics and before the linkType check and the bcmUrl check.
         */
        fun onCourseClick(link: CdDoubleLink): Boolean//抽出课节点击事件

        /**
         * Called only after the bottom area's bcmUrl check has passed.
         */
        fun onHomeworkClick(link: CdDoubleLink): Boolean//抽出作品点击事件

    }

}
