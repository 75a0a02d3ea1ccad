/*
 * Listens for Wi-Fi network state broadcasts and passes the connected state to a single registered
 * listener. isCurrentConnected latches true the first time a broadcast reports CONNECTED; until
 * then the listener is not called, so disconnects before any connection are ignored. Once latched,
 * each state broadcast calls the listener, and its return value becomes the new flag, so returning
 * false stops further calls until the next connection.
 */
package com.melberix.lunar.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * wifi 连接广播
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    /**
     * 每一次启动应用，是否连接过wifi,默认false
     */
    public boolean isCurrentConnected = false;

    public IWiFiConnectListener listener;

    public void setWiFiConnectListener(IWiFiConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The analytics hook runs for every broadcast, before the action filter.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Broadcasts without network info are skipped and leave the flag unchanged.
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                if (!isCurrentConnected && isConnected) {
                    isCurrentConnected = true;
                }
                if (null != listener && isCurrentConnected) {
                    isCurrentConnected = listener.isWiFiConnected(isConnected);
                }
            }
        }
    }

    public interface IWiFiConnectListener {
        /**
         * 是否已连上 wifi
         *
         * @param isConnect true 已经连上
         * @return 新的连接标记
         */
        boolean isWiFiConnected(boolean isConnect);
    }
}
