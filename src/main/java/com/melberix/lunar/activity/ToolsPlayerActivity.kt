/*
 * Shows a course tool or work inside a player view hosted by CMPlayerHelper, with an optional
 * bottom bar for quit, replay and edit. The launch path decides the data. A router launch builds a
 * CourseWebBean from a URL and takes the workId from its query, while a direct launch receives a
 * parcelled bean plus course and link ids. initData wires the views, attaches the helper to the
 * lifecycle, registers the callbacks and then loads the work. The helper's load callbacks hide the
 * loading overlay and turn the bottom buttons on or off.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.melberix.live.R
import com.melberix.lunar.bean.CourseWebBean
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.utils.CMPlayerHelper
import com.melberix.lunar.coursemodule.utils.DefaultToolsCallback
import com.melberix.lunar.presenter.CourseNavigationHelper
import com.melberix.lunar.util.load
import com.melberix.lunar.view.LoadView2

class ToolsPlayerActivity : BaseActivity2() {
    /**
     * Built from the courseID and linkID extras. When it is non-null, the edit button opens the
     * course step screen instead of entering the lesson.
     */
    private var detailLink: CourseDetailLink? = null
    private var courseWebBean: CourseWebBean? = null
    private var ivVirtualKeyboard: ImageView? = null
    private var courseWebContent: FrameLayout? = null

    private var courseWebBottomQuit: ImageView? = null
    private var courseWebBottomEdit: ImageView? = null
    private var courseWebBottomReplay: ImageView? = null
    private var courseWebBottomBg: View? = null
    private var loading: LoadView2? = null
    /**
     * Added as a lifecycle observer in initData. It also receives activity results and is
     * destroyed in onDestroy.
     */
    private val playerHelper by lazy { CMPlayerHelper() }

    private fun findViews() {
        ivVirtualKeyboard = findViewById(com.melberix.live.R.id.iv_virtual_keyboard)
        courseWebContent = findViewById(R.id.fl_player2)
        courseWebBottomQuit = findViewById(R.id.course_web_bottom_quit)
        courseWebBottomReplay = findViewById(R.id.course_web_bottom_replay)
        courseWebBottomEdit = findViewById(R.id.course_web_bottom_edit)
        courseWebBottomBg = findViewById(R.id.course_web_bottom_bg)
        loading = findViewById(cn.melberix.cv.imview.R.id.loading)
    }

    override fun contentViewId(): Int {
        return R.layout.activity_web_page
    }

    /**
     * Order matters. The views must be found before parseData calls showBottom and before
     * initTools passes courseWebContent. The bean must be parsed before loadWork reads its workId.
     */
    override fun initData() {
        findViews()
        showLoading()
        parseData()
        lifecycle.addObserver(playerHelper)
        initTools()
        initListener()
        playerHelper.loadWork(courseWebBean?.workId?.toString())
    }

    private fun parseData() {
        val courseId = intent.getLongExtra("courseID", 0)
        val linkID = intent.getLongExtra("linkID", 0)
        detailLink = CourseDataCache.createCourseDetailLink(courseId, linkID)
        // Defaults to true, so an intent without this extra is treated as a router launch.
        val fromRouter = intent.getBooleanExtra("FROM_ROUTER", true)

        if (fromRouter) {
            val url = intent.getStringExtra("url") ?: ""
            val workId = try {
                Uri.parse(url)?.getQueryParameter("workId")
            } catch (e: Exception) {
                ""
            }?.toLongOrNull() ?: 0L

            courseWebBean = CourseWebBean(url = url, workId = workId, showBottom = true)
            // Router launches always show the bar but hide the edit button.
            showBottom(true, false)
        } else {
            courseWebBean = intent.getParcelableExtra<CourseWebBean>("courseWebBean")
            showBottom(courseWebBean?.showBottom == true)
        }
    }

    private fun initTools() {
        // courseWebContent must have been found by findViews, or the non-null assertion throws. On
        // a successful load, the buttons are enabled only when the bean's showBottom is true. A
        // failed load only hides the overlay.
        playerHelper.init(this, courseWebContent!!, object : DefaultToolsCallback() {
            override fun loadSuccess() {
                hideLoading()
                updateUI(courseWebBean?.showBottom == true)
                playerHelper.getToolController()?.setPlayer(false, false)
            }

            override fun loadFail(code: Int, msg: String) {
                hideLoading()
            }
        }).setVirtualKeyBoardStatusCallback { visible ->
            ivVirtualKeyboard?.visibility = if (visible) View.VISIBLE else View.GONE
            ivVirtualKeyboard?.isSelected = visible
        }
    }

    private fun initListener() {
        courseWebBottomQuit?.click { onBackPressed() }
        courseWebBottomReplay?.click {
            playerHelper.getToolController()?.resetPlayer()
        }
        ivVirtualKeyboard?.click {
            (!it.isSelected).run {
                it.isSelected = this
                playerHelper.getToolController()?.enableVirtualKeyBoardBtn(this)
            }
        }

        courseWebBottomEdit?.click {
            val link = detailLink
            if (link != null) {
                NewCourseStepActivity.start(
                    this@ToolsPlayerActivity,
                    link.courseInfo?.courseId,
                    link.staticLink?.id,
                    link.staticLink?.showCommentStepId,
                    workSource = "H5"
                )
            } else {
                CourseNavigationHelper(this@ToolsPlayerActivity).enterLesson(
                    getEnterClassBean(
                        courseWebBean
                    )
                )
            }
        }
    }

    /**
     * Copies the bean into an EnterClassBean, using 0, false or "" where the bean or a field is
     * null. isChallenge is true only when linkType equals 4. source and isFromDetailPage are fixed
     * here.
     */
    fun getEnterClassBean(bean: CourseWebBean?) = EnterClassBean().apply {
        courseType = bean?.courseType ?: 0
        courseName = bean?.courseName
        courseId = bean?.courseId ?: 0
        packageId = bean?.packageId ?: 0
        termId = bean?.termId ?: 0
        linkId = bean?.linkId ?: 0
        linkName = bean?.linkName
        bcmUrl = bean?.bcmUrl
        taskUrl = bean?.taskUrl
        taskType = bean?.taskType ?: 0
        workName = bean?.workName ?: ""
        workState = bean?.workState ?: 0
        workId = bean?.workId ?: 0
        workBcmUrl = bean?.workBcmUrl
        workPreview = bean?.workPreview
        toolType = bean?.toolType ?: 0
        processRecord = bean?.processRecord
        starNum = bean?.starNum ?: 0
        stepId = bean?.stepId
        stepType = bean?.stepType ?: 0
        completeCourse = bean?.completeCourse ?: false
        wasDone = bean?.wasDone ?: false
        resource = bean?.resource
        isChallenge = (bean?.linkType ?: 0) == 4
        source = 1
        isFromDetailPage = false
        bcmVersion = bean?.bcmVersion
        coursePreviewUrl = bean?.coursePreviewUrl
        shareDescription = bean?.shareDescription
        packageName = bean?.packageName
        work_source = ""
    }

    /**
     * showEdit only matters when show is true. With show false, all four bottom views are hidden.
     */
    private fun showBottom(show: Boolean, showEdit: Boolean = true) {
        courseWebBottomBg?.visibility = if (show) View.VISIBLE else View.GONE
        courseWebBottomEdit?.visibility =
            if (show && showEdit) View.VISIBLE else View.GONE
        courseWebBottomReplay?.visibility = if (show) View.VISIBLE else View.GONE
        courseWebBottomQuit?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Sets the enabled state and swaps in the matching normal or disabled icon, so both stay
     * consistent.
     */
    private fun updateUI(courseCompleted: Boolean) {
        courseWebBottomEdit?.isEnabled = courseCompleted
        courseWebBottomReplay?.isEnabled = courseCompleted

        courseWebBottomEdit?.load(if (courseCompleted) R.mipmap.course_ic_web_edit else R.mipmap.course_ic_web_edit_disable)
        courseWebBottomReplay?.load(if (courseCompleted) R.mipmap.course_ic_web_replay else R.mipmap.course_ic_web_replay_disable)
    }

    /**
     * Posted to the UI thread so it can be called from callbacks. A null msg falls back to the
     * loading_now string.
     */
    private fun showLoading(msg: String? = null) {
        runOnUiThread {
            loading?.run {
                getView<View>(R.id.view_bg)?.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.course_shape_solid_454545_vv14_all, null)
                setText(R.id.ftv_tip, msg ?: getString(R.string.loading_now))
                showLoading()
            }
        }
    }

    private fun hideLoading() {
        runOnUiThread {
            loading?.hide()
        }
    }

    override fun viewName(): String {
        return ""
    }

    override fun needShowStatus(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so the player helper can handle requests it started.
        playerHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        playerHelper.destroy()
    }

    companion object {
        private fun getUrlFormRouter(url: String?): String {
            val token = "url="
            val tokenLen = token.length
            return url?.run {
                val index = indexOf(token)
                if (index == -1) "" else substring(index + tokenLen)
            } ?: ""
        }

        fun startActivity(context: Context, uri: Uri?, viewName: String) {
            context.startActivity(
                Intent(
                    context,
                    ToolsPlayerActivity::class.java
                ).apply {
                    // A null uri becomes the string "null", which has no token, so the url extra
                    // is "".
                    putExtra("url", getUrlFormRouter(uri.toString()))
                    putExtra("FROM_ROUTER", true)
                    putExtra("view_name", viewName)
                }
            )
        }

        /**
         * With a null link, the id extras carry no value, and parseData reads them as 0.
         */
        fun startActivity(
            context: Context,
            courseWebBean: CourseWebBean,
            link: CourseDetailLink?,
            viewName: String
        ) {
            context.startActivity(
                Intent(
                    context,
                    ToolsPlayerActivity::class.java
                ).apply {
                    putExtra("view_name", viewName)
                    putExtra("courseWebBean", courseWebBean)
                    putExtra("courseID", link?.courseInfo?.courseId)
                    putExtra("linkID", link?.staticLink?.id)
                    putExtra("FROM_ROUTER", false)
                }
            )
        }
    }
}
