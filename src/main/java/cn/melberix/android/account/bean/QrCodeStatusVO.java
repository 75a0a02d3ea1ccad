/*
 * Adds a QrCode object to the fields of WechatLoginResultVO; @Keep stops code shrinking from
 * removing or renaming the class.
 */
package cn.melberix.android.account.bean;

import androidx.annotation.Keep;

/**
 * Description : 微信登陆相关bean
 */
@Keep
public class QrCodeStatusVO extends WechatLoginResultVO {

    private QrCode qrcode;

    public QrCode getQrcode() {
        return qrcode;
    }

    public void setQrcode(QrCode qrcode) {
        this.qrcode = qrcode;
    }
}
