/*
 * Picks which offline editor package, TANYUE_KN or PYTHON, to fetch first and downloads it through
 * CTOfflinePackageUtils. changeUpgradeStatus publishes a state to a StateFlow, and the init block
 * collects it on MainScope, acting only while onlineSwitch is true. upgradeToolEditor stops the
 * other package's download and checks the preferred one. It then chains an upgrade of the other
 * package once the check is negative or a download report arrives.
 */
package com.melberix.lunar.util

import com.melberix.lunar.MainApplication
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.module.offlinepackage.CTOfflinePackageUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

object CmEditorUpdateManager {
    /**
     * The initial onlineSwitch is false, so the init collector does nothing until
     * changeUpgradeStatus enables it.
     */
    private val _upgradeFlow = MutableStateFlow(UpdateBean(false, false, ""))
    val upgradeFlow: StateFlow<UpdateBean> = _upgradeFlow.asStateFlow()

    fun changeUpgradeStatus(onlineSwitch: Boolean, isLogin: Boolean, courseIdList: List<Int>) {
        // Python is chosen only when course 2 is selected without course 6
        _upgradeFlow.value = if (courseIdList.contains(2) && !courseIdList.contains(6)) UpdateBean(
            onlineSwitch,
            isLogin,
            "PYTHON"
        ) else UpdateBean(onlineSwitch, isLogin, "TANYUE_KN")
    }

    fun upgradeEditor(
        toolTypeS: String,
        checkCallback: (Boolean) -> Unit = {},
        downloadCallback: (Boolean) -> Unit = {}
    ) {
        // checkCallback receives the first, Boolean, check value, and downloadCallback runs only
        // when the reported path is non-null.
        CTOfflinePackageUtils.checkNewestAndDownload(
            MainApplication.context,
            CMToolsManager2.getEnvMode(),
            toolTypeS,
            { version, size, infoBean ->
                checkCallback(version)
            },
            { path, progress, md5 ->
                if (null != path) downloadCallback(progress)
            })
    }

    fun upgradeToolEditor(isStable: Boolean) {
        if (isStable) {
            CTOfflinePackageUtils.stopDownload("PYTHON")
            // The second package is upgraded after a negative check or after any download report,
            // whatever its Boolean value.
            upgradeEditor("TANYUE_KN", checkCallback = { result ->
                if (!result) upgradeEditor("PYTHON")
            }, downloadCallback = {
                upgradeEditor("PYTHON")
            })
        } else {
            CTOfflinePackageUtils.stopDownload("TANYUE_KN")
            upgradeEditor("PYTHON", checkCallback = { result ->
                if (!result) upgradeEditor("TANYUE_KN")
            }, downloadCallback = {
                upgradeEditor("TANYUE_KN")
            })
        }
    }

    init {
        upgradeFlow.filter { it.onlineSwitch }.onEach { data ->
            if (data.isLogin) {
                upgradeToolEditor(true)
            } else {
                // Logged-in users always take the TANYUE_KN-first path; otherwise the tool type
                // decides, so "PYTHON" leads to upgradeToolEditor(false).
                upgradeToolEditor(data.toolType == "TANYUE_KN")
            }
        }.launchIn(MainScope())
    }
}
