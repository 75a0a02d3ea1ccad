// Stand-in for the Geetest GT3 SDK (not served): the settings of a captcha flow and the register
// answer (api1: gt, challenge) it runs with.
package com.geetest.sdk;

import org.json.JSONObject;

public class GT3ConfigBean {
    private boolean canceledOnTouchOutside = true;
    private GT3Listener listener;
    private JSONObject api1Json;

    public void setPattern(int pattern) {
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setLang(String lang) {
    }

    public void setTimeout(int timeout) {
    }

    public void setWebviewTimeout(int timeout) {
    }

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }

    public void setApi1Json(JSONObject api1Json) {
        this.api1Json = api1Json;
    }

    boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    GT3Listener getListener() {
        return listener;
    }

    JSONObject getApi1Json() {
        return api1Json;
    }
}
