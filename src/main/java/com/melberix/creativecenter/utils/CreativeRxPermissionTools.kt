/*
 * Requests Android runtime permissions through RxPermissions and wraps each result in a
 * PermissionState that holds the grant result and a rationale flag. The String overloads wrap a
 * name and delegate to the PermissionState overload. rxPermissionList runs one request per name
 * and emits one state for each permission.
 */
package com.melberix.creativecenter.utils

import android.annotation.SuppressLint
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.melberix.creativecenter.bean.PermissionState
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

object CreativeRxPermissionTools {
    fun rxPermission(activity: FragmentActivity, permission: String): Observable<PermissionState> {
        return rxPermission(activity, PermissionState(permission))
    }

    @SuppressLint("CheckResult")
    fun rxPermission(activity: FragmentActivity, permission: PermissionState): Observable<PermissionState> {
        val state = permission
        // The passed PermissionState is changed in place and then emitted. A grant gives
        // isNeedRationale false. A denial gives true only when the system reports that no
        // rationale should be shown.
        return RxPermissions(activity).request(state.name).flatMap { aBoolean ->
            // 设置是否允许授权
            state.isGranted = aBoolean
            // 当前权限状态判断
            if (!aBoolean) {
                Observable.just(ActivityCompat.shouldShowRequestPermissionRationale(activity, state.name))
            } else {
                Observable.just(true)
            }
        }.flatMap { shouldShowRequestPermissionRationale ->
            // 设置是否需要向用户解释权限使用说明
            state.isNeedRationale = !shouldShowRequestPermissionRationale
            Observable.just(state)
        }
    }

    fun rxPermissionList(activity: FragmentActivity, vararg permissions: String): Observable<PermissionState> {
        return Observable.fromArray(*permissions).flatMap { permission -> rxPermission(activity, permission) }
    }
}
