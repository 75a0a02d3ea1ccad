/*
 * Declares the abstract binding for an editable role item, with four bindable variables (landscape
 * stage, login flag, observer, actor) and final references to twenty views of the layout. The
 * constructor passes the binding component, root and observed-field count to ViewDataBinding, then
 * stores each view exactly as given. The four abstract setters are the entry points a concrete
 * binding must implement to accept each variable.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CreativeItemEditRoleBinding extends ViewDataBinding {
    /**
     * These bindable fields hold the current variable values for a subclass to read, and Java
     * leaves them null until they are assigned.
     */
    @Bindable
    public Boolean mLandscapeStage;

    @Bindable
    public Boolean mIsLogin;

    @Bindable
    public com.melberix.creativecenter.callback.ObserverAction mObserver;

    @Bindable
    public com.melberix.creativestore.bean.ActorVO mActor;

    /**
     * Being final, each view reference is set exactly once, by the constructor below, and stays
     * fixed for the life of the binding.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout clRoot;
    public final android.widget.LinearLayout desLayout;
    public final androidx.constraintlayout.widget.Group group2;
    public final android.widget.ImageView ivCollect;
    public final android.widget.ImageView ivCopy;
    public final android.widget.ImageView ivDel;
    public final android.widget.ImageView ivLock;
    public final android.widget.ImageView ivLockStatus;
    public final android.widget.ImageView ivLockStatusLandscape;
    public final android.widget.ImageView ivMore;
    public final android.widget.ProgressBar ivProgress;
    public final android.widget.ImageView ivRename;
    public final android.widget.ImageView ivShadow;
    public final android.widget.ImageView ivShow;
    public final android.widget.ImageView ivVisible2;
    public final android.view.View moveViewBg;
    public final android.widget.LinearLayout text;
    public final android.widget.TextView tvDes;
    public final android.widget.TextView tvTitle;
    public final android.view.View viewBg;
    /**
     * The view parameters follow alphabetical field order, and a subclass must pass its views in
     * that same order. Many neighbouring parameters are ImageViews, so a swapped pair would still
     * compile and silently attach the wrong views.
     */
    public CreativeItemEditRoleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clRoot, android.widget.LinearLayout desLayout, androidx.constraintlayout.widget.Group group2
        , android.widget.ImageView ivCollect, android.widget.ImageView ivCopy, android.widget.ImageView ivDel
        , android.widget.ImageView ivLock, android.widget.ImageView ivLockStatus, android.widget.ImageView ivLockStatusLandscape
        , android.widget.ImageView ivMore, android.widget.ProgressBar ivProgress, android.widget.ImageView ivRename
        , android.widget.ImageView ivShadow, android.widget.ImageView ivShow, android.widget.ImageView ivVisible2
        , android.view.View moveViewBg, android.widget.LinearLayout text, android.widget.TextView tvDes
        , android.widget.TextView tvTitle, android.view.View viewBg
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.desLayout = desLayout;
        this.group2 = group2;
        this.ivCollect = ivCollect;
        this.ivCopy = ivCopy;
        this.ivDel = ivDel;
        this.ivLock = ivLock;
        this.ivLockStatus = ivLockStatus;
        this.ivLockStatusLandscape = ivLockStatusLandscape;
        this.ivMore = ivMore;
        this.ivProgress = ivProgress;
        this.ivRename = ivRename;
        this.ivShadow = ivShadow;
        this.ivShow = ivShow;
        this.ivVisible2 = ivVisible2;
        this.moveViewBg = moveViewBg;
        this.text = text;
        this.tvDes = tvDes;
        this.tvTitle = tvTitle;
        this.viewBg = viewBg;
    }
    /**
     * These are abstract setters; dispatch by BR id and any dirty tracking belong to the
     * implementing class.
     */
    public abstract void setLandscapeStage(@Nullable java.lang.Boolean LandscapeStage);
    public abstract void setIsLogin(@Nullable java.lang.Boolean IsLogin);
    public abstract void setObserver(@Nullable com.melberix.creativecenter.callback.ObserverAction Observer);
    public abstract void setActor(@Nullable com.melberix.creativestore.bean.ActorVO Actor);
}
