package com.melberix.toolssdk.permissionx.callback;

import com.melberix.toolssdk.permissionx.request.ForwardScope;

import java.util.List;

/**
 * 权限请求被拒，需要前往设置页面授权
 */
public interface ForwardToSettingsCallback {

    /**
     * 前往设置
     *
     * @param scope             ForwardScope实例，使用者调用scope.showForwardToSettingsReasonDialog方法弹出“去设置页申请授权”的弹窗
     * @param deniedPermissions 被拒的权限列表
     */
    void onForwardToSettings(ForwardScope scope, List<String> deniedPermissions);
}
