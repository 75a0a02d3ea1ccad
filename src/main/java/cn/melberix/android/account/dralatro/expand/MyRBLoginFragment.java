/*
 * Supplies the base login fragment with this app's content layout and view ids for the account
 * field, password field and login button, plus a loading view.
 */
package cn.melberix.android.account.dralatro.expand;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.melberix.android.account.R;

import com.dralatro.personalsettingauth.RBStandardLoginFragment;

/**
 * @description 我的登录
 */

public class MyRBLoginFragment extends RBStandardLoginFragment {
    @Override
    public int getFrameLayoutContentViewResId() {
        return R.layout.login_layout;
    }

    @Override
    public int getLoginAccountEditResId() {
        return R.id.login_account_edit_view;
    }

    @Override
    public int getLoginPasswordEditResId() {
        return R.id.login_pw_edit_view;
    }

    @Override
    public int getLoginLoginBtnResId() {
        return R.id.login_btn;
    }

    @Override
    public ViewGroup getLoadingViewGroup() {
        // Inflates a new, detached loading layout on each call; LayoutInflater.from needs the
        // inherited mContext to be non-null at that point.
        return (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.load_layout, null, false);
    }
}
