/*
 * Lets the business side drive a shared CMToolsManager2 through the static testManager.
 * addMaterials runs on an IO coroutine: it sets user data, then after fixed delays turns on the
 * running guide and adds one material, on the main thread. Every manager call is skipped while
 * testManager is null.
 */
package com.melberix.toolssdk.fragment.roki

import android.os.Bundle
import android.view.View

import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.utils.ExtLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 业务端Fragment
 */
open class CTRokiWebBizFragment : CTRokiWebBaseFragment() {

    companion object {
        // 业务端自己处理添加素材、指引行为
        var testManager: CMToolsManager2? = null
        /**
         * isActors picks the slot for url: true passes arrayOf(url) first and null second, and
         * false does the reverse.
         */
        fun addMaterials(isActors: Boolean, url: String) {
            GlobalScope.launch(Dispatchers.IO) {
                // 设置用户信息
                val userData = CMToolsManager2.userData
                // userId falls back to -1 when userData or its userId is null, and both callbacks
                // are empty, so a failure here goes unnoticed.
                testManager?.setUserData(userData?.token, userData?.userId ?: -1L, userData?.username, {

                }, { i, s ->

                })
                // This is a fixed 1000 ms wait, not a wait on setUserData's callback.
                delay(1000)
                // Builds the nested map {"guide": {"runningGuide": true}}.
                val map = HashMap<String, Any>()
                val map1 = HashMap<String, Any>()
                map1["runningGuide"] = true
                map["guide"] = map1
                withContext(Dispatchers.Main) {
                    testManager?.setConfigurations(map, {
                        ExtLog.dKNRokie("指引调用成功")
                    }, { i, s ->
                        ExtLog.dKNRokie("指引调用失败：$i")
                    })
                }
                // Materials go in about 3 s after launch, whether or not the earlier calls
                // succeeded.
                delay(2000)
                withContext(Dispatchers.Main) {
                    testManager?.addMaterials(if (isActors) arrayOf(url) else null,
                        if (isActors) null else arrayOf(url), {
                            ExtLog.dKNRokie("添加素材成功")
                        }, { i, s ->
                            ExtLog.dKNRokie("添加素材失败：$i")
                        })

                }
            }
        }
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
    }

}
