/*
 * Creates the web fragment with its arguments bundled under the keys that getParams reads, one
 * factory per loading route.
 */
package com.melberix.toolssdk.fragment.codelab

import android.os.Bundle

/**
 *    Desc : 前端加载为js+h5
 */
class CodeLabWebFragment : CodeLabWebBizFragment() {

    companion object {
        val BUNDLE_KEY_TOKEN = "token"
        val BUNDLE_KEY_FILE_URL = "fileUrl"
        val BUNDLE_KEY_TEST_URL = "testUrl"
        val BUNDLE_KEY_PROJECT_CODE = "projectCode"
        val BUNDLE_KEY_PROJECT_ID = "projectId"

        /**
         * Leaves testUrl unset, so loading goes to the project when a project key is non-empty and
         * to fileUrl otherwise.
         */
        fun getInstance(token: String?, fileUrl: String?, projectCode: String?, projectId: String?): CodeLabWebFragment {
            val fragment = CodeLabWebFragment()
            val bundle = Bundle()
            bundle.putString(BUNDLE_KEY_TOKEN,token)
            bundle.putString(BUNDLE_KEY_FILE_URL,fileUrl)
            bundle.putString(BUNDLE_KEY_PROJECT_CODE, projectCode)
            bundle.putString(BUNDLE_KEY_PROJECT_ID, projectId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Sets only token and testUrl. With fileUrl empty and no project keys, loadCreatePage
         * calls loadFullTestUrl with this token.
         */
        fun getTestInstance(token: String?, testUrl: String?): CodeLabWebFragment {
            val fragment = CodeLabWebFragment()
            val bundle = Bundle()
            bundle.putString(BUNDLE_KEY_TOKEN,token)
            bundle.putString(BUNDLE_KEY_TEST_URL, testUrl)
            fragment.arguments = bundle
            return fragment
        }
    }
}
