/*
 * Shows one interactive video for preview, built from an InteractConfig and an
 * InteractiveVideoBean that start() packs into intent extras and onCreate reads back. onCreate
 * checks both extras and parses the bean's saved progress JSON. It then builds an
 * InteractVideoViewHelper with callbacks and hands it to the InteractVideoView. When every segment
 * has ended, a callback reveals the completion layer, and its replay button hides the layer again
 * and restarts the whole video. The lifecycle overrides pass pause, resume, stop and destroy on to
 * the player view.
 */
package com.melberix.lunar.interact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.interact_video.interact.InteractVideoView
import com.melberix.interact_video.interact.InteractVideoViewHelper
import com.melberix.interact_video.interact.bean.CacheData
import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.interact_video.interact.callback.SimpleInteractViewCallback
import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseActivity2
import com.melberix.lunar.bean.InteractiveVideoBean
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.toastError
import com.google.gson.Gson

/**
 * Preview screen for one interactive video. Both extras must be present; otherwise a data-error
 * toast is shown, none of the player setup below runs and the screen closes.
 */
class InteractPreviewActivity : BaseActivity2() {

    var ivv: InteractVideoView? = null
    var tv_max_progress_state: TextView? = null
    var llInteract: ConstraintLayout? = null
    var btnReplay: TextView? = null

    var interactConfig: InteractConfig? = null
    var interactiveVideo: InteractiveVideoBean? = null
    var helper: InteractVideoViewHelper? = null

    /**
     * Becomes true only once a helper has been handed to the player view, and only onCreate reads
     * it.
     */
    var hasSetup = false

    override fun contentViewId() = R.layout.activity_interact_player

    override fun viewName() = "InteractPreviewActivity"

    override fun initData() {
    }

    override fun needShowStatus() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // If an extra is missing or has another type, the safe cast turns it into null, and the
        // check below then takes the error path.
        interactConfig = intent.getSerializableExtra(EXTRA_INTERACT_CONFIG_INFO) as? InteractConfig
        interactiveVideo = intent.getParcelableExtra<Parcelable>(EXTRA_INTERACTIVE_VIDEO) as? InteractiveVideoBean
        if (interactConfig == null || interactiveVideo == null) {
            toastError(R.string.toast_data_error)
            // super.onCreate must still run before finishing, because Android throws if an
            // activity's onCreate returns without calling it.
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        super.onCreate(savedInstanceState)
        ivv = findViewById(R.id.interact_player)
        val btnClose = findViewById<ImageView>(R.id.iv_close)
        llInteract = findViewById(R.id.ll_interact)
        btnReplay = findViewById(R.id.btn_replay)
        btnReplay?.setOnClickListener {
            llInteract?.visibility = View.GONE
            ivv?.replayWholeVideo()
        }
        btnClose.setOnClickListener { finish() }
        // Gson returns null for a null processRecord and throws on malformed JSON, which the catch
        // turns into null. In both cases playback starts with no saved progress.
        val data = try {
            Gson().fromJson(interactiveVideo?.processRecord, CacheData::class.java)
        } catch (e: Exception) {
            null
        }
        // Every step of the chain is null-safe, so if create returns null the helper stays null
        // and the setup below is skipped. interactConfig!! cannot throw here because the check
        // above returned early on null. The id string is the cached user id followed by '#', for
        // example "42#", or just "#" when there is no cached user.
        helper = InteractVideoViewHelper.create(this)
            ?.setData(interactConfig!!, data, (MelbeRixHelper.cachedUserInfo?.id ?: "").toString() + "#")
            ?.hasFloatViewBg(false)
            ?.hasTipeTipsView(false)
            ?.setCallback(object : SimpleInteractViewCallback() {
                override fun onSdkVersionCheck(canInvoke: Boolean, currSdkVersion: String?) {
                    super.onSdkVersionCheck(canInvoke, currSdkVersion)
                }

                override fun onVideoPlayAllEnd() {
                    super.onVideoPlayAllEnd()

                    showLinkCompleteView()
                }

                override fun onVideoProgressCacheChanged(cacheData: CacheData?) {
                    super.onVideoProgressCacheChanged(cacheData)
                }

                override fun onMainProgressStateChange(inMain: Boolean) {
                    super.onMainProgressStateChange(inMain)
                    // Sets one of two fixed labels on the view, chosen by inMain.
                    tv_max_progress_state?.text = if (inMain) "在主进度" else "在子进度"
                }

                override fun onUserPause() {
                    super.onUserPause()
                }

                override fun onPlayLastVideo() {
                    super.onPlayLastVideo()
                    uploadStudyCompleteRecord()
                }
            })

        val videoTool = interactiveVideo?.toolType == InteractiveVideoBean.Type.VIDEO.value;
        // Video tools are set up again even if setup already happened
        if (!hasSetup || videoTool) {
            // hasSetup is set only when a helper exists, so a failed create leaves it false.
            helper?.let { ivvHelper ->
                hasSetup = true
                ivv?.setUp(ivvHelper)
            }
        }
    }

    fun showLinkCompleteView() {
        llInteract?.visibility = View.VISIBLE
    }

    fun uploadStudyCompleteRecord() {

    }

    /**
     * Each lifecycle override calls super first and then sends the same event to the player view.
     * The view is still null when onCreate took the early finish path, so the safe calls do
     * nothing then.
     */
    override fun onPause() {
        super.onPause()
        ivv?.onPause()
    }

    override fun onResume() {
        super.onResume()
        ivv?.onResume()
    }

    override fun onStop() {
        super.onStop()
        ivv?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        ivv?.onDestroy()
    }

    companion object {

        private const val EXTRA_INTERACT_CONFIG_INFO = "interact_config"

        private const val EXTRA_INTERACTIVE_VIDEO = "EXTRA_INTERACTIVE_VIDEO"

        /**
         * Checks both arguments before launching and shows the same data-error toast the activity
         * uses, so invalid data never opens the screen. The extra keys match the ones onCreate
         * reads back.
         */
        fun start(ctx: Context, config: InteractConfig?, interactiveVideo: InteractiveVideoBean?) {
            if (interactiveVideo == null || config == null) {
                toastError(R.string.toast_data_error)
                return
            }
            ctx.startActivity(Intent(ctx, InteractPreviewActivity::class.java).apply {
                putExtra(EXTRA_INTERACT_CONFIG_INFO, config)
                putExtra(EXTRA_INTERACTIVE_VIDEO, interactiveVideo)
            })
        }
    }
}
