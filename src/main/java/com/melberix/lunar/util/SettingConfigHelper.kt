/*
 * Holds the app's server-driven settings as LiveData and loads them over Retrofit and RxJava,
 * bridged into coroutines where a caller needs to await the result. The splash config starts from
 * a bundled JSON default parsed with Gson, chosen by whether the device is a pad. It is replaced
 * when getSettingConfig or refreshSettingConfig succeeds. Most query methods read currentSetting,
 * which falls back to parsing that default again. The static and Zyb configs stay empty until
 * their fetch methods run, so readers of staticConfigData return false or nothing before then.
 * lastRequestTime and tryTimes are shared mutable state behind the 30-minute refresh check and the
 * handshake retry limit.
 */
package com.melberix.lunar.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.melberix.ui.web.MelberixWebConfig
import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.ButtonConfig
import com.melberix.lunar.bean.PutUserPushStatusBean
import com.melberix.lunar.bean.SplashConfigBean
import com.melberix.lunar.bean.StaticConfigBean
import com.melberix.lunar.bean.UserPushStatus
import com.melberix.lunar.bean.zyb.ZybConfig
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.sensors.SensorsCustomReport370
import com.melberix.lunar.util.webview.QbWebViewUtil
import com.melberix.lunar.util.zyb.ZybConfigHelper
import com.melberix.utils.util.CuEncodeUtils
import com.melberix.utils.util.CuLog
import com.melberix.utils.util.CuThreadUtils
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.exception.NetWorkException
import com.prinetia.xzz.http.RetrofitManager
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Dns

object SettingConfigHelper {
    /**
     * Seeded synchronously with the bundled default, so the value is non-null from first access
     * and getConfigFromTxt runs when the object is first initialised.
     */
    val currentData = MutableLiveData(getConfigFromTxt())

    /**
     * Elapsed-realtime stamp of the last settings request; 0 until one finishes, written by
     * getSettingConfig whether or not it succeeded, but by refreshSettingConfig only on success.
     */
    var lastRequestTime: Long = 0
    /**
     * Falls back to a freshly parsed default whenever the LiveData holds null, so callers never
     * receive null here.
     */
    val currentSetting: SplashConfigBean
        get() = currentData.value ?: getConfigFromTxt()

    //动态配置
    val zybConfigData = MutableLiveData<ZybConfig>()

    //静态配置
    val staticConfigData = MutableLiveData<StaticConfigBean>()

    /**
     * Starts as true and keeps that value until the server answers or setUserPushSwStatus is
     * called.
     */
    val userPushStatus = MutableLiveData(true)
    /**
     * Counts SSL-handshake retries of getSettingConfig; nothing in this object resets it, so the
     * limit of three applies across all calls, not per call.
     */
    var tryTimes = 0
    fun getUserPushSwitchStatus() {
        RetrofitManager.get().create(CommonService::class.java).getUserPushStatus().compose(ThreadScheduler.compose()).subscribe(object : CommonSubcriber<UserPushStatus>() {
            override fun onSuccess(result: UserPushStatus?) {
                // A null response or null data field is read as enabled; postValue lets the
                // callback run on any thread.
                userPushStatus.postValue(result?.data ?: true)
            }

            override fun onFailure(code: String, msg: String) {
                //不做任何兜底操作
            }

            override fun onNetError(code: String, msg: String) {
                //不做任何兜底操作
            }
        })
    }

    fun setUserPushSwStatus(isOn: Boolean) {
        // The local value is posted before the request and is not reverted when the request fails;
        // the error is only logged.
        userPushStatus.postValue(isOn)
        // The server receives 1 for on and 0 for off; the request runs on the io scheduler and
        // nothing observes its result.
        RetrofitManager.get()
            .create(CommonService::class.java)
            .putUserPushStatus(PutUserPushStatusBean(if (isOn) 1 else 0))
            .subscribeOn(Schedulers.io())
            .subscribe({}, { CuLog.d("putUserPushStatus error: $it") })
    }

    //webview cdn资源是否走okhttp代理
    fun useOkhttpProxyWebviewCdn(): Boolean {
        // Returns false until getStaticConfig has stored a value, and also when the flag is null.
        return staticConfigData.value?.webviewCdnProxySwitch == true
    }

    /**
     * Main dispatcher so launched blocks can set LiveData values directly; SupervisorJob keeps one
     * failed launch from cancelling the others.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    //仅在 Zyb 渠道下拉取配置
    fun fetchZybConfig(callback: ((ZybConfig?) -> Unit)?) {
        // Returns before launching, so in other channels the callback is never invoked and callers
        // must not wait on it.
        if (!ZybConfigHelper.isZybChannel()) {
            return
        }
        coroutineScope.launch {
            try {
                getZybConfig().let {
                    if (it != null) {
                        // A null result keeps the previous zybConfigData value, while the callback
                        // still receives null.
                        zybConfigData.value = it
                    }
                    callback?.invoke(it)
                }
            } catch (e: Exception) {
                // Any exception, including the NetWorkException raised by getZybConfig, is logged
                // and reported to the callback as null.
                CuLog.d("getZybConfig error: $e")
                callback?.invoke(null)
            }
        }
    }
    /**
     * Returns at once without reporting to the caller; results are seen only through currentData
     * and the side effects below.
     */
    fun getSettingConfig() {
        coroutineScope.launch {
            // Stays null unless a non-null response arrives, and is passed to initX5Sdk in the
            // finally block either way.
            var x5lk :String? = null
            try {
                var needRetry: Boolean = false
                try {
                    var response = getSettingConfigV2()

                    response?.let {
                        currentData.value = response
                        // x5lk is base64-decoded and read as UTF-8 text.
                        x5lk = String(CuEncodeUtils.base64Decode(it.x5lk), Charset.forName("UTF-8"))
                        // A missing switch is treated as enabled.
                        MelberixWebConfig.enableX5FromServer(it.x5BrowserEngineSwitch ?: true)
                        CmEditorUpdateManager.changeUpgradeStatus(
                            MelbeRixHelper.isLogin(),
                            response.offlineToolkitDownloadSwitch,
                            response.openingTermCourseEditorTypeList
                        )
                        // Copies the server flag onto RetrofitManager, so it affects requests made
                        // after this point.
                        RetrofitManager.httpDnsFlag = it.httpDnsFlag
                    }
                } catch (throwable: Exception) {
                    if (throwable is NetWorkException) {
                        CMLog.createCustomLog()
                            .addIndex("code", throwable.code)
                            .addIndex("msg", throwable.msg)
                            .commitLog("开屏接口异常")

                        // Only code 600 with an SSLHandshakeException message counts; tryTimes
                        // goes 1, 2, 3 and the fourth such failure no longer sets needRetry, so at
                        // most three retries follow.
                        if (TextUtils.equals("600", throwable.code) && throwable.msg?.contains("javax.net.ssl.SSLHandshakeException") == true) { //需要重试
                            ++tryTimes
                            if (tryTimes <= 3) {
                                needRetry = true
                            }
                        }
                    }
                }
                // The retry launches a new coroutine after 2000 ms and also refetches the static
                // config; this run then ends, so its finally block calls initX5Sdk with a null
                // x5lk before the retry's own finally runs.
                if (needRetry) {
                    delay(2000)
                    getSettingConfig()
                    getStaticConfig()
                }
            } finally {
                // Recorded on success and on failure alike, so isRequestAvailable waits 30 minutes
                // even after a failed attempt.
                lastRequestTime = SystemClock.elapsedRealtime()
                QbWebViewUtil.initX5Sdk(x5lk)
            }
        }
    }



    suspend fun refreshSettingConfig() {
        // Only the request is awaited on Default; the LiveData write below runs back in the
        // caller's context, and LiveData's value setter must be called on the main thread.
        val config = withContext(Dispatchers.Default) {
            getSettingConfigV2()
        }
        // A null config changes nothing, not even lastRequestTime; a NetWorkException from the
        // request is not caught here and reaches the caller.
        config?.let {
            currentData.value = config
            CmEditorUpdateManager.changeUpgradeStatus(
                MelbeRixHelper.isLogin(),
                config.offlineToolkitDownloadSwitch,
                config.openingTermCourseEditorTypeList
            )
            lastRequestTime = SystemClock.elapsedRealtime()
        }
    }

    suspend fun getSettingConfigV2(): SplashConfigBean? {
        // Suspends until the Rx subscriber calls back once: success resumes with the possibly null
        // bean, and both failure paths resume with a NetWorkException carrying the code and
        // message.
        return suspendCancellableCoroutine { continuation ->
            RetrofitManager.get().httpDnsCreate(CommonService::class.java).splashConfig
                .compose(ThreadScheduler.compose())
                .subscribe(object : CommonSubcriber<SplashConfigBean>() {
                    override fun onSuccess(result: SplashConfigBean?) {
                        continuation.resumeWith(Result.success(result))
                    }

                    override fun onFailure(code: String, msg: String) {
                        continuation.resumeWith(Result.failure(NetWorkException(code, msg)))
                    }


                    override fun onNetError(code: String, msg: String) {
                        onFailure(code, msg)
                    }

                })
        }

    }
    suspend fun getZybConfig(): ZybConfig? {
        // Same bridge as getSettingConfigV2 for the Zyb endpoint: null on an empty success, a
        // NetWorkException on any failure.
        return suspendCancellableCoroutine { continuation ->
            RetrofitManager.get().httpDnsCreate(CommonService::class.java).zybConfig
                .compose(ThreadScheduler.compose())
                .subscribe(object : CommonSubcriber<ZybConfig>() {
                    override fun onSuccess(result: ZybConfig?) {
                        continuation.resumeWith(Result.success(result))
                    }

                    override fun onFailure(code: String, msg: String) {
                        continuation.resumeWith(Result.failure(NetWorkException(code, msg)))
                    }


                    override fun onNetError(code: String, msg: String) {
                        onFailure(code, msg)
                    }

                })
        }

    }
    /**
     * Renamed for Java because the property getter would otherwise have the same JVM signature as
     * getUserCode().
     */
    @get:JvmName("userCodeValue")
    val userCode: String
        get() = getUserCode()

    /**
     * Renamed for the same reason: the getter of currentSetting already compiles to
     * getCurrentSetting().
     */
    @JvmName("currentSettingOf")
    fun getCurrentSetting(): SplashConfigBean = currentSetting

    fun getUserCode(): String {
        // A null user code is reported as "0".
        return currentSetting.userCode ?: "0"
    }

    // userCodeList 中任一含 C1 的码，若 C1 之后为空或首字符不是数字，视为 B2C 用户
    fun isRocketB2CUser(): Boolean {
        // A null list returns false at once. Example: "A1C1" splits into ["A1", ""] and counts as
        // B2C, "C12" gives "2" and does not, "xC1a" gives "a" and does. Only the segment right
        // after the first C1, up to the next C1 or the end, is checked.
        for (code in currentSetting.userCodeList ?: return false) {
            if (code.contains("C1")) {
                val arr = code.split("C1")
                val isB2C = when {
                    arr.size <= 1 -> true
                    TextUtils.isEmpty(arr[1]) -> true
                    !Character.isDigit(arr[1].toCharArray()[0]) -> true
                    else -> false
                }
                if (isB2C) {
                    return true
                }
            }

        }
        return false
    }

    fun isRequestAvailable(): Boolean {
        // True once more than 1,800,000 ms (30 minutes) have passed since lastRequestTime; because
        // that starts at 0, it is also true before any request once the device has been up over 30
        // minutes.
        return SystemClock.elapsedRealtime() - lastRequestTime > 1000 * 60 * 30L
    }

    fun isBindPhoneMode(): Boolean {
        return currentSetting.bindPhone
    }

    fun getConfigFromTxt(): SplashConfigBean {
        // Parses one of two embedded JSON texts on every call, picked by isPadDevice; the pad
        // variant has six tool items instead of eight and an extra entry of type -1. Both set
        // isDefaultClientConfig, httpDnsFlag and x5BrowserEngineSwitch to true.
        var headerConfig = if (!isPadDevice()) {
            """{
    "userPageConfig": [
        {
          id: "-1",
          "type": 104,
          "title": "常用工具",
          "items": [
            {
              "title": "我的作品",
              "iconUrl": "https://cdn.example/607/1761120254296我的作品.png",
              "router": "melberix://lunar/projects?forcelogin=true#usercenter"
            },
            {
              "title": "设备检测",
              "iconUrl": "https://cdn.example/607/1757415332582ic_detection@3x.png",
              "router": "melberix://lunar/monitor?forcelogin=true"
            },
            {
              "title": "订单查询",
              "iconUrl": "https://cdn.example/607/1757415332260ic_order@3x.png",
              "router": "melberix://lunar/browser?url=https%3A%2F%2Forders.example%2F&title=%E6%88%91%E7%9A%84%E8%AE%A2%E5%8D%95&forcelogin=true"
            },
            {
              "title": "我的券包",
              "iconUrl": "https://cdn.example/607/1757415332971ic_coupon@3x.png",
              "router": "melberix://lunar/browser?url=https%3A%2F%2Fcoupons.example?showclose=false&fullscreen=false&forcelogin=true#usercenter"
            },
            {
              "title": "家长管控",
              "iconUrl": "https://cdn.example/607/1757415335504管控@3x.png",
              "router": "melberix://lunar/browser?title=家长管控模式&url=https%3A%2F%2Fh5.example%2Fapp%2FparentControl%3Fapp%3Dapp&forcelogin=true"
            },
            {
              "title": "联系客服",
              "iconUrl": "https://cdn.example/607/1757415333360ic_contact@3x.png",
              "router": "melberix://lunar/browser?url=https%3A%2F%2Fcodeonline.sobot.com%2Fchat%2Fpc%2Fv6%2Findex.html%3Fsysnum%3DYOUR_SOBOT_SYSNUM%26channelid%3D10&showclose=false&forcelogin=true&share=false#usercenter"
            },
            {
              "title": "账号管理",
              "iconUrl": "https://cdn.example/607/1757415333791ic_account@3x.png",
              "router": "melberix://lunar/account?forcelogin=true#usercenter"
            },
            {
              "title": "设置",
              "iconUrl": "https://cdn.example/607/1758090779941设置@3x.png",
              "router": "melberix://lunar/setting"
            }
          ]
        }
      ],
      "certificateHonor": {
        "id": "-3",
        "router": "melberix://lunar/browser?url=https%3A%2F%2Fgrow.example%2Fcertificate%2Flist%3FisFullScreen%3D1&fullscreen=true&forcelogin=true#usercenter",
        "imgUrl": "https://cdn.example/607/1761120253912证书荣誉.png"
      },
      "toastConfig": [],
      "buttonConfig": [
        {
          "text": "登录上课",
          "router": "melberix://lunar/login#course",
          "type": "LOGIN_BUTTON"
        },
        {
          "text": "暂无课程",
          "router": "",
          "type": "COURSE_BUTTON",
          "packageId": "1005"
        }
      ],
      "userCode": "",
      "version": "3.6.2",
      "clickLogin": false,
      "isDefaultClientConfig": true,
      "httpDnsFlag": true,
      "x5BrowserEngineSwitch": true
    }

"""
        } else {
            """{
    "userPageConfig": [
        {
          id: "-1",
          "type": 104,
          "title": "常用工具",
          "items": [
            {
              "title": "我的作品",
              "iconUrl": "https://cdn.example/607/1761120219396我的作品.png",
              "router": "melberix://lunar/projects?forcelogin=true#usercenter"
            },
            {
              "title": "设备检测",
              "iconUrl": "https://cdn.example/607/1757415553623icon-运行检测@3x.png",
              "router": "melberix://lunar/monitor?forcelogin=true"
            },
            {
              "title": "家长管控",
              "iconUrl": "https://cdn.example/607/1757415552816icon-家长管控@3x.png",
              "router": "melberix://lunar/browser?title=家长管控模式&url=https%3A%2F%2Fh5.example%2Fapp%2FparentControl%3Fapp%3Dapp&forcelogin=true"
            },
            {
              "title": "联系客服",
              "iconUrl": "https://cdn.example/607/1757415554768icon-联系客服@3x.png",
              "router": "melberix://lunar/browser?url=https%3A%2F%2Fcodeonline.sobot.com%2Fchat%2Fpc%2Fv6%2Findex.html%3Fsysnum%3DYOUR_SOBOT_SYSNUM%26channelid%3D10&showclose=false&forcelogin=true&share=false#usercenter"
            },
            {
              "title": "账号管理",
              "iconUrl": "https://cdn.example/607/1757415859399icon-账号管理@3x.png",
              "router": "melberix://lunar/account?forcelogin=true#usercenter"
            },
            {
              "title": "设置",
              "iconUrl": "https://cdn.example/607/1757415554361icon-设置@3x.png",
              "router": "melberix://lunar/setting"
            }
          ]
        }, {
        "type" : -1
      }
      ],
      "certificateHonor": {
        "id": "-3",
        "router": "melberix://lunar/browser?url=https%3A%2F%2Fgrow.example%2Fcertificate%2Flist%3FisFullScreen%3D1&fullscreen=true&forcelogin=true#usercenter",
        "imgUrl": "https://cdn.example/607/1761120218994证书荣誉.png"
      },
      "toastConfig": [],
      "buttonConfig": [
        {
          "text": "登录上课",
          "router": "melberix://lunar/login#course",
          "type": "LOGIN_BUTTON"
        },
        {
          "text": "暂无课程",
          "router": "",
          "type": "COURSE_BUTTON",
          "packageId": "1005"
        }
      ],
      "userCode": "",
      "version": "3.6.2",
      "clickLogin": false,
      "isDefaultClientConfig": true,
      "httpDnsFlag": true,
      "x5BrowserEngineSwitch": true
    }

"""
        }
        // A new Gson instance maps the text onto SplashConfigBean each time; currentSetting
        // reaches this whenever currentData is null.
        return Gson().fromJson(headerConfig, SplashConfigBean::class.java)
    }

    fun getButtonConfigByType(type: String): ButtonConfig? {
        // Returns the first entry whose type matches, or null when the list is null or has no
        // match; against the default config, "LOGIN_BUTTON" yields the login button.
        return currentSetting.buttonConfig?.firstOrNull { buttonConfig ->
            buttonConfig.type == type
        }
    }

    fun getUserAge(): Int {
        return currentSetting.age
    }

    fun getUserType(): String {
        // Results: code "3" without a phone gives "0", any other code without a phone gives "1",
        // and a bound phone gives an empty string whatever the code.
        return if (getUserCode() == "3" && TextUtils.isEmpty(MelbeRixHelper.getPhoneNumber())) {//用户码是3 并且没绑定手机号
            "0"
        } else {
            if (TextUtils.isEmpty(MelbeRixHelper.getPhoneNumber())) {//非用户码3 但是没绑定手机号
                "1"
            } else {
                ""
            }
        }
    }

    /**
     * 静态信息获取
     */
    fun getStaticConfig() {
        RetrofitManager.get().httpDnsCreate(CommonService::class.java).staticConfig
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<StaticConfigBean>() {
                override fun onSuccess(result: StaticConfigBean?) {
                    // A null result is stored as null too, which readers treat the same as not
                    // loaded.
                    staticConfigData.value = result
                }

                // Any failure installs a fixed fallback that lists two domains, which gives
                // reportDomainDnsCheck hosts to check, and then logs the code and message.
                override fun onFailure(code: String, msg: String) {
                    //兜底默认值
                    val defaultConfig = StaticConfigBean("true", true,
                        domainList = listOf("api.example", "gateway.example"))
                    staticConfigData.value = defaultConfig
                    CMLog.createCustomLog()
                        .addIndex("code", code)
                        .addIndex("msg", msg)
                        .commitLog("获取静态配置接口失败")
                }


                override fun onNetError(code: String, msg: String) {
                    onFailure(code, msg)
                }

            })
    }

    /**
     * Reads currentData directly rather than currentSetting, so it reports a low-age user when the
     * LiveData is null or isLowAge is missing.
     */
    fun isYoungerAgeUser() = currentData.value?.isLowAge ?: true

    fun isEnablePythonEditorPreload(): Boolean {
        // Both editor preload switches count as off when the server sends none.
        return currentSetting.editorPreloadSwitch ?: false
    }

    fun isEnableKNEditorPreload(): Boolean {
        return currentSetting.editorPreloadKnSwitch ?: false
    }

    // 上报各域名经系统 dns 的解析结果
    fun reportDomainDnsCheck() {
        // Runs on a single-thread pool because Dns.SYSTEM.lookup blocks; any throwable ends the
        // whole report, including hosts not yet checked.
        CuThreadUtils.getSinglePool().submit {
            try {
                val mgr = MainApplication.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val props: LinkProperties? = mgr.getLinkProperties(mgr.activeNetwork)
                // DNS server addresses of the active network joined with ", "; null when no
                // network or link properties are available.
                val dns = props?.dnsServers?.joinToString { it.hostAddress ?: "" }
                val isContainer = try {
                    // A case-insensitive "isulad" match marks the process as containerised; any
                    // throwable here yields false.
                    readProcSelfCgroup().contains("isulad", true)
                } catch (e: Throwable) {
                    false
                }
                val domainList = staticConfigData.value?.domainList
                // Nothing is reported until staticConfigData has a value; each host is resolved
                // and reported separately.
                domainList?.forEach {
                    //okhttp走的ip
                    val domainIp = Dns.SYSTEM.lookup(it).joinToString { ip -> ip.hostAddress ?: "" }
                    SensorsCustomReport370.reportDnsInfo(it, domainIp, dns, isContainer)
                }
            } catch (e: Throwable) {
                // 上报失败时忽略
            }
        }
    }

    // 读取 cgroup 信息，用于判断是否运行在容器中
    fun readProcSelfCgroup(): String {
        // Does not throw an Exception: on failure it returns text starting with "Error reading",
        // so callers cannot tell an error from file content by type.
        return try {
            val stringBuilder = StringBuilder()
            File("/proc/self/cgroup").forEachLine { line ->
                stringBuilder.append(line).append("\n")
            }
            stringBuilder.toString()
        } catch (e: Exception) {
            "Error reading /proc/self/cgroup: ${e.message}"
        }
    }

    /**
     * False until the static config is loaded or when it has no id list.
     */
    fun isInGuideCoursePackage(targetId: Long) = staticConfigData.value?.reminderPackageIdList?.contains(targetId) ?: false

    /**
     * False until the static config is loaded or when the value is null.
     */
    fun isVisionReminderServerDefaultOn() = staticConfigData.value?.visionReminderServerDefaultOn ?: false

}
