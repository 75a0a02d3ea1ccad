/*
 * Hosts one DefaultVCSBcmFragment full screen. getCallIntent packs the assistor flags, the origin
 * path and a WorksEvent into the Intent. onCreate copies them into the fragment's arguments along
 * with pageStyle 1. Activity results and back presses go to that same fragment instance.
 */
package com.melberix.creativecenter.vcs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.melberix.creativecenter.R
import com.melberix.creativecenter.base.BaseCreativeActivity
import com.melberix.creativestore.bean.WorksEvent

open class DefaultVCSBcmActivity : BaseCreativeActivity() {
    companion object {
        /**
         * These extra keys must match the ones onCreate reads, and worksEvent is read back there
         * with getSerializableExtra.
         */
        fun getCallIntent(ctx: Context, worksEvent: WorksEvent, isAssistor: Boolean, isAssistBcm: Boolean, originBcmPath: String): Intent {
            val intent = Intent(ctx, DefaultVCSBcmActivity::class.java)
            intent.putExtra("EXTRA_IS_ASSISTOR", isAssistor)
            intent.putExtra("EXTRA_IS_ASSIST_BCM", isAssistBcm)
            intent.putExtra("EXTRA_ORIGIN_BCM_PATH", originBcmPath)
            intent.putExtra("worksEvent", worksEvent)
            return intent
        }
    }

    /**
     * onActivityResult and onBackPressed call this instance directly, so it must be the fragment
     * that onCreate places.
     */
    @JvmField
    val defaultVCSBcmFragment = DefaultVCSBcmFragment()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val frameLayout = FrameLayout(this)
        // The fragment transaction below uses this id to find the container.
        frameLayout.id = R.id.creative_frame_layout
        frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(frameLayout)
        val bundle = Bundle()
        // Missing flags default to false, and the path may be null if it was not supplied.
        bundle.putBoolean("EXTRA_IS_ASSISTOR", intent.getBooleanExtra("EXTRA_IS_ASSISTOR", false))
        bundle.putBoolean("EXTRA_IS_ASSIST_BCM", intent.getBooleanExtra("EXTRA_IS_ASSIST_BCM", false))
        bundle.putString("EXTRA_ORIGIN_BCM_PATH", intent.getStringExtra("EXTRA_ORIGIN_BCM_PATH"))
        bundle.putSerializable("worksEvent", intent.getSerializableExtra("worksEvent"))
        bundle.putInt("pageStyle", 1)
        defaultVCSBcmFragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.creative_frame_layout, defaultVCSBcmFragment).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        defaultVCSBcmFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen depends entirely on the
        // fragment.
        defaultVCSBcmFragment.onBackPressed()
    }
}
