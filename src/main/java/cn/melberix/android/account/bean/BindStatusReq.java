package cn.melberix.android.account.bean;

/**
 * State query of a WeChat bind QR code.
 */
public class BindStatusReq {
    private String bindCode;

    public BindStatusReq(String bindCode) {
        this.bindCode = bindCode;
    }
}
