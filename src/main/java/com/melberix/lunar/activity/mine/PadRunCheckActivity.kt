/*
 * Sets up a pad run-check screen: initData binds the view model, loads its data and shows it in a
 * two-column grid. The adapter's callbacks open a help bubble, restart the AI camera check, or ask
 * the view model to upgrade the editor for item types 4 and 5. The share button is tinted by
 * whether WeChat is available and, after a confirm dialog, sends a bitmap drawn from the button
 * background view to a WeChat chat.
 */
package com.melberix.lunar.activity.mine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.BubbleAttachPopupView
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupPosition

import com.melberix.live.R
import com.melberix.lunar.adapter.PadRunCheckAdapter
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.ActivityRunCheckPadBinding
import com.melberix.lunar.pop.showContentAndTwoBtnPop
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.melberix.toolssdk.manager.WebViewExtManager

class PadRunCheckActivity : BaseRunCheckActivity<ActivityRunCheckPadBinding>() {

    override fun contentViewId(): Int = R.layout.activity_run_check_pad

    override fun initData() {
        super<BaseRunCheckActivity>.initData()
        mDataBinding.vm = mViewModel
        mViewModel.load()
        mDataBinding.rvRunCheck.layoutManager =
            GridLayoutManager(mDataBinding.rvRunCheck.context, 2)
        // The adapter is handed mViewModel.data directly, not a copy made here.
        val adapter = PadRunCheckAdapter(this, mViewModel.data)
        mAdapter = adapter
        adapter.helpCallback = { view -> showDeviceNotSupportBubble(view) }
        // The recheck preloads a web view entry with the application context, not the activity,
        // before restarting the camera check.
        adapter.recheckCallback = {
            WebViewExtManager.preload(mDataBinding.rvRunCheck.context.applicationContext, "TANYUE_KN")
            startAiCameraChecking()
        }
        // Only types 4 and 5 react, and each passes its own type number to upgradeEditor.
        adapter.setOnRunCheckClickListener { data, position ->
            when (data.type) {
                5 -> mViewModel.upgradeEditor(5)
                4 -> mViewModel.upgradeEditor(4)
                else -> {

                }
            }
        }
        mDataBinding.rvRunCheck.adapter = adapter
        // If shapeBuilder is null no color is applied; haveWechat true gives #FFFF5B57, false or
        // null gives #D7DCE1, and the color is picked only once here.
        val builder = mDataBinding.btnShare.shapeBuilder
            ?.setShapeSolidColor(
                Color.parseColor(
                    if (mViewModel.haveWechat.get() == true) "#FFFF5B57" else "#D7DCE1"
                )
            )
        builder?.into(mDataBinding.btnShare)
        // The share request is sent only from the dialog's second button; the cancel callback is
        // empty.
        mDataBinding.btnShare.setOnClickListener {
            showContentAndTwoBtnPop(
                this,
                string(R.string.run_check_wechat_share_hint),
                string(R.string.cancel),
                string(R.string.share),
                {},
                false,
                {
                    shareWeChat()
                }
            )
        }
        mDataBinding.ivBack.click {
            finish()
        }
        // Both checks start only after the list, share button and back button are wired up.
        reportDnsCheckResult()
        startAiCameraChecking()
    }

    /**
     * Draws ivBtnBg into a new RGB_565 bitmap of its current size; RGB_565 has no alpha, and
     * createBitmap throws if width or height is 0, so the view must already be laid out.
     */
    fun loadBitmapFromViewByCanvas(): Bitmap {
        val v = mDataBinding.ivBtnBg
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.RGB_565)
        val c = Canvas(b)
        v.draw(c)
        return b
    }

    fun shareWeChat() {
        val bmp = loadBitmapFromViewByCanvas()
        val imageObject = WXImageObject(bmp)
        val msg = WXMediaMessage()
        msg.mediaObject = imageObject
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the transaction string.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // WXSceneSession sends the image to a chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession
        wxApi.sendReq(req)
    }

    fun showDeviceNotSupportBubble(view: View) {
        // Each call builds a new popup anchored above the tapped view, offset by pad_dp_12
        // horizontally and pad_dp_6 vertically, and closed by a touch outside.
        CvPopup.with(this)
            .config(
                PopupOptions()
                    .isDestroyOnDismiss(false)
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isViewMode(true)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(true)
                    .atView(view)
                    .popupPosition(PopupPosition.Top)
                    .offsetY(dimen(R.dimen.pad_dp_6))
                    .offsetX(dimen(R.dimen.pad_dp_12))
            )
            .asCustom(object : BubbleAttachPopupView(this) {

                override fun getImplLayoutId() = R.layout.pad_bubble_device_not_support_tip

                override fun onCreate() {
                    super.onCreate()
                    // Shadow size and color are set to 0, so only the fill color and the rounded
                    // bubble and arrow shapes show.
                    setBubbleBgColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_242322_CC
                        )
                    )
                        .setBubbleRadius(dimen(R.dimen.pad_dp_10))
                        .setBubbleShadowSize(0)
                        .setBubbleShadowColor(0)
                        .setArrowRadius(dimen(R.dimen.pad_dp_2))
                        .setArrowWidth(dimen(R.dimen.pad_dp_10))
                        .setArrowHeight(dimen(R.dimen.pad_dp_6))
                }
            }).show()
    }

}
