/*
 * Callback with separate methods for permission granted and refused.
 */
package cn.melberix.android.sketch.listener;

public interface PermissionListener {
    void permissionSuccess();

    void permissionFail();
}
