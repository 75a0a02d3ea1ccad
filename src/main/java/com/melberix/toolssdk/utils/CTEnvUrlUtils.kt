package com.melberix.toolssdk.utils

import com.melberix.toolssdk.manager.CMTEnvMode

object CTEnvUrlUtils {
    fun getWorkTypeUrl(env: CMTEnvMode, workType: String?): String {
        return "${getScheme()}${getCommonPrefix(env)}${getHost(workType)}${getPath(workType)}"
    }

    /**
     * This when and the one in getKnQueryEnv both list every CMTEnvMode constant with no else
     * branch, so adding a constant stops compilation until both are extended.
     */
    fun getCommonPrefix(env: CMTEnvMode): String {
        return when (env) {
            CMTEnvMode.DEV -> "dev-"
            CMTEnvMode.TEST -> "test-"
            CMTEnvMode.TEST01 -> "test1-"
            CMTEnvMode.TEST02 -> "test2-"
            CMTEnvMode.TEST03 -> "test3-"
            CMTEnvMode.TEST04 -> "test4-"
            CMTEnvMode.TEST05 -> "test5-"
            CMTEnvMode.TEST06 -> "test6-"
            CMTEnvMode.STAGING -> "staging-"
            CMTEnvMode.RELEASE -> ""
        }
    }

    /**
     * The first matching branch wins. A null or unknown type gives the bare host ".melberix.cn".
     */
    fun getHost(workType: String?): String {
        // Order matters here: "KN" is taken by isWorkKnJust before isWorkKnEntry, so only
        // "EXAM_KN", "ROKI" and "GUYU_KN" reach "tools-entry". "CPP" and "PYTHON_OJ" share a host
        // and differ only by path.
        return when {
            //C++
            isWorkCpp(workType) -> "turtle-tool"

            isWorkPyt(workType) -> "lunar-turtle"
            // KN Just
            isWorkKnJust(workType) -> "kn"

            //KN 探月
            isWorkTanyueKn(workType) -> "tanyue-kn"

            //KN
            isWorkKnEntry(workType) -> "tools-entry"
            isWorkKnPlayer(workType) -> "kn"
            isWorkCodeLab(workType) -> "codelab"

            isWorkAIKids(workType) -> "kidsai"

            isWorkPythonOJ(workType) -> "turtle-tool"


            else -> ""
        }.let {
            "$it${getDomain()}"
        }
    }

    /**
     * "EXAM_KN", "ROKI" and "GUYU_KN" fall through to the isWorkKn branch and get an empty path,
     * as do "PYTHON", "AI_KIDS" and unknown types.
     */
    fun getPath(workType: String?): String {
        return when {
            isWorkCpp(workType) -> "/lunar/cpp"
            isWorkPyt(workType) -> ""
            isWorkTanyueKn(workType) -> "/editor"
            isWorkKnPlayer(workType) -> "/player"
            isWorkKnJust(workType) -> "/editor"

            isWorkKn(workType) -> ""
            isWorkCodeLab(workType) -> "/answer"

            isWorkAIKids(workType) -> ""

            isWorkPythonOJ(workType) -> "/lunar/py_oj"
            else -> ""
        }
    }

    fun isWorkRoki(workType: String?) = workType == "ROKI"

    fun isWorkKn(workType: String?) = workType in arrayOf("TANYUE_KN", "EXAM_KN", "KN", "ROKI", "GUYU_KN", "KN_PLAYER")

    fun isWorkKnEntry(workType: String?) = workType in arrayOf("EXAM_KN", "ROKI", "GUYU_KN")

    fun isWorkKnJust(workType: String?) = workType == "KN"

    fun isWorkTanyueKn(workType: String?) = workType == "TANYUE_KN"

    fun isWorkKnPlayer(workType: String?) = workType == "KN_PLAYER" //游乐场

    //KN 和 K 测需要从本地加载 image
    fun isWorkKnLocalImage(workType: String?) = workType in arrayOf("TANYUE_KN", "EXAM_KN", "KN")


    fun isWorkCpp(workType: String?) = workType == "CPP"

    fun isWorkPyt(workType: String?) = workType == "PYTHON"

    fun isWorkCodeLab(workType: String?) = workType == "CODE_LAB"

    fun isWorkAIKids(workType: String?) = workType == "AI_KIDS"

    fun isWorkPythonOJ(workType: String?) = workType == "PYTHON_OJ"

    fun isWorkWood(workType: String?): Boolean {
        return workType == "CPP" || workType == "PYTHON"
    }

    /**
     * Accepts the two types that isWorkWood and isWorkCppOrPyth accept, plus "CODE_LAB" and
     * "PYTHON_OJ".
     */
    fun enableCookieToken(workType: String?): Boolean {
        return isWorkCpp(workType) || isWorkCodeLab(workType)
                || isWorkPyt(workType) || isWorkPythonOJ(workType)
    }

    fun isWorkCppOrPyth(workType: String?): Boolean {
        return isWorkCpp(workType) || isWorkPyt(workType)
    }

    /**
     * These names differ from the host prefixes: DEV gives "development" against "dev-", TEST01
     * gives "test01" against "test1-", and RELEASE gives "production" against an empty prefix.
     */
    fun getKnQueryEnv(envMode: CMTEnvMode): String {
        return when (envMode) {
            CMTEnvMode.DEV -> "development"
            CMTEnvMode.TEST -> "test"
            CMTEnvMode.TEST01 -> "test01"
            CMTEnvMode.TEST02 -> "test02"
            CMTEnvMode.TEST03 -> "test03"
            CMTEnvMode.TEST04 -> "test04"
            CMTEnvMode.TEST05 -> "test05"
            CMTEnvMode.TEST06 -> "test06"
            CMTEnvMode.STAGING -> "staging"
            CMTEnvMode.RELEASE -> "production"
        }
    }

    /**
     * workType is ignored, so every type gets ".melberix.cn".
     */
    fun getDomain(workType: String? = null): String {
        return ".melberix.cn"
    }


    /**
     * getWorkTypeUrl always calls this with the default, so the URLs it builds use https.
     */
    fun getScheme(isHttps: Boolean = true): String {
        return if (isHttps) "https://" else "http://"
    }
}
