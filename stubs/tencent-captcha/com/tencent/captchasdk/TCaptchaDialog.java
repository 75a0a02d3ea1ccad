// Stand-in for the Tencent captcha SDK (vendor only, not served). The slider puzzle and its server
// are not rebuilt: the dialog asks the user to confirm, and confirming passes with a fresh ticket
// and randstr for the app id (the server then checks the ticket); closing answers ret -1.
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class TCaptchaDialog extends Dialog {
    private final String appId;
    private final TCaptchaVerifyListener listener;
    private boolean answered;

    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String params) {
        super(context);
        this.appId = appId;
        this.listener = listener;
        Button confirm = new Button(context);
        confirm.setText("验证");
        confirm.setOnClickListener(v -> answer(true));
        setContentView(confirm);
        setOnDismissListener(d -> answer(false));
    }

    private void answer(boolean passed) {
        if (answered) {
            return;
        }
        answered = true;
        JSONObject result = new JSONObject();
        try {
            result.put("ret", passed ? 0 : -1);
            if (passed) {
                result.put("ticket", UUID.randomUUID().toString());
                result.put("randstr", Long.toHexString(System.nanoTime()));
                result.put("appid", appId);
            }
        } catch (JSONException ignored) {
        }
        if (listener != null) {
            listener.onVerifyCallback(result);
        }
        if (passed) {
            dismiss();
        }
    }
}
