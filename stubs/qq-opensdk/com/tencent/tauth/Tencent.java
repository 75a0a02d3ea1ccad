// Stand-in for the QQ Open SDK (not served). QQ itself is not rebuilt: login and share hand an
// intent to the QQ app (package com.tencent.mobileqq) for a result, and onActivityResultData reads
// that result back (extra "key_response", a JSON object; a login answer carries access_token and
// expires_in, which make the session). Without QQ, isQQInstalled is false and the
// requests fail with an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String KEY_RESPONSE = "key_response";
    /* The QQ SDK's request codes (Constants.REQUEST_LOGIN, REQUEST_QQ_SHARE, REQUEST_QZONE_SHARE), which the
       app's hosts test for before handing a result back here. */
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private static boolean permissionGranted;

    private final String appId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    private static final Map<String, Tencent> INSTANCES = new HashMap<>();

    /**
     * One instance per app id, so the session of a login stays with it.
     */
    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = INSTANCES.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            INSTANCES.put(appId, tencent);
        }
        return tencent;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return createInstance(appId, context);
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        return send(activity, "login", params, REQUEST_LOGIN, listener);
    }

    public void logout(Context context) {
        accessToken = null;
        expiresAt = 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQQ", params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQzone", params, REQUEST_QZONE_SHARE, listener);
    }

    private int send(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        Intent intent = new Intent(QQ_PACKAGE + ".action." + action);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra("app_id", appId);
        intent.putExtras(params);
        if (!permissionGranted || intent.resolveActivity(activity.getPackageManager()) == null) {
            if (listener != null) {
                listener.onError(new UiError(-6, "QQ is not available", action));
            }
            return -1;
        }
        pending = this;
        activity.startActivityForResult(intent, requestCode);
        return 0;
    }

    private static Tencent pending;

    /**
     * Reads the QQ app's answer to one of the requests above; false for any other request code.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject response = new JSONObject(String.valueOf(data.getStringExtra(KEY_RESPONSE)));
            if (requestCode == REQUEST_LOGIN && pending != null) {
                pending.accessToken = response.optString("access_token", null);
                pending.expiresAt = System.currentTimeMillis() + response.optLong("expires_in") * 1000;
            }
            listener.onComplete(response);
        } catch (Exception e) {
            listener.onError(new UiError(-4, "bad response", String.valueOf(e.getMessage())));
        }
        return true;
    }
}
