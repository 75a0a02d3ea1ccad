/*
 * Builds a full-screen container and fills it with one CreateBcmFragment2 whose source is chosen
 * from the launching Intent's extras: a local work, a work URL, a course, a work id, a template
 * id, a miaoCode or a full test URL. The choice is a fixed priority chain in onCreate, and each
 * branch calls an open factory method so a subclass can change how the fragment is built. A
 * fragment already in the container after recreation is reused and not added again. The fragment
 * is kept so activity results can be forwarded to it, and finish always reports RESULT_OK.
 */
package com.melberix.toolssdk.activity.kn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.melberix.toolssdk.R
import com.melberix.toolssdk.fragment.kn.CreateBcmFragment2

/**NEMO 编程容器*/
open class CreateBcmActivity2 : AppCompatActivity() {

    companion object {
        /**
         * WORK_TEST_FULL_URL is used only when no earlier source in onCreate's chain applies,
         * while the WORK_FROM_LOCAL flag takes precedence over every other source.
         */
        const val WORK_TEST_FULL_URL = "workTestFullUrl"//直接加载NEMO单个工程URL
        const val WORK_FROM_LOCAL = "workFromLocal"//从本地文件加载
    }

    /**
     * Defaults used when the Intent has no "ToolsData" or "ToolMode" extra; onCreate overwrites
     * them otherwise.
     */
    private var toolType: String = "KN"
    private var fragment: CreateBcmFragment2? = null
    private var toolMode: String = "normal"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = this
        val rootView: View = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            id = R.id.toolsdk_frameLayout
        }
        setContentView(rootView)

        // -1 means no work id was given, and the chain below compares against -1L to tell the
        // cases apart.
        val workId = intent.getLongExtra("workId", -1)
        val workUrl = intent.getStringExtra("workUrl")
        val workCourse = intent.getStringExtra("workCourse")
        val workTemplateId = intent.getStringExtra("workTemplateId")
        val workNemoMiaoCode = intent.getStringExtra("workNemoMiaoCode")
        val workFullUrl = intent.getStringExtra(WORK_TEST_FULL_URL)
        val workFromLocal = intent.getBooleanExtra(WORK_FROM_LOCAL, false)
        toolType = intent.getStringExtra("ToolsData") ?: toolType
        toolMode = intent.getStringExtra("ToolMode") ?: toolMode
        val isLandscape = intent.getBooleanExtra("isLandscape", false)
        val needPublish = intent.getBooleanExtra("showPublishButton", false)

        // Looking in the container rather than at savedInstanceState means a fragment of this type
        // that is already there is reused, and both the factories and the add transaction are
        // skipped.
        val restored = supportFragmentManager.findFragmentById(R.id.toolsdk_frameLayout) as? CreateBcmFragment2
        fragment = if (restored != null) {
            restored
        } else if (workFromLocal){
            getCreateBcmFragmentFromLocal(workId, isLandscape, toolType,toolMode,needPublish)
        }else if (workId == -1L && workUrl != null) {
            getCreateBcmFragment(workUrl, isLandscape,toolType,toolMode,needPublish)
        } else if (!workCourse.isNullOrEmpty()) {
            getCreateBcmCourseFragment(workCourse, isLandscape,toolType,toolMode,needPublish)
        } else if (workId != -1L) {
            getCreateBcmFragment(workId, isLandscape,toolType,toolMode,needPublish)
        } else if (workTemplateId != null) {
            getCreateBcmTemplateFragment(workTemplateId, isLandscape,toolType,toolMode,needPublish)
        } else if (workNemoMiaoCode != null) {
            getCreateBcmMiaoCodeFragment(workNemoMiaoCode, isLandscape,toolType,toolMode,needPublish)
        } else if (workFullUrl != null) {
            getCreateBcmTestFullUrlFragment(workFullUrl, isLandscape,toolType,toolMode,needPublish)
        } else {
            // Reached only when workFromLocal is false, workId is -1 and no URL, non-empty course,
            // template id, miaoCode or full URL was given, so the id factory receives -1.
            getCreateBcmFragment(
                workId,
                isLandscape,toolType,toolMode,needPublish
            )
        }

        // Adding only when nothing was restored keeps a single fragment in the container.
        if (restored == null) {
            supportFragmentManager.beginTransaction().add(R.id.toolsdk_frameLayout, fragment!!)
                .commit()
        }

    }

    /**
     *
     * @param workId Long
     * @param isLandscape Boolean
     * @param toolType String
     * @param toolMode String
     * @return CreateBcmFragment2
     */
    open fun getCreateBcmFragment(
        workId: Long,
        isLandscape: Boolean?,
        toolType:String,
        toolMode:String,
        showPublishButton:Boolean
    ): CreateBcmFragment2 {
       return CreateBcmFragment2.get(workId, isLandscape,toolType,toolMode,showPublishButton)
    }

    /**从URL获取作品
     *
     * @param workUrl String
     * @param isLandscape Boolean
     * @param toolType String
     * @param toolMode String
     * @return CreateBcmFragment2
     */
    open fun getCreateBcmFragment(
        workUrl: String,
        isLandscape: Boolean?,
        toolType:String,
        toolMode:String,
        showPublishButton:Boolean
    ): CreateBcmFragment2 {
        return CreateBcmFragment2.get(workUrl,isLandscape,toolType,toolMode,showPublishButton)
    }

    /**获取教程单元对应的CreateBcmFragment
     *
     * @param courseUrl String
     * @return CreateBcmFragment2
     */
    open fun getCreateBcmCourseFragment(courseUrl: String, isLandscape: Boolean?,toolType:String,toolMode:String,showPublishButton:Boolean): CreateBcmFragment2 {
        return CreateBcmFragment2.getCourse(courseUrl,isLandscape,toolType,toolMode,showPublishButton)
    }

    open fun getCreateBcmTemplateFragment(templateId: String, isLandscape: Boolean?,toolType:String,toolMode:String,showPublishButton:Boolean): CreateBcmFragment2 {
        return CreateBcmFragment2.getTemplate(templateId,isLandscape,toolType,toolMode,showPublishButton)
    }

    /**获取喵码对应的CreateBcmFragment
     *
     * @param miaoCode String
     * @return CreateBcmFragment2
     */
    open fun getCreateBcmMiaoCodeFragment(
        miaoCode: String,
        isLandscape: Boolean?,
        toolType:String,
        toolMode:String,
        showPublishButton:Boolean
    ): CreateBcmFragment2 {
        return CreateBcmFragment2.getMiaoCode(miaoCode,isLandscape,toolType,toolMode,showPublishButton)
    }

    open fun getCreateBcmTestFullUrlFragment(
        testFullUrl: String,
        isLandscape: Boolean?,
        toolType:String,
        toolMode:String,
        showPublishButton:Boolean
    ): CreateBcmFragment2 {
        return CreateBcmFragment2.getTestFullUrl(testFullUrl,isLandscape,toolType,toolMode,showPublishButton)
    }

    open fun getCreateBcmFragmentFromLocal(
        workId: Long,
        isLandscape: Boolean?,
        toolType:String,
        toolMode:String,
        showPublishButton:Boolean
    ): CreateBcmFragment2 {
        return CreateBcmFragment2.getLocal(workId,isLandscape,toolType,toolMode,showPublishButton)
    }

    /**
     * Any exit through finish sets RESULT_OK, so a caller waiting for a result sees OK whatever
     * happened in the fragment.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode,resultCode,data)
    }
}
