/*
 * Hosts one CodeLabWebFragment in a full-screen FrameLayout built in code, choosing a test or a
 * published entry from the launching Intent's extras. onCreate builds the layout first, then
 * either creates and adds the fragment on a fresh start or, after recreation, looks up the one the
 * fragment manager put back. contentFragment keeps that fragment so onActivityResult can pass
 * results on to it.
 */
package com.melberix.toolssdk.activity.codelab

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.melberix.toolssdk.R
import com.melberix.toolssdk.fragment.codelab.CodeLabWebFragment

/**Code Lab WEB容器*/
open class CTCodeLabActivity : AppCompatActivity() {

    private var contentFragment: Fragment? = null

    fun setContentLayout() {
        val rootView: View = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // This id is both where addFragment adds the fragment and where onCreate looks it up
            // after recreation, so the two must stay the same.
            id = R.id.toolsdk_frameLayout
        }
        setContentView(rootView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout()
        // Skipping addFragment when saved state exists avoids adding a second fragment on top of
        // the one the fragment manager restores into the container.
        if (savedInstanceState == null) {
            addFragment()
        } else {
            contentFragment = supportFragmentManager.findFragmentById(R.id.toolsdk_frameLayout)
        }
    }

    fun addFragment() {
        val tokenKey = CodeLabWebFragment.BUNDLE_KEY_TOKEN
        val projectCodeKey = CodeLabWebFragment.BUNDLE_KEY_PROJECT_CODE
        val projectIdKey = CodeLabWebFragment.BUNDLE_KEY_PROJECT_ID
        val fileUrlKey = CodeLabWebFragment.BUNDLE_KEY_FILE_URL
        val testUrlKey = CodeLabWebFragment.BUNDLE_KEY_TEST_URL
        val token = intent.getStringExtra(tokenKey)
        val projectCode = intent.getStringExtra(projectCodeKey)
        val projectId = intent.getStringExtra(projectIdKey)
        val fileUrl = intent.getStringExtra(fileUrlKey)
        val testUrl = intent.getStringExtra(testUrlKey)
        // A non-empty testUrl wins, and the test instance gets only the token and testUrl, so
        // fileUrl, projectCode and projectId are read but not passed on; a null or empty testUrl
        // falls through to the published entry.
        contentFragment = if (!testUrl.isNullOrEmpty()) {
            // 测试入口
            CodeLabWebFragment.getTestInstance(token, testUrl)
        } else {
            // 正常发布入口
            CodeLabWebFragment.getInstance(token, fileUrl, projectCode, projectId)
        }

        supportFragmentManager.beginTransaction().add(R.id.toolsdk_frameLayout, contentFragment!!)
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        contentFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
