/*
 * Requests Android runtime permissions for BLE scanning through a Fragment and checks the results
 * that come back. Both request methods send code 9358, and both result checks reject any other
 * code. A result from either request therefore passes the code check of either checker, so the
 * caller must pass onRequestPermissionsResult to the checker that matches what was asked.
 */
package com.melberix.creativestore.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.polidea.rxandroidble2_melberix.RxBleClient;

public class BluetoothPermissionRequest {

    /**
     * Only the first entry of the client's recommended scan permissions is requested, so that
     * array must hold at least one entry or reading index 0 throws.
     */
    public static void requestLocationPermission(Fragment fragment, RxBleClient rxBleClient) {
        String[] locationPermissions = rxBleClient.getRecommendedScanRuntimePermissions();
        fragment.requestPermissions(
                new String[]{locationPermissions[0] },
                9358
        );
    }


    /**
     * 请求 android S 相关权限
     */
    public static void requestAndroidSBlueEnablePermission(Fragment fragment) {
        // Below Android 12 (S) nothing is requested, because BLUETOOTH_SCAN and BLUETOOTH_CONNECT
        // are runtime permissions only from that level on.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            fragment.requestPermissions(
                    new String[]{
                            android.Manifest.permission.BLUETOOTH_SCAN,
                            android.Manifest.permission.BLUETOOTH_CONNECT
                    },
                    9358
            );
        }
    }

    public static boolean isRequestAndroidSBlueEnablePermissionGranted(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {

        if (requestCode != 9358) {
            return false;
        }


        // Below S, a matching code alone returns true. Otherwise each returned permission is
        // compared with the two needed names, and grantResults is read at the same index. Any
        // denied match returns false. Permissions missing from the result count as granted,
        // including when both arrays are empty.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            String[] needBluetoothAndroidSPermissions =  new String[]{
                    android.Manifest.permission.BLUETOOTH_SCAN,
                    android.Manifest.permission.BLUETOOTH_CONNECT
            };

            for(int m = 0; m < permissions.length; m++) {

                for (int bluetoothIndex = 0; bluetoothIndex < 2; bluetoothIndex++) {

                    String needPermission = needBluetoothAndroidSPermissions[bluetoothIndex];

                    if (permissions[m].equals(needPermission)) {
                        if (grantResults[m] != PackageManager.PERMISSION_GRANTED) {
                            return false;
                        }
                    }

                }

            }
        }


        return true;
    }

    public static boolean isRequestLocationPermissionGranted(
            int requestCode,
            String[] permissions,
            int[] grantResults,
            RxBleClient rxBleClient
    ) {

        if (requestCode != 9358) {
            return false;
        }

        // Uses the same parallel-array scan as the Android S check, but against every entry of the
        // client's recommended list; names not present in the result are not checked.
        String[] needPermissions = rxBleClient.getRecommendedScanRuntimePermissions();

        for(int m = 0; m < permissions.length; m++) {
            for(String needPermission: needPermissions) {
                if (permissions[m].equals(needPermission)) {
                    if (grantResults[m] != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }

        }

        return  true;
    }


}
