/*
 * Translates between tool type constants, lowercase project names and environment strings.
 * toolType2Value and projectName2ToolType map in opposite directions. env2Value and env2EnvTag
 * turn a CMTEnvMode into a coarse label or a fine-grained tag.
 */
package com.melberix.toolssdk.model.dsbridge.offlinepackage

import com.melberix.toolssdk.manager.CMTEnvMode

object OfflinePackageTypeUtils {
    const val TYPE_PYTHON = "PYTHON"
    const val TYPE_KN = "KN"
    const val TYPE_KN_TANYUE = "TANYUE_KN"

    private const val PROJECT_NAME_PYTHON = "python"
    private const val PROJECT_NAME_KN = "kn"
    private const val PROJECT_NAME_KN_TANYUE = "tanyue_kn"
    /**
     * Every mode not listed, including PROD-like ones, falls through to "production".
     */
    fun env2Value(env: CMTEnvMode) = when (env) {
        CMTEnvMode.DEV -> "development"
        CMTEnvMode.TEST, CMTEnvMode.TEST01, CMTEnvMode.TEST02, CMTEnvMode.TEST03, CMTEnvMode.TEST04,
        CMTEnvMode.TEST05, CMTEnvMode.TEST06 -> "test"

        CMTEnvMode.STAGING -> "staging"
        else -> "production"
    }

    /**
     * Plain TEST and the non-test modes give null; only the numbered test modes get a tag.
     */
    fun env2EnvTag(env: CMTEnvMode) = when (env) {
        CMTEnvMode.TEST01 -> "test01"
        CMTEnvMode.TEST02 -> "test02"
        CMTEnvMode.TEST03 -> "test03"
        CMTEnvMode.TEST04 -> "test04"
        CMTEnvMode.TEST05 -> "test05"
        CMTEnvMode.TEST06 -> "test06"
        else -> null
    }

    /**
     * An unknown tool type gives an empty string, not null.
     */
    fun toolType2Value(toolType: String) = when (toolType) {
        TYPE_KN -> PROJECT_NAME_KN
        TYPE_PYTHON -> PROJECT_NAME_PYTHON
        TYPE_KN_TANYUE -> PROJECT_NAME_KN_TANYUE
        else -> ""
    }


    /**
     * 无法识别的projectname返回unknow
     */
    fun projectName2ToolType(projectName: String?): String {

        // Matching ignores case, so "Python" gives TYPE_PYTHON; null or an unknown name gives
        // "unknow".
        return when {
            PROJECT_NAME_KN_TANYUE.equals(projectName, ignoreCase = true) -> TYPE_KN_TANYUE
            PROJECT_NAME_PYTHON.equals(projectName, ignoreCase = true) -> TYPE_PYTHON
            PROJECT_NAME_KN.equals(projectName, ignoreCase = true) -> TYPE_KN
            else -> "unknow"
        }

    }
}
