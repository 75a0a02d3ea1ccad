/*
 * Hosts a single CTAIKidsWebFragment in a full-screen FrameLayout built in code. On first creation
 * it reads the token and URL extras from the launching Intent and adds the fragment. After
 * recreation it instead looks up the fragment that the FragmentManager restored into the same
 * container. Activity results are forwarded to that fragment.
 */
package com.melberix.toolssdk.activity.aikids

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.melberix.toolssdk.R
import com.melberix.toolssdk.fragment.aikids.CTAIKidsWebFragment

open class AIKidsTestActivity : AppCompatActivity() {
    private var contentFragment: Fragment? = null

    fun setContentLayout() {
        val frameLayout = FrameLayout(this)
        frameLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The fixed id lets the fragment transaction target this container and lets
        // findFragmentById locate the restored fragment.
        frameLayout.id = R.id.toolsdk_frameLayout
        setContentView(frameLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout()
        // On recreation the FragmentManager restores the fragment itself, so adding one here would
        // stack a second copy.
        if (savedInstanceState == null) {
            addFragment()
        } else {
            contentFragment = supportFragmentManager.findFragmentById(R.id.toolsdk_frameLayout)
        }
    }

    fun addFragment() {
        val token: String? = intent.getStringExtra(CTAIKidsWebFragment.BUNDLE_KEY_TOKEN)
        val courseUrl: String? = intent.getStringExtra(CTAIKidsWebFragment.BUNDLE_KEY_COURSE_URL)
        val testUrl: String? = intent.getStringExtra(CTAIKidsWebFragment.BUNDLE_KEY_TEST_URL)
        // A non-empty test URL wins. A null or empty one falls back to the course URL, which may
        // itself be null.
        contentFragment = if (testUrl?.isNotEmpty() == true) {
            CTAIKidsWebFragment.getTestInstance(token, testUrl)
        } else {
            CTAIKidsWebFragment.getInstance(token, courseUrl)
        }
        supportFragmentManager.beginTransaction()
            .add(R.id.toolsdk_frameLayout, contentFragment!!)
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passed on explicitly so the hosted fragment can handle results delivered to this
        // activity.
        contentFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
