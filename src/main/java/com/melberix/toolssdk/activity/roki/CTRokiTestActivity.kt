/*
 * Hosts one CTRokiWebFragment in a full-screen FrameLayout, picking a debug or a published entry
 * from the Intent's extras and passing a simple flag to both. The fragment is created and added
 * only on a fresh start, looked up from the container after recreation, and kept in
 * contentFragment so activity results reach it.
 */
package com.melberix.toolssdk.activity.roki

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.melberix.toolssdk.R
import com.melberix.toolssdk.fragment.roki.CTRokiWebFragment

/**Roki WEB容器*/
class CTRokiTestActivity : AppCompatActivity() {

    private var contentFragment: Fragment? = null

    fun setContentLayout() {
        val rootView: View = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            id = R.id.toolsdk_frameLayout
        }
        setContentView(rootView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout()
        // Re-adding after recreation would place a second fragment over the one the fragment
        // manager restores.
        if (savedInstanceState == null) {
            addFragment()
        } else {
            contentFragment = supportFragmentManager.findFragmentById(R.id.toolsdk_frameLayout)
        }
    }

    fun addFragment() {
        val tokenKey = CTRokiWebFragment.BUNDLE_KEY_TOKEN
        val workIdKey = CTRokiWebFragment.BUNDLE_KEY_WORK_ID
        val testUrlKey = CTRokiWebFragment.BUNDLE_KEY_TEST_URL
        val simpleKey = CTRokiWebFragment.BUNDLE_KEY_SIMPLE

        val token = intent.getStringExtra(tokenKey)
        val workId = intent.getStringExtra(workIdKey)
        val testUrl = intent.getStringExtra(testUrlKey)
        // A missing simple extra is read as false.
        val simple = intent.getBooleanExtra(simpleKey,false)

        // A non-empty testUrl selects the debug instance, which gets the token, testUrl and simple
        // flag but not workId; otherwise workId, which may be null, goes to the published
        // instance.
        contentFragment = if (!testUrl.isNullOrEmpty()) {
            // 调试入口
            CTRokiWebFragment.getTestInstance(token, testUrl,simple)
        } else {
            // 正常发布入口
            CTRokiWebFragment.getInstance(token, workId,simple)
        }
        supportFragmentManager.beginTransaction().add(R.id.toolsdk_frameLayout, contentFragment!!)
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        contentFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
