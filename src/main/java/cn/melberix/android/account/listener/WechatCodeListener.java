package cn.melberix.android.account.listener;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

/**
 * WeChat QR-code login or bind: the QR image to show, then the result of the scan.
 */
public interface WechatCodeListener {
    void onAuthGotQrcode(byte[] imgBuf);

    void onAuthFinish(OAuthErrCode errCode);
}
