/*
 * Keeps the signed-in user's profile, the token and the current list of legal agreements for the
 * rest of the app. In the main process, user id and token come from lazily filled caches over the
 * account SDK, while other processes read them from GeneralWebPage. getAndSetUserInfo refreshes
 * the profile, then either reloads the caches through reset or wipes them through clear when the
 * server reports that the user is not logged in. getPrivacy fetches the agreement list, hands the
 * SDK a name-to-address map and stores the list. Readers fall back to three built-in entries while
 * the stored list is empty or invalid.
 */
package com.melberix.lunar.util

import android.text.TextUtils
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.ProtocolsListResult
import cn.melberix.android.account.bean.ProtocolsListResult.ProtocolsItemInfo
import cn.melberix.android.account.bean.UserInfoVO
import cn.melberix.android.account.listener.NetFailResultListener
import cn.melberix.android.account.listener.NetSuccessResultListener
import cn.melberix.android.account.util.PlatformConfig
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.compose.screen.main.mine.exception.NotLoginException
import com.melberix.lunar.webview.GeneralWebPage
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 为了维护方便，在同进程下使用的是codemao sdk，在H5下，使用的是js方式的登录态
 */
object MelbeRixHelper {
    //用户信息缓存
    private var userInfo: UserInfoVO? = null
    /**
     * getAccountToken fills this lazily, reset reloads it and clear sets it to null.
     */
    private var tokenValue: String? = null
    /**
     * setProtocolInfos replaces the whole list; while it is empty, readers use the built-in
     * defaults.
     */
    private val agreements = ArrayList<ProtocolsListResult.ProtocolsItemInfo>()

    /* The property forms that the callers read (each the same as its get function). */
    @get:JvmName("cachedUserInfoValue")
    val cachedUserInfo: UserInfoVO?
        get() = getCachedUserInfo()

    @get:JvmName("userIdValue")
    val userId: Long
        get() = getUserId()

    @get:JvmName("accountTokenValue")
    val accountToken: String?
        get() = getAccountToken()

    @get:JvmName("phoneNumberValue")
    val phoneNumber: String
        get() = getPhoneNumber()

    @get:JvmName("agreementIdsValue")
    val agreementIds: List<String>
        get() = getAgreementIds()

    @get:JvmName("protocolInfosValue")
    val protocolInfos: List<ProtocolsItemInfo>
        get() = getProtocolInfos()

    /**
     * The first call, or the first after clear, loads the profile from PlatformConfig; a null
     * result is not cached, so later calls try again.
     */
    fun getCachedUserInfo(): UserInfoVO? {
        if (userInfo == null) {
            userInfo = PlatformConfig.getUserInfo()
        }
        return userInfo
    }

    /**
     * In the main process, a missing profile or any exception while reading it yields 0.
     */
    fun getUserId(): Long = if (MainApplication.isMainProcess()) {
        try {
            getCachedUserInfo()?.id ?: 0L
        } catch (e: Exception) {
            0L
        }
    } else {
        GeneralWebPage.baseUserId
    }

    fun getAccountToken(): String? {
        return if (MainApplication.isMainProcess()) {
            // A token is fetched only while the cache is null or empty and PlatformConfig holds a
            // user; once cached, it is returned without rechecking until reset or clear.
            if (TextUtils.isEmpty(tokenValue) && PlatformConfig.getUserInfo() != null) {
                tokenValue = PlatformConfig.getTokenValue()
            }
            tokenValue
        } else GeneralWebPage.baseToken
    }

    /**
     * Login is judged only by the token being non-null, so outside the main process it depends on
     * GeneralWebPage.baseToken.
     */
    fun isLogin() = getAccountToken() != null

    /**
     * Returns an empty string when logged out, when the SDK has no number, or when reading the
     * number throws.
     */
    fun getPhoneNumber() = if (isLogin()) {
        try {
            PlatformConfig.getPhoneNumber() ?: ""
        } catch (e: Exception) {
            ""
        }
    } else {
        ""
    }

    /**
     * 记录当前的有效协议
     */
    fun setProtocolInfos(infos: List<ProtocolsItemInfo>) {
        // Clearing first makes the new list replace the old one rather than add to it.
        agreements.clear()
        agreements.addAll(infos)
    }

    /**
     * 获取当前的有效协议
     */
    fun getProtocolInfos(): List<ProtocolsItemInfo> {
        // Each call starts a new agreement request, but the value returned is what agreements
        // holds now; the request's callback updates it when it fires.
        getPrivacy()
        return if (isAgreementEmpty()) {
            defaultProtocol()
        } else {
            agreements
        }
    }

    /**
     * 守护隐私接口回调前的，隐私协议列表内容
     */
    fun defaultProtocol(): List<ProtocolsItemInfo> {
        val homeOldProtocol = ProtocolsListResult.ProtocolsItemInfo().apply {
            id = 0
            protocolCode = ""
            protocolName = MainApplication.get().getString(R.string.login_agreement_or_protocol)
            protocolAddress =
                "https://static.platform.example/926/protocols/YOUR_APP_ID_userserviceProtocol.html"
        }

        val homePrivacyProtocol = ProtocolsListResult.ProtocolsItemInfo().apply {
            id = 0
            protocolCode = ""
            protocolName = MainApplication.get().getString(R.string.login_privacy_policy)
            protocolAddress =
                "https://static.platform.example/926/protocols/YOUR_APP_ID_privacyProtocol.html"
        }

        val homeChildrenProtocol = ProtocolsListResult.ProtocolsItemInfo().apply {
            id = 0
            protocolCode = ""
            protocolName = MainApplication.get().getString(R.string.login_children_policy)
            protocolAddress =
                "https://static.platform.example/926/protocols/YOUR_APP_ID_childrenPrivacyProtectProtocol.html"
        }
        // The order is fixed as user service, privacy policy, then children's policy, and each
        // entry has id 0 and an empty code.
        return listOf(homeOldProtocol, homePrivacyProtocol, homeChildrenProtocol)
    }

    /**
     * Reads agreements without the validity check, so stored invalid entries still give their ids;
     * with nothing stored the result is the single id "-1".
     */
    fun getAgreementIds(): List<String> {
        val ids = agreements.map {
            it.id.toString()
        }
        return ids.ifEmpty {
            listOf("-1")
        }
    }

    /**
     * When the stored list is unusable, this requests the list again and returns the three default
     * names in 《》; otherwise every stored name is wrapped, including invalid entries.
     */
    fun getAgreementNames() = if (isAgreementEmpty()) {
        getPrivacy()
        listOf(
            "《${MainApplication.get()
                .getString(R.string.login_agreement_or_protocol)}》",
            "《${MainApplication.get()
                .getString(R.string.login_privacy_policy)}》",
            "《${MainApplication.get()
                .getString(R.string.login_children_policy)}》"
        )
    } else {
        agreements.map {
            "《${it.protocolName}》"
        }
    }

    fun isAgreementEmpty(): Boolean {
        // For example, a list whose only entry has id -1 counts as empty, while one entry with a
        // name, an address and another id makes the list usable.
        return agreements.isEmpty() || agreements.all {
            it.protocolName.isNullOrEmpty() || it.protocolAddress.isNullOrEmpty() || -1 == it.id
        }
    }

    /**
     * Reloads both caches from the SDK after a successful profile fetch.
     */
    fun reset() {
        userInfo = MelbeRixAccount.getCachedUserInfo()
        tokenValue = PlatformConfig.getTokenValue()
    }

    /**
     * Empties the local caches and both SDK caches; getCachedUserInfo then loads from
     * PlatformConfig again on its next call.
     */
    fun clear() {
        userInfo = null
        tokenValue = null
        MelbeRixAccount.clearAccountCache()
        PlatformConfig.clear()
    }

    /**
     * 拉取用户信息并刷新缓存，未登录时清除登录态
     * @return UserInfoVO?  SDK 缓存的用户信息
     */
    suspend fun getAndSetUserInfo(): UserInfoVO? {
        // The fetched profile is discarded and only decides between reset and clear; any failure
        // other than NotLoginException propagates to the caller.
        try {
            getUserInfo()
            reset()
        } catch (e: NotLoginException) {
            clear()
        }
        // Returns the SDK's cached profile on both the success path and the not-logged-in path.
        return MelbeRixAccount.getCachedUserInfo()
    }

    suspend fun getUserInfo(): UserInfoVO? {
        // Suspends until one of the listeners fires; a successful null result resumes with null.
        return suspendCancellableCoroutine { coroutine ->
            MelbeRixAccount.getUserInfoProfile(
                object : NetSuccessResultListener<UserInfoVO> {
                    override fun onSuccess(result: UserInfoVO?) {
                        coroutine.resume(result)
                    }
                },
                object : NetFailResultListener {
                    override fun onFailure(code: String?, message: String?) {
                        // Code "403" becomes NotLoginException, which getAndSetUserInfo turns into
                        // clear; other codes become a plain Exception that carries the message.
                        if (code == "403") { //表示未登录
                            coroutine.resumeWithException(NotLoginException())
                        } else {
                            coroutine.resumeWithException(Exception(message))
                        }
                    }
                }
            )
        }
    }

    /**
     * Failures reported through the callback are only logged and leave agreements unchanged;
     * exceptions thrown while starting the request are printed and swallowed.
     */
    fun getPrivacy() {
        try {
            MelbeRixAccount.getProtocolList(
                "YOUR_APP_ID",
                { protocolsList ->
                    protocolsList.protocolList?.run {
                        // A null or empty list returns early, so neither the SDK map nor
                        // agreements changes.
                        if (isEmpty()) {
                            return@run
                        }
                        val defaultProtocolMap = LinkedHashMap<String, String>()

                        val oldProtocol =
                            ProtocolsListResult.ProtocolsItemInfo().apply {
                                id = 0
                                protocolCode = ""
                                protocolName = MainApplication.get().getString(R.string.login_agreement_or_protocol)
                                protocolAddress =
                                    "https://static.platform.example/926/protocols/YOUR_APP_ID_userserviceProtocol.html"
                            }
                        val homePrivacyProtocol = ProtocolsListResult.ProtocolsItemInfo().apply {
                            id = 0
                            protocolCode = ""
                            protocolName = MainApplication.get().getString(R.string.login_privacy_policy)
                            protocolAddress =
                                "https://static.platform.example/926/protocols/YOUR_APP_ID_privacyProtocol.html"
                        }
                        val homeChildrenProtocol = ProtocolsListResult.ProtocolsItemInfo().apply {
                            id = 0
                            protocolCode = ""
                            protocolName = MainApplication.get().getString(R.string.login_children_policy)
                            protocolAddress =
                                "https://static.platform.example/926/protocols/YOUR_APP_ID_childrenPrivacyProtectProtocol.html"
                        }

                        // For each of the three codes, only the first matching item is used, and a
                        // code with no match adds no entry; the LinkedHashMap keeps the user
                        // service, privacy, children's order.
                        protocolsList.protocolList
                            .filter { item ->
                                item.protocolCode == "userserviceProtocol"
                            }
                            .takeIf {
                                it.isNotEmpty()
                            }?.first()?.let {
                                // Entries are keyed by name, so two chosen items with the same
                                // name leave only the later address.
                                defaultProtocolMap[it.protocolName] = it.protocolAddress
                            }

                        protocolsList.protocolList
                            .filter { item ->
                                item.protocolCode == "privacyProtocol"
                            }
                            .takeIf {
                                it.isNotEmpty()
                            }?.first()?.let {
                                defaultProtocolMap[it.protocolName] = it.protocolAddress
                            }

                        protocolsList.protocolList
                            .filter { item ->
                                item.protocolCode == "childrenPrivacyProtectProtocol"
                            }
                            .takeIf {
                                it.isNotEmpty()
                            }?.first()?.let {
                                defaultProtocolMap[it.protocolName] = it.protocolAddress
                            }
                        PlatformConfig.setOnekeyProtocolMap(defaultProtocolMap)
                        // Stores the whole returned list, including items with other codes.
                        setProtocolInfos(protocolsList.protocolList)
                    }
                },
                { code, message ->
                    MLog.e("getProtocols", message)
                },
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
