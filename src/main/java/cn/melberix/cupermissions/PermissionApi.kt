/*
 * Picks a single permission delegate from the SDK level when the object is first used. It then
 * sends single-permission checks, permanent-denial checks and intent lookups through that
 * delegate. The array helpers loop over the single-permission checks and keep the input order. The
 * special-permission check goes to PermissionUtils instead of the delegate.
 */
package cn.melberix.cupermissions

import android.app.Activity
import android.content.Context
import android.content.Intent

import cn.melberix.cupermissions.delegate.PermissionDelegateImplV14
import cn.melberix.cupermissions.delegate.PermissionDelegateImplV18
import cn.melberix.cupermissions.delegate.PermissionDelegateImplV19
import cn.melberix.cupermissions.delegate.PermissionDelegateImplV21
import cn.melberix.cupermissions.delegate.PermissionDelegateImplV23
import cn.melberix.cupermissions.delegate.PermissionDelegateImplV26
import cn.melberix.cupermissions.delegate.PermissionDelegateImplV28
import cn.melberix.cupermissions.delegate.PermissionDelegateImplV29
import cn.melberix.cupermissions.delegate.PermissionDelegateImplV30
import cn.melberix.cupermissions.delegate.PermissionDelegateImplV31
import cn.melberix.cupermissions.delegate.PermissionDelegateImplV33

/**
 * @Desc: 权限的相关api
 */
object PermissionApi {
    /**
     * Branches are tried from newest to oldest and the first match wins. For example, an API 31
     * device fails isAndroid13, passes isAndroid12 and gets V31. An API 24 device fails isAndroid8
     * and reaches isAndroid6, which always returns true, so it gets V23. Every branch must yield a
     * subtype of PermissionDelegateImplV14.
     */
    val DELEGATE: PermissionDelegateImplV14 = when {
        AndroidVersion.isAndroid13() -> PermissionDelegateImplV33()
        AndroidVersion.isAndroid12() -> PermissionDelegateImplV31()
        AndroidVersion.isAndroid11() -> PermissionDelegateImplV30()
        AndroidVersion.isAndroid10() -> PermissionDelegateImplV29()
        AndroidVersion.isAndroid9() -> PermissionDelegateImplV28()
        AndroidVersion.isAndroid8() -> PermissionDelegateImplV26()
        AndroidVersion.isAndroid6() -> PermissionDelegateImplV23()
        AndroidVersion.isAndroid5() -> PermissionDelegateImplV21()
        AndroidVersion.isAndroid4_4() -> PermissionDelegateImplV19()
        AndroidVersion.isAndroid4_3() -> PermissionDelegateImplV18()
        else -> PermissionDelegateImplV14()
    }


    /**
     * 获取已授权的权限列表。
     *
     * @param context 上下文对象
     * @param permissions 待检查的权限数组
     * @return 已授权的权限数组
     */
    @Suppress("UNUSED")
    fun getGrantedPermissions(context: Context, permissions: Array<String>): Array<String> {
        // The list is sized to the input length up front, since the result can never be longer. A
        // permission listed twice that is granted appears twice.
        val result = ArrayList<String>(permissions.size)
        for (permission in permissions) {
            if (isGrantedPermission(context, permission)) {
                result.add(permission)
            }
        }
        return result.toTypedArray()
    }

    /**
     * 获取已被永久拒绝的权限列表
     *
     * @param activity      Activity对象
     * @param permissions   需要检测的权限集合
     */
    fun getPermanentDeniedPermissions(activity: Activity, permissions: Array<String>): Array<String> {
        // The result keeps the input order. A permission is included only if the delegate reports
        // it as permanently denied for this activity.
        val array: MutableList<String> = ArrayList()
        for (permission in permissions) {
            if (isPermissionPermanentDenied(activity, permission)) {
                array.add(permission)
            }
        }
        return array.toTypedArray()
    }

    /**
     * 判断某个权限是否被授予。
     *
     * @param context 上下文对象
     * @param permission 待检查的权限
     * @return 是否被授予
     */
    fun isGrantedPermission(context: Context, permission: String): Boolean {
        return DELEGATE.isGrantedPermission(context, permission)
    }

    /**
     * 判断权限是否被永久拒绝（勾选不再提示并拒绝）
     *
     * @param activity  Activity对象
     * @param permission        权限
     */
    fun isPermissionPermanentDenied(activity: Activity, permission: String): Boolean {
        return DELEGATE.isPermissionPermanentDenied(activity, permission)
    }

    /**
     * 获取权限对应页面的Intent
     *
     * @param context       上下文对象
     * @param permission    危险权限
     */
    fun getPermissionIntent(context: Context, permission: String): Intent? {
        // The result is nullable, so callers must handle the case where the delegate has no page
        // for this permission.
        return DELEGATE.getPermissionIntent(context, permission)
    }

    /**
     * 判断是否为特殊权限
     *
     * @param permission 单个权限
     */
    fun isSpecialPermission(permission: String): Boolean {
        return PermissionUtils.isSpecialPermission(permission)
    }

    /**
     * 判断是否包含特殊权限
     *
     * @param permissions 多个权限
     */
    fun containsSpecialPermission(permissions: Array<String>): Boolean {
        // An empty array holds no special permission, so this returns false.
        if (permissions.isEmpty()) {
            return false
        }
        for (permission in permissions) {
            if (isSpecialPermission(permission)) {
                return true
            }
        }
        return false
    }

    /**
     * 判断多个权限是否全部授权
     *
     * @param context 上下文对象
     * @param permissions Android 权限
     * @return 是否全部授权
     */
    fun isGrantedPermissions(context: Context, permissions: Array<String>): Boolean {
        // An empty array returns false rather than true, so asking about no permissions reports
        // them as not granted.
        if (permissions.isEmpty()) {
            return false
        }
        for (permission in permissions) {
            // Stops at the first denied permission. For [A, B, C] with B denied, C is never
            // checked.
            if (!isGrantedPermission(context, permission)) {
                return false
            }
        }
        return true
    }
}
