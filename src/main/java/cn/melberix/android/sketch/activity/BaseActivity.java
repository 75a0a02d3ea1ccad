/*
 * Base activity that applies the locale held by SketchConfigManager and runs a single-slot runtime
 * permission flow. The locale is applied when the base context is attached, again before onCreate,
 * and after each configuration change. requestPermission stores the request code and listener and
 * asks only for permissions not yet held. onRequestPermissionsResult later reports success or
 * failure to that listener.
 */
package cn.melberix.android.sketch.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.listener.PermissionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * Listener and code of the latest requestPermission call; a second call before its result
     * arrives replaces both, so only the newest request is answered here.
     */
    public PermissionListener mPermissionListener;
    public int                mRequestCode;

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is swapped for one built with the configured locale, so this activity's
        // resources resolve in that language.
        super.attachBaseContext(updateResources(newBase));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        updateResources(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateResources(this);
    }

    /**
     * Sets the JVM default locale, writes the locale into the context's resource configuration and
     * returns a new context built from it; onCreate and onConfigurationChanged drop the returned
     * context, so only the first two effects apply there.
     */
    public final Context updateResources(Context context) {
        Locale locale = SketchConfigManager.getInstance().getLocale();
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * 初始时检测权限
     */
    public void requestPermission(int requestCode, PermissionListener permissionListener, String... permissions) {
        mRequestCode = requestCode;
        mPermissionListener = permissionListener;
        List<String> deniedPermission = this.getDeniedPermissions(permissions);
        // With nothing left to ask, success is reported at once and no system dialog is shown.
        if (deniedPermission.size() > 0) {
            // 需要请求的权限数组
            ActivityCompat.requestPermissions(this, deniedPermission.toArray(new String[deniedPermission.size()]), requestCode);
        } else {
            mPermissionListener.permissionSuccess();
        }
    }

    /**
     * 获取请求权限中需要授权的权限
     */
    public List<String> getDeniedPermissions(String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                permissionList.add(permission);
            }
        }
        return permissionList;
    }

    /**
     * 检测是否说有的权限都已经授权
     */
    public final boolean verifyPermissions(int[] grantResults) {
        // An empty result array counts as failure, so success needs at least one grant and no
        // denials.
        if (grantResults.length < 1) {
            return false;
        }

        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 授权结果的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes go to the superclass unchanged.
        if (mRequestCode == requestCode) {
            if (verifyPermissions(grantResults)) {
                mPermissionListener.permissionSuccess();
            } else {
                mPermissionListener.permissionFail();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
