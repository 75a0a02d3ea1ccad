/*
 * Abstract base for the function-edit side bar. It holds four ImageView buttons inside a
 * FrameLayout as final fields and keeps the bound HanshubarVM in mVm. setVm is left to the Impl
 * subclass, which watches the VM's observable fields and routes button clicks to it. getVm returns
 * whatever was last set, possibly null.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.vm.HanshubarVM;

public abstract class CreativeLayoutHanshubarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final ImageView ivHanshuConfrom;
    @NonNull
    public final ImageView ivQuit;
    @NonNull
    public final ImageView restore;
    @NonNull
    public final FrameLayout sideRoot;

    @Bindable
    public HanshubarVM mVm;
    public CreativeLayoutHanshubarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView back
        , ImageView ivHanshuConfrom
        , ImageView ivQuit
        , ImageView restore
        , FrameLayout sideRoot
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.ivHanshuConfrom = ivHanshuConfrom;
        this.ivQuit = ivQuit;
        this.restore = restore;
        this.sideRoot = sideRoot;
    }
    /**
     * Implementations must store the VM and schedule a rebind so that the icons, visibility and
     * click routing follow the new VM.
     */
    public abstract void setVm(@Nullable HanshubarVM Vm);
    @Nullable
    public HanshubarVM getVm() {
        return mVm;
    }
}
