/*
 * Entry point for permission work. It finds the Activity behind a Context, then either hands the
 * request to PermissionsFragment, or opens the settings page through PermissionPageFragment. When
 * no FragmentActivity can be found, it reports GRANT without asking. The status checks are passed
 * straight on to PermissionApi.
 */
package cn.melberix.cupermissions

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.melberix.utils.util.CuActivityUtils

/**
 * 1. CuPermission通过找不到Fragment后兼容异常场景，通过沉默授权代替直接返回现场系统授权回调
 */
object CuPermissions {
    /**
     * 验证权限
     * 注意：：：：不再进行系统的跳转
     * 场景：静默验证权限，例如获取地址信息无法获取的时候不需要要返回调用系统权限
     * */
    fun request(
        context: Context,
        permissions: Array<String>,
        function: ((status: Status) -> Unit)?
    ) {
        val activity = CuActivityUtils.getActivityByContext(context)
        val fragmentActivity = if (activity is FragmentActivity) activity else null
        val permissionFragment =
            fragmentActivity?.supportFragmentManager?.findFragmentByTag(PermissionsFragment.TAG)

        // If a fragment with this tag is already attached, the call does nothing and the callback
        // is never invoked.
        if (permissionFragment == null) {
            if (fragmentActivity != null && fragmentActivity.supportFragmentManager != null) {
                PermissionsFragment.request(
                    fragmentActivity.supportFragmentManager,
                    function,
                    permissions
                )
            } else {
                // The callback receives GRANT here even though no permission was checked, so
                // callers cannot tell this case apart from a real grant.
                function?.invoke(Status.GRANT)
            }
        }
    }

    /**
     * 跳转权限管理页面
     * 场景：当权限被用户拒绝之后，需要跳转到系统权限管理界面进行操作
     */
    fun startPermissionActivity(
        context: Context,
        permissions: Array<String>,
        function: ((status: Status) -> Unit)? = null,
    ) {
        val activity = CuActivityUtils.getActivityByContext(context)
        val fragmentActivity = if (activity is FragmentActivity) activity else null
        // Unlike request, this does not look for an existing fragment first, so each call adds a
        // new page request.
        if (fragmentActivity != null) {
            PermissionPageFragment.request(
                (fragmentActivity as FragmentActivity).supportFragmentManager, permissions, function
            )
        } else {
            function?.invoke(Status.GRANT)
        }
    }

    /**
     * 检验单个权限是否已同意授权
     */
    fun isGrantedPermission(context: Context, permission: String): Boolean {
        return PermissionApi.isGrantedPermission(context, permission)
    }

    /**
     * 检验多个权限是否都已同意授权
     */
    fun isGrantedPermissions(context: Context, permissions: Array<String>): Boolean {
        return PermissionApi.isGrantedPermissions(context, permissions)
    }

}
