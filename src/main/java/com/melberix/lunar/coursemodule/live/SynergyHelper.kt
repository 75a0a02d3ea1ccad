/*
 * Keeps one shared SynergicHelper as a lazily created singleton and tracks whether user init and
 * style init have run. openSynergy registers a sender that parses each JSON payload into a
 * SynergyInfoMsg and forwards it over IM. It then opens the session and hands each BcmInfoBean to
 * the caller. moveResource acts only after initStylesSynergy has run. destroy tears the helper
 * down and clears both flags, so init can run again.
 */
package com.melberix.lunar.coursemodule.live

import com.melberix.creativecenter.synergic.SynergicHelper
import com.melberix.creativecenter.synergic.SynergicMoveStatusListener
import com.melberix.creativestore.bean.BcmVO
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.livemodule.data.IMCommandHandler
import com.melberix.lunar.livemodule.data.SynergyInfoMsg
import com.melberix.lunar.livemodule.data.SynergyResource
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.team.bean.BaseSynergicBean
import com.melberix.team.bean.BcmInfoBean
import com.melberix.team.bean.ResourceInfo
import com.prinetia.xzz.http.RetrofitManager
import com.google.gson.reflect.TypeToken
import retrofit2.Retrofit

class SynergyHelper private constructor() {
    val helper = SynergicHelper()
    fun init(retrofit: Retrofit) {
        // Does nothing once initialised. With no cached user the flag stays false, so a later call
        // can try again.
        if (!isInit) {
            MelbeRixHelper.getCachedUserInfo()?.let {
                isInit = true
                // The cached user's id is passed as a string.
                helper.init(true, "${it.id}")
            }
        }
    }

    var isInit = false
        private set
    var isStyleInit = false
        private set
    fun initStylesSynergy() {
        helper.initStylesSynergic(RetrofitManager.get().retrofit)
        // The flag is set only after initStylesSynergic returns. If that call throws, the flag
        // stays false.
        isStyleInit = true
    }

    fun initReceiver() {
        helper.initReceiver(null)
    }

    fun openSynergy(userId: String? = "", block: (BcmInfoBean) -> Unit) {
        helper.initSender {
            // A malformed payload is logged and dropped. No message is sent for it.
            runCatching {
                val baseInfo= GsonUtil.getInstance()
                    .fromJson(it, BaseSynergicBean::class.java)
                val info = baseInfo.responseData
                SynergyInfoMsg().apply {
                    code = baseInfo.code
                    // A null or blank userId leaves the message's own userId unchanged.
                    if (!userId.isNullOrBlank()) {
                        this.userId = userId
                    }
                    type = info.type
                    // Type 0 carries a single BcmInfoBean, whose url becomes one resource without
                    // an id. Any other type is parsed as a list of ResourceInfo and mapped to id
                    // and url pairs.
                    if (info.type == 0) {
                        val type = object : TypeToken<BaseSynergicBean<BcmInfoBean>>() {}.type
                        val url =
                            GsonUtil.getInstance()
                                .fromJson<BaseSynergicBean<BcmInfoBean>>(it, type).responseData
                                .data.url
                        data = mutableListOf(SynergyResource(url = url))
                    } else {
                        val type =
                            object : TypeToken<BaseSynergicBean<List<ResourceInfo>>>() {}.type
                        val infos = GsonUtil.getInstance()
                            .fromJson<BaseSynergicBean<List<ResourceInfo>>>(it, type)
                            .responseData.data
                        data = infos.map { info2 ->
                            SynergyResource(info2.id, info2.url)
                        } as MutableList<SynergyResource>
                    }
                }.apply {
                    IMCommandHandler.SynergyResourceHandler.send(this)
                }
            }.onFailure {
                MLog.w("SynergyHelper", "synergyInit sendMsg fail ${it.message}")
            }
        }
        helper.openSynergic {
            block.invoke(it)
        }
    }

    fun moveResource(bcmVo: BcmVO, soundDir: String, listener: SynergicMoveStatusListener) {
        // Calls made before style init are silently ignored and never reach the listener.
        if (isStyleInit) {
            helper.moveExtraResources(bcmVo, soundDir, listener)
            MLog.d("SynergyHelper", "moveResource = $bcmVo + $soundDir")
        }
    }

    fun closeSynergy() {
        helper.closeSynergic()
    }

    fun destroy() {
        MLog.w("SynergyHelper", "destroy")
        // If teardown fails, the failure is logged and both flags are still reset below.
        runCatching {
            helper.destroy(false)
        }.onFailure {
            MLog.w("SynergyHelper", "destroy fail ${it.message}")
        }
        isInit = false
        isStyleInit = false
    }

    companion object {
        @JvmStatic
        val instance: SynergyHelper by lazy(
            LazyThreadSafetyMode.SYNCHRONIZED
        ) {
            SynergyHelper()
        }
    }
}
