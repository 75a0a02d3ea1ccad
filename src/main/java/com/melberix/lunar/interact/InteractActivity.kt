/*
 * Hosts a single InteractFragment in a full-screen FrameLayout built in code, passing selected
 * intent extras to it as arguments. It forwards touches, activity results, restarts and back
 * presses to that fragment.
 */
package com.melberix.lunar.interact

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.melberix.creativecenter.base.BaseCreativeActivity
import com.melberix.lunar.R
import com.melberix.lunar.bean.EnterClassBean

/**
 * 互动课堂入口Activity
 */
class InteractActivity : BaseCreativeActivity() {

    /**
     * Reuses the fragment that the fragment manager restores into root_view after recreation, so
     * no second instance is added; otherwise it creates a new one.
     */
    val interactFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.root_view) as? InteractFragment ?: InteractFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideBottomUIMenu()

        // The container is built in code and given R.id.root_view, so both the lookup above and
        // the add transaction below target it.
        val rootView = FrameLayout(this)
        val rootViewLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootView.layoutParams = rootViewLayoutParams
        rootView.id = R.id.root_view
        setContentView(rootView)

        val fragmentBundle = Bundle()
        fragmentBundle.putSerializable("worksEvent", intent.getSerializableExtra("worksEvent"))
        fragmentBundle.putSerializable("interact_config", intent.getSerializableExtra("interact_config"))
        fragmentBundle.putInt("pageStyle", 1)
        val enterClassBean = intent.getParcelableExtra<Parcelable>("course_detail") as? EnterClassBean
        fragmentBundle.putParcelable("course_detail", enterClassBean)
        if (null != enterClassBean && enterClassBean.isFromDetailPage) {
            // elapsedRealtime is unaffected by wall-clock changes; enterTime is set only when
            // entering from the detail page.
            fragmentBundle.putLong("enterTime", SystemClock.elapsedRealtime())
        }

        // A restored fragment is already added and keeps its previous arguments, so the new bundle
        // is attached only before the first add.
        if (!interactFragment.isAdded) {
            interactFragment.arguments = fragmentBundle
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.root_view, interactFragment)
                    .commit()
        }
    }

    override fun onRestart() {
        super.onRestart()
        interactFragment.onRestart()
    }

    fun hideBottomUIMenu() {
        val win = window
        val winParams = win.attributes
        // Hides the navigation bar; IMMERSIVE keeps it hidden until the user swipes from the edge.
        val uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        winParams.systemUiVisibility = uiFlags
        win.attributes = winParams
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The fragment sees every touch before normal dispatch, and its return value is ignored.
        interactFragment.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        interactFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // super is not called, so all back handling, including finishing the activity, is left to
        // the fragment.
        interactFragment.onBackPressed()
    }
}
