/*
 * Shows a course package's schedule. It loads the launch extras into a shared view model, adds a
 * pad or phone fragment, and overlays a Compose status placeholder whose retry reloads curriculum
 * data. initListener must run after courseBack is found, and it assigns switchText, which
 * refreshTextModule needs. LiveData on the view model drive the text/picture label, a guide popup
 * and a highlight guide on that label. Touches outside the fragment's shadow background close the
 * progress list.
 */
package com.melberix.lunar.activity.curriculum

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.binioter.guideview.GuideBuilder
import com.melberix.compose.mvi.MVIContent
import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseActivity2
import com.melberix.lunar.activity.CurriculumViewModule
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.compose.screen.main.course.component.CommonStatusPlaceHolder
import com.melberix.lunar.fragment.curriculum.BaseCurriculumFragment
import com.melberix.lunar.fragment.curriculum.PadCurriculumFragment
import com.melberix.lunar.fragment.curriculum.PhoneCurriculumFragment
import com.melberix.lunar.pop.CurriculumGuidePopup
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.view.CurriculumGuideView
import com.melberix.lunar.view.CurriculumLayout
import com.melberix.utils.util.isPadDevice
import com.lanreza.commonui.xpopup.XPopup
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

abstract class BaseCurriculumActivity : BaseActivity2() {
    /**
     * Chosen when the activity object is constructed, by device type, not by which subclass was
     * launched.
     */
    val fragment: BaseCurriculumFragment = if (isPadDevice()) PadCurriculumFragment() else PhoneCurriculumFragment()
    val viewModule by lazy { ViewModelProvider(this).get(CurriculumViewModule::class.java) }
    lateinit var courseBack: View
    lateinit var courseContainer: View
    lateinit var switchText: TextView
    override fun viewName(): String {
        // Falls back to an empty string when the extra is absent; startActivity always sets it.
        return intent.getStringExtra("viewName") ?: ""
    }


    override fun initData() {
        // Extras come from startActivity: packageId, termId, packageName and viewName.
        viewModule.handleBundle(intent.extras)
        // The page-load timer starts before views are set up; the net-load timer starts only after
        // listeners are attached.
        SensorsTimerReport.trackPageLoadStart("course_package_detail")
        courseBack = findViewById(R.id.course_back)
        courseContainer = findViewById(R.id.course_container)

        findViewById<TextView>(R.id.course_name).text = viewModule.mPackageName
        // The container id comes from another module's R class.
        supportFragmentManager.beginTransaction().add(com.melberix.live.R.id.fragment_container, fragment).commit()
        // Top padding equals the status bar height, so content starts below the bar.
        courseContainer.setPadding(0, ScreenUtils.getStatusHeight(), 0, 0)
        findViewById<ComposeView>(R.id.course_load_container)?.setContent {
            // Resolved from the activity's view model store, so it is the same instance as
            // viewModule.
            val viewModel: CurriculumViewModule = viewModel()
            MVIContent(viewModel, {
                val courseStatus by it.courseStatusFlow.collectAsState()
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center){
                    CommonStatusPlaceHolder(statusState = courseStatus){
                        // The retry action on the placeholder requests the curriculum data again.
                        viewModule.obtainCurriculumData()
                    }
                }
            })
        }
        initListener()
        SensorsTimerReport.trackNetLoadStart("course_package_detail")
    }

    override fun darkStatus(): Boolean {
        return true
    }

    companion object {
        fun startActivity(context: Context, packageId: Long, termId: Long, packageName: String) {
            // Same device check as the fragment choice, so each layout gets the fragment of its
            // own kind.
            val activityTarget = if (context.isPadDevice()) {
                PadCurriculumActivity::class.java
            } else PhoneCurriculumActivity::class.java
            context.startActivity(
                Intent(context, activityTarget).also {
                    it.putExtra("packageId", packageId)
                    it.putExtra("termId", termId)
                    it.putExtra("packageName", packageName)
                    it.putExtra("viewName", "课表页面")
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // beforeTime holds the elapsed realtime of the last resume and is reset to 0 on pause, so
        // it is nonzero only while the screen is in the foreground.
        viewModule.beforeTime = SystemClock.elapsedRealtime()
    }

    override fun onPause() {
        super.onPause()
        // A page visit event is sent on every pause, not once per screen.
        CmHelper.sendPageVisitEvent(this,getString(R.string.view_course))
        viewModule.beforeTime = 0;
    }

    fun showSwitchTips() {
        val builder = GuideBuilder()
        // Highlights the switch label with a transparent mask and no padding, dismissing on touch;
        // switchText must already be assigned by initListener.
        builder.setTargetView(switchText).setAlpha(0)
            .setHighTargetPadding(0).setAutoDismiss(true)
            .addComponent(CurriculumGuideView())
        builder.createGuide().show(this)
    }
    fun initListener() {
        // Both switch_text and course_switch toggle the same display mode.
        switchText = findViewById<TextView>(R.id.switch_text).apply {
            setOnClickListener {
                viewModule.changeDisplayModule()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        findViewById<View>(R.id.course_switch).apply {
            setOnClickListener {
                viewModule.changeDisplayModule()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        // Observers are tied to this activity's lifecycle, so they stop after destroy.
        viewModule.isTextModule.observe(this) {
            refreshTextModule()
        }
        // 引导
        viewModule.showPicPopGuide.observe(this) {
            XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .autoDismiss(true)
                .asCustom(CurriculumGuidePopup(this,viewModule)).show()
        }
        // 提示文案
        viewModule.showTipsGuide.observe(this) {
            showSwitchTips()
        }

        findViewById<CurriculumLayout>(R.id.course_container).apply {
            registerCallback { ev ->
                val rawX = ev?.rawX
                val rawY = ev?.rawY
                // Nothing happens when the fragment has no shadow background; a touch outside it
                // closes the progress list.
                fragment.shadowBg?.apply {
                    if (!isTransformedTouchPointInView(rawX, rawY, this)) {
                        viewModule.switchProgressList(false)
                    }
                }
            }
        }

        // Sets the label right away instead of waiting for an emission.
        refreshTextModule()
        courseBack.click {
            finish()
        }
    }

    /**
     * 刷新文本样式
     */
    fun refreshTextModule() {
        // A null value leaves the label text null, so the label shows nothing.
        val isTextModule = viewModule.isTextModule.value
        val text = isTextModule?.let {
            if (isTextModule) getString(R.string.text_sub_text) else getString(
                R.string.text_sub_pic
            )
        }
        switchText.text = text
    }
}
