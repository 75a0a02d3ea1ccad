/*
 * Builds LayoutPhotoWorkTakePicturePadBinding from the views under an array of roots, using the
 * same slot layout as the non-pad Impl. mapBindings fills 17 slots by id or by tag, and the
 * constructor casts them into the parent fields, clears the tags, tags the roots and marks the
 * binding dirty. executeBindings later only resets the dirty flag, because the layout binds no
 * variables.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.melberix.cv.imview.R;

public class LayoutPhotoWorkTakePicturePadBindingImpl extends LayoutPhotoWorkTakePicturePadBinding {
  /**
   * No included layouts, so mapBindings has nothing nested to bind.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Id-to-slot table covering slots 13 to 16 only. Slots 0 to 12 are filled from view tags, which
   * is why those thirteen views get setTag(null) below.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_icon_1, 13);
    sViewsWithIds.put(R.id.tv_permission_desc, 14);
    sViewsWithIds.put(R.id.tv_go_setting, 15);
    sViewsWithIds.put(cn.melberix.cv.imview.R.id.cl_bottom, 16);
  }

  /**
   * -1 sets all 64 bits, so the binding counts as pending from the moment it exists.
   */
  public long mDirtyFlags = -1;

  public LayoutPhotoWorkTakePicturePadBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View[] roots) {
    // Slot count 17 must exceed every index used, the largest being 16.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 17, sIncludes, sViewsWithIds));
  }
  public LayoutPhotoWorkTakePicturePadBindingImpl(DataBindingComponent bindingComponent,
      View[] roots, Object[] bindings) {
    // The order of casts is bound to the parent constructor's parameter order. Swapping two
    // entries of the same type would compile but wire the wrong view into a field.
    super(bindingComponent, roots[0], 0
        , (cn.melberix.cvcamerax.CvCameraxView) bindings[0]
        , (com.melberix.shapeableui.shape.CvShapeFrameLayout) bindings[4]
        , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[16]
        , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[12]
        , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[5]
        , (android.widget.ImageView) bindings[13]
        , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[9]
        , (com.melberix.shapeableui.shape.CvShapeImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.ProgressBar) bindings[7]
        , (android.widget.LinearLayout) bindings[2]
        , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[10]
        , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[15]
        , (android.widget.TextView) bindings[14]
        , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[8]
        , (com.melberix.shapeableui.shape.CvShapeTextView) bindings[6]
        , (android.view.View) bindings[1]
        );
    // Each of these views was located by its tag during mapBindings. Clearing the tag afterwards
    // frees View.setTag for other use.
    this.cvCamerax.setTag(null);
    this.ivAlbum.setTag(null);
    this.ivBack.setTag(null);
    this.ivCommitBg.setTag(null);
    this.ivPreview.setTag(null);
    this.ivTakePicture.setTag(null);
    this.llCameraDisableTips.setTag(null);
    this.pbSubmitLoading.setTag(null);
    this.permissionView.setTag(null);
    this.tvEmpty.setTag(null);
    this.tvPreviewCount.setTag(null);
    this.tvSubmit.setTag(null);
    this.viewMaskBlack.setTag(null);
    // Records this binding on every root, so DataBindingUtil.getBinding works from any of them.
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the single flag in use. requestRebind then arranges for executeBindings to run
        // later.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reads the flag under the same lock that invalidateAll and executeBindings hold.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Ignores its arguments and reports success for any id, storing no value.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false for every id, since no observable field was registered.
    switch (localFieldId) {
        default:
            return false;
    }
  }

  @Override
  public void executeBindings() {
    // Clearing the flag is the only work: this binding sets no view values.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
