/*
 * Builds the fragment with an arguments bundle for either a course URL or a test URL. It uses the
 * keys that the base fragment reads back in getParams.
 */
package com.melberix.toolssdk.fragment.aikids

import android.os.Bundle

/**
 * AI 儿童编程页面
 */
class CTAIKidsWebFragment : CTAIKidsWebBizFragment() {

    /**
     * 所有配置参数在此记录
     */
    companion object {
        // token
        val BUNDLE_KEY_TOKEN = "token"
        // 加载地址
        val BUNDLE_KEY_COURSE_URL = "courseUrl"
        // 测试地址
        val BUNDLE_KEY_TEST_URL = "testUrl"

        /**
         * 根据链接加载
         */
        fun getInstance(token: String?, courseUrl: String?) = CTAIKidsWebFragment().apply {
            // No test URL is stored, so loadCreatePage loads this course URL.
            arguments = Bundle().apply {
                putString(BUNDLE_KEY_TOKEN, token)
                putString(BUNDLE_KEY_COURSE_URL, courseUrl)
            }
        }

        /**
         * 根据测试链接加载
         */
        fun getTestInstance(token: String?, testUrl: String?) = CTAIKidsWebFragment().apply {
            // Only the test URL is stored, so courseUrl reads back as null and the test URL is
            // chosen when it is non-empty.
            arguments = Bundle().apply {
                putString(BUNDLE_KEY_TOKEN, token)
                putString(BUNDLE_KEY_TEST_URL, testUrl)
            }
        }
    }
}
