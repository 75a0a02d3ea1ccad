/*
 * Implements the client API by pairing AidlManager, for blocking binder calls, with a broadcast
 * receiver for results the service delivers later. bindService must come first. It stores the
 * callback and listener, starts the bind to a fixed package, and registers the receiver once.
 * enqueue then checks that the package is installed at a minimum version and that a network is up,
 * and hands the call to a pool thread. unBindService undoes the bind and the registration and
 * clears the callbacks. One CallBack receives both immediate and broadcast replies.
 */
package com.gardebex.bfc.account.auth.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BaseBundle;

import androidx.core.content.ContextCompat;

import com.gardebex.bfc.account.auth.client.request.IRequest;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class BfcAccountAuthImpl implements BfcAccountAuth {

    public CallBack mCallBack;
    public AidlManager mAidlManager;
    /**
     * Null until the first successful bind and again after unbind; the null check in bindService
     * relies on this.
     */
    public CallBackReceiver mCallBackReceiver = null;

    public BfcAccountAuthImpl(Context context, Settings settings) {
        L.setDebug(settings.isDebug());
        mAidlManager = new AidlManager(settings);
    }

    @Override
    public boolean bindService(Context context, CallBack callBack, ConnectionListener listener) {
        Utils.checkNotNull(context, "context == null");
        this.mCallBack = callBack;
        this.mAidlManager.setConnectionListener(listener);
        this.mAidlManager.setCallBack(callBack);

        final boolean isBind = this.mAidlManager.bindService(context, "com.bbk.personal");
        // Registering only when the bind succeeded and no receiver exists keeps a repeated
        // bindService from registering a second receiver.
        if (isBind && mCallBackReceiver == null) {
            mCallBackReceiver = new CallBackReceiver();

            IntentFilter filter = new IntentFilter();
            // The action is built from this app's own package name, e.g. app p listens for
            // p.bfc.account.auth.callback.action.
            filter.addAction(context.getPackageName() + ".bfc.account.auth.callback.action");
            // Exported: the results come from the personal centre app (com.bbk.personal), and
            // Android 14 refuses a receiver registered without an export flag.
            ContextCompat.registerReceiver(context, mCallBackReceiver, filter, ContextCompat.RECEIVER_EXPORTED);

            mCallBackReceiver.setCallBack(callBack);
        }

        return isBind;
    }

    @Override
    public void unBindService(Context context) {
        Utils.checkNotNull(context, "context == null");

        // Unbinding clears mRemoteService directly, and the listener is dropped right after, so
        // the listener gets no onDisconnected for this unbind.
        mAidlManager.unBindService(context);
        mAidlManager.setConnectionListener(null);
        mAidlManager.setCallBack(null);
        this.mCallBack = null;

        if (mCallBackReceiver != null) {
            mCallBackReceiver.setCallBack(null);
            // Android throws IllegalArgumentException if this context does not match the one the
            // receiver was registered with.
            context.unregisterReceiver(mCallBackReceiver);
            mCallBackReceiver = null;
        }
    }

    @Override
    public void enqueue(final Context context, final IRequest request) {
        Utils.checkNotNull(context, "context == null");
        Utils.checkNotNull(request, "request == null");

        // The version check runs before the network check, so an unsupported install yields 5000
        // even when offline.
        if (!isSupport(context)) {
            if (mCallBack != null) {
                mCallBack.onResponse(request.getType(), request.getParameter(context, null),
                        ErrorCode.createErrorResponse("5000", "当前个人中心版本不支持"));
            }
            return;
        }

        if (!isConnectedNetwork(context)) {
            if (mCallBack != null) {
                mCallBack.onResponse(request.getType(), request.getParameter(context, null),
                        ErrorCode.createErrorResponse("5001", "No network"));
            }
            return;
        }

        // The binder call blocks, so it runs on the shared pool; the connection check happens
        // there, when the task runs, not at enqueue time.
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                mAidlManager.request(context, request);
            }
        });
    }

    public boolean isSupport(Context context) {
        if (!Utils.isAppInstalled(context, "com.bbk.personal")) {
            return false;
        }

        // getVersionCode returns -1 for a package it cannot find, which also falls below this
        // minimum.
        return Utils.getVersionCode(context, "com.bbk.personal") >= 4000000;
    }

    public static boolean isConnectedNetwork(Context context) {
        boolean result = false;
        // The application context is used for the system service lookup whatever context the
        // caller passes.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            // True only when there is an active network and it reports connected; a null manager
            // or no active network gives false.
            if (networkinfo != null && networkinfo.isConnected()) {
                result = true;
            }
        }
        return result;
    }

    public static class CallBackReceiver extends BroadcastReceiver {

        public CallBack mCallBack;

        public void setCallBack(CallBack callBack) {
            this.mCallBack = callBack;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (mCallBack != null && intent != null) {
                // Results arrive as a bundle under one extra; an intent without it is ignored, and
                // a missing type key reads as 0.
                BaseBundle bundle = intent.getBundleExtra("bfc-account-auth");
                if (bundle != null) {
                    String request = bundle.getString("bfc-account-auth-request");
                    String response = bundle.getString("bfc-account-auth-response");
                    int type = bundle.getInt("bfc-account-auth-type");

                    // Printed only when debug is on, since L.d checks the flag.
                    L.d("BfcAccountAuth", "type:"+type +" request:"+request+" response:"+response);
                    mCallBack.onResponse(type, request, response);
                }
            }
        }
    }
}
