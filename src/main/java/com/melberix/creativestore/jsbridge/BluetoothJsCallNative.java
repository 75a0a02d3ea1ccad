/*
 * Bridges bluetooth requests from JavaScript to a native BluetoothJsListener. Each exposed method
 * parses the incoming message into a typed request object and forwards it to the listener when one
 * is set. It then replies through the CompletionHandler with a JSON-encoded IResult that carries a
 * status code and a payload. discover, connect, write and read pass the listener a callback and
 * reply only when that callback runs. The other methods reply right after calling the listener.
 */
package com.melberix.creativestore.jsbridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.melberix.creativestore.dsbridge.CompletionHandler;
import com.melberix.creativestore.jsbridge.bean.ConnectData;
import com.melberix.creativestore.jsbridge.bean.ConnectReturnData;
import com.melberix.creativestore.jsbridge.bean.DiscoverData;
import com.melberix.creativestore.jsbridge.bean.IResult;
import com.melberix.creativestore.jsbridge.bean.NotificationsData;
import com.melberix.creativestore.jsbridge.bean.ReadData;
import com.melberix.creativestore.jsbridge.bean.WriteData;
import com.melberix.creativestore.jsbridge.listener.BluetoothJsListener;
import com.melberix.creativestore.utils.CreativeGsonUtil;

import kotlin.jvm.functions.Function1;

public class BluetoothJsCallNative {

    public static String namespace = "bluetooth";
    /**
     * Performs the actual bluetooth work and may be null. When it is null, the callback-based
     * methods never complete their handler, while the other methods still reply with success.
     */
    public BluetoothJsListener bluetoothJsListener;
    /**
     * Status codes placed in IResult: 2000 for success and 1000 for failure. Only discover ever
     * reports failure.
     */
    public static int RESULT_SUCCESS = 2000;
    public static int RESULT_FAILED = 1000;

    public BluetoothJsCallNative(BluetoothJsListener bluetoothJsListener) {
        this.bluetoothJsListener = bluetoothJsListener;
    }

    @JavascriptInterface
    public void discover(Object msg, final CompletionHandler<String> handler) {
        DiscoverData discoverData = CreativeGsonUtil.getInstance().parseJson(msg.toString(), DiscoverData.class);
        Function1<String, Object> listener = new Function1<String, Object>() {
            @Override
            public Object invoke(String errorMsg) {
                // A null or empty message means success: null gives 2000 and "timeout" gives 1000.
                // The message itself is always sent back as the payload.
                int state = !TextUtils.isEmpty(errorMsg) ? RESULT_FAILED : RESULT_SUCCESS;
                handler.complete(CreativeGsonUtil.getInstance().toJsonStr(new IResult(state, errorMsg)));
                return null;
            }

        };
        // With no listener attached, the callback is never invoked, so JavaScript never receives a
        // reply.
        if (bluetoothJsListener != null) {
            bluetoothJsListener.discover(discoverData, listener);
        }
    }

    /**
     * Reports success once the listener calls back with service UUIDs, which are wrapped in
     * ConnectReturnData as the payload. This path has no failure status.
     */
    @JavascriptInterface
    public void connect(Object msg, final CompletionHandler<String> handler) {
        ConnectData connectData = CreativeGsonUtil.getInstance().parseJson(msg.toString(), ConnectData.class);
        Function1<String[], Object> listener = new Function1<String[], Object>() {
            @Override
            public Object invoke(String[] uuids) {
                ConnectReturnData connectReturnData = new ConnectReturnData(uuids);
                handler.complete(CreativeGsonUtil.getInstance().toJsonStr(new IResult(RESULT_SUCCESS, connectReturnData)));
                return null;
            }
        };
        if (bluetoothJsListener != null) {
            bluetoothJsListener.connect(connectData, listener);
        }
    }

    /**
     * Replies success immediately after asking the listener to disconnect, whether or not a
     * listener exists.
     */
    @JavascriptInterface
    public void disconnect(Object msg, final CompletionHandler<String> handler) {
        ConnectData connectData = CreativeGsonUtil.getInstance().parseJson(msg.toString(), ConnectData.class);
        if (bluetoothJsListener != null) {
            bluetoothJsListener.disconnect(connectData);
        }
        handler.complete(CreativeGsonUtil.getInstance().toJsonStr(new IResult(RESULT_SUCCESS, null)));
    }

    @JavascriptInterface
    public void write(Object msg, final CompletionHandler<String> handler) {
        WriteData writeData = CreativeGsonUtil.getInstance().parseJson(msg.toString(), WriteData.class);
        // The string the listener passes back is ignored, so the reply is always success with a
        // null payload. Unlike the other callbacks, this one checks the handler for null.
        Function1<String, Object> listener = result -> {
            if (handler != null) {
                handler.complete(CreativeGsonUtil.getInstance().toJsonStr(new IResult(RESULT_SUCCESS, null)));
            }
            return null;
        };
        if (bluetoothJsListener != null) {
            bluetoothJsListener.write(writeData, listener);
        }
    }

    @JavascriptInterface
    public void read(Object msg, final CompletionHandler<String> handler) {
        ReadData readData = CreativeGsonUtil.getInstance().parseJson(msg.toString(), ReadData.class);
        // Whatever string the listener reports becomes the payload of a success reply.
        Function1<String, Object> listener = result -> {
            handler.complete(CreativeGsonUtil.getInstance().toJsonStr(new IResult(RESULT_SUCCESS, result)));
            return null;
        };
        if (bluetoothJsListener != null) {
            bluetoothJsListener.read(readData, listener);
        }
    }

    /**
     * Replies at once with success. Enabling notifications produces no result here.
     */
    @JavascriptInterface
    public void enableNotifications(Object msg, final CompletionHandler<String> handler) {
        NotificationsData notificationsData = CreativeGsonUtil.getInstance().parseJson(msg.toString(), NotificationsData.class);
        if (bluetoothJsListener != null) {
            bluetoothJsListener.enableNotifications(notificationsData);
        }
        handler.complete(CreativeGsonUtil.getInstance().toJsonStr(new IResult(RESULT_SUCCESS, null)));
    }

    /**
     * Uses the listener's synchronous return value as the payload. It stays 0 when there is no
     * listener, yet the status is still success.
     */
    @JavascriptInterface
    public void readRssi(Object msg, final CompletionHandler<String> handler) {
        ConnectData connectData = CreativeGsonUtil.getInstance().parseJson(msg.toString(), ConnectData.class);
        int result = 0;
        if (bluetoothJsListener != null) {
            result = bluetoothJsListener.readRssi(connectData);
        }
        handler.complete(CreativeGsonUtil.getInstance().toJsonStr(new IResult(RESULT_SUCCESS, result)));
    }

    /**
     * The message is not parsed, since stopping discovery needs no parameters.
     */
    @JavascriptInterface
    public void stopDiscover(Object msg, final CompletionHandler<String> handler) {
        if (bluetoothJsListener != null) {
            bluetoothJsListener.stopDiscover();
        }
        handler.complete(CreativeGsonUtil.getInstance().toJsonStr(new IResult(RESULT_SUCCESS, null)));
    }

    /**
     * The message is ignored. The listener's synchronous state value is returned as the payload
     * with a success status.
     */
    @JavascriptInterface
    public void getPermissionState(Object msg, final CompletionHandler<String> handler) {
        // 5 is reported when no listener is attached
        int result = 5;
        if (bluetoothJsListener != null) {
            result = bluetoothJsListener.getPermissionState();
        }
        handler.complete(CreativeGsonUtil.getInstance().toJsonStr(new IResult(RESULT_SUCCESS, result)));
    }

}
