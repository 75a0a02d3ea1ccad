/*
 * Shows the phone AI spirit screen, passing it the topic id, topic message and click source read
 * from intent extras. The start helper picks this activity or the pad one by device type and fills
 * those extras. The activity listens to AiSpiritManager from onCreate until onDestroy. When the
 * feature is reported unavailable, either on resume or through a callback, it shows a warning
 * toast and finishes.
 */
package com.melberix.lunar.compose.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.compose.runtime.Composable

import com.melberix.lunar.compose.screen.aispirit.AiSpiritPhoneScreen
import com.melberix.lunar.util.aispirit.AiSpiritManager
import com.melberix.lunar.util.toastWarn
import com.melberix.utils.util.isPadDevice

class AiSpiritActivity : BaseComposeActivity(), AiSpiritManager.IAiSpiritStatus {
    @Composable
    override fun ComposeContent() {
        AiSpiritPhoneScreen(
            intent.getStringExtra("extra_topic_id"),
            intent.getStringExtra("extra_topic_msg"),
            intent.getStringExtra("click_from")
        )
    }

    companion object {
        /**
         * The extra keys set here must match those read in ComposeContent of both activities.
         */
        fun start(context: Context, topicId: String?, topicMsg: String?, clickFrom: String?) {
            val activityClass = if (isPadDevice())
                PadAiSpiritActivity::class.java
            else
                AiSpiritActivity::class.java

            val intent = Intent(context, activityClass)
            intent.putExtra("click_from", clickFrom)
            intent.putExtra("extra_topic_id", topicId)
            intent.putExtra("extra_topic_msg", topicMsg)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AiSpiritManager.getInstance().addAiSpritStatusListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Checked again on every resume, not only through the listener callback.
        if (!AiSpiritManager.getInstance().isAiSpiritEnabled) {
            forceExit()
        }
    }

    private fun forceExit() {
        toastWarn("该功能暂不支持使用")
        finish()
    }

    override fun onAvailableChanged(available: Boolean) {
        if (!available) {
            forceExit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AiSpiritManager.getInstance().removeAiSpritStatusListener(this)
    }
}
