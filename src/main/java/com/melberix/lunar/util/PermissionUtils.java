/*
 * Checks runtime permissions and opens the app's system settings page so the user can grant them.
 * checkPermission and hasPhotoPermission use only runtime permission state, while hasPermission
 * also consults app-ops on most brands. The methods keep no state and can be called in any order.
 */
package com.melberix.lunar.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * Returns false at the first denied permission and true when all are granted; an empty array
     * gives true.
     */
    public static boolean checkPermission(Context context, String[] permissions){
        for (String perm : permissions) {
            if (context.checkSelfPermission(perm) ==
                    PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public static void simpleSetting(Context context){
        Intent intent = new Intent();
        try {
            // NEW_TASK lets a non-Activity context, such as the application, start the settings
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        } catch (Exception e) {
            // If the app details page cannot be opened, the general settings screen is shown
            // instead.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            // On the two listed brands the app-op step is skipped, and only the runtime check
            // below decides.
            if(!"Xiaomi".equals(Build.BRAND) && !"Redmi".equals(Build.BRAND)){
                String permissionToOp = AppOpsManagerCompat.permissionToOp(permission);
                if (TextUtils.isEmpty(permissionToOp)) {
                    // A permission with no app-op mapping moves on to the next permission without
                    // reaching the runtime check below.
                    continue;
                }
                int result = AppOpsManagerCompat.noteProxyOp(context, permissionToOp,
                        context.getPackageName());
                // Only MODE_IGNORED denies here; every other mode falls through to the runtime
                // check.
                if (result == AppOpsManagerCompat.MODE_IGNORED) {
                    return false;
                }
            }
            int result = ContextCompat.checkSelfPermission(context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPhotoPermission(Context context) {
        // From Android 10 (Q) this returns true without any check; below it,
        // WRITE_EXTERNAL_STORAGE must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            int write = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return write == PackageManager.PERMISSION_GRANTED;
        }
    }
}
