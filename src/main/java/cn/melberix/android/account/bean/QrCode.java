package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * State of a WeChat official-account QR code: 0 waiting, 1 scanned, 2 expired, 3 invalid, 4 missing, 5 used.
 */
public class QrCode implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }
}
