/*
 * Carries appid and validate strings. The @SerializedName values match the field names, so Gson's
 * JSON keys stay the same even if a field is renamed.
 */
package cn.melberix.android.account.bean;

import com.google.gson.annotations.SerializedName;

public class NeteaseRequest {
    @SerializedName(value = "appid")
    private String appid;
    @SerializedName(value = "validate")
    private String validate;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }
}
