package com.melberix.toolssdk.permissionx.request;

import java.util.List;

/**
 * Step in a permission request chain. request() starts it, requestAgain() re-asks for denied
 * permissions, and finish() ends it.
 */
public interface ChainTask {

    /**
     * 请求被拒的权限，如果有的话。
     *
     * @param permissions 被拒的权限列表
     */
    void requestAgain(List<String> permissions);

    /**
     * 结束权限申请，可以告知ChainTask.
     */
    void finish();

    /**
     * 请调用request方法，不能由开发者直接调用
     */
    void request();

    /**
     * 获取ForwardScope,通过此ForwardScope, 你可以弹出”重新请求“或”去系统设置页申请“之类的弹窗.
     * 如果此方法返回null,则说明PermissionX没有设置可以重新请求或者去设置页申请权限的蒙层.
     *
     * @return 获取ForwardScope
     */
    ForwardScope getForwardScope();

}
