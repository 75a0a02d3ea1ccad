package com.melberix.lunar.community

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.melberix.lunar.bean.ShareVO
import com.melberix.lunar.event.WXShareResultEvent
import com.melberix.lunar.ui.ThirdPartBlackActivity
import com.tencent.tauth.Tencent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QQShareTest {
    val results = mutableListOf<Int>()

    @Subscribe
    fun onResult(event: WXShareResultEvent) {
        results += event.errorCode
    }

    /**
     * Share to QQ (transparent host): a page share goes to the QQ app with its title and link, and QQ's answer
     * comes back as a share result (done); a Qzone share the user backs out of comes back cancelled.
     */
    @Test
    fun aShareGoesToQqAndItsAnswerComesBackAsTheResult() {
        val app = RuntimeEnvironment.getApplication()
        Tencent.setIsPermissionGranted(true)
        for (action in listOf("shareToQQ", "shareToQzone")) {
            val qq = ComponentName(Tencent.QQ_PACKAGE, "$action.Activity")
            shadowOf(app.packageManager).addActivityIfNotPresent(qq)
            shadowOf(app.packageManager).addIntentFilterForActivity(qq, IntentFilter("${Tencent.QQ_PACKAGE}.action.$action").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        EventBus.getDefault().register(this)
        try {
            fun share(shareType: Int): Pair<ThirdPartBlackActivity, org.robolectric.shadows.ShadowActivity.IntentForResult> {
                val vo = ShareVO().apply {
                    title = "My cat"; description = "look"; urlString = "https://share.melberix.example/w/1"
                    imageUrl = "https://media.melberix.example/w/1.png"; this.shareType = shareType
                }
                val host = Robolectric.buildActivity(ThirdPartBlackActivity::class.java,
                    Intent(app, ThirdPartBlackActivity::class.java).putExtra("template_type", 3).putExtra("share", vo)).setup().get()
                return host to shadowOf(host).nextStartedActivityForResult
            }
            val (host, toQq) = share(0)
            assertEquals("${Tencent.QQ_PACKAGE}.action.shareToQQ", toQq.intent.action)
            assertEquals("https://share.melberix.example/w/1", toQq.intent.getStringExtra("targetUrl"))
            shadowOf(host).receiveResult(toQq.intent, Activity.RESULT_OK,
                Intent().putExtra(Tencent.KEY_RESPONSE, "{\"ret\":0}"))

            val (zoneHost, toZone) = share(1)
            assertEquals("${Tencent.QQ_PACKAGE}.action.shareToQzone", toZone.intent.action)
            shadowOf(zoneHost).receiveResult(toZone.intent, Activity.RESULT_CANCELED, null)
            assertEquals(listOf(0, 2), results)
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }
}
