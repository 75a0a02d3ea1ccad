// Stand-in for the Geetest GT3 SDK (not served): the events of a captcha flow.
package com.geetest.sdk;

public abstract class GT3Listener {
    public abstract void onDialogReady(String result);

    public abstract void onDialogResult(String result);

    public abstract void onStatistics(String result);

    public abstract void onClosed(int num);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    public abstract void onButtonClick();

    public void onReceiveCaptchaCode(int code) {
    }
}
