/*
 * Runs two network diagnostics: reachability checks over a fixed list of environment-prefixed
 * URLs, and a test upload that first fetches an upload token and then sends a fixed payload. Both
 * run on one coroutine scope held by this object, which is also handed to the agent for its
 * uploads. Domain checks go through a lazily created CTBatchDomainChecker that passes its results
 * to the caller's callback. The upload path needs the NetworkJsApi agent from initJsApi: it calls
 * jsonFetch for the token, takes the first parsed token, then calls fileUpload. Outcomes reached
 * after a non-empty reply go to the single stored uploadCallback.
 */
package com.melberix.toolssdk.func.networkcheck

import android.content.Context
import com.melberix.toolssdk.cpp.jsobjects.network.INetworkProvider
import com.melberix.toolssdk.cpp.jsobjects.network.NetworkJsApi
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.func.networkcheck.domain.CTBatchDomainChecker
import com.melberix.toolssdk.func.networkcheck.domain.DomainCheckResult
import com.melberix.toolssdk.manager.CMTEnvMode
import com.melberix.toolssdk.manager.HttpClientManager
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.python.FileUploadAgentRequest
import com.melberix.toolssdk.model.dsbridge.python.NetworkAgentData
import com.melberix.toolssdk.model.dsbridge.python.NetworkAgentResult
import com.melberix.toolssdk.utils.ExtLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

/**
 * 网络检测 工具类
 */
object CTNetworkCheckUtils {
    /**
     * Fixed data-URI payload that upload sends as the file content; this code never reads or
     * builds it.
     */
    private val bcmBase64 = "data:bcmkn;base64,eyJwcm9qZWN0TmFtZSI6ICLmiJHnmoTkvZzlk4EiLCAic2NlbmVzIjogeyJzY2VuZXNEaWN0IjogeyI3MDA4MjRhNS00NGE4LTRkMDMtYTdlOC1hYTk1ZDg3ZTliMmEiOiB7InN0eWxlcyI6IFsiNTYzMWJhZTAtOGQ4ZC00YzJmLWJjZGEtZTFkZjc5N2UzZDczIl0sICJhY3RvcklkcyI6IFsiNzVkMjIyZjgtNDlkMi00MzUzLThkOGYtZjY5NjI3MjJkMTdkIl0sICJpZCI6ICI3MDA4MjRhNS00NGE4LTRkMDMtYTdlOC1hYTk1ZDg3ZTliMmEiLCAidmlzaWJsZSI6IHRydWUsICJjdXJyZW50U3R5bGVJZCI6ICI1NjMxYmFlMC04ZDhkLTRjMmYtYmNkYS1lMWRmNzk3ZTNkNzMiLCAibmVrb0Jsb2NrSnNvbkxpc3QiOiBbXSwgIm5hbWUiOiAi6IOM5pmvIiwgInNjcmVlbk5hbWUiOiAi5bGP5bmVIiwgIndvcmtzcGFjZVNjcm9sbFh5IjogeyJ4IjogMTAwLCAieSI6IDMwfSwgImNvbW1lbnRzIjoge319fSwgImN1cnJlbnRTY2VuZUlkIjogIjcwMDgyNGE1LTQ0YTgtNGQwMy1hN2U4LWFhOTVkODdlOWIyYSIsICJzb3J0TGlzdCI6IFsiNzAwODI0YTUtNDRhOC00ZDAzLWE3ZTgtYWE5NWQ4N2U5YjJhIl19LCAic3R5bGVzIjogeyJzdHlsZXNEaWN0IjogeyI1ZDRjNTVlZC05MmMxLTRlYzAtYTcxMy01ZDJmYTNkMjRhZDQiOiB7ImlkIjogIjVkNGM1NWVkLTkyYzEtNGVjMC1hNzEzLTVkMmZhM2QyNGFkNCIsICJ1cmwiOiAiaHR0cHM6Ly9jcmVhdGlvbi5jb2RlbWFvLmNuLzM5Ni9jMzY0ZjM2YThkY2Y0MmQxYTZhY2JlMjZjN2ViNmFhYS5wbmciLCAibmFtZSI6ICLkuIDpmLbnvJbnqIvnjKvot7Pot7MifSwgIjMxNDI0ZmVjLTI1YTEtNDQzYy1hMjY1LTcwZWJlOGZmYzI5YiI6IHsiaWQiOiAiMzE0MjRmZWMtMjVhMS00NDNjLWEyNjUtNzBlYmU4ZmZjMjliIiwgInVybCI6ICJodHRwczovL2NyZWF0aW9uLmNvZGVtYW8uY24vMzk2L2NhZjhmOTczZGJlMjQwYmFiZWNlMzU2MzdkY2FmZWU4LnBuZyIsICJuYW1lIjogIuS4gOmYtue8lueoi+eMq+i3s+i3syJ9LCAiZDdmZDU0NzItNDNhOC00MDQ0LTllMTMtNGY3ZGI0YTU0NDNkIjogeyJpZCI6ICJkN2ZkNTQ3Mi00M2E4LTQwNDQtOWUxMy00ZjdkYjRhNTQ0M2QiLCAidXJsIjogImh0dHBzOi8vY3JlYXRpb24uY29kZW1hby5jbi8zOTYvNmU0ZDk1YWVjZjc0NDFlNmE5ODg1Y2JhNDA1YmFlYWYucG5nIiwgIm5hbWUiOiAi5LiA6Zi257yW56iL54yr6Lez6LezIn0sICI0YWYxZGY2NC1lYTc4LTQyNGMtYjk4MC0wMWI0ZTgxNmJiMzYiOiB7ImlkIjogIjRhZjFkZjY0LWVhNzgtNDI0Yy1iOTgwLTAxYjRlODE2YmIzNiIsICJ1cmwiOiAiaHR0cHM6Ly9jcmVhdGlvbi5jb2RlbWFvLmNuLzM5Ni8yNTU5M2FkYjA2ZDI0ZDk4OGFkYTU5YzFkMjEzMWRlOC5wbmciLCAibmFtZSI6ICLkuIDpmLbnvJbnqIvnjKvot7Pot7MifSwgImRjZmZhYWUzLWNiZWQtNDUxMy1iYjc4LTNkY2RlMGUyYmNmYiI6IHsiaWQiOiAiZGNmZmFhZTMtY2JlZC00NTEzLWJiNzgtM2RjZGUwZTJiY2ZiIiwgInVybCI6ICJodHRwczovL2NyZWF0aW9uLmNvZGVtYW8uY24vMzk2LzhhYThjYmRiZTgyYTQ0Mjk4OWIwZmFkYjgyMzQ0NGQ0LnBuZyIsICJuYW1lIjogIuS4gOmYtue8lueoi+eMq+i3s+i3syJ9LCAiNTYzMWJhZTAtOGQ4ZC00YzJmLWJjZGEtZTFkZjc5N2UzZDczIjogeyJpZCI6ICI1NjMxYmFlMC04ZDhkLTRjMmYtYmNkYS1lMWRmNzk3ZTNkNzMiLCAidXJsIjogImh0dHBzOi8vY3JlYXRpb24uY29kZW1hby5jbi8zOTYvOGJjM2E1YjkyZTkzNGQ3Mjg3ZTYzZjE2ODRiNjFkZTYuanBnIiwgIm5hbWUiOiAi5rK85rO9IiwgInN0eWxlVHlwZSI6IDF9fX0sICJzdGFnZVNpemUiOiB7IndpZHRoIjogNTYyLCAiaGVpZ2h0IjogOTAwfSwgInZhcmlhYmxlcyI6IHsidmFyaWFibGVzRGljdCI6IHt9fSwgImJyb2FkY2FzdHMiOiB7ImJyb2FkY2FzdHNEaWN0IjogeyI3MDA4MjRhNS00NGE4LTRkMDMtYTdlOC1hYTk1ZDg3ZTliMmEiOiBbIkhpIl19fSwgImFjdG9ycyI6IHsiYWN0b3JzRGljdCI6IHsiNzVkMjIyZjgtNDlkMi00MzUzLThkOGYtZjY5NjI3MjJkMTdkIjogeyJpZCI6ICI3NWQyMjJmOC00OWQyLTQzNTMtOGQ4Zi1mNjk2MjcyMmQxN2QiLCAicG9zaXRpb24iOiB7IngiOiAwLCAieSI6IC0xMDB9LCAic2NhbGUiOiAxMDAsICJsb2NrZWQiOiBmYWxzZSwgInJvdGF0aW9uIjogMCwgIm5la29CbG9ja0pzb25MaXN0IjogW10sICJ2aXNpYmxlIjogdHJ1ZSwgIndvcmtzcGFjZVNjcm9sbFh5IjogeyJ4IjogMTAwLCAieSI6IDMwfSwgIm5hbWUiOiAi57yW56iL 54yr6Lez6LezIiwgInN0eWxlcyI6IFsiNWQ0YzU1ZWQtOTJjMS00ZWMwLWE3MTMtNWQyZmEzZDI0YWQ0IiwgIjMxNDI0ZmVjLTI1YTEtNDQzYy1hMjY1LTcwZWJlOGZmYzI5YiIsICJkN2ZkNTQ3Mi00M2E4LTQwNDQtOWUxMy00ZjdkYjRhNTQ0M2QiLCAiNGFmMWRmNjQtZWE3OC00MjRjLWI5ODAtMDFiNGU4MTZiYjM2IiwgImRjZmZhYWUzLWNiZWQtNDUxMy1iYjc4LTNkY2RlMGUyYmNmYiJdLCAiY3VycmVudFN0eWxlSWQiOiAiNWQ0YzU1ZWQtOTJjMS00ZWMwLWE3MTMtNWQyZmEzZDI0YWQ0IiwgImNvbW1lbnRzIjoge319fX0sICJhdWRpb3MiOiB7ImF1ZGlvc0RpY3QiOiB7fSwgInNvcnRMaXN0IjogW10sICJjdXJyZW50QXVkaW9JZCI6ICIifSwgInByb2NlZHVyZXMiOiB7InByb2NlZHVyZXNEaWN0Ijoge319LCAidmVyc2lvbiI6ICIwLjEzLjAiLCAiaGlkZGVuX3Rvb2xib3giOiB7InRvb2xib3giOiBbXSwgImJsb2NrcyI6IFtdLCAiZm9yY2libGVTaG93QmxvY2tzIjogW119LCAiY291cnNlTWF0ZXJpYWxzIjogeyJjb3Vyc2VNYXRlcmlhbHNEaWN0Ijoge30sICJzb3J0TGlzdCI6IFtdfSwgInByZXZpZXdVcmwiOiAiaHR0cHM6Ly9jcmVhdGlvbi5jb2RlbWFvLmNuLzkyMi91c2VyLWZpbGVzL0ZodHVmUng1ZVh6QTZoRE5RZFQxNFZWcFBrVVIuanBlZyJ9"
    private var env = CMTEnvMode.RELEASE
    /**
     * Maps TEST and STAGING to a host prefix, and maps env's value at initialization, RELEASE, to
     * an empty prefix. getPrefix looks up env in this map.
     */
    private val envValue = mapOf(
        CMTEnvMode.TEST to "test-",
        CMTEnvMode.STAGING to "staging-",
        env to ""
    )
    private var networkAgent: NetworkJsApi? = null
    private var checker: CTBatchDomainChecker? = null
    /**
     * Only one upload flow's callback is held at a time. A second checkUpload before the first
     * finishes replaces it, so both flows then report to the newer callback.
     */
    private var uploadCallback: ((success: Boolean, status: Int?, errMsg: String?) -> Unit)? = null
    /**
     * Shared by checkDomain, checkUpload and the agent's upload work, so all of them run on IO
     * threads under one parent Job.
     */
    private var scope = CoroutineScope(Dispatchers.IO + Job())
    /**
     * Built once, when the object is first used. The key joins a random UUID with the time in
     * 10-second units; for example, 123456 ms becomes 12. Every token request from this object
     * therefore reuses the same URL.
     */
    private val qiniuTokenUrl =
        HttpClientManager.getWebBucketUrl("${UUID.randomUUID()}_${System.currentTimeMillis() / 10000}")
    private const val scheme = "https://"

    /**
     * 初始化需要调用的JSApi
     */
    fun initJsApi(context: Context, userToken: String) {
        // The agent is created only on the first call. Later calls keep the existing agent, so a
        // different userToken or context passed later has no effect.
        networkAgent = networkAgent ?: NetworkJsApi(object : INetworkProvider {
            override fun getHeaderToken(): String {
                return userToken
            }

            override fun getWorkTypeAndEnterFrom(): Pair<String, String> {
                // Both values are empty, because these checks carry no work type or entry source.
                return Pair("", "")
            }

            override fun getAgentCacheDir(): String {
                // Gives the agent a per-app cache subfolder for its upload files.
                return context.cacheDir.path + "/check/uploadAgent/"
            }

            override fun getUploadCoroutineScope(): CoroutineScope {
                return scope
            }
        })
    }

    /**
     * 开始域名可用性检测
     * @param incrementDomain 其他需要检测的域名
     * @param callback 结果回调
     */
    fun checkDomain(
        incrementDomain: List<String> = emptyList(),
        callback: (List<DomainCheckResult>) -> Unit
    ) {
        // Runs off the caller's thread. The callback is invoked wherever the checker delivers
        // results.
        scope.launch {
            getDomainChecker()
            // Replaces any callback left by an earlier check, so overlapping checks report to the
            // latest caller.
            checker?.setResultCallback(callback)
            // The list is kn domains, then python domains, then the extra ones. Duplicates are not
            // removed, so a URL passed again in incrementDomain is checked twice.
            checker?.check((getAllDomain() + incrementDomain))
        }
    }

    /**
     * 开始文件上传测试
     * @param userToken 用户token
     * @param callback 结果回调
     */
    fun checkUpload(
        context: Context,
        userToken: String,
        callback: (success: Boolean, status: Int?, errMsg: String?) -> Unit
    ) {
        scope.launch {
            // Ensures the agent exists before getQiNiuToken. Without it, the safe calls on
            // networkAgent do nothing and no callback fires.
            initJsApi(context, userToken)
            // Stored before the fetch starts, so the completion handlers in getQiNiuToken and
            // upload can report to it.
            uploadCallback = callback
            getQiNiuToken()
        }
    }

    /**
     * Returns the cached checker, creating and storing one on the first call.
     */
    fun getDomainChecker(): CTBatchDomainChecker {
        var ck = checker
        if (ck == null) {
            ck = CTBatchDomainChecker()
            checker = ck
        }
        return ck
    }

    fun getAllDomain(): List<String> {
        return getKnDomain() + getPythonDomain()
    }

    fun getPrefix(): String {
        return "$scheme${envValue[env]}"
    }


    /**
     * Some entries are bare hosts and others are full file URLs. All of them share the same
     * environment prefix.
     */
    fun getKnDomain(): List<String> {
        return listOf(
            "${getPrefix()}kn.studio.example/",
            "${getPrefix()}tanyue-kn.studio.example/",
            "${getPrefix()}tools-roki.studio.example/",
            "${getPrefix()}tools-entry.studio.example/",
            "${getPrefix()}api.studio.example/",
            "${getPrefix()}kn-cdn.studio.example/",
            "${getPrefix()}creation.studio.example/wood2/web/0.50.0/static/media/create_base.7c62cf2f.png",
            "${getPrefix()}static.studio.example",
            "${getPrefix()}static.studiocdn.example",
            "${getPrefix()}creation.studiocdn.example/wood2/web/0.50.0/static/media/create_base.7c62cf2f.png"
        )
    }

    fun getPythonDomain(): List<String> {
        return listOf(
            "${getPrefix()}lunar-turtle.studio.example",
            //取字体
            "${getPrefix()}teaching-aes.studio.example/material/font/3d_font.json",
            "${getPrefix()}upload.qiniup.com/"
        )
    }

    /**
     * 获取七牛云上传token
     */
    fun getQiNiuToken() {
        // Only the URL is set. The other fields are null, and Gson leaves null fields out of the
        // JSON by default, so the agent receives just the url.
        val request = NetworkAgentData(
            url = qiniuTokenUrl,
            method = null,
            headers = null,
            body = null
        )
        networkAgent?.jsonFetch(
            JSONObject(Gson().toJson(request)),
            object : CTCompletionHandler<String> {
                override fun complete(value: String?) {
                    ExtLog.dNetworkCheck("获取token结果，长度：${value?.length}")
                    // A null or empty reply ends the flow here without invoking uploadCallback.
                    if (value.isNullOrEmpty()) return
                    // Parse failures and any throw inside this block are caught, and the callback
                    // reports a failure.
                    try {
                        val response: IResult<NetworkAgentResult> =
                            Gson().fromJson(value, object : TypeToken<IResult<NetworkAgentResult>>() {}.type)
                        // Success needs both the outer status to equal 2000 and the inner result
                        // to report isSuccess. Otherwise the inner status, if any, is passed back
                        // with a fixed message.
                        val isSuccess = response.status == 2000 && response.body?.isSuccess() == true
                        if (isSuccess) {
                            //获取七牛云上传token成功
                            qiniuTokenResult2UploadData(response.body?.body)?.let {
                                upload(it)
                            } ?: run {
                                ExtLog.dNetworkCheck("获取token数据异常")
                                uploadCallback?.invoke(false, response.body?.status, "获取token数据异常")
                            }
                        } else {
                            //获取七牛云上传token失败
                            uploadCallback?.invoke(false, response.body?.status, "获取七牛token失败了")
                        }
                    } catch (e: Exception) {
                        uploadCallback?.invoke(false, null, e.message)
                    }
                }

                // The no-argument completion and progress updates are ignored; only
                // complete(value) drives the result.
                override fun complete() {

                }

                override fun setProgressData(value: String?) {

                }

            })
    }

    /**
     * 取出token
     */
    fun qiniuTokenResult2UploadData(result: String?): QiNiuToken? {
        // Any parse failure, a null input or an empty tokens list gives null. Otherwise the first
        // token is returned and any others are dropped.
        return try {
            return Gson().fromJson(result, QiNiuTokenResponse::class.java).tokens?.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 七牛云上传
     */
    @Throws(JSONException::class)
    fun upload(data: QiNiuToken) {
        // The token's file_path becomes the upload key, and the fixed payload is the file content.
        val request = FileUploadAgentRequest(data.token, data.file_path, bcmBase64, null)
        ExtLog.dNetworkCheck("执行文件上传，key:${data.file_path}")
        networkAgent?.fileUpload(JSONObject(Gson().toJson(request)), object : CTCompletionHandler<String> {
            override fun complete(value: String?) {
                if (value.isNullOrEmpty()) return
                try {
                    val response: IResult<NetworkAgentResult> =
                        Gson().fromJson(value, object : TypeToken<IResult<NetworkAgentResult>>() {}.type)
                    // Uses the same success test as the token reply: outer status 2000 and an
                    // inner isSuccess.
                    val isSuccess = response.status == 2000 && response.body?.isSuccess() == true
                    if (isSuccess) {
                        // 文件上传成功
                        uploadCallback?.invoke(true, response.body?.status, "")
                        ExtLog.dNetworkCheck("测试七牛云文件上传，成功")
                    } else {
                        ExtLog.dNetworkCheck("执行文件上传失败：${response.body}")
                        // On failure the inner body text is passed back as errMsg, and the inner
                        // status as the status.
                        uploadCallback?.invoke(false, response.body?.status, response.body?.body)
                    }
                } catch (e: Exception) {
                    uploadCallback?.invoke(false, null, e.message)
                }
            }

            // Ignored, as in the token request; the result comes only through complete(value).
            override fun complete() {

            }

            override fun setProgressData(value: String?) {

            }

        })
    }
}
