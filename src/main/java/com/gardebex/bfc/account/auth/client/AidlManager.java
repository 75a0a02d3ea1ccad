/*
 * Holds the client side of a bound service connection and forwards each request across it.
 * bindService starts an asynchronous bind. Its result lands in conn, which stores the remote
 * interface in mRemoteService and notifies mListener. request then calls the remote method and
 * hands any immediate reply to mCallBack. unBindService or a disconnect clears mRemoteService, so
 * isConnection turns false. Apart from the null checks on inputs, request reports failures through
 * mCallBack as an error response instead of throwing.
 */
package com.gardebex.bfc.account.auth.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.gardebex.bfc.account.auth.client.request.IRequest;

public final class AidlManager {

    /**
     * Non-null only between onServiceConnected and the next disconnect or unbind; isConnection
     * reads it to decide whether a request may go out.
     */
    public IAccountAuthAidlInterface mRemoteService;
    public BfcAccountAuth.ConnectionListener mListener;
    public BfcAccountAuth.CallBack mCallBack;
    /**
     * The settings are serialized once, in the constructor, so later changes to the Settings
     * object do not reach requests.
     */
    public String settingsJson;

    public AidlManager(Settings settings) {
        this.settingsJson = settings.toJson();
    }

    public void setConnectionListener(BfcAccountAuth.ConnectionListener listener) {
        this.mListener = listener;
    }

    public void setCallBack(BfcAccountAuth.CallBack callBack) {
        this.mCallBack = callBack;
    }

    public boolean bindService(Context context, String appPackageName) {
        Utils.checkNotNull(context, "context == null");
        Utils.checkNotNull(appPackageName, "appPackageName");

        try {
            // The action is the target package name plus a fixed suffix, e.g. package p gives
            // action p.bfc.account.auth.service; setPackage limits the intent to that package.
            Intent intent = new Intent(appPackageName + ".bfc.account.auth.service");
            intent.setPackage(appPackageName);

            // True only means the bind was accepted; the remote interface arrives later in
            // conn.onServiceConnected, so isConnection can still be false right after this
            // returns.
            return context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
            mRemoteService = null;
            return false;
        }
    }

    public void unBindService(Context context) {
        if (context != null) {
            try {
                context.unbindService(conn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared here because the system does not call onServiceDisconnected for an unbind
            // made by the client itself.
            mRemoteService = null;
        }
    }

    public void request(Context context, IRequest request) {
        Utils.checkNotNull(request, "request == null");

        // Without a connection the request is answered at once with error 5002, and the service is
        // never called.
        if (!isConnection()) {
            if (mCallBack != null) {
                // getParameter gets null settings here, so the request text echoed to the callback
                // lacks the settings JSON that the real call sends.
                mCallBack.onResponse(request.getType(), request.getParameter(context, null),
                        ErrorCode.createErrorResponse("5002", "使用前先绑定服务"));
            }
            return;
        }

        try {
            // Blocks the calling thread until the remote side replies; BfcAccountAuthImpl.enqueue
            // runs this on a pool thread for that reason.
            String response = mRemoteService.request(request.getType(), request.getParameter(context, settingsJson));

            // "wait" means the result is delivered later through the callback broadcast
            if (!TextUtils.equals(response, "wait")) {
                if (mCallBack != null) {
                    mCallBack.onResponse(request.getType(), request.getParameter(context, null), response);
                }
            }
        } catch (Exception e) {
            // Any exception, including a RemoteException from a dead service, is reported with the
            // same error 5002 as a missing connection.
            e.printStackTrace();
            if (mCallBack != null) {
                mCallBack.onResponse(request.getType(), request.getParameter(context, null),
                        ErrorCode.createErrorResponse("5002", "使用前先绑定服务"));
            }
        }
    }

    public final boolean isConnection() {
        return mRemoteService != null;
    }

    /**
     * The system calls these methods on the main thread, so mRemoteService is set and cleared
     * there while requests read it from pool threads.
     */
    public final ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            mRemoteService = IAccountAuthAidlInterface.Stub.asInterface(service);
            L.d("AidlManager", "bind success");
            if (mListener != null) mListener.onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mRemoteService = null;
            L.w("AidlManager", "bind disconnected");
            if (mListener != null) {
                mListener.onDisconnected();
            }
        }
    };
}
