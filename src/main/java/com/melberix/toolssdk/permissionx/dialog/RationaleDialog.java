/*
 * An abstract Dialog that a subclass fills in with two clickable views and a list of permissions.
 * The three abstract getters let other code find the buttons to attach actions to and the
 * permissions to request again.
 */
package com.melberix.toolssdk.permissionx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 权限说明框，主要用于向用户说明某些权限为什么需要
 */
public abstract class RationaleDialog extends Dialog {

    /**
     * themeResId is passed straight to Dialog, so each subclass picks its own window style.
     */
    public RationaleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 积极回调View，该View点击之后会继续申请{@link RationaleDialog#getPermissionsToRequest()} 返回的权限列表
     */
    public abstract View getPositiveButton();

    /**
     * 消极回调View，该View点击之后会调用上一次权限请求结果的回调方法（onResult）
     */
    public abstract View getNegativeButton();

    /**
     * 权限列表，主要用在点击积极回调View之后，返回需要重新申请权限的列表，这样可以让权限申请更加灵活
     */
    public abstract List<String> getPermissionsToRequest();
}
