/*
 * Abstract binding for an editable background item. It exposes its eleven views as final fields,
 * plus three bindable variables (an ActorVO, a login flag and an ObserverAction) for a subclass to
 * bind. The constructor only passes the binding component, root and local field count to
 * ViewDataBinding and stores each view reference. The variable setters are abstract, so how each
 * variable reaches the views is left to the subclass.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.callback.ObserverAction;
import com.melberix.creativecenter.customview.CreativeRoundStrokeImageView2;
import com.melberix.creativestore.bean.ActorVO;

public abstract class CreativeItemEditBackgroundBinding extends ViewDataBinding {

    // views

    @NonNull
    public final ConstraintLayout clRoot;

    /**
     * A ConstraintLayout Group, which applies visibility changes to every view it references.
     */
    @NonNull
    public final Group group2;

    @NonNull
    public final ImageView ivCollect;

    @NonNull
    public final ImageView ivDel;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final ProgressBar ivProgress;

    @NonNull
    public final ImageView ivShadow;

    @NonNull
    public final CreativeRoundStrokeImageView2 ivShow;

    @NonNull
    public final ImageView ivVisible2;

    @NonNull
    public final View moveViewBg;

    @NonNull
    public final TextView tvTitle;
    // variables

    @Bindable
    public ActorVO mActor;

    @Bindable
    public Boolean mIsLogin;

    @Bindable
    public ObserverAction mObserver;


    /**
     * The argument order must match the order in which the subclass passes views from its bindings
     * array; each reference is stored unchanged.
     */
    public CreativeItemEditBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout clRoot
            , Group group2
            , ImageView ivCollect
            , ImageView ivDel
            , ImageView ivMore
            , ProgressBar ivProgress
            , ImageView ivShadow
            , CreativeRoundStrokeImageView2 ivShow
            , ImageView ivVisible2
            , View moveViewBg
            , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.group2 = group2;
        this.ivCollect = ivCollect;
        this.ivDel = ivDel;
        this.ivMore = ivMore;
        this.ivProgress = ivProgress;
        this.ivShadow = ivShadow;
        this.ivShow = ivShow;
        this.ivVisible2 = ivVisible2;
        this.moveViewBg = moveViewBg;
        this.tvTitle = tvTitle;
    }

    /**
     * Declared abstract, so storing each variable and scheduling any rebind are left to the
     * subclass.
     */
    public abstract void setActor(@Nullable ActorVO Actor);
    public abstract void setIsLogin(@Nullable Boolean IsLogin);
    public abstract void setObserver(@Nullable ObserverAction Observer);
}
