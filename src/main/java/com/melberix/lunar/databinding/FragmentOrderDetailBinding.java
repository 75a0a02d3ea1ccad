/*
 * Holds typed references to every view of the order-detail screen layout and the two variables
 * that layout binds to: an OrderDetailVM and an AppConstants. It extends the data-binding base
 * class: the constructor hands the root view and binding bookkeeping to the parent, then stores
 * each child view once in a final field. A concrete subclass supplies setVm, which must store the
 * model in mVm; getVm then reads it back.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.lunar.util.AppConstants;
import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.LoadView2;
import com.melberix.lunar.view.SmTitleBar;
import com.melberix.lunar.viewmodel.mine.OrderDetailVM;

/**
 * Abstract, so callers get a working instance only through a subclass that implements setVm;
 * fragments read the view fields directly instead of looking views up by id.
 */
public abstract class FragmentOrderDetailBinding extends ViewDataBinding {
    @NonNull
    public final FontTextView addressInfoBtn;
    @NonNull
    public final FontTextView addressInfoContent;
    @NonNull
    public final FontTextView addressInfoLabel;
    @NonNull
    public final FontTextView addressTipTv;
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final Barrier barrierDivider;
    @NonNull
    public final View bgBottomView;
    @NonNull
    public final View bgDivider;
    @NonNull
    public final ImageView bgHeadIv;
    @NonNull
    public final FontTextView btnOpenWechat;
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final FontTextView deliveryInfoContent;
    @NonNull
    public final FontTextView deliveryInfoLabel;
    @NonNull
    public final RecyclerView deliveryInfoList;
    @NonNull
    public final LoadView2 loadView;
    @NonNull
    public final NestedScrollView orderDetailScrollview;
    @NonNull
    public final SmTitleBar orderDetailTitle;
    @NonNull
    public final FontTextView teacherEmptyTip;
    @NonNull
    public final ImageView teacherInfoQrcode;
    @NonNull
    public final View teacherInfoQrcodeBg;
    @NonNull
    public final FontTextView teacherInfoTitle;
    @NonNull
    public final FontTextView teacherNickName;
    @NonNull
    public final FontTextView teacherWechatId;
    @NonNull
    public final FontTextView tvHeadStatus;
    @NonNull
    public final FontTextView tvPrice;
    @NonNull
    public final FontTextView tvPriceLabel;
    @NonNull
    public final FontTextView tvTermName;
    @NonNull
    public final FontTextView tvTermTitle;
    @NonNull
    public final FontTextView tvTime;

    /**
     * Marked bindable so layout expressions can depend on it; getVm returns this field unchanged,
     * so it stays null until setVm runs.
     */
    @Bindable
    public OrderDetailVM mVm;

    /**
     * The second layout variable; it can be read directly as a public field.
     */
    @Bindable
    public AppConstants mConstant;

    /**
     * Each view argument is assigned to the matching field in the same order it is declared, so
     * adding a view to the layout means adding a parameter, a field and an assignment together.
     */
    public FragmentOrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, FontTextView addressInfoBtn, FontTextView addressInfoContent, FontTextView addressInfoLabel, FontTextView addressTipTv, Barrier barrier, Barrier barrierDivider, View bgBottomView, View bgDivider, ImageView bgHeadIv, FontTextView btnOpenWechat, ConstraintLayout clRoot, FontTextView deliveryInfoContent, FontTextView deliveryInfoLabel, RecyclerView deliveryInfoList, LoadView2 loadView, NestedScrollView orderDetailScrollview, SmTitleBar orderDetailTitle, FontTextView teacherEmptyTip, ImageView teacherInfoQrcode, View teacherInfoQrcodeBg, FontTextView teacherInfoTitle, FontTextView teacherNickName, FontTextView teacherWechatId, FontTextView tvHeadStatus, FontTextView tvPrice, FontTextView tvPriceLabel, FontTextView tvTermName, FontTextView tvTermTitle, FontTextView tvTime) {
        // Must run first: the base class keeps the root view and the component, and sizes its
        // listener slots from _localFieldCount, the number of observable local fields this binding
        // watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.addressInfoBtn = addressInfoBtn;
        this.addressInfoContent = addressInfoContent;
        this.addressInfoLabel = addressInfoLabel;
        this.addressTipTv = addressTipTv;
        this.barrier = barrier;
        this.barrierDivider = barrierDivider;
        this.bgBottomView = bgBottomView;
        this.bgDivider = bgDivider;
        this.bgHeadIv = bgHeadIv;
        this.btnOpenWechat = btnOpenWechat;
        this.clRoot = clRoot;
        this.deliveryInfoContent = deliveryInfoContent;
        this.deliveryInfoLabel = deliveryInfoLabel;
        this.deliveryInfoList = deliveryInfoList;
        this.loadView = loadView;
        this.orderDetailScrollview = orderDetailScrollview;
        this.orderDetailTitle = orderDetailTitle;
        this.teacherEmptyTip = teacherEmptyTip;
        this.teacherInfoQrcode = teacherInfoQrcode;
        this.teacherInfoQrcodeBg = teacherInfoQrcodeBg;
        this.teacherInfoTitle = teacherInfoTitle;
        this.teacherNickName = teacherNickName;
        this.teacherWechatId = teacherWechatId;
        this.tvHeadStatus = tvHeadStatus;
        this.tvPrice = tvPrice;
        this.tvPriceLabel = tvPriceLabel;
        this.tvTermName = tvTermName;
        this.tvTermTitle = tvTermTitle;
        this.tvTime = tvTime;
    }

    /**
     * Takes null, for example to detach the model when the view is torn down; the implementing
     * subclass decides how the new value is stored and when the bound views refresh.
     */
    public abstract void setVm(@Nullable OrderDetailVM vm);

    @Nullable
    public OrderDetailVM getVm() {
      return mVm;
    }

}
