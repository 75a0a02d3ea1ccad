/*
 * Shows a list of run-check results and lets the user share an image to WeChat. initData binds the
 * view model, builds the adapter over mViewModel.data, and wires its help, recheck and item-click
 * callbacks. It then reports the DNS check result and starts the camera check. Sharing runs from
 * the share button through a confirm popup to shareWeChat, which draws ivBtnBg into a bitmap and
 * sends it through the inherited wxApi.
 */
package com.melberix.lunar.activity.mine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.BubbleAttachPopupView
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupPosition

import com.melberix.lunar.R
import com.melberix.lunar.adapter.PhoneRunCheckAdapter
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.ActivityRunCheckBinding
import com.melberix.lunar.pop.showContentAndTwoBtnPop
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.melberix.toolssdk.manager.WebViewExtManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage

class PhoneRunCheckActivity : BaseRunCheckActivity<ActivityRunCheckBinding>() {

    override fun contentViewId(): Int = R.layout.activity_run_check

    override fun initData() {
        super.initData()
        mDataBinding.vm = mViewModel
        // load runs before the adapter is built, and the adapter below is given this same
        // mViewModel.data.
        mViewModel.load()
        mDataBinding.rvRunCheck.apply {
            layoutManager = LinearLayoutManager(context)
        }
        mAdapter = PhoneRunCheckAdapter(this@PhoneRunCheckActivity, mViewModel.data).apply {
            helpCallback = { view: View ->
                showDeviceNotSupportBubble(view)
            }
            // Recheck preloads the web view for the "TANYUE_KN" key, then restarts the same camera
            // check that initData starts at its end.
            recheckCallback = {
                WebViewExtManager.preload(mDataBinding.rvRunCheck.context.applicationContext, "TANYUE_KN")
                startAiCameraChecking()
            }
            // Only types 4 and 5 act, each passing its own type to upgradeEditor; clicks on any
            // other type do nothing, and the second argument is ignored.
            setOnRunCheckClickListener { runCheckBean, _ ->
                if (runCheckBean.type == 5) {
                    mViewModel.upgradeEditor(5)
                }
                if (runCheckBean.type == 4) {
                    mViewModel.upgradeEditor(4)
                }
            }
        }
        mDataBinding.rvRunCheck.adapter = mAdapter
        // The fill is picked once here: red when haveWechat is true, grey when it is false or
        // null.
        mDataBinding.btnShare.shapeBuilder
            ?.setShapeSolidColor(
                Color.parseColor(
                    if (mViewModel.haveWechat.get() == true) {
                        "#FFFF5B57"
                    } else {
                        "#EBEBEB"
                    }
                )
            )
            ?.into(mDataBinding.btnShare)
        mDataBinding.btnShare.setOnClickListener {
            // The left button passes an empty lambda, so cancel only closes the popup; only the
            // right button shares.
            showContentAndTwoBtnPop(
                this@PhoneRunCheckActivity,
                content = string(R.string.title_screen_share),
                leftText = string(R.string.cancel),
                rightText = string(R.string.share),
                onLeftClick = { },
                onRightClick = { shareWeChat() }
            )
        }
        mDataBinding.ivBack.click {
            finish()
        }
        // Both calls run after the adapter is attached, so results have a list to show in.
        reportDnsCheckResult()
        startAiCameraChecking()
    }

    /**
     * Draws ivBtnBg at its current size into an RGB_565 bitmap, which has no alpha and uses 2
     * bytes per pixel. The view must already be laid out, because Bitmap.createBitmap throws when
     * the width or height is 0.
     */
    fun loadBitmapFromViewByCanvas(): Bitmap {
        val bitmap = Bitmap.createBitmap(mDataBinding.ivBtnBg.width, mDataBinding.ivBtnBg.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        mDataBinding.ivBtnBg.draw(canvas)
        return bitmap
    }

    /**
     * Shows a bubble above the given view, shifted by dp_20 on x. A touch outside closes it, and
     * it is not destroyed on dismiss.
     */
    fun showDeviceNotSupportBubble(view: View) {
        CvPopup.with(this)
            .config(
                PopupOptions()
                    .isDestroyOnDismiss(false)
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isViewMode(true)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .offsetX(dimen(com.melberix.live.R.dimen.dp_20))
                    .dismissOnTouchOutside(true)
                    .atView(view)
                    .popupPosition(PopupPosition.Top)
            )
            .asCustom(
                object : BubbleAttachPopupView(this) {
                    override fun getImplLayoutId(): Int {
                        return R.layout.find_settings_pop
                    }

                    override fun onCreate() {
                        super.onCreate()
                        // The bubble is black with an 8dp radius and no shadow. Its arrow is 10dp
                        // wide and 6dp high, with a 2dp radius.
                        setBubbleBgColor(ContextCompat.getColor(context, R.color.black))
                            .setBubbleRadius(dimen(com.melberix.live.R.dimen.dp_8))
                            .setBubbleShadowSize(0)
                            .setBubbleShadowColor(0)
                            .setArrowRadius(dimen(com.melberix.live.R.dimen.dp_2))
                            .setArrowWidth(dimen(com.melberix.live.R.dimen.dp_10))
                            .setArrowHeight(dimen(com.melberix.live.R.dimen.dp_6))
                    }
                }
            ).show()
    }

    fun shareWeChat() {
        val imgObj = WXImageObject(loadBitmapFromViewByCanvas())
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        val req = SendMessageToWX.Req()
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // WXSceneSession sends the image to a chat instead of the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession
        wxApi.sendReq(req)
    }
}
