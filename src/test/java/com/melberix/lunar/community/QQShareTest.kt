package com.melberix.lunar.community

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.melberix.live.R
import com.melberix.lunar.bean.ShareVO
import com.melberix.lunar.event.WXShareResultEvent
import com.melberix.lunar.router.BingHaoRouter
import com.melberix.lunar.ui.ThirdPartBlackActivity
import com.tencent.tauth.Tencent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream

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

    /**
     * The certificate share popup (the test menu's 证书分享弹窗): its download button saves the card to the gallery
     * and tells the media scanner (ShareCertDialog type 4); the QQ button is the one that shares to QQ.
     */
    @Test
    fun theCertificatePopupsDownloadButtonSavesTheCardToTheGallery() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the gallery picture the save adds (the first on the screen's resolver; no SD card) takes the card
        shadowOf(screen.contentResolver).registerOutputStream(
            Uri.withAppendedPath(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "1"), ByteArrayOutputStream())
        BingHaoRouter.doAction("证书分享弹窗", screen)
        var download: View? = null
        Community.await("the share popup") {
            download = ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ll_dw)
            download?.isShown == true && download!!.rootView.findViewById<View>(R.id.share_content_view).width > 0
        }
        download!!.performClick()
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE })
    }
}
