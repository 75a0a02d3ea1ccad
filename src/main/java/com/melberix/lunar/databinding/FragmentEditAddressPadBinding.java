/*
 * Abstract data-binding base for the address-editing pad layout. It keeps one final reference to
 * each of fifteen views and a mutable view-model slot, mVm. A subclass resolves the views and
 * passes them to the constructor in a fixed order. The binding component, root view and local
 * field count go on to the ViewDataBinding superclass.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextInputLayout;
import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.LoadView2;
import com.melberix.lunar.view.SmTitleBar;
import com.melberix.lunar.viewmodel.mine.AccountInfoVM;

public abstract class FragmentEditAddressPadBinding extends ViewDataBinding {

  /**
   * Not final and left null by the constructor; FragmentEditAddressPadBindingImpl.setVm assigns
   * it, and since the field is public other code can also write it directly.
   */
  public AccountInfoVM mVm;
  @NonNull public final CardView cardView;

  @NonNull public final FontTextInputLayout etAddress;

  @NonNull public final FontTextInputLayout etDistict;

  @NonNull public final FontTextInputLayout etName;

  @NonNull public final FontTextInputLayout etPhone;

  @NonNull public final LoadView2 loadView;

  @NonNull public final NestedScrollView nestScrollview;

  @NonNull public final ImageView rightAddressArrow;

  @NonNull public final SmTitleBar smTitle;

  @NonNull public final FontTextView tvAddress;

  @NonNull public final FontTextView tvDistict;

  @NonNull public final FontTextView tvName;

  @NonNull public final FontTextView tvPhone;

  @NonNull public final FontTextView tvSave;

  @NonNull public final View viewPhone;

  /**
   * Parameter order is the contract with subclasses: FragmentEditAddressPadBindingImpl casts its
   * binding slots in exactly this order, so swapping two arguments of the same type, such as
   * etName and etPhone, would still compile but wire the wrong views.
   */
  public FragmentEditAddressPadBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      CardView cardView,
      FontTextInputLayout etAddress,
      FontTextInputLayout etDistict,
      FontTextInputLayout etName,
      FontTextInputLayout etPhone,
      LoadView2 loadView,
      NestedScrollView nestScrollview,
      ImageView rightAddressArrow,
      SmTitleBar smTitle,
      FontTextView tvAddress,
      FontTextView tvDistict,
      FontTextView tvName,
      FontTextView tvPhone,
      FontTextView tvSave,
      View viewPhone) {
    // Java requires the superclass call first; each final view field below is then assigned
    // exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.etAddress = etAddress;
    this.etDistict = etDistict;
    this.etName = etName;
    this.etPhone = etPhone;
    this.loadView = loadView;
    this.nestScrollview = nestScrollview;
    this.rightAddressArrow = rightAddressArrow;
    this.smTitle = smTitle;
    this.tvAddress = tvAddress;
    this.tvDistict = tvDistict;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvSave = tvSave;
    this.viewPhone = viewPhone;
  }
}
