package cn.melberix.android.account.bean;

/**
 * A one-key login failure reported to the server: the provider, this module's code, the
 * provider's own code and its message.
 */
public class OnekeyLoginExceptionVO {
    private String provider;
    private int code;
    private int supplierCode;
    private String message;
    private String pid;

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSupplierCode(int supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
