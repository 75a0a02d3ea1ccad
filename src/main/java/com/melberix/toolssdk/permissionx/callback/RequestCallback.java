package com.melberix.toolssdk.permissionx.callback;

import java.util.List;

/**
 * 权限请求回调
 */
public interface RequestCallback {
    /**
     * 权限请求回调
     *
     * @param allGranted      所有权限都获取
     * @param grantedList     通过的权限列表
     * @param deniedList      被拒绝的权限列表，遇到这类型的权限，如果需要的话，请引导用户前往设置页面进行设置
     */
    void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
}
