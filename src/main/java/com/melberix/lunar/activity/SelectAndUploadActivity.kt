/*
 * Opens a recording page whose results are uploaded. start packs its arguments into intent extras
 * and picks the pad or phone activity. initData reads them back, creates the view model with the
 * course and link ids, then calls initView. For source type 3, a loading-tips view plays first and
 * its callback adds the audio recorder fragment; any other type hides that view and adds the
 * camera and video control fragments at once. The isIntoMediaCheck flag lets the fragments be
 * added at most once, whether the tips callback or onPause triggers it first.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import cn.melberix.cvcamerax.CameraxBaseFragment
import com.melberix.lunar.R
import com.melberix.lunar.fragment.RecordAudioControlFragment
import com.melberix.lunar.fragment.RecordVideoControlFragment
import com.melberix.lunar.view.LoadTransitionPageView
import com.melberix.lunar.viewmodel.videopunch.SelectAndUploadViewModel
import com.melberix.utils.util.isPadDevice

open class SelectAndUploadActivity : BaseActivity2() {
    override fun contentViewId(): Int {
        return R.layout.fragment_record_video
    }

    /**
     * Set when the recording fragments are added, so the second of intoMediaCheck's two callers
     * does nothing.
     */
    private var isIntoMediaCheck = false
    private var mViewModel: SelectAndUploadViewModel? = null
    private var loadTransitionPageView: LoadTransitionPageView? = null
    /**
     * Copies of the intent extras, kept so onPause can call intoMediaCheck with the same arguments
     * initData used.
     */
    private var fileCount: Int = 0
    private var type: Int = 0
    private var imageUrl: String = ""
    override fun viewName(): String = ""
    override fun initData() {
        val loadingText = intent.getStringArrayListExtra("loading_text")
        val loadingVoice = intent.getStringExtra("loading_voice")
        // Missing extras fall back to 0 or an empty string, so a launch without file_count passes
        // maxSelectNum 0 to the video controls.
        fileCount = intent.getIntExtra("file_count", 0)
        type = intent.getIntExtra("source_type", 0)
        imageUrl = intent.getStringExtra("image_url") ?: ""
        val courseId = intent.getLongExtra("course_id", 0L)
        val linkId = intent.getLongExtra("linkId", 0L)
        // Scoped to this activity through ViewModelProvider, so a recreated activity gets the same
        // instance.
        mViewModel = ViewModelProvider(this)[SelectAndUploadViewModel::class.java]
        mViewModel?.init(courseId = courseId, linkId = linkId)
        initView(loadingText, loadingVoice, fileCount, type, imageUrl)
    }

    fun initView(
        loadingText: List<String>?,
        loadingVoice: String?,
        fileCount: Int,
        type: Int,
        imageUrl: String,
    ) {
        loadTransitionPageView = findViewById(R.id.loadTransitionPageView)
        // Only type 3 waits for the tips. For example, type 1 hides the view and adds the video
        // fragments immediately, while type 3 shows it and defers intoMediaCheck until the tips
        // finish, after a delay of 500.
        if (type != 3) {
            loadTransitionPageView?.visibility = View.GONE
            intoMediaCheck(fileCount, type, imageUrl)
        } else {
            loadTransitionPageView?.visibility = View.VISIBLE
            loadTransitionPageView?.setLoadTipsVoice(url = loadingVoice, tips = loadingText, delay = 500) {
                intoMediaCheck(fileCount, type, imageUrl)
            }
        }
    }

    fun intoMediaCheck(fileCount: Int, type: Int, imageUrl: String) {

        if (!this.isIntoMediaCheck) {
            this.isIntoMediaCheck = true
            // Allowing state loss keeps the commit from throwing if the state has already been
            // saved, though the added fragments may then be missing after a restore.
            supportFragmentManager.beginTransaction().apply {
                // Type 3 records audio only; the other types add the camera and video controls
                if (type == 3) {
                    add(
                        com.melberix.live.R.id.fragment_container,
                        RecordAudioControlFragment.newInstance(
                            imageUrl
                        )
                    )
                } else {
                    // Tagged so the camera fragment can be looked up by tag. The control fragment
                    // is added after it into the same container.
                    add(com.melberix.live.R.id.fragment_container, CameraxBaseFragment.getInstance(this@SelectAndUploadActivity, "提交"),
                        "Record_Video_Fragment")
                    add(
                        com.melberix.live.R.id.fragment_container,
                        RecordVideoControlFragment.newInstance(
                            isOldProtocol = false,
                            maxSelectNum = fileCount,
                            type = type
                        )
                    )
                }
            }.commitAllowingStateLoss()
            // Hidden here too, because onPause can trigger this while the tips are still showing.
            loadTransitionPageView?.visibility = View.GONE
        }

    }

    companion object {
        fun start(
            context: Context,
            loadingText: ArrayList<String>,
            loadingVoice: String?,
            fileCount: Int,
            type: Int,
            imageUrl: String,
            courseId: Long?,
            linkId: Long?,
        ) {
            // Pad devices get the pad subclass; the extras are the same either way.
            val cls = if (isPadDevice(context)) {
                PadSelectAndUploadActivity::class.java
            } else {
                SelectAndUploadActivity::class.java
            }
            context.startActivity(Intent(context, cls).apply {
                putStringArrayListExtra("loading_text", loadingText)
                // A null voice is sent as an empty string, so initView receives an empty value
                // rather than null.
                putExtra("loading_voice", loadingVoice ?: "")
                putExtra("file_count", fileCount)
                putExtra("source_type", type)
                putExtra("image_url", imageUrl)
                putExtra("course_id", courseId)
                putExtra("linkId", linkId)
            })
        }
    }

    override fun onPause() {
        super.onPause()
        // stop halts the tips. The flag in intoMediaCheck makes the following call a no-op when
        // the fragments were already added.
        loadTransitionPageView?.stop()
        // Leaving the page skips the remaining loading tips
        intoMediaCheck(fileCount, type, imageUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        // release is left to onDestroy; onPause only calls stop, since the activity may still
        // resume.
        loadTransitionPageView?.release()
    }
}
