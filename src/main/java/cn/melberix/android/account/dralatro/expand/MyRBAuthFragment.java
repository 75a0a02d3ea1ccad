/*
 * Supplies the base authorization fragment with this app's content layout and view ids for the
 * agree button, app name text and app icon image, plus a loading view.
 */
package cn.melberix.android.account.dralatro.expand;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.melberix.android.account.R;

import com.dralatro.personalsettingauth.RBStandardAuthFragment;

/**
 * @description 自定义授权界面
 */

public class MyRBAuthFragment extends RBStandardAuthFragment {
    @Override
    public int getFrameLayoutContentViewResId() {
        return R.layout.auth_layout;
    }

    // 自定义同意授权按钮id
    @Override
    public int getAuthAgreeBtnResId() {
        return R.id.auth_btn;
    }

    @Override
    public int getAuthAppNameTextViewResId() {
        return R.id.auth_app_name;
    }

    @Override
    public int getAuthAppIconImageViewResId() {
        return R.id.auth_app_icon;
    }

    @Override
    public ViewGroup getLoadingViewGroup() {
        // Inflates a new loading layout on each call, with no parent attached, so the base class
        // gets a detached ViewGroup; it relies on the inherited mContext being set when called.
        return (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.load_layout, null, false);
    }
}
