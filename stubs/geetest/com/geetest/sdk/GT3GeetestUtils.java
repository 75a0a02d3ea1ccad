// Stand-in for the Geetest GT3 SDK (not served). The puzzle and Geetest's servers are not rebuilt:
// the custom flow asks the app to register (onButtonClick), then getGeetest shows a dialog for the
// register answer's challenge; confirming answers onDialogResult with geetest_challenge,
// geetest_validate (the MD5 hex of the challenge) and geetest_seccode, for the app's server to check.
package com.geetest.sdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import java.security.MessageDigest;

import org.json.JSONObject;

public class GT3GeetestUtils {
    private final Context context;
    private GT3ConfigBean config;
    private Dialog dialog;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        if (config != null && config.getListener() != null) {
            config.getListener().onButtonClick();
        }
    }

    public void getGeetest() {
        final GT3Listener listener = config.getListener();
        final String challenge = config.getApi1Json() == null ? "" : config.getApi1Json().optString("challenge");
        if (challenge.isEmpty()) {
            listener.onFailed(new GT3ErrorBean("-1", "no challenge"));
            return;
        }
        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(config.isCanceledOnTouchOutside());
        Button confirm = new Button(context);
        confirm.setText("验证");
        confirm.setOnClickListener(v -> {
            try {
                String validate = md5(challenge);
                JSONObject result = new JSONObject();
                result.put("geetest_challenge", challenge);
                result.put("geetest_validate", validate);
                result.put("geetest_seccode", validate + "|jordan");
                listener.onDialogResult(result.toString());
            } catch (Exception e) {
                listener.onFailed(new GT3ErrorBean("-2", String.valueOf(e.getMessage())));
            }
        });
        dialog.setContentView(confirm);
        dialog.setOnCancelListener(d -> listener.onClosed(1));
        dialog.show();
        listener.onDialogReady(challenge);
    }

    public void showSuccessDialog() {
        dismiss();
        config.getListener().onSuccess("");
    }

    public void showFailedDialog() {
        dismiss();
        config.getListener().onFailed(new GT3ErrorBean("-3", "verify failed"));
    }

    /**
     * Does nothing in this stub, where the Geetest SDK re-fits its captcha dialog after a
     * configuration change such as a rotation.
     */
    public void changeDialogLayout() {
    }

    public void destory() {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
