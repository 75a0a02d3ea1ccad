/*
 * Runs the splash flow once the agreement is settled: start reads the ad that an earlier launch
 * stored in the private "splash_ad" preferences, then fetches a new one that only later launches
 * will see. showAd, its tap handlers and the delayed timeout all lead to goMain, and the leaving
 * flag lets goMain act only once. The main-looper handler holds only the ad timeout, and goMain
 * and onDestroy clear it.
 */
package com.melberix.lunar.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.lanreza.commonui.xpopup.XPopup
import com.melberix.lunar.MainBaseActivity
import com.melberix.lunar.R
import com.melberix.lunar.bean.AgreementBean
import com.melberix.lunar.bean.mine.SplashAdBean
import com.melberix.lunar.data.LocalPreferences
import com.melberix.lunar.dialog.pop.AgreementPop
import com.melberix.lunar.retro2.api.UserService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.SplashAdVideoCacheHelper
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.http.RetrofitManager

/**
 * The launcher: the splash screen. On the first start the privacy agreement is asked for
 * (declining closes the app). Then the home screen for the device opens; a splash ad fetched on
 * an earlier start is shown first for [AD_SHOW_MS], and tapping it opens the home screen with the
 * ad's route in the SPLASH_AD extra. The ad for the next start is fetched meanwhile.
 */
class FirstActivity : AppCompatActivity() {

    /**
     * Holds only the ad timeout posted in showAd; it is cleared as soon as the screen leaves so
     * the timeout cannot open the home screen a second time.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by the first goMain call, so a later timeout, skip or ad tap returns early and the home
     * screen opens once.
     */
    private var leaving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(if (isPadDevice(this)) R.layout.activity_first_pad else R.layout.activity_first)
        // The popup ignores back presses and outside touches, so the user must agree (continue) or
        // decline (finish).
        if (LocalPreferences.hasShowAgreementDialog()) {
            start()
        } else {
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(AgreementPop(this, AgreementBean(), false).listenClick { agreed ->
                    if (agreed) start() else finish()
                })
                .show()
        }
    }

    private fun start() {
        // The cached ad is read before the fetch starts; the fetch only writes the ad that later
        // launches will show.
        val ad = cachedAd()
        fetchNextAd()
        if (ad == null) {
            goMain(null)
        } else {
            showAd(ad)
        }
    }

    private fun showAd(ad: SplashAdBean) {
        // Tablets prefer padImgUrl and fall back to imgUrl when it is null; phones always use
        // imgUrl.
        val image = if (isPadDevice(this)) ad.padImgUrl ?: ad.imgUrl else ad.imgUrl
        val cover = findViewById<ImageView>(R.id.splashCover)
        val video = SplashAdVideoCacheHelper.getSplashVideoUrl()
        // The video plays from the URL saved by SplashAdVideoCacheHelper, not from ad.videoUrl,
        // and only when both are non-empty; otherwise the image is loaded into the cover.
        if (!ad.videoUrl.isNullOrEmpty() && video.isNotEmpty()) {
            findViewById<VideoView>(R.id.splash_video).apply {
                visibility = View.VISIBLE
                setVideoURI(Uri.parse(video))
                start()
            }
        } else {
            Glide.with(this).load(image).into(cover)
        }
        // The show event reports the image URL even when the video is playing.
        CmHelper.sendSplashAdShowEvent(this, true, image, ad.router, ad.title, ad.id)
        cover.setOnClickListener {
            CmHelper.sendSplashAdClickEvent(this, true, image, ad.router, ad.title, ad.id)
            goMain(ad.router)
        }
        findViewById<View>(R.id.splash_icon_container).setOnClickListener {
            CmHelper.sendSplashAdSkipEvent(this, image, ad.router, ad.title, ad.id)
            goMain(null)
        }
        // If nothing is tapped within AD_SHOW_MS (3000 ms), the home screen opens without a route.
        handler.postDelayed({ goMain(null) }, AD_SHOW_MS)
    }

    private fun cachedAd(): SplashAdBean? {
        // No stored ad means start goes straight to goMain(null).
        val json = getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_AD, null) ?: return null
        // Malformed JSON gives null instead of throwing, so it is treated like no ad.
        val ad = runCatching { GsonUtil.getInstance().fromJson(json, SplashAdBean::class.java) }.getOrNull()
        // An ad with no image, tablet image or video URL counts as no ad. For example, imgUrl ""
        // with the other two null returns null.
        return ad?.takeIf { !it.imgUrl.isNullOrEmpty() || !it.padImgUrl.isNullOrEmpty() || !it.videoUrl.isNullOrEmpty() }
    }

    /** Keeps the server's current ad (or its absence) for the next start. */
    private fun fetchNextAd() {
        val prefs = getSharedPreferences(PREFS, MODE_PRIVATE)
        RetrofitManager.get().create(UserService::class.java).getSplashAd()
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<SplashAdBean>() {
                // A null payload stores a null string, which cachedAd later reads as no ad.
                override fun onSuccess(data: SplashAdBean?) {
                    SplashAdVideoCacheHelper.saveSplashVideoUrl(data?.videoUrl)
                    prefs.edit().putString(KEY_AD, data?.let { GsonUtil.parseGson(it) }).apply()
                }

                // An empty response clears the stored ad, so the next launch skips the ad.
                override fun onDataEmpty() {
                    prefs.edit().remove(KEY_AD).apply()
                }

                // Failures and network errors leave the stored ad as it is, so the next launch
                // shows the older ad.
                override fun onFailure(code: String?, msg: String?) {
                }

                override fun onNetError(code: String?, msg: String?) {
                }
            })
    }

    private fun goMain(route: String?) {
        if (leaving || isFinishing) return
        leaving = true
        // Cancels the pending ad timeout when the user skips or taps first.
        handler.removeCallbacksAndMessages(null)
        val intent = Intent()
        // The SPLASH_AD extra is added only for a non-empty route. A skip or timeout passes null
        // and adds no extra.
        if (!route.isNullOrEmpty()) intent.putExtra("SPLASH_AD", route)
        MainBaseActivity.startActivity(intent, this)
        // The splash finishes so that back does not return to it.
        finish()
    }

    override fun onDestroy() {
        // Cancels a timeout still pending if the screen is destroyed before leaving.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        private const val PREFS = "splash_ad"
        private const val KEY_AD = "ad"
        const val AD_SHOW_MS = 3000L
    }
}
