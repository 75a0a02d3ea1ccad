/*
 * Builds the bottom share sheets and the actions behind their entries. Each public entry point
 * puts together an ordered map from a layout group id to an action, and showSheet hands that map
 * to ShareBottomPopup. The popup shows only the groups that have an action and closes itself
 * before running the one tapped. Web pages go out through the share library as WebPage objects,
 * with toastResult reporting the outcome; pictures go through ShareUtil; text goes straight to the
 * WeChat SDK. The copy entries put the link or the text on the clipboard.
 */
package com.melberix.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import cn.melberix.android.share.MelbeRixShare
import cn.melberix.android.share.bean.ShareMedia
import cn.melberix.android.share.interfaces.IshareInfo
import cn.melberix.android.share.interfaces.IshareResult
import cn.melberix.cu.toast.CvToastV2
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BottomPopupView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject

/**
 * The bottom share sheet: one entry per place the content can go (WeChat chat, moments, QQ, copy
 * link); the others stay hidden. A tap closes the sheet and shares.
 */
class ShareBottomPopup(context: Context, private val targets: Map<Int, () -> Unit>) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.share_layout_bottom_share

    override fun initPopupContent() {
        super.initPopupContent()
        // A group missing from the layout is skipped, and a group with no entry in targets is set
        // to GONE, so one layout serves every sheet.
        for (group in listOf(R.id.group_wx, R.id.group_memory, R.id.group_qq, R.id.group_copy_link, R.id.group_miao)) {
            val entry = findViewById<View>(group) ?: continue
            val action = targets[group]
            entry.visibility = if (action == null) View.GONE else View.VISIBLE
            entry.setOnClickListener {
                // The sheet is dismissed before the action runs, so it is already closed when a
                // share screen or toast appears.
                dismiss()
                action?.invoke()
            }
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener { dismiss() }
    }
}

private fun Activity.showSheet(targets: Map<Int, () -> Unit>) {
    XPopup.Builder(this).asCustom(ShareBottomPopup(this, targets)).show()
}

private fun Activity.shareToast(success: Boolean) {
    CvToastV2.toast(this, if (success) CvToastV2.ToastType.NORMAL else CvToastV2.ToastType.FAILED,
        text = if (success) "分享成功" else "分享失败")
}

/**
 * This is a factory rather than one shared object, so each share gets a result tied to the
 * activity that started it. A cancel shows nothing, and a failure shows the library's own message
 * instead of the fixed failure text.
 */
private val toastResult: (Activity) -> IshareResult = { activity ->
    object : IshareResult {
        override fun onSuccess(msg: String) = activity.shareToast(true)
        override fun onCancel(msg: String) = Unit
        override fun onFailure(msg: String) = CvToastV2.toast(activity, CvToastV2.ToastType.FAILED, text = msg)
    }
}

/** A web page as the share library takes it. */
private class WebPage(
    private val media: ShareMedia,
    private val title: String,
    private val link: String,
    private val text: String,
    private val image: String,
) : IshareInfo {
    override fun getShareMedia() = media
    override fun getShareTitle() = title
    override fun getShareLink() = link
    override fun getShareText() = text
    override fun getShareImgURL() = image
}

private fun Activity.copyLink(url: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("link", url))
    CvToastV2.toast(this, CvToastV2.ToastType.NORMAL, text = "链接已复制")
}

private fun Activity.pageTargets(title: String, url: String, desc: String?, imageUrl: String?): MutableMap<Int, () -> Unit> {
    // A fresh WebPage is built for each target so that each carries its own media; a null desc or
    // imageUrl becomes an empty string.
    val page = { media: ShareMedia -> WebPage(media, title, url, desc.orEmpty(), imageUrl.orEmpty()) }
    // The map is returned mutable so that a caller can replace one entry, as the mini-program
    // sheet does for WeChat chat. The order on screen comes from the group list in
    // initPopupContent, not from this map.
    return linkedMapOf(
        R.id.group_wx to { MelbeRixShare.share(this, page(ShareMedia.WECHAT), toastResult(this)) },
        R.id.group_memory to { MelbeRixShare.share(this, page(ShareMedia.WECHATCIRCLE), toastResult(this)) },
        R.id.group_qq to { MelbeRixShare.share(this, page(ShareMedia.QQ), toastResult(this)) },
        R.id.group_copy_link to { copyLink(url) },
    )
}

/**
 * A web page: to a WeChat chat as the mini program's card (miniProgramName at path), to the
 * moments and QQ as a link, or copied.
 */
fun Activity.showShareDefaultWithMiniProgram(
    title: String,
    url: String,
    desc: String?,
    imageUrl: String?,
    miniProgramName: String,
    path: String,
) {
    val targets = pageTargets(title, url, desc, imageUrl)
    // Only the WeChat chat entry is replaced; moments, QQ and copy keep the plain link share. The
    // boolean passed to shareToast picks the success or failure toast.
    targets[R.id.group_wx] = {
        NewWxShareUtil.shareMiniProgram(miniProgramName, path, title, desc.orEmpty(), imageUrl.orEmpty(), "", url) { shareToast(it) }
    }
    showSheet(targets)
}

/**
 * The extension above compiles to the same JVM signature, with Activity as its first parameter, so
 * this overload needs its own JVM name to avoid a clash.
 */
@JvmName("showShareDefaultWithMiniProgramOf")
fun showShareDefaultWithMiniProgram(
    activity: Activity,
    title: String,
    url: String,
    desc: String?,
    imageUrl: String?,
    miniProgramName: String,
    path: String,
) = activity.showShareDefaultWithMiniProgram(title, url, desc, imageUrl, miniProgramName, path)

/** A page's own share: its picture (Base64) when it gives one, else its link. */
fun Activity.showNativePop(type: Int?, title: String?, url: String?, imageUrl: String?, imageBase64: String?, desc: String?) {
    // A picture takes priority over a link. When both imageBase64 and url are null or empty, no
    // sheet is shown.
    if (!imageBase64.isNullOrEmpty()) {
        showShareBase64Pop(this, imageBase64)
    } else if (!url.isNullOrEmpty()) {
        showSheet(pageTargets(title.orEmpty(), url, desc, imageUrl))
    }
}

/** A picture (Base64) to a WeChat chat or the moments. */
fun showShareBase64Pop(activity: Activity, base64: String) {
    // Only the chat and moments entries are mapped, so every other group in the sheet stays
    // hidden.
    val share = ShareUtil(activity)
    activity.showSheet(linkedMapOf(
        R.id.group_wx to { share.shareImage2Person(activity, base64, toastResult(activity)) },
        R.id.group_memory to { share.shareImage2Moment(activity, base64, toastResult(activity)) },
    ))
}

/** Text to a WeChat chat, or copied. */
fun showShareTextPop(activity: Activity, text: String, title: String) {
    activity.showSheet(linkedMapOf(
        R.id.group_wx to {
            val req = SendMessageToWX.Req().apply {
                // The timestamp makes the transaction id differ between requests.
                transaction = "text" + System.currentTimeMillis()
                message = WXMediaMessage(WXTextObject(text)).apply {
                    this.title = title
                    description = text
                }
                scene = SendMessageToWX.Req.WXSceneSession
            }
            // Because of the short-circuit &&, sendReq is only attempted when WeChat is installed.
            // The toast reflects whether the request was handed over, not WeChat's later reply.
            activity.shareToast(NewWxShareUtil.api.isWXAppInstalled && NewWxShareUtil.api.sendReq(req))
        },
        R.id.group_copy_link to { activity.copyLink(text) },
    ))
}
