// Stand-in for the MSA OAID SDK (not served). The SDK reads ids from the phone maker's MSA
// service; no such service exists here, so after a valid certificate every lookup answers
// "device not supported" (1008612) without calling the listener, and the permission request is
// denied. Without a certificate, InitSdk answers 1008616.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

import java.util.Collections;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;
    private static boolean certOk;
    private static long globalTimeout = 5000L;

    /** Accepts a PEM certificate (its BEGIN/END markers and a body). */
    public static boolean InitCert(Context context, String cert) {
        certOk = cert != null && cert.contains("-----BEGIN CERTIFICATE-----") && cert.contains("-----END CERTIFICATE-----");
        return certOk;
    }

    public static void setGlobalTimeout(long timeoutMs) {
        globalTimeout = timeoutMs;
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID,
                              IIdentifierListener listener) {
        if (!certOk) return INIT_ERROR_CERT_ERROR;
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        if (listener != null) listener.onDenied(Collections.singletonList("com.android.permission.GET_INSTALLED_APPS"));
    }
}
