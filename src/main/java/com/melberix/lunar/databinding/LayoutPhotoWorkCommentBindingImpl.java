/*
 * Resolves the twenty views of its layout through a static map from view ID to slot, and binds no
 * data. The constructor walks the inflated root into a 21-slot array, casts each slot into the
 * superclass constructor and schedules one rebind. The single dirty bit only records that
 * invalidate: executeBindings clears it without touching any view, and hasPendingBindings reports
 * whether it is still set.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.live.R;

public class LayoutPhotoWorkCommentBindingImpl extends LayoutPhotoWorkCommentBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Slots run from 1 to 20 with no gaps or repeats, leaving slot 0 for the root; a new view
    // needs an unused slot and a larger count in mapBindings.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(2131362550, 1);
    sViewsWithIds.put(2131362551, 2);
    sViewsWithIds.put(2131363868, 3);
    sViewsWithIds.put(2131362552, 4);
    sViewsWithIds.put(2131363869, 5);
    sViewsWithIds.put(2131362553, 6);
    sViewsWithIds.put(2131363870, 7);
    sViewsWithIds.put(2131362554, 8);
    sViewsWithIds.put(2131362579, 9);
    sViewsWithIds.put(2131362535, 10);
    sViewsWithIds.put(2131365621, 11);
    sViewsWithIds.put(2131365934, 12);
    sViewsWithIds.put(R.id.tv_teacher_name, 13);
    sViewsWithIds.put(2131362588, 14);
    sViewsWithIds.put(2131364064, 15);
    sViewsWithIds.put(2131366223, 16);
    sViewsWithIds.put(2131365948, 17);
    sViewsWithIds.put(2131363708, 18);
    sViewsWithIds.put(2131362566, 19);
    sViewsWithIds.put(2131366120, 20);
  }

  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // dirty flag
  public long mDirtyFlags = -1L;
  public LayoutPhotoWorkCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 21 is the root plus the twenty mapped slots, which is one more than the highest slot, 20.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  public LayoutPhotoWorkCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the superclass parameter order, so slots appear out of sequence: e.g. slot 10
    // becomes clComment, slot 1 clImageHost, slot 8 the plain View clImageHost4, and slot 13, the
    // tv_teacher_name entry in the map, becomes tvTeacherName.
    super(bindingComponent, root, 0
        , (com.melberix.shapeableui.shape.CvShapeConstraintLayout) bindings[10]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (com.melberix.shapeableui.shape.CvShapeConstraintLayout) bindings[2]
        , (com.melberix.shapeableui.shape.CvShapeConstraintLayout) bindings[4]
        , (com.melberix.shapeableui.shape.CvShapeConstraintLayout) bindings[6]
        , (android.view.View) bindings[8]
        , (com.melberix.shapeableui.shape.CvShapeConstraintLayout) bindings[19]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
        , (com.melberix.shapeableui.shape.CvShapeConstraintLayout) bindings[14]
        , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[18]
        , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[3]
        , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[5]
        , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[7]
        , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[15]
        , (android.widget.ScrollView) bindings[11]
        , (com.melberix.lunar.view.FontTextView) bindings[12]
        , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[17]
        , (com.melberix.lunar.view.FontTextView) bindings[20]
        , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[16]
        , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[13]
        );
    // Slot 0 is the root ConstraintLayout, and its tag is cleared once the reference is held.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the one dirty bit, so hasPendingBindings is true until the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Nothing is stored for any ID, and the result is always true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // With no bound expressions, the pass only clears the flag.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
