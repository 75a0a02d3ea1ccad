/*
 * Receives a permission request's outcome: an all-granted flag plus the granted and denied lists.
 */
package com.melberix.pythonmobile.bluetooth.permissionx.callback;

import androidx.annotation.NonNull;

import java.util.List;

public interface RequestCallback {

    void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList);

}
