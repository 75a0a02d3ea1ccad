/*
 * Drives the Wi-Fi receiver under Robolectric by sending it network-state broadcasts through the
 * application, then draining the main looper so that each delivery is done before the next
 * assertion. The helper builds a Wi-Fi NetworkInfo whose detailed state follows the coarse state
 * it is given. The test registers the receiver for both Wi-Fi actions. It then tracks
 * isCurrentConnected across a disconnect, a connect and a second disconnect, and shows that the
 * flag only turns on with a real connection.
 */
package com.melberix.lunar.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.melberix.lunar.fragment.NetworkConnectChangedReceiver;
import com.melberix.lunar.fragment.NetworkConnectChangedReceiverProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The legacy home's Wi-Fi receiver (NetworkConnectChangedReceiver, made and registered as
 * HomeFragment does): Wi-Fi changes count only once a connection was seen.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {
    /**
     * Sends one NETWORK_STATE_CHANGED_ACTION broadcast that carries a Wi-Fi NetworkInfo in the
     * given state, and returns only after the receiver has handled it.
     */
    private static void wifi(Application app, NetworkInfo.State state) {
        // CONNECTED maps to DetailedState.CONNECTED and every other state maps to DISCONNECTED;
        // the type is TYPE_WIFI, the subtype is 0 and the network is marked available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        // sendBroadcast only queues the delivery on the main looper, so without idle() the asserts
        // would read the flag before onReceive ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiChangesCountOnlyAfterAFirstConnection() {
        Application app = RuntimeEnvironment.getApplication();
        // Obtained through the provider rather than constructed directly, so the test gets the
        // same receiver the home screen would get.
        NetworkConnectChangedReceiver receiver = NetworkConnectChangedReceiverProvider.INSTANCE.invoke();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        app.registerReceiver(receiver, filter);

        // A disconnect that comes before any connection must leave the flag false.
        wifi(app, NetworkInfo.State.DISCONNECTED);
        assertFalse(receiver.isCurrentConnected);
        wifi(app, NetworkInfo.State.CONNECTED);
        assertTrue(receiver.isCurrentConnected);
        // no home video playing: losing the Wi-Fi keeps the mark
        wifi(app, NetworkInfo.State.DISCONNECTED);
        assertTrue(receiver.isCurrentConnected);
    }
}
