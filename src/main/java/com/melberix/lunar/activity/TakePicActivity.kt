/*
 * Hosts a camera screen that adds a camera fragment and a picture-control fragment into one
 * container. initData reads the file count and source type from the launching intent and passes
 * them to the control fragment. The isIntoMediaCheck flag ensures the fragments are added at most
 * once, even though onPause calls the same method again.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import cn.melberix.cvcamerax.PadCameraxFragment
import com.melberix.live.R
import com.melberix.lunar.fragment.RecordPicControlFragment

class TakePicActivity : BaseActivity2() {
    private var fileCount = 0
    /**
     * Source type from the intent extra, defaulting to 0; it is passed unchanged to the control
     * fragment.
     */
    private var type = 0

    override fun initData() {
        fileCount = intent.getIntExtra("file_count", 0)
        type = intent.getIntExtra("source_type", 0)
        initView(fileCount, type)
    }

    private fun initView(fileCount: Int, type: Int) {
        intoMediaCheck(fileCount, type)
    }

    /**
     * Set before the transaction, so a later call, such as the one from onPause, adds no duplicate
     * fragments.
     */
    private var isIntoMediaCheck: Boolean = false

    private fun intoMediaCheck(fileCount: Int, type: Int) {
        if (!isIntoMediaCheck) {
            isIntoMediaCheck = true
            // Both fragments go into fragment_container in one transaction, and the control
            // fragment is added after the camera fragment. commitAllowingStateLoss lets the commit
            // run even after the activity state has been saved.
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, PadCameraxFragment(), "Record_Video_Fragment")
                add(R.id.fragment_container, RecordPicControlFragment.newInstance(
                        false, fileCount, type))
            }.commitAllowingStateLoss()
        }
    }

    override fun contentViewId(): Int = R.layout.activity_take_pic
    override fun viewName(): String = ""

    override fun onPause() {
        super.onPause()
        intoMediaCheck(fileCount, type)
    }

    companion object {
        /**
         * The extra keys must match the ones initData reads, or both values fall back to 0.
         */
        fun start(context: Context, fileCount: Int, type: Int) {
            context.startActivity(Intent(context, TakePicActivity::class.java).apply {
                putExtra("file_count", fileCount)
                putExtra("source_type", type)
            })
        }
    }
}
