package cn.melberix.android.account.rx;

/**
 * A failed request in the SDK's own terms: code and message.
 */
public class ResponseBody<T> {
    private String code;
    private String msg;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
