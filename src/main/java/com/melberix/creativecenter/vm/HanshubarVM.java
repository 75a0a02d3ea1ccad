/*
 * Holds observable flags for data binding (the isEditHanshuModel flag and whether revert and redo
 * are available, all false at start) together with a callback that receives save, quit, revoke and
 * restore actions.
 */
package com.melberix.creativecenter.vm;

import android.view.View;

import androidx.databinding.ObservableField;

public class HanshubarVM {
    public ObservableField<Boolean> isEditHanshuModel = new ObservableField<>(false);
    public ObservableField<Boolean> canRevert = new ObservableField<>(false);
    public ObservableField<Boolean> canRedo = new ObservableField<>(false);
    public CallBack mCallback;

    public HanshubarVM(CallBack callback) {
        this.mCallback = callback;
    }

    public interface CallBack {
        void saveHanshu(View view);

        void quiteHanshu(View view);

        void clickHanshuRevoke();

        void clickHanshuRestore();
    }
}
