/*
 * Binds the material screen's views to two variables, type and isPad. Each setter stores its
 * value, ORs its bit into mDirtyFlags and requests a rebind. executeBindings takes and clears the
 * flags under the lock and recomputes only the outputs whose inputs changed. Type drives the title
 * colour and the counter's visibility. isPad picks one of two dimension resources for each size,
 * margin, padding and guide offset, which the DBExtendFunc helpers then apply. invalidateAll sets
 * bit 0x4, which both masks include, so the first pass applies everything.
 */
package com.melberix.creativecenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.dbfunc.DBExtendFunc;

public class CreativeActivityMaterialBindingImpl extends CreativeActivityMaterialBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Only the two views without bound attributes are looked up by id, at slots 10 and 11; the rest
   * come through their layout binding tags, slots 1 to 9, with the root at 0.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.rv_material, 10);
    sViewsWithIds.put(R.id.cl_notice, 11);
  }

  // views
  public final ConstraintLayout mboundView0;
  public final FrameLayout mboundView8;
  // variables
  public long mDirtyFlags = -1L;

  public CreativeActivityMaterialBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Twelve slots cover indices 0 to 11, the highest index read by the casts below.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  public CreativeActivityMaterialBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observable local fields are registered, so onFieldChange has nothing to track.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[11]
        , (ConstraintLayout) bindings[4]
        , (ImageView) bindings[2]
        , (ImageView) bindings[9]
        , (Guideline) bindings[1]
        , (RecyclerView) bindings[3]
        , (RecyclerView) bindings[10]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[5]
    );
    // Clears the binding tag each bound view carried from the layout; the view stays reachable
    // through its field.
    this.clTitleBar.setTag(null);
    this.ivClose.setTag(null);
    this.ivSuccess.setTag(null);
    this.line.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView8 = (FrameLayout) bindings[8];
    this.mboundView8.setTag(null);
    this.rvLeft.setTag(null);
    this.tvAdd.setTag(null);
    this.tvNum.setTag(null);
    this.tvTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 lies outside the two variable bits, but both the 0x5 and 0x6 masks in executeBindings
      // include it, so every output is recomputed.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Dispatches on the BR id. An unknown id returns false so the caller learns the variable is
    // not part of this layout, and a value of the wrong class throws ClassCastException at the
    // cast.
    boolean variableSet = true;
    if (BR.type == variableId) {
      setType((Integer) variable);
    } else if (BR.isPad == variableId) {
      setIsPad((Boolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setType(Integer type) {
    this.mType = type;
    synchronized (this) {
      // Bit 0x1 marks type and is tested through the 0x5 mask.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.type);
    // The rebind is scheduled, not run here, so the views change on the next binding pass.
    super.requestRebind();
  }

  @Override
  public void setIsPad(Boolean isPad) {
    this.mIsPad = isPad;
    synchronized (this) {
      // Bit 0x2 marks isPad and is tested through the 0x6 mask.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.isPad);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and clearing under the lock means a setter that runs during this pass sets its bit
      // again for a later pass instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Integer type = mType;
    Boolean isPad = mIsPad;
    // These defaults are never applied when their group is clean, because each apply block tests
    // the same mask as its compute block.
    int tvNumVisibility = 0;
    int tvTitleTextColor = 0;
    boolean isPadUnboxed = false;
    float ivSuccessMarginStart = 0f;
    float mboundView8PaddingEnd = 0f;
    float ivCloseMarginTop = 0f;
    float tvTitleMarginStart = 0f;
    float ivSuccessMarginTop = 0f;
    float tvNumTextSize = 0f;
    float tvAddMarginEnd = 0f;
    float tvAddTextSize = 0f;
    float tvNumSize = 0f;
    float lineGuideStart = 0f;
    float rvLeftMarginTop = 0f;
    float mboundView8PaddingStart = 0f;
    float clTitleBarHeight = 0f;
    float tvNumMarginEnd = 0f;
    float ivCloseSize = 0f;
    // dirty bits: 0x1 type, 0x2 isPad, 0x4 everything
    if ((dirtyFlags & 0x5L) != 0) {
      boolean typeIs7 = ViewDataBinding.safeUnbox(type) == 7;
      if ((dirtyFlags & 0x5L) != 0) {
        if (typeIs7) {
          dirtyFlags |= 0x100L;
          dirtyFlags |= 0x400000L;
        } else {
          dirtyFlags |= 0x80L;
          dirtyFlags |= 0x200000L;
        }
      }
      // Example: type 7 gives colour creative_FF7D6DB0 and hides tvNum with GONE, while type 3 or
      // null gives creative_FFF and shows it.
      tvTitleTextColor = ViewDataBinding.getColorFromResource(tvTitle,
          typeIs7 ? R.color.creative_FF7D6DB0 : R.color.creative_FFF);
      tvNumVisibility = typeIs7 ? View.GONE : View.VISIBLE;
    }
    // 0x6 means isPad or invalidate-all changed; a null isPad unboxes to false and takes the
    // second, non-pad resource of each pair.
    if ((dirtyFlags & 0x6L) != 0) {
      isPadUnboxed = ViewDataBinding.safeUnbox(isPad);
      if ((dirtyFlags & 0x6L) != 0) {
        if (isPadUnboxed) {
          dirtyFlags |= 0x10L;
          dirtyFlags |= 0x40L;
          dirtyFlags |= 0x400L;
          dirtyFlags |= 0x1000L;
          dirtyFlags |= 0x4000L;
          dirtyFlags |= 0x10000L;
          dirtyFlags |= 0x40000L;
          dirtyFlags |= 0x100000L;
          dirtyFlags |= 0x1000000L;
          dirtyFlags |= 0x4000000L;
          dirtyFlags |= 0x10000000L;
          dirtyFlags |= 0x40000000L;
          dirtyFlags |= 0x100000000L;
          dirtyFlags |= 0x400000000L;
          dirtyFlags |= 0x1000000000L;
        } else {
          dirtyFlags |= 0x8L;
          dirtyFlags |= 0x20L;
          dirtyFlags |= 0x200L;
          dirtyFlags |= 0x800L;
          dirtyFlags |= 0x2000L;
          dirtyFlags |= 0x8000L;
          dirtyFlags |= 0x20000L;
          dirtyFlags |= 0x80000L;
          dirtyFlags |= 0x800000L;
          dirtyFlags |= 0x2000000L;
          dirtyFlags |= 0x8000000L;
          dirtyFlags |= 0x20000000L;
          dirtyFlags |= 0x80000000L;
          dirtyFlags |= 0x200000000L;
          dirtyFlags |= 0x800000000L;
        }
      }
      // Each value takes the first resource of its pair when isPad is true, and getDimension
      // returns pixels for the current density; for example clTitleBarHeight uses
      // creative_dimen_72dp on pad and creative_dimen_56dp otherwise.
      ivSuccessMarginStart = ivSuccess.getResources().getDimension(isPadUnboxed ? R.dimen.creative_dimen_72dp : R.dimen.creative_dimen_64dp);
      mboundView8PaddingEnd = mboundView8.getResources().getDimension(isPadUnboxed ? R.dimen.creative_dimen_26dp : R.dimen.creative_dimen_32dp);
      ivCloseMarginTop = ivClose.getResources().getDimension(isPadUnboxed ? R.dimen.creative_dimen_16dp : R.dimen.creative_dimen_12dp);
      tvTitleMarginStart = ((isPadUnboxed ? (tvTitle.getResources().getDimension(R.dimen.creative_dimen_28dp)) : (tvTitle.getResources().getDimension(R.dimen.creative_dimen_32dp))));
      ivSuccessMarginTop = ivSuccess.getResources().getDimension(isPadUnboxed ? R.dimen.creative_dimen_30dp : R.dimen.creative_dimen_13dp);
      tvNumTextSize = ((isPadUnboxed ? (tvNum.getResources().getDimension(R.dimen.creative_dimen_16dp)) : (tvNum.getResources().getDimension(R.dimen.creative_dimen_12dp))));
      tvAddMarginEnd = tvAdd.getResources().getDimension(isPadUnboxed ? R.dimen.creative_dimen_24dp : R.dimen.creative_dimen_32dp);
      tvAddTextSize = ((isPadUnboxed ? (tvAdd.getResources().getDimension(R.dimen.creative_dimen_16dp)) : (tvAdd.getResources().getDimension(R.dimen.creative_dimen_14dp))));
      // tvNumSize later sets both the height and the width of tvNum, and ivCloseSize does the same
      // for ivClose, so both stay square.
      tvNumSize = tvNum.getResources().getDimension(isPadUnboxed ? R.dimen.creative_dimen_32dp : R.dimen.creative_dimen_24dp);
      lineGuideStart = ((isPadUnboxed ? (line.getResources().getDimension(R.dimen.creative_dimen_72dp)) : (line.getResources().getDimension(R.dimen.creative_dimen_64dp))));
      rvLeftMarginTop = rvLeft.getResources().getDimension(isPadUnboxed ? R.dimen.creative_dimen_16dp : R.dimen.creative_dimen_12dp);
      mboundView8PaddingStart = ((isPadUnboxed ? (mboundView8.getResources().getDimension(R.dimen.creative_dimen_24dp)) : (mboundView8.getResources().getDimension(R.dimen.creative_dimen_32dp))));
      clTitleBarHeight = ((isPadUnboxed ? (clTitleBar.getResources().getDimension(R.dimen.creative_dimen_72dp)) : (clTitleBar.getResources().getDimension(R.dimen.creative_dimen_56dp))));
      tvNumMarginEnd = ((isPadUnboxed ? (tvNum.getResources().getDimension(R.dimen.creative_dimen_32dp)) : (tvNum.getResources().getDimension(R.dimen.creative_dimen_14dp))));
      ivCloseSize = ((isPadUnboxed ? (ivClose.getResources().getDimension(R.dimen.creative_dimen_40dp)) : (ivClose.getResources().getDimension(R.dimen.creative_dimen_30dp))));
    }
    // A change of type alone skips this block and leaves all sizes, margins and paddings as they
    // were.
    if ((dirtyFlags & 0x6L) != 0) {
      DBExtendFunc.setLayoutHeight(this.clTitleBar, clTitleBarHeight);
      DBExtendFunc.setLayoutHeight(this.ivClose, ivCloseSize);
      DBExtendFunc.setLayoutMarginTop(this.ivClose, ivCloseMarginTop);
      DBExtendFunc.setLayoutWitdh(this.ivClose, ivCloseSize);
      DBExtendFunc.setLayoutMarginStart(this.ivSuccess, ivSuccessMarginStart);
      DBExtendFunc.setLayoutMarginTop(this.ivSuccess, ivSuccessMarginTop);
      DBExtendFunc.setGuideStart(this.line, lineGuideStart);
      DBExtendFunc.setViewPaddingEnd(this.mboundView8, mboundView8PaddingEnd);
      DBExtendFunc.setViewPaddingStart(this.mboundView8, mboundView8PaddingStart);
      DBExtendFunc.setLayoutMarginTop(this.rvLeft, rvLeftMarginTop);
      // The button style helper gets the raw flag rather than a dimension.
      DBExtendFunc.setCommonTvForBtnStyle(this.tvAdd, isPadUnboxed);
      DBExtendFunc.setLayoutMarginEnd(this.tvAdd, tvAddMarginEnd);
      DBExtendFunc.setTextSize(this.tvAdd, tvAddTextSize);
      DBExtendFunc.setLayoutHeight(this.tvNum, tvNumSize);
      DBExtendFunc.setLayoutMarginEnd(this.tvNum, tvNumMarginEnd);
      DBExtendFunc.setLayoutWitdh(this.tvNum, tvNumSize);
      DBExtendFunc.setTextSize(this.tvNum, tvNumTextSize);
      DBExtendFunc.setLayoutMarginStart(this.tvTitle, tvTitleMarginStart);
    }
    // Same 0x5 mask as the compute block, so the visibility and colour are set only right after
    // they were derived.
    if ((dirtyFlags & 0x5L) != 0) {
      this.tvNum.setVisibility(tvNumVisibility);
      this.tvTitle.setTextColor(tvTitleTextColor);
    }
  }

}
