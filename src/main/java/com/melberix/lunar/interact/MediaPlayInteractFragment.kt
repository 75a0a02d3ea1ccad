/*
 * Hosts an interactive lesson video inside InteractActivity and drives the lesson's completion
 * flow. initView binds the views and listeners, then copies lessonInfo, interactConfig and the
 * creation-center flag from the activity's interactFragment. initData parses saved progress,
 * builds the InteractVideoViewHelper and sets up the player, or leaves setup to onShow. When the
 * last segment starts, the helper callback fetches the completion page info once and posts a study
 * record if the course is not yet marked complete. When all segments end, the completion layer
 * appears with the fetched image or the icon group, and a coin request is sent.
 */
package com.melberix.lunar.interact

import com.melberix.lunar.bean.CourseParams
import com.melberix.lunar.util.MelbeRixHelper
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.interact_video.interact.InteractVideoView
import com.melberix.interact_video.interact.InteractVideoViewHelper
import com.melberix.interact_video.interact.bean.CacheData
import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.interact_video.interact.callback.SimpleInteractViewCallback
import com.melberix.live.R
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.InteractiveVideoBean
import com.melberix.lunar.bean.StudyRecord
import com.melberix.lunar.bean.UpdateCourseDetailEV
import com.melberix.lunar.bean.UpdatePackageProgress
import com.melberix.lunar.bean.course.CourseEventCompleteInfo
import com.melberix.lunar.catcoin.CatCoinManager
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.view.ActualTimeControlComonent
import com.melberix.lunar.dialog.pop.LiveCommentDialogKt
import com.melberix.lunar.event.GoBcmEV
import com.melberix.lunar.fragment.BaseFragment2
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.ToolUtils
import com.melberix.lunar.util.setCorner
import com.melberix.lunar.view.FontTextView
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.SPUtil
import com.google.gson.Gson
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback
import java.util.HashMap
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

/**
 * Joins the cached user id, package, term, course and link ids with underscores. For example, user
 * 42, package 1, term 2, course 3 and link "a" give "42_1_2_3_a". With no cached user the first
 * segment is empty, so the key starts with '_'. Any exception while building it gives an empty
 * string.
 */
fun keyByLink(linkId: String, courseParams: CourseParams): String {
    return try {
        return "${MelbeRixHelper.cachedUserInfo?.id ?: ""}_${courseParams.packageId}_${courseParams.term_id}_${courseParams.course_id}_$linkId"
    } catch (e: Exception) {
        ""
    }
}

/**
 * Builds the same key without the link segment, for example "42_1_2_3", so it is a prefix of every
 * keyByLink key for that course.
 */
fun keyForLinkId(courseParams: CourseParams): String {
    return try {
        return "${MelbeRixHelper.cachedUserInfo?.id ?: ""}_${courseParams.packageId}_${courseParams.term_id}_${courseParams.course_id}"
    } catch (e: Exception) {
        ""
    }
}

/**
 * Builds the same key as the CourseParams overload from raw ids, so both forms match when the ids
 * are equal.
 */
fun keyForLinkId(packageId: Long, termId: Long, courserId: Long): String {
    return try {
        return "${MelbeRixHelper.cachedUserInfo?.id ?: ""}_$packageId" +
                "_$termId" +
                "_$courserId"
    } catch (e: Exception) {
        ""
    }
}

/**
 * Open so that subclasses can override the completion, pause and quit hooks, which do nothing
 * here.
 */
open class MediaPlayInteractFragment : BaseFragment2() {

    open var lessonInfo: EnterClassBean? = null
    private var wasDone: Boolean = false  // 是否已经完成
    open var interactConfig: InteractConfig? = null
    open var helper: InteractVideoViewHelper? = null
    /**
     * Set in onAttach by a hard cast.
     */
    private var activity: InteractActivity? = null
    var ivv: InteractVideoView? = null
        private set
    open var llInteract: ConstraintLayout? = null    // 课程互动层
    private var btnEvaluate: LinearLayout? = null    // 评论底部按钮
    private var completeInfo: CourseEventCompleteInfo? = null  // 课程结束
    open var tvReplay: FontTextView? = null
    private var tvMake: FontTextView? = null
    private var completeImgView: ImageView? = null
    private var completeImgGroup: View? = null
    /**
     * Stops the helper from being handed to the player twice. Whichever of initData and onShow
     * runs setup first sets it.
     */
    private var hasSetup = false
    /**
     * Set before the completion-info request is made and never reset, so that request is made at
     * most once per fragment, even if it fails.
     */
    open var isRequestLink = false
    open var isFromCreateCenter: Boolean = false
    /**
     * Created on first access and added to the player's controller in initView.
     */
    val actualTimeControlComonent: ActualTimeControlComonent by lazy {
        ActualTimeControlComonent()
    }
    /**
     * isEnterVideoTab decides whether onConfigurationChanged forces landscape, and isVideoShowing
     * decides whether onResume resumes the player. Only showVideo and hideVideo change them.
     */
    private var isEnterVideoTab: Boolean = false
    private var isVideoShowing: Boolean = true
    private var closeRemindView: FrameLayout? = null

    override fun contentViewId(): Int {
        // Pads get the large layout. Both layouts must define the ids that initView assigns to
        // non-null types, such as rootContainer and videoBorder, or the assignment throws.
        return if (ToolUtils.isPad(requireContext()))
            R.layout.mi_work_media_play_fragment_lar
        else
            R.layout.mi_work_media_play_fragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is any other activity.
        activity = context as InteractActivity
    }

    override fun initView(view: View?) {
        super.initView(view)
        view?.run {
            ivv = findViewById(R.id.ivv)
            llInteract = findViewById(R.id.ll_interact)
            btnEvaluate = findViewById(R.id.btn_evaluate)
            tvReplay = findViewById(R.id.tv_replay)
            tvMake = findViewById(R.id.tv_make)
            completeImgView = findViewById(R.id.complete_img_view)
            completeImgGroup = findViewById(R.id.icon_group)
            closeRemindView = findViewById(R.id.close_remind)
            val rootContainer: ConstraintLayout = findViewById(R.id.con_video_only)
            // The empty listener makes the container clickable, so taps on it are consumed and not
            // passed to views beneath.
            rootContainer.setOnClickListener {

            }

            // Only the first link shows the comment button, and a null lessonInfo counts as not
            // first. lessonInfo is read here before the copy from the activity further down, so it
            // holds whatever value the field already has.
            if (lessonInfo?.isFirstLink == true) {
                btnEvaluate?.visibility = View.VISIBLE
            } else {
                btnEvaluate?.visibility = View.GONE
            }

            // 重播本视频
            tvReplay?.setOnClickListener {
                ivv?.replayWholeVideo()
                llInteract?.visibility = View.GONE
            }

            // 用创作中心做作品
            tvMake?.setOnClickListener {
                EventBus.getDefault().post(GoBcmEV())
            }

            // Another empty listener, so taps on the completion layer are consumed and do not
            // reach the player.
            llInteract?.setOnClickListener {

            }
            val videoBorder: ImageView = findViewById(R.id.video_border)
            //当 View 树的状态发生改变或者View树中的View的可见性发声改变时，回调OnGlobalLayoutListener 接口，
            ivv?.run {
                // Runs after the first layout pass, when the player's width is known. The listener
                // removes itself on phones too, so later layouts never resize the border.
                viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (ToolUtils.isPad(requireContext())) {
                            this@run.setCorner(this@MediaPlayInteractFragment.resources.getDimension(R.dimen.dp_8))
                            videoBorder.visibility = View.VISIBLE
                            val constraintSet = ConstraintSet()
                            constraintSet.clone(rootContainer)
                            // Border width is the player width scaled by 917/856; for example, 856
                            // px gives 917 px.
                            constraintSet.constrainWidth(
                                R.id.video_border,
                                (ivv!!.width * 917f / 856).toInt()
                            )
                            // Border height starts from the 16:9 height of the player width and is
                            // then scaled by 572/480. For example, 856 px wide gives 481.5, then
                            // 573 after truncation.
                            constraintSet.constrainHeight(
                                R.id.video_border,
                                (ivv!!.width * 9f / 16 * 572f / 480).toInt()
                            )
                            constraintSet.applyTo(rootContainer)
                        }
                        // 只需要布局一次，之后移除监听
                        this@run.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
                // Adds the lazily created component to the player's controller; nothing is added
                // if the controller is null.
                stdVideoController?.addControlComponent(actualTimeControlComonent)
            }
        }

        // 按顺序初始化数据
        activity?.run {
            // These copies must come before initData, which dereferences interactConfig with !!.
            lessonInfo = interactFragment?.lessonInfo
            interactConfig = interactFragment?.interactConfig
            isFromCreateCenter = interactFragment?.isFromCreateWork ?: false
        }
        btnEvaluate?.setOnClickListener {
            // Any missing lesson id is passed to the comment dialog as 0, and the evaluation click
            // is reported after the popup is shown.
            XPopup.Builder(requireContext())
                .enableDrag(true)
                .dismissOnTouchOutside(true)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onCreated(popupView: BasePopupView?) {
                        (popupView as? LiveCommentDialogKt)?.apply {
                            // post waits until the popup has been laid out, so the visible display
                            // frame belongs to its window.
                            post {
                                var rect = Rect()
                                getWindowVisibleDisplayFrame(rect)
                                val notchMargin = CreativeStoreConstants.NOTCHMARGIN
                                // When a notch margin is configured and the visible frame starts
                                // at x 0, the popup's left edge is padded by that margin.
                                if (notchMargin > 0 && rect.left == 0) {
                                    setPadding(notchMargin, 0, 0, 0)
                                }
                            }
                        }
                    }

                })
                .asCustom(
                    LiveCommentDialogKt(
                        requireContext(),
                        lessonInfo?.packageId ?: 0,
                        lessonInfo?.termId ?: 0,
                        lessonInfo?.courseId ?: 0,
                        lessonInfo?.linkId ?: 0,
                        false
                    )
                )
                .show()
            reportShowCommentEvent()
        }
    }

    fun reportShowCommentEvent() {
        val maps = HashMap<String, String>()
        // Sends the event with an empty parameter map.
        CmHelper.sendLiveEvent(requireContext(), "evaluation_click", maps)
    }

    /**
     * Must run after interactConfig has been copied from the activity, because the helper setup
     * dereferences it with !!. The helper's id string joins user id, course id, link id and
     * resource md5 with '#', for example "42#3#7#abc". A null lessonInfo makes the course and link
     * parts "null", and a missing md5 leaves the last part empty.
     */
    override fun initData() {
        // A null lessonInfo counts as not done.
        wasDone = lessonInfo?.wasDone ?: false
        // 解析已保存的播放进度
        var cacheData: CacheData? = null
        // Malformed JSON is swallowed and Gson gives null for a null record, so the helper then
        // gets null progress and playback starts from the beginning.
        try {
            cacheData =
                Gson().fromJson(lessonInfo?.processRecord, CacheData::class.java)
        } catch (e: Exception) {

        }
        // 创建互动视频helper
        helper = InteractVideoViewHelper.create(context)
            ?.setData(
                interactConfig!!,
                cacheData,
                (MelbeRixHelper.getCachedUserInfo()?.id ?: "").toString() + "#" + lessonInfo?.courseId.toString() + "#" +
                        lessonInfo?.linkId.toString() + "#" + (lessonInfo?.resource?.md5 ?: "")
            )
            ?.hasFloatViewBg(false)
            ?.hasTipeTipsView(false)
            ?.setCallback(object : SimpleInteractViewCallback() {

                override fun onVideoPlayAllEnd() {
                    super.onVideoPlayAllEnd()
                    showLinkCompleteView()
                }

                override fun onVideoProgressCacheChanged(data: CacheData?) {
                    super.onVideoProgressCacheChanged(data)
                }

                override fun onUserPause() {
                    super.onUserPause()
                    // Passes type 2 to the open pause hook, which does nothing in this class.
                    playPauseByUser(2)
                }

                override fun onPlayLastVideo() {
                    super.onPlayLastVideo()
                    lessonInfo?.run {
                        // Fetches the completion info only for a complete lesson that has not been
                        // requested yet.
                        getEventCompletePageInfo(courseId)
                    }
                    // Only an explicit false posts the record; a null lessonInfo or an already
                    // completed course skips it. A successful post sets completeCourse, so a
                    // replay does not post again.
                    if (lessonInfo?.completeCourse == false) {
                        postClassComplete()
                    }
                }

                override fun jump2Kit(isForward: Boolean) {
                    // Posts the creation-center event in both directions, because isForward is not
                    // used.
                    EventBus.getDefault().post(GoBcmEV())
                }

                override fun onLastVideoSegmentPlay75Percent() {
                    super.onLastVideoSegmentPlay75Percent()
                }
            })

        // 只做视频，不做作品就需要setup
        if ((!isFromCreateCenter && hasSetup == false) || lessonInfo?.toolType == InteractiveVideoBean.Type.VIDEO.value) {
            // Setup runs now for video tools, or when not from the creation center and not yet set
            // up; otherwise it waits for onShow. A null helper skips setup and leaves hasSetup
            // false.
            helper?.let {
                hasSetup = true
                // Multiple playback speeds are turned off before setUp, the same as in onShow.
                ivv?.setSupportMultipleSpeed(false)
                ivv?.setUp(it)
            }
        }
    }

    /**
     * bindRxLifeCycle ties the subscription to the fragment's lifecycle. Errors are only logged,
     * and because isRequestLink stays true they are never retried.
     */
    @SuppressLint("CheckResult")
    fun getEventCompletePageInfo(id: Long) {
        // 之前已经请求过了显示图片就不要再请求了
        if (lessonInfo?.isComplete == true) {
            if (!isRequestLink) {
                isRequestLink = true
                MLog.d("NemoBlankTime", "getEventCompletePageInfo courseId=$id")
                RetrofitManager.get()
                    .create(CommonService::class.java)
                    .getEventCompletePageInfo(id)
                    .compose(ThreadScheduler.compose())
                    .compose(bindRxLifeCycle())
                    .subscribe({ t ->
                        completeInfo = t.body()
                        // completeInfo is null if the body is null. The image URL is passed to the
                        // preloader here, before the completion layer needs it.
                        GlideUtils.preLoadImage(context, completeInfo?.imageUrl)
                        MLog.i("NemoBlankTime", "getEventCompletePageInfo = $completeInfo")
                    }, { e ->
                        MLog.i("NemoBlankTime", "getEventCompletePageInfo error = ${e.message}")
                    })
            }
        }
    }

    /**
     * 互动视频全部播放完毕时调用
     */
    open fun showLinkCompleteView() {
        // A non-blank image URL shows the image and makes the icon group INVISIBLE, so it keeps
        // its space. Otherwise the image is GONE and the icon group is visible. Until the
        // completion info arrives, completeInfo is null, so the icon group is shown.
        if (llInteract != null) {
            llInteract?.visibility = View.VISIBLE
            // 是否显示课程结束图片
            val imageUrl = completeInfo?.imageUrl
            var iconGroupVisibility = View.VISIBLE
            if (!imageUrl.isNullOrBlank()) {
                iconGroupVisibility = View.INVISIBLE
                completeImgView?.run {
                    visibility = View.VISIBLE
                    Glide.with(this).load(imageUrl).into(this)
                }

            } else {
                completeImgView?.visibility = View.GONE

            }
            completeImgGroup?.visibility = iconGroupVisibility


        }
        // The coin request uses the study type and the course id. It is made whenever lessonInfo
        // exists, even without the layer view, and again each time all segments finish.
        lessonInfo?.let {
            CatCoinManager
                .instance
                .requestCatCoin(
                    requireContext(),
                    "study",
                    it.courseId
                )
        }

    }

    /**
     * 课程完成
     */
    open fun postClassComplete() {
        // Nothing is posted without lessonInfo. The record takes the term, course and package ids
        // in that constructor order.
        lessonInfo?.run {
            val inputParam =
                StudyRecord(termId, courseId, packageId)
            RetrofitManager.get()
                .create(CommonService::class.java).postStudyRecord(inputParam)
                .compose(ThreadScheduler.compose()).compose(bindRxLifeCycle())
                .subscribe(object : CommonSubcriber<ResponseBody>() {
                    public override fun onSuccess(body: ResponseBody?) {
                        // On success both update events are posted and completeCourse is set, so
                        // onPlayLastVideo will not post again.
                        EventBus.getDefault().post(UpdatePackageProgress(inputParam.package_id))
                        this@MediaPlayInteractFragment.lessonInfo?.completeCourse = true
                        EventBus.getDefault()
                            .post(UpdateCourseDetailEV(termId, courseId))
                    }

                    public override fun onFailure(code: String?, msg: String?) {
                        // On failure or a network error completeCourse stays false, so the next
                        // last-video play posts again, and the helper is told to reconnect its
                        // progress callback.
                        helper?.reconnectPlayProgressCallback(true)
                    }

                    public override fun onNetError(code: String?, msg: String?) {
                        helper?.reconnectPlayProgressCallback(true)
                    }
                })
        }

    }

    /**
     * The first show after a deferred setup hands the helper to the player; later shows go through
     * toggleVideoByState(true). hasShow is set before either branch runs.
     */
    fun onShow() {
        ivv?.hasShow = true
        if (hasSetup == false) {
            helper?.let {
                hasSetup = true
                ivv?.setSupportMultipleSpeed(false)
                ivv?.setUp(it)
            }
        } else {
            ivv?.toggleVideoByState(true)
        }
    }

    /**
     * Marks the player as hidden and toggles it off; onHideWhenCommitWork does exactly the same.
     */
    fun onHide() {
        ivv?.hasShow = false
        ivv?.toggleVideoByState(false)
    }

    fun onHideWhenCommitWork() {
        onHide()
    }

    /**
     * 离开教室的回调
     */
    open fun dotWhenQuitCourse() {
    }


    /**
     *用户手动暂停
     */
    open fun playPauseByUser(type: Int) {
    }

    /**
     * Entering the video tab turns on the landscape lock in onConfigurationChanged and lets
     * onResume resume the player; hideVideo clears both flags.
     */
    open fun showVideo() {
        isEnterVideoTab = true
        isVideoShowing = true
    }

    open fun hideVideo() {
        isEnterVideoTab = false
        isVideoShowing = false
    }

    @SuppressLint("CheckResult")
    fun initCloseReminder() {
        // Reads the keyDistance flag from the course preferences, defaulting to false.
        SPUtil.getInstance(SPUtil.NAME_COURSE)
            .getBoolean("keyDistance", false)
    }

    override fun onPause() {
        super.onPause()
        ivv?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The player resumes only while the video is marked as showing, so a hidden video stays
        // paused when the screen returns.
        if (isVideoShowing) {
            ivv?.onResume()
        }
        initCloseReminder()
    }

    override fun onStop() {
        super.onStop()
        ivv?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        ivv?.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val mOrientation = resources.configuration.orientation
        // Inside the video tab, a switch to portrait is answered at once by requesting landscape
        // on the host activity; outside the tab any orientation is kept.
        if (isEnterVideoTab && mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    companion object {}
}
