/*
 * Fills LayoutPhotoWorkTakePictureBinding from an array of root views. mapBindings walks the roots
 * into a 17-slot array, and the constructor casts each slot into a parent field, clears the lookup
 * tags and schedules a first rebind. No variables or observed fields exist, so the dirty-flag
 * cycle of invalidateAll, hasPendingBindings and executeBindings only sets and clears a single
 * bit.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.melberix.cv.imview.R;

public class LayoutPhotoWorkTakePictureBindingImpl extends LayoutPhotoWorkTakePictureBinding {
  /**
   * Null tells mapBindings that the layout has no included layouts to bind.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 13 to 16 of the bindings array. The views in slots 0 to 12 are instead
   * found through their binding tags, and those are exactly the thirteen views whose tags the
   * constructor clears.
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
   * Starts with every bit set, so hasPendingBindings reports true even before the constructor runs
   * invalidateAll.
   */
  public long mDirtyFlags = -1;

  public LayoutPhotoWorkTakePictureBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View[] roots) {
    // 17 is the array length: one more than the highest slot index, 16, used in sViewsWithIds.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 17, sIncludes, sViewsWithIds));
  }
  public LayoutPhotoWorkTakePictureBindingImpl(DataBindingComponent bindingComponent, View[] roots,
      Object[] bindings) {
    // roots[0] becomes the binding root, and 0 local fields are passed because nothing is
    // observed. The casts must follow the parent constructor's parameter order; for example,
    // ivAlbumImg is the fourth view argument and comes from slot 16.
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
    // Removes the lookup tag from each tag-located view, leaving View tags free for other use once
    // binding is set up.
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
    // Attaches this binding to each root's tag, so DataBindingUtil.getBinding can find it from any
    // of them.
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag used. requestRebind then schedules executeBindings rather than
        // running it at once.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Locked with the same monitor as the writers, so a flag set on another thread is seen here.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Stores nothing and returns true for every variableId and value, including null.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false: with zero local fields, no observable is registered whose change could call
    // this.
    switch (localFieldId) {
        default:
            return false;
    }
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // Only clears the pending flag. No view property is written, so views keep whatever the
        // layout or callers gave them.
        mDirtyFlags = 0;
    }
  }
}
