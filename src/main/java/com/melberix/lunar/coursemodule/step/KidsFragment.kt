/*
 * Hosts a tool session inside a FrameLayout and drives it entirely through the CMToolsHelper
 * singleton. initData registers CMToolsHelper as a lifecycle observer and calls loadCMTools.
 * loadCMTools initialises the helper with the container, forwards load and session events to
 * callBack as EventInfo, installs the result launcher, passes cached user data, and then calls
 * loadKids. kidsUrl must be called before initData for url, workId and workName to take effect.
 * The isSave flag lets only one save run at a time.
 */
package com.melberix.lunar.coursemodule.step

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import androidx.activity.result.contract.ActivityResultContracts

import cn.melberix.ui.web.MelberixWebConfig

import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.coursemodule.utils.CMToolsWorkType
import com.melberix.lunar.coursemodule.utils.ToolsCallback
import com.melberix.lunar.fragment.BaseFragment2
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.melberix.toolssdk.model.dsbridge.ToolsEvent

import okhttp3.internal.toLongOrDefault

import org.json.JSONObject

class KidsFragment : BaseFragment2(), KidsSDk {
    var toolsWebViewContainer: FrameLayout? = null
    /**
     * Created as a field so it is registered before the fragment starts, as the AndroidX result
     * API requires; every result is handed to CMToolsHelper.
     */
    val register = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        CMToolsHelper.activityResultCallback(it)
    }
    private var url: String? = null
    private var materialsUrl: String? = null
    var workId: String? = null
    private var workName: String? = null
    /**
     * Receives EventInfo named toolLoadDidFinish, toolLoadDidFail (data is the error code) or
     * sessionEvent (data is the ToolsEvent); while null, events are dropped.
     */
    var callBack: ((EventInfo?) -> Unit)? = null
    /**
     * True while a save is in flight; kidsSave calls made meanwhile return without ever invoking
     * their isSuccess.
     */
    var isSave = false

    override fun kidsSave(reWorkName: String?, isSuccess: (SaveResult?) -> Unit) {
        if (!isSave) {
            isSave = true
            // The name is taken from the first non-empty of reWorkName and the stored workName,
            // otherwise from the current epoch milliseconds as a decimal string.
            val finalWorkName = if (TextUtils.isEmpty(reWorkName)) {
                if (TextUtils.isEmpty(workName)) {
                    System.currentTimeMillis().toString()
                } else {
                    workName.toString()
                }
            } else {
                reWorkName.toString()
            }
            CMToolsHelper.saveWork(finalWorkName) {
                // Cleared before isSuccess runs, so the callback may start another save.
                isSave = false
                it?.apply {
                    // The saved id passes through Long, so workId becomes plain decimal text, and
                    // a later loadKids loads the work by this id.
                    this@KidsFragment.workId = workId.toLong().toString()
                }
                isSuccess(it)
            }
        }
    }

    override fun kidsOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        CMToolsHelper.onActivityResult(requestCode, resultCode, data)
    }


    override fun kidsRedo() {
        loadKids(true)
    }

    override fun kidsOnPause() {
        // Pausing maps to onStop on the tool view, not to onPause.
        CMToolsHelper.getToolController()?.getWRCppView()?.onStop()
    }

    override fun kidsOnResume() {
        CMToolsHelper.getToolController()?.getWRCppView()?.onResume()
    }

    override fun kidsOnDestroy() {
        // Any exception thrown by destroy is swallowed.
        kotlin.runCatching {
            CMToolsHelper.destroy()
        }
    }

    override fun kidsUrl(
        url: String?,
        materialsUrl: String?,
        workId: String?,
        workName: String?
    ) {
        this.url = url
        this.materialsUrl = materialsUrl
        // An empty or null id or name keeps the earlier value, while url and materialsUrl are
        // always overwritten, even with null.
        if (!TextUtils.isEmpty(workId)) {
            this.workId = workId
        }
        if (!TextUtils.isEmpty(workName)) {
            this.workName = workName
        }
    }

    override fun kidsCallBack(content: (EventInfo?) -> Unit) {
        this.callBack = content
    }

    override fun contentViewId(): Int {
        return R.layout.fragment_kids
    }

    override fun kidsFragment(): KidsFragment {
        return this@KidsFragment
    }

    fun setConfigurations(
        map: Map<String, Any>,
        success: () -> Unit,
        fail: (Int, String) -> Unit,
    ) {
        CMToolsHelper.setConfigurations(map, success, fail)
    }

    fun addMaterials(
        actors: Array<String>,
        scenes: Array<String>,
        success: () -> Unit,
        fail: (Int, String) -> Unit,
    ) {
        CMToolsHelper.addMaterials(actors, scenes, success, fail)
    }


    override fun initView(view: View?) {
        // Must run before loadCMTools, which force-unwraps this container.
        toolsWebViewContainer = view?.findViewById(R.id.tools_web_view_container)
    }

    override fun initData() {
        lifecycle.addObserver(CMToolsHelper)
        context?.apply {
            loadCMTools(this)
        }
    }

    fun loadCMTools(
        context: Context,
        isSkip: Boolean = false
    ) {
        // With isSkip true, initialisation and user setup are skipped and only loadKids runs.
        if (!isSkip) {
            MelberixWebConfig.setWebContentsDebuggingEnabled(false)
            CMToolsHelper.init(
                context,
                toolsWebViewContainer!!,
                CMToolsWorkType.ROKI,
                toolsCallback = object : ToolsCallback {
                    override fun loadSuccess() {
                        callBack?.invoke(
                            EventInfo("toolLoadDidFinish")
                        )
                    }

                    override fun loadFail(code: Int, errorMsg: String) {
                        callBack?.invoke(
                            EventInfo("toolLoadDidFail", data = code)
                        )
                    }

                    override fun sessionEvent(event: ToolsEvent) {
                        callBack?.invoke(
                            EventInfo("sessionEvent", data = event)
                        )
                    }

                    override fun changeOrientation(landscape: Boolean): Boolean {
                        changeActivityOrientation(landscape)
                        // Reports to the helper that the orientation request was handled.
                        return true
                    }
                })
            CMToolsHelper.setActivityResultLauncher(register)

            val helper = MelbeRixHelper
            val userInfo = helper.getCachedUserInfo()
            // User data is sent only when a cached user exists; the id is converted to Long and
            // failures are ignored.
            if (userInfo != null) {
                CMToolsHelper.setUserData(
                    helper.getAccountToken(),
                    userInfo.id.toLong(),
                    userInfo.nickname,
                    {},
                    { i, s ->
                    })
            }
        }
        loadKids()
    }

    fun changeActivityOrientation(isLandscape: Boolean) {
        activity?.requestedOrientation =
            if (isLandscape) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
    }


    fun loadKids(isRedo: Boolean = false) {
        // A redo reloads from url whatever workId holds.
        if (isRedo) {
            CMToolsHelper.reloadWork(url) { }

        } else {
            workId?.apply {
                // For example, workId "123" loads by id, while "0", "abc" or null fall back to
                // loading by url.
                if (this.toLongOrDefault(0L) > 0) {
                    CMToolsHelper.loadWork(workId)
                } else {
                    CMToolsHelper.loadWork(workUrl = url)
                }
            } ?: let {
                CMToolsHelper.loadWork(workUrl = url)
            }
        }
        // After each load, the upload button and the built-in save button are hidden and exit is
        // disabled, with workName passed for saving; failures are ignored.
        CMToolsHelper.visibleUploadButton(
            false, { }, { i, s ->
            })
        CMToolsHelper.setConfigurations(
            mapOf<String, Any>(
                "exit" to false,
                "save" to JSONObject(mapOf("workName" to workName, "showButton" to false)),
            ),
            {},
            { i, s ->
            }
        )
        // Material configuration is applied only when a materials URL was supplied.
        if (!TextUtils.isEmpty(materialsUrl)) {
            CMToolsHelper.setMaterialConfigs(
                mapOf("all" to materialsUrl, "hideDefaultCategories" to false),
                {},
                { i, s ->
                }
            )
        }
    }
}
