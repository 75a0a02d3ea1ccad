/*
 * Declares eleven view fields for a contact-teacher panel built inside a shaped ConstraintLayout.
 * The fields cover check, close and contact images, two LinearLayout sections, the playAuido
 * image, three FontTextViews and an unread-count shaped text. The three-argument inflate adds
 * DataBindingUtil's default component and delegates to the four-argument form. That form passes a
 * fixed layout id to ViewDataBinding.inflateInternal and casts the result. A subclass supplies
 * every field once, through the constructor.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class ViewPythonPartnerContactTeacherBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivCheck;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivContact;
    @NonNull
    public final LinearLayout llCheckCode;
    @NonNull
    public final LinearLayout llContactTeacher;
    @NonNull
    public final ImageView playAuido;
    @NonNull
    public final CvShapeConstraintLayout sclContainer;
    @NonNull
    public final FontTextView tvCheck;
    @NonNull
    public final FontTextView tvContactTeacher;
    @NonNull
    public final FontTextView tvContent;
    @NonNull
    public final CvShapeTextView tvUnreadCount;

    public ViewPythonPartnerContactTeacherBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivCheck, ImageView ivClose, ImageView ivContact, LinearLayout llCheckCode
        , LinearLayout llContactTeacher, ImageView playAuido, CvShapeConstraintLayout sclContainer
        , FontTextView tvCheck, FontTextView tvContactTeacher, FontTextView tvContent
        , CvShapeTextView tvUnreadCount) {
        // The base class takes the component, root and observed-field count. The eleven views are
        // then stored in final fields in the same order as the parameters.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCheck = ivCheck;
        this.ivClose = ivClose;
        this.ivContact = ivContact;
        this.llCheckCode = llCheckCode;
        this.llContactTeacher = llContactTeacher;
        this.playAuido = playAuido;
        this.sclContainer = sclContainer;
        this.tvCheck = tvCheck;
        this.tvContactTeacher = tvContactTeacher;
        this.tvContent = tvContent;
        this.tvUnreadCount = tvUnreadCount;
    }
    @NonNull
    public static ViewPythonPartnerContactTeacherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Only the parent and the attach choice come from the caller.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewPythonPartnerContactTeacherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot are forwarded unchanged, and the returned binding is cast to this
        // abstract type.
        return (ViewPythonPartnerContactTeacherBinding) ViewDataBinding.inflateInternal(inflater, 2131560028, root, attachToRoot, component);
    }
}
