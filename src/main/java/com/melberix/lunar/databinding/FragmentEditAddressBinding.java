/*
 * Holds fifteen public final references to one layout's views: four FontTextInputLayouts, five
 * FontTextViews, three plain Views, a LoadView2, a NestedScrollView and an SmTitleBar. It also
 * holds an AccountInfoVM slot, mVm. A subclass looks the views up and the constructor stores each
 * one once, in parameter order.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextInputLayout;
import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.LoadView2;
import com.melberix.lunar.view.SmTitleBar;
import com.melberix.lunar.viewmodel.mine.AccountInfoVM;

public abstract class FragmentEditAddressBinding extends ViewDataBinding {
  public AccountInfoVM mVm;

  public final FontTextInputLayout etAddress;

  public final FontTextInputLayout etDistict;

  public final FontTextInputLayout etName;

  public final FontTextInputLayout etPhone;

  public final LoadView2 loadView;

  public final NestedScrollView nestScrollview;

  public final SmTitleBar smTitle;

  public final FontTextView tvAddress;

  public final FontTextView tvDistict;

  public final FontTextView tvName;

  public final FontTextView tvPhone;

  public final FontTextView tvSave;

  public final View viewLineDistict;

  public final View viewLineName;

  public final View viewLinePhone;

  public FragmentEditAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextInputLayout etAddress, FontTextInputLayout etDistict, FontTextInputLayout etName,
      FontTextInputLayout etPhone, LoadView2 loadView, NestedScrollView nestScrollview,
      SmTitleBar smTitle, FontTextView tvAddress, FontTextView tvDistict, FontTextView tvName,
      FontTextView tvPhone, FontTextView tvSave, View viewLineDistict, View viewLineName,
      View viewLinePhone) {
    // The argument order must match the subclass call exactly. Because several parameters share a
    // type, a swapped pair would still compile but would put views in the wrong fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.etAddress = etAddress;
    this.etDistict = etDistict;
    this.etName = etName;
    this.etPhone = etPhone;
    this.loadView = loadView;
    this.nestScrollview = nestScrollview;
    this.smTitle = smTitle;
    this.tvAddress = tvAddress;
    this.tvDistict = tvDistict;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvSave = tvSave;
    this.viewLineDistict = viewLineDistict;
    this.viewLineName = viewLineName;
    this.viewLinePhone = viewLinePhone;
  }
}
