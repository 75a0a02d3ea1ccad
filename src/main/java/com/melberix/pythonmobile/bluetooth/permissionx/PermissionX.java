/*
 * Entry point for permission handling. init wraps an activity in a PermissionMediator, and
 * isGranted checks one permission's current state.
 */
package com.melberix.pythonmobile.bluetooth.permissionx;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

public class PermissionX {

    public static PermissionMediator init(@NonNull final FragmentActivity activity) {
        return new PermissionMediator(activity);
    }

    /**
     * True only for PERMISSION_GRANTED. Any other result returns false.
     */
    public static boolean isGranted(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
