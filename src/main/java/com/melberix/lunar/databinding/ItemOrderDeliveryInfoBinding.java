/*
 * Gives typed references to the nine text views of the delivery-info item layout. inflate builds
 * the layout, attaches it to parent only on request and passes the root to bind. bind finds each
 * child by id in a fixed order and hands them to the constructor. The first id that finds no view
 * stops bind with a NullPointerException naming that id, so a partly filled binding is never
 * created.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.R;
import com.melberix.lunar.view.FontTextView;

/**
 * Item: 订单详情——物流信息
 */
public final class ItemOrderDeliveryInfoBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts whatever view it receives to ConstraintLayout, so any other
     * root type fails with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final FontTextView deliveryCompany;
    @NonNull
    public final FontTextView deliveryCompanyTitle;
    @NonNull
    public final FontTextView deliveryNum;
    @NonNull
    public final FontTextView deliveryNumTitle;
    @NonNull
    public final FontTextView deliveryTime;
    @NonNull
    public final FontTextView deliveryTimeTitle;
    @NonNull
    public final FontTextView productName;
    @NonNull
    public final FontTextView productNameTitle;
    @NonNull
    public final FontTextView queryDeliveryBtn;

    /**
     * Only stores views already found; bind looks each one up and checks that none is null before
     * calling this.
     */
    public ItemOrderDeliveryInfoBinding(@NonNull ConstraintLayout rootView, @NonNull FontTextView deliveryCompany,
                                        @NonNull FontTextView deliveryCompanyTitle, @NonNull FontTextView deliveryNum, @NonNull FontTextView deliveryNumTitle,
                                        @NonNull FontTextView deliveryTime, @NonNull FontTextView deliveryTimeTitle, @NonNull FontTextView productName,
                                        @NonNull FontTextView productNameTitle, @NonNull FontTextView queryDeliveryBtn) {
        this.rootView = rootView;
        this.deliveryCompany = deliveryCompany;
        this.deliveryCompanyTitle = deliveryCompanyTitle;
        this.deliveryNum = deliveryNum;
        this.deliveryNumTitle = deliveryNumTitle;
        this.deliveryTime = deliveryTime;
        this.deliveryTimeTitle = deliveryTimeTitle;
        this.productName = productName;
        this.productNameTitle = productNameTitle;
        this.queryDeliveryBtn = queryDeliveryBtn;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * 填充布局并绑定视图
     *
     * @param inflater   填充者
     * @param parent     ViewGroup
     * @param attachRoot 为 true 时把填充出的根视图加入 parent
     * @return 视图绑定的实例
     */
    @NonNull
    public static ItemOrderDeliveryInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachRoot) {
        // attachToRoot is always false here: parent still supplies the root's layout params, and
        // attaching by hand below keeps root as the layout's own root, where passing true would
        // return parent instead.
        View root = inflater.inflate(R.layout.item_order_delivery_info, parent, false);
        // With attachRoot true, parent must be non-null, since addView is called on it directly.
        if (attachRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOrderDeliveryInfoBinding bind(@NonNull View rootView) {
        // Set before every lookup, so after a break it still holds the id whose view was missing.
        int id;
        // A null lookup breaks out of this block and skips the constructor; lookups run in field
        // order, so if several views are missing only the first is reported, for example
        // deliveryNum ahead of productName.
        missingId:
        {
            id = R.id.deliveryCompany;
            // Searches beneath rootView, so rootView itself never matches an id.
            FontTextView deliveryCompany = ViewBindings.findChildViewById(rootView, id);
            if (deliveryCompany == null) {
                break missingId;
            }

            id = R.id.deliveryCompanyTitle;
            FontTextView deliveryCompanyTitle = ViewBindings.findChildViewById(rootView, id);
            if (deliveryCompanyTitle == null) {
                break missingId;
            }

            id = R.id.deliveryNum;
            FontTextView deliveryNum = ViewBindings.findChildViewById(rootView, id);
            if (deliveryNum == null) {
                break missingId;
            }

            id = R.id.deliveryNumTitle;
            FontTextView deliveryNumTitle = ViewBindings.findChildViewById(rootView, id);
            if (deliveryNumTitle == null) {
                break missingId;
            }

            id = R.id.deliveryTime;
            FontTextView deliveryTime = ViewBindings.findChildViewById(rootView, id);
            if (deliveryTime == null) {
                break missingId;
            }

            id = R.id.deliveryTimeTitle;
            FontTextView deliveryTimeTitle = ViewBindings.findChildViewById(rootView, id);
            if (deliveryTimeTitle == null) {
                break missingId;
            }

            id = R.id.productName;
            FontTextView productName = ViewBindings.findChildViewById(rootView, id);
            if (productName == null) {
                break missingId;
            }

            id = R.id.productNameTitle;
            FontTextView productNameTitle = ViewBindings.findChildViewById(rootView, id);
            if (productNameTitle == null) {
                break missingId;
            }

            id = R.id.queryDeliveryBtn;
            FontTextView queryDeliveryBtn = ViewBindings.findChildViewById(rootView, id);
            if (queryDeliveryBtn == null) {
                break missingId;
            }

            // Reached only when all nine lookups found a view.
            return new ItemOrderDeliveryInfoBinding((ConstraintLayout) rootView, deliveryCompany,
                    deliveryCompanyTitle, deliveryNum, deliveryNumTitle, deliveryTime, deliveryTimeTitle,
                    productName, productNameTitle, queryDeliveryBtn);
        }
        // Turns the numeric id back into its resource name, so when that view is missing the
        // message ends in id/deliveryNum rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
