/*
 * Holds the seven views of the intro page: five ImageViews and two TextViews, kept in final fields
 * that a subclass sets once through the constructor. No inflate helpers are defined here.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * 介绍页
 */
public abstract class ViewUploadFileGuideBinding extends ViewDataBinding {

    /**
     * The five image fields share a type, so the constructor order alone decides which view goes
     * where.
     */
    @NonNull
    public final android.widget.ImageView ivGuideArrow;
    @NonNull
    public final android.widget.ImageView ivGuideBg;
    @NonNull
    public final android.widget.ImageView ivGuideBottomDecoration;
    @NonNull
    public final android.widget.ImageView ivGuideHead;
    @NonNull
    public final android.widget.ImageView ivGuideTopDecoration;
    @NonNull
    public final android.widget.TextView tvGuideTip;
    @NonNull
    public final android.widget.TextView tvNextstep;

    /**
     * _localFieldCount sets how many observable fields the base class watches;
     * ViewUploadFileGuideBindingImpl passes 0.
     */
    public ViewUploadFileGuideBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivGuideArrow, android.widget.ImageView ivGuideBg, android.widget.ImageView ivGuideBottomDecoration, android.widget.ImageView ivGuideHead, android.widget.ImageView ivGuideTopDecoration, android.widget.TextView tvGuideTip, android.widget.TextView tvNextstep) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivGuideArrow = ivGuideArrow;
        this.ivGuideBg = ivGuideBg;
        this.ivGuideBottomDecoration = ivGuideBottomDecoration;
        this.ivGuideHead = ivGuideHead;
        this.ivGuideTopDecoration = ivGuideTopDecoration;
        this.tvGuideTip = tvGuideTip;
        this.tvNextstep = tvNextstep;
    }

}
