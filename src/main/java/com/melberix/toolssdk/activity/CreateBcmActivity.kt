/*
 * Activity that hosts one CreateBcmFragment in a full-screen FrameLayout. startActivity puts the
 * work id, tool type, mode and display flags into the intent and launches for a result. onCreate
 * reads those extras plus optional URL, course, template, code and test-URL extras, and chooses a
 * fragment factory by a fixed priority. It then adds that fragment unless one was restored. The
 * open factory methods let a subclass supply its own fragment, and activity results are passed on
 * to it.
 */
package com.melberix.toolssdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.melberix.toolssdk.R
import com.melberix.toolssdk.fragment.CreateBcmFragment

open class CreateBcmActivity : AppCompatActivity() {

    private var fragment: CreateBcmFragment? = null
    /**
     * These defaults apply when the intent has no ToolsData or ToolMode extra.
     */
    private var toolType: String = "KN"
    private var toolMode: String = "normal"

    companion object {
        /**
         * Only these two extras have named constants; the other extra keys are literals repeated
         * in startActivity and onCreate.
         */
        val WORK_TEST_FULL_URL = "workTestFullUrl"
        val WORK_FROM_LOCAL = "workFromLocal"
        /**
         * The intent always targets CreateBcmActivity itself, even when this is called for a
         * subclass, and nothing happens when activity is null.
         */
        fun startActivity(activity: Activity?, workId: Long, landscape: Boolean?, toolType: String, toolMode: String, showPublishButton: Boolean) {
            if (activity != null) {
                val intent = Intent(activity, CreateBcmActivity::class.java)
                intent.putExtra("workId", workId)
                intent.putExtra("ToolsData", toolType)
                intent.putExtra("ToolMode", toolMode)
                // isLandscape is put only when it is non-null; onCreate then reads a missing value
                // as false.
                landscape?.run {
                    intent.putExtra("isLandscape", this)
                }
                intent.putExtra("showPublishButton", showPublishButton)
                // Request code 1001 identifies this launch in the caller's onActivityResult.
                activity.startActivityForResult(intent, 1001)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fl = FrameLayout(this)
        fl.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        fl.id = R.id.toolsdk_frameLayout
        setContentView(fl)

        // -1 marks a missing workId, and the branch chain below compares against -1L.
        val workId = intent.getLongExtra("workId", -1)
        val workUrl = intent.getStringExtra("workUrl")

        val workCourse = intent.getStringExtra("workCourse")
        val workTemplateId = intent.getStringExtra("workTemplateId")
        val workNemoMiaoCode = intent.getStringExtra("workNemoMiaoCode")
        val workTestFullUrl = intent.getStringExtra(WORK_TEST_FULL_URL)
        val workFromLocal = intent.getBooleanExtra(WORK_FROM_LOCAL, false)

        toolType = intent.getStringExtra("ToolsData") ?: toolType
        toolMode = intent.getStringExtra("ToolMode") ?: toolMode
        val isLandscape = intent.getBooleanExtra("isLandscape", false)
        val showPublishButton = intent.getBooleanExtra("showPublishButton", false)

        // The first matching branch wins. workFromLocal beats everything, and a URL is used only
        // when workId is -1. For example, workId 42 with a non-empty workCourse gives the course
        // fragment. workId -1 with no other extras reaches the last branch, which builds a
        // fragment for id -1.
        fragment = if (workFromLocal) {
            getCreateBcmFragmentFromLocal(workId, isLandscape, toolType, toolMode, showPublishButton)
        } else if (workId == -1L && workUrl != null) {
            getCreateBcmFragment(workUrl, isLandscape, toolType, toolMode, showPublishButton)
        } else if (!workCourse.isNullOrEmpty()) {
            getCreateBcmCourseFragment(workCourse, isLandscape, toolType, toolMode, showPublishButton)
        } else if (workId != -1L) {
            getCreateBcmFragment(workId, isLandscape, toolType, toolMode, showPublishButton)
        } else if (workTemplateId != null) {
            getCreateBcmTemplateFragment(workTemplateId, isLandscape, toolType, toolMode, showPublishButton)
        } else if (workNemoMiaoCode != null) {
            getCreateBcmMiaoCodeFragment(workNemoMiaoCode, isLandscape, toolType, toolMode, showPublishButton)
        } else if (workTestFullUrl != null) {
            getCreateBcmTestFullUrlFragment(workTestFullUrl, isLandscape, toolType, toolMode, showPublishButton)
        } else {
            getCreateBcmFragment(workId, isLandscape, toolType, toolMode, showPublishButton)
        }

        // After recreation the FragmentManager puts the old fragment back by itself. The instance
        // restored into the container is kept and the one built above is dropped, so the container
        // never gets a second copy.
        val restored = if (savedInstanceState != null) supportFragmentManager.findFragmentById(R.id.toolsdk_frameLayout) as? CreateBcmFragment else null
        if (restored != null) {
            fragment = restored
        } else {
            val podcast = supportFragmentManager.beginTransaction()
            // fragment is non-null here because every branch above assigns one.
            podcast.add(R.id.toolsdk_frameLayout, fragment!!).commit()
        }

    }

    /**
     * Each open factory returns the fragment for one kind of source, and a subclass can override
     * it to return a customized CreateBcmFragment. The default versions delegate to the matching
     * CreateBcmFragment builder.
     */
    open fun getCreateBcmFragment(workId: Long, landscape: Boolean?, toolType: String, toolMode: String, showPublishButton: Boolean): CreateBcmFragment = CreateBcmFragment.get(workId, landscape, toolType, toolMode, showPublishButton)
    open fun getCreateBcmFragment(workUrl: String, landscape: Boolean?, toolType: String, toolMode: String, showPublishButton: Boolean): CreateBcmFragment = CreateBcmFragment.get(workUrl, landscape, toolType, toolMode, showPublishButton)
    open fun getCreateBcmFragmentFromLocal(workId: Long, landscape: Boolean?, toolType: String, toolMode: String, showPublishButton: Boolean): CreateBcmFragment = CreateBcmFragment.getLocal(workId, landscape, toolType, toolMode, showPublishButton)
    open fun getCreateBcmCourseFragment(courseUrl: String, landscape: Boolean?, toolType: String, toolMode: String, showPublishButton: Boolean): CreateBcmFragment = CreateBcmFragment.getCourse(courseUrl, landscape, toolType, toolMode, showPublishButton)
    open fun getCreateBcmTemplateFragment(templateId: String, landscape: Boolean?, toolType: String, toolMode: String, showPublishButton: Boolean): CreateBcmFragment = CreateBcmFragment.getTemplate(templateId, landscape, toolType, toolMode, showPublishButton)
    open fun getCreateBcmMiaoCodeFragment(miaoCode: String, landscape: Boolean?, toolType: String, toolMode: String, showPublishButton: Boolean): CreateBcmFragment = CreateBcmFragment.getMiaoCode(miaoCode, landscape, toolType, toolMode, showPublishButton)
    open fun getCreateBcmTestFullUrlFragment(testFullUrl: String, landscape: Boolean?, toolType: String, toolMode: String, showPublishButton: Boolean): CreateBcmFragment = CreateBcmFragment.getTestFullUrl(testFullUrl, landscape, toolType, toolMode, showPublishButton)

    override fun finish() {
        // Each call to finish reports RESULT_OK with no data intent to the launching activity.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed to the hosted fragment; nothing is passed on while fragment is null.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }
}
