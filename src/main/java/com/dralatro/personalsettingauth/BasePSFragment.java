package com.dralatro.personalsettingauth;

import android.app.Fragment;
import android.content.res.Resources;

/**
 * Base of the authorisation and login pages.
 */
public abstract class BasePSFragment extends Fragment {

    /**
     * True once the page has left its activity, so late network answers must not touch it.
     */
    public boolean isFragmentDetach() {
        return getActivity() == null || isDetached() || isRemoving();
    }

    public Resources getRes() {
        return getActivity() != null ? getActivity().getResources() : RBPersonalSettingAuthSDK.sAppContext.getResources();
    }

    public String getResString(int resId) {
        return getRes().getString(resId);
    }
}
