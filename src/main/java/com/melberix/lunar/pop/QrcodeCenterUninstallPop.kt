/*
 * Runs QrcodeCenterPop's WeChat QR login flow unchanged, only with the uninstall layout.
 */
package com.melberix.lunar.pop

import android.content.Context
import android.net.Uri
import cn.melberix.android.account.bean.WechatLoginResultVO
import com.melberix.live.R

/**
 * 带有卸载类型弹窗
 */
class QrcodeCenterUninstallPop(
    context: Context,
    override val uri: Uri?,
    override val close: ((Boolean) -> Unit)?,
    override val scanSuccess: ((WechatLoginResultVO) -> Unit)?
) : QrcodeCenterPop(context, uri, close, scanSuccess) {

    /**
     * The parent's pad check is dropped, so this one layout serves phones and pads alike.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.pop_qrcode_center_uninstall
    }
}
