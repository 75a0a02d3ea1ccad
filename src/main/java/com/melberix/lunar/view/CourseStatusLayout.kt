/*
 * Shows one status screen at a time inside a frame, chosen by an integer state code: loading,
 * empty, select, locked, error, not-logged-in, and a no-course screen with ads. setStates is the
 * entry point. It either reattaches a screen cached in views under that code, or calls a show
 * method that inflates a phone or pad layout, wires its buttons and passes it to handleChild.
 * handleChild swaps the new view in as currentChild and caches it. Button clicks go to
 * OnStatusChangeListener, the app router or analytics, and one CountDownTimer built in init drives
 * a refresh countdown on the error screen for code 7.
 */
package com.melberix.lunar.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.collection.SparseArrayCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.cmadview.CmAdData
import com.melberix.cmadview.CmAdView
import com.melberix.cmadview.RealAdView
import com.melberix.cmadview.view.ADTopItemDecoration
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.bean.InformalCardBean
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.lunar.router
import com.melberix.lunar.routerImmediate
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.UiUtils
import com.melberix.lunar.util.color
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.NetworkHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * The state field must be set before a show method runs, because handleChild caches the new view
 * under the current state; setStates and setNoCourseCmAdState both set it first.
 */
class CourseStatusLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(
    context, attrs, defStyleAttr
) {

    /**
     * Callbacks from the screens' buttons: selectCourse from the phone select screen,
     * lookUpCourses from the locked screen, and refresh from any error screen.
     */
    interface OnStatusChangeListener {
        fun selectCourse()
        fun lookUpCourses()
        fun refresh()
    }

    /**
     * Current status code. It is 0 at construction, which matches the loading view built in init;
     * assigning it directly does not swap any view.
     */
    var state = 0
    /**
     * Views already built, keyed by state code, so revisiting a code reattaches the same view
     * instead of inflating it again; entries survive code 4 clearing the children.
     */
    var views: SparseArrayCompat<View>? = SparseArrayCompat()
    /**
     * The view now attached; handleChild and the reuse path in setStates remove it after adding
     * the next one.
     */
    private var currentChild: View? = null

    /**
     * Builds the loading screen while state is still 0, so handleChild caches it under 0 and a
     * first setStates(0) only restarts its animation.
     */
    init {
        val view = inflate(context, R.layout.layout_status_loading, null)
        view.setBackgroundColor(context.getResources().getColor(R.color.color_main_theme))
        handleChild(view)
        initTimer()
    }

    /**
     * A repeated code only makes the layout visible again, and restarts the loading animation for
     * 0. Code 4 empties the frame; other codes reuse a cached view, except 7, and only unseen
     * codes build one. For example, 6, then 5, then 6 builds the no-network view once and
     * reattaches it the second time. bean is read only when codes 8 or 9 build their view, so a
     * cached view keeps the earlier bean's image.
     */
    fun setStates(state: Int, bean: InformalCardBean? = null) {
        if (this.state == state) {
            if (visibility != VISIBLE) {
                visibility = VISIBLE
            }
            if (this.state == 0) {
                showLoadingView()
            }
            return
        }
        this.state = state
        // Code 4 detaches every child and forgets currentChild but keeps the cache and the current
        // visibility, so a later code reattaches its cached view.
        if (state == 4) {
            currentChild = null
            removeAllViews()
            return
        }

        if (visibility != VISIBLE) {
            visibility = VISIBLE
        }

        // reuse the view already built for this state
        if (this.state != 7) {
            // Reuse path: the cached view is added before the old one is removed, and no listener
            // or timer is touched, so buttons keep the listeners wired when the view was built.
            // Code 7 skips this path so its countdown restarts on every visit.
            views?.get(this.state)?.let {
                addView(it)

                // Error views carry their message TextView as tag, set in showError, so a
                // returning 5 or 6 shows a try-again text instead of the first message.
                if (this.state == 5) {
                    (it.tag as? TextView)?.setText(R.string.data_error_try_again)
                } else if (this.state == 6) {
                    (it.tag as? TextView)?.setText(R.string.no_internet_try_again)
                }
                removeView(currentChild)
                currentChild = it
                if (this.state == 0) {
                    showLoadingView()
                }
                return
            }
        }

        // First visit for this code. Code 4 returned above and code 10 is only set by
        // setNoCourseCmAdState, so neither has a branch; 8 and 9 build the same screen.
        when (state) {
            0 -> showLoading()
            1 -> showHideForB2C()
            2 -> showSelect()
            3 -> showLockCourse()
            5 -> showError(
                if (PadUtil.isPad(MainApplication.context)) {
                    R.drawable.img_status_net_pad
                } else {
                    R.mipmap.img_status_net
                }, R.string.notice_data_error
            )
            6 -> showError(R.mipmap.img_status_no_net, R.string.no_internet_notice)
            7 -> showError(R.drawable.img_status_old_version, R.string.old_version_course_notice, true)
            8 -> showNotLogin(bean)
            9 -> showNotLogin(bean)
        }
    }

    /**
     * Builds the login prompt: an optional promotional image from bean, a notice, and a login
     * button whose text and route come from the LOGIN_BUTTON setting. The exposure event with "1"
     * is sent on every build, even when no image is shown.
     */
    fun showNotLogin(bean: InformalCardBean?) {
        val view = if (PadUtil.isPad(context)) {
            inflate(context, R.layout.layout_status_no_login_pad, null)
        } else {
            inflate(context, R.layout.layout_status_no_login, null)
        }
        val iconIv = view.findViewById<ImageView>(R.id.img_status)
        val contentTv = view.findViewById<TextView>(R.id.tv_status_message)
        val btnTv = view.findViewById<TextView>(R.id.btn_go_to_course)
        val imageIv = view.findViewById<ImageView>(R.id.iv_informal)
        val ivAdSpace = view.findViewById<View>(R.id.ivAdSpace)

        // Runs after layout so positions and measured height are known. Spare room is the gap from
        // the button bottom to the ivAdSpace top, minus the image height: with a 300 px gap and a
        // 180 px image, spare is 120, so a 90 px minSpace fits and becomes the bottom margin. With
        // a 240 px image spare is 60, below 90, so the margin is 60 / 2 = 30; a negative spare
        // gives a negative margin.
        imageIv.post {
            val targetDistance = ivAdSpace.top - btnTv.bottom
            val minSpace = context.resources.getDimensionPixelSize(com.melberix.live.R.dimen.dp_30)
            val lp = imageIv.layoutParams as ViewGroup.MarginLayoutParams
            if (minSpace <= targetDistance - imageIv.measuredHeight) {
                lp.bottomMargin = minSpace
            } else {
                // center the image in the remaining space
                lp.bottomMargin = (targetDistance - imageIv.measuredHeight) / 2
            }
            imageIv.layoutParams = lp
        }
        //图片广告
        bean?.let { bean ->
            if (bean.imageUrl.isNullOrEmpty()) {
                imageIv.visibility = View.GONE
            } else {
                imageIv.visibility = View.VISIBLE
                GlideUtils.load(bean.imageUrl, imageIv)
                imageIv.setOnClickListener {
                    router(context, getRouter(bean.router))
                    CmHelper.sendCourseAdsClickEvent(context, "1")
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        } ?: run { imageIv.visibility = View.GONE }

        contentTv.text = context.getString(R.string.login_notice)

        // The text falls back to a string resource when no LOGIN_BUTTON config exists. The click
        // handler reads the config again, so a route changed after the build is still used.
        val loginBtn = SettingConfigHelper.getButtonConfigByType("LOGIN_BUTTON")
        val btnText = loginBtn?.text ?: context.getString(R.string.login_at_now)
        btnTv.text = btnText

        handleChild(view)
        btnTv.setOnClickListener {
            val loginBtn = SettingConfigHelper.getButtonConfigByType("LOGIN_BUTTON")
            router(context, loginBtn?.router)

            context?.let { ctx ->
                CmHelper.sendClickEvent(ctx, "我的课程", "点击立即登录")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        UiUtils.setPressEffect(btnTv)

        CmHelper.sendCourseAdsExposureEvent(context, "1")
    }

    // routes without a fragment get the "informal" fragment appended
    fun getRouter(routerStr: String?): String? {
        // For example, "/a/b?x=1" becomes "/a/b?x=1#informal", "/a#tab" is returned unchanged, and
        // null stays null.
        if (routerStr != null) {
            val uri: Uri = Uri.parse(routerStr)
            val informal = uri.fragment
            return if (informal.isNullOrEmpty()) {
                "$routerStr#informal"
            } else {
                routerStr
            }
        } else return null
    }

    /**
     * Sets state 10 directly instead of going through setStates, so there is no same-state check,
     * cache lookup or visibility change. Every call rebuilds the screen, and the new view is
     * cached under 10.
     */
    fun setNoCourseCmAdState(list: ArrayList<CmAdData>?) {
        this.state = 10
        showNoCourseWithAd(list)
    }

    /**
     * Builds the no-course screen: a course-table shortcut, a status-bar offset, an ad list from a
     * ViewStub, and a fallback icon, message and button.
     */
    fun showNoCourseWithAd(list: ArrayList<CmAdData>?) {
        val resId = if (PadUtil.isPad(context)) {
            R.layout.layout_status_no_course_with_ad_pad
        } else {
            R.layout.layout_status_no_course_with_ad
        }
        val view = inflate(context, resId, null)
        handleChild(view)

        val topView = view.findViewById<View>(R.id.topView)
        topView.click {
            go2CoursesTable()
        }
        // Pushes content below the status bar plus dp_10; skipped when the spacer's params are not
        // ConstraintLayout params.
        val topSpaceView = view.findViewById<View>(R.id.viewTopSpace)
        val lpRoot = topSpaceView.layoutParams
        if (lpRoot is ConstraintLayout.LayoutParams) {
            lpRoot.topMargin = ScreenUtils.getStatusHeight() + context.resources.getDimensionPixelSize(com.melberix.live.R.dimen.dp_10)
        }

        //广告
        val viewStubAd = view.findViewById<ViewStub>(R.id.viewStubAd)
        // A ViewStub inflates only once, but each call here works on a freshly inflated layout, so
        // the stub is always unused.
        val noCourseView = viewStubAd.inflate()
        val cmAdView = noCourseView.findViewById<RealAdView?>(R.id.adView)

        // The exposure event with "0" is sent whether or not the ad view exists or list has items.
        CmHelper.sendCourseAdsExposureEvent(context, "0")
        if (cmAdView != null) {
            // The ad config uses the user id and a fixed placement key. Ad clicks route through
            // the ad's action and are reported; closes are reported through the same adClick call
            // with their own map.
            val builder = CmAdView.builder(context, MelbeRixHelper.userId.toString(), "STUDY_CENTER_LOGIN")
                .setAdViewCanScrollBySelf(false)
                .setItemDecoration(ADTopItemDecoration(dp2px(context, 24f)))
                .isPadDevice(PadUtil.isPad(context))
                .listenAdClickAction { adBean: CmAdData, clickMap: Map<String, Any?> ->

                    router(context, CmAdView.getAdAction(adBean))

                    SensorsCustomReport.adClick(clickMap)
                }
                .listenAdCloseAction { _: CmAdData, clickMap: Map<String, Any?> ->
                    SensorsCustomReport.adClick(clickMap)
                }.build()
            cmAdView.bindCmAdViewConfig(builder)
        }

        // On pads the ad view is fixed at 415 dp wide.
        if (PadUtil.isPad(context)) {
            cmAdView?.layoutParams?.let {
                it.width = dp2px(context, 415f)
            }
        }

        cmAdView?.bindAdData(list)
        // The fallback icon, message and button are visible only when list is null or empty, so
        // the screen still offers an action when there are no ads.
        val showDefault = list.isNullOrEmpty()

        val iconIv = view.findViewById<View>(R.id.img_status)
        iconIv.visibility = if (showDefault) {
            VISIBLE
        } else {
            GONE
        }
        val contentTv = view.findViewById<View>(R.id.tv_status_message)
        contentTv.visibility = if (showDefault) {
            VISIBLE
        } else {
            GONE
        }
        val btnTv = view.findViewById<TextView>(R.id.btn_go_to_course)
        btnTv.visibility = if (showDefault) {
            VISIBLE
        } else {
            GONE
        }

        // Same pattern as the login button: the text falls back to a resource, and the click reads
        // COURSE_BUTTON again for its route.
        val courseBtn = SettingConfigHelper.getButtonConfigByType("COURSE_BUTTON")
        val btnText = courseBtn?.text ?: context.getString(R.string.select_course_now)
        btnTv.text = btnText

        btnTv.setOnClickListener {
            val courseBtn = SettingConfigHelper.getButtonConfigByType("COURSE_BUTTON")
            router(context, courseBtn?.router)

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        UiUtils.setPressEffect(btnTv)
    }

    /**
     * Reports the click first, then stops with an error toast when offline; the return inside let
     * leaves this method because let is inline. Only when connected does it open the all-package
     * route.
     */
    fun go2CoursesTable() {
        context?.let { ctx ->
            CmHelper.sendClickEvent(ctx, "我的课程", "点击课表")
            if (!NetworkHelper.isConnect(ctx)) {
                toastError(R.string.errno_status_bad_net)
                return
            }
            routerImmediate(context, Uri.parse("/course/all-package"))
        } ?: return
    }

    /**
     * Refresh button of the most recently built error view. The timer always writes to this one,
     * so an older cached error view's button is no longer updated.
     */
    private var btnRefresh: TextView? = null
    var listener: OnStatusChangeListener? = null
    /**
     * Created once in init and shared by every error view; start restarts the countdown and cancel
     * stops it.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Builds an error screen with the given image and message. needTime, passed only by code 7,
     * starts the countdown that disables the refresh button, and every other call cancels a
     * running one. The layout choice uses PadUtil.isPad while the background uses isPadDevice, a
     * separate check.
     */
    fun showError(@DrawableRes id: Int, @StringRes msgId: Int, needTime: Boolean = false) {
        val resId = if (PadUtil.isPad(context)) R.layout.layout_status_error_pad else R.layout.layout_status_error
        val view = inflate(context, resId, null)
        view.setBackgroundColor(color(if (isPadDevice(context)) R.color.C9 else R.color.color_main_theme))
        val iconIv = view.findViewById<ImageView>(R.id.img_error_status)
        val contentTv = view.findViewById<TextView>(R.id.tv_error_message)
        btnRefresh = view.findViewById(R.id.btn_refresh)
        iconIv.setImageResource(id)
        contentTv.setText(msgId)
        view.tag = contentTv

        handleChild(view)
        if (needTime) {

            mCountDownTimer?.start()
        } else {
            mCountDownTimer?.cancel()
        }
        // A refresh click calls listener.refresh; with needTime it also restarts the countdown,
        // which disables the button again until onFinish.
        btnRefresh?.setOnClickListener {
            listener?.refresh()
            if (needTime) {
                mCountDownTimer?.start()
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * The view gets its own click listener, so taps on its background are consumed and reported
     * rather than reaching views behind it. stopLoadingView runs while currentChild is still the
     * old view, so it stops the outgoing loading animation. The new view is cached under the
     * current state, replacing any earlier entry.
     */
    fun handleChild(view: View) {
        view.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        addView(view)
        removeView(currentChild)
        stopLoadingView()
        currentChild = view
        views?.put(state, view)
    }

    /**
     * Starts the frame animation of an iv_load image in currentChild; does nothing when the child
     * has no such image or its drawable is not an AnimationDrawable.
     */
    fun showLoadingView() {
        currentChild?.let {
            (it.findViewById<ImageView>(R.id.iv_load)?.drawable as? AnimationDrawable)?.start()
        }
    }

    /**
     * Counterpart of showLoadingView: stops the same drawable.
     */
    fun stopLoadingView() {
        currentChild?.let {
            (it.findViewById<ImageView>(R.id.iv_load)?.drawable as? AnimationDrawable)?.stop()
        }
    }

    /**
     * Locked-course screen. Cancelling first stops a countdown left from the old-version error
     * screen, as the other non-error show methods also do.
     */
    fun showLockCourse() {
        mCountDownTimer?.cancel()
        val resId = if (PadUtil.isPad(context)) R.layout.layout_status_lock_course_pad else R.layout.layout_status_lock_course
        val view = inflate(context, resId, null)
        handleChild(view)
        view.findViewById<TextView>(R.id.btn_lock_course).setOnClickListener {
            listener?.lookUpCourses()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * The select button works on phones only; on pads it is hidden, so selectCourse is never
     * called from this screen.
     */
    fun showSelect() {
        mCountDownTimer?.cancel()
        val resId = if (PadUtil.isPad(MainApplication.context)) {
            R.layout.layout_status_select_pad
        } else {
            R.layout.layout_status_select
        }
        val view = inflate(context, resId, null)
        handleChild(view)
        val selectTv = view.findViewById<TextView>(R.id.select_tv)
        if (PadUtil.isPad(MainApplication.context)) {
            selectTv.visibility = GONE
        } else {
            selectTv.visibility = VISIBLE
            selectTv.setOnClickListener {
                listener?.selectCourse()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Empty screen with no buttons, using the pad or phone layout.
     */
    fun showHideForB2C() {
        mCountDownTimer?.cancel()
        val resId = if (PadUtil.isPad(MainApplication.context)) {
            R.layout.layout_empty_view_pad_new
        } else {
            R.layout.layout_empty_view_new
        }
        val view = inflate(context, resId, null)
        handleChild(view)
    }

    /**
     * Builds a loading screen like the one from init; setStates reaches it only when no view is
     * cached under 0.
     */
    fun showLoading() {
        mCountDownTimer?.cancel()
        val view = inflate(context, R.layout.layout_status_loading, null)
        view.setBackgroundColor(context.resources.getColor(R.color.color_main_theme))
        val iconIv = findViewById<ImageView>(R.id.iv_load)
        (iconIv?.drawable as? AnimationDrawable)?.start()
        handleChild(view)
    }

    companion object {}

    /**
     * A three-second countdown with one-second ticks. Each tick shows the whole seconds left plus
     * one, so 2,400 ms gives 2 + 1 = 3 and 400 ms gives 0 + 1 = 1, and keeps the button disabled.
     * onFinish restores the click text, the stroke background and the white text, then enables the
     * button.
     */
    fun initTimer() {
        mCountDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                btnRefresh?.text = String.format(string(R.string.refresh_after), (millisUntilFinished / 1000) + 1)
                btnRefresh?.isEnabled = false
            }

            override fun onFinish() {
                btnRefresh?.text = string(R.string.click_refresh)
                btnRefresh?.background = drawable(R.drawable.shape_stroke_btn_background)
                btnRefresh?.setTextColor(color(com.melberix.live.R.color.white))
                btnRefresh?.isEnabled = true
            }
        }
    }
}
