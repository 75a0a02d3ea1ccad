/*
 * Test screen that adds a BcmPlayFragment, built from a default MediaData and StudyRecord, into
 * the root view.
 */
package com.melberix.lunar.activity

import com.melberix.live.R
import com.melberix.lunar.bean.MediaData
import com.melberix.lunar.bean.StudyRecord
import com.melberix.lunar.fragment.BcmPlayFragment

class MediaTestActivity : BaseActivity2() {
    override fun contentViewId(): Int {
        return R.layout.activity_media_test
    }

    override fun viewName(): String {
        return ""
    }

    override fun initData() {
        val ft = supportFragmentManager.beginTransaction()
        val data =
            BcmPlayFragment.instance(MediaData(), StudyRecord())
        ft.add(R.id.root, data)
        ft.commit()
    }
}
