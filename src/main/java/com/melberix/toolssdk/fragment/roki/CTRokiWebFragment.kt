/*
 * Builds CTRokiWebFragment instances whose arguments Bundle holds a token, a simple flag, and
 * either a work id or a test url, stored under the companion's keys.
 */
package com.melberix.toolssdk.fragment.roki

import android.os.Bundle

/**
 * 展示Roki视图
 */
class CTRokiWebFragment : CTRokiWebBizFragment() {

    companion object {
        /**
         * Code that reads the arguments must use these same key strings.
         */
        val BUNDLE_KEY_TOKEN = "token"
        val BUNDLE_KEY_WORK_ID = "workId"
        val BUNDLE_KEY_TEST_URL = "testUrl"
        val BUNDLE_KEY_SIMPLE = "simple"

        fun getInstance(token: String?, workId: String?, simple: Boolean): CTRokiWebFragment {
            val fragment = CTRokiWebFragment()
            val args = Bundle()
            args.putString(BUNDLE_KEY_TOKEN, token)
            args.putString(BUNDLE_KEY_WORK_ID, workId)
            args.putBoolean(BUNDLE_KEY_SIMPLE, simple)
            fragment.arguments = args
            return fragment
        }


        /**
         * This matches getInstance except that testUrl is stored instead of a work id, so
         * BUNDLE_KEY_WORK_ID is absent from this Bundle.
         */
        fun getTestInstance(token: String?, testUrl: String?, simple: Boolean): CTRokiWebFragment {
            val fragment = CTRokiWebFragment()
            val args = Bundle()
            args.putString(BUNDLE_KEY_TOKEN, token)
            args.putString(BUNDLE_KEY_TEST_URL, testUrl)
            args.putBoolean(BUNDLE_KEY_SIMPLE, simple)
            fragment.arguments = args
            return fragment
        }


    }


}
