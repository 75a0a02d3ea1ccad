/*
 * Binds only the pad flag. setIsPad sets bit 0x1 and invalidateAll sets 0x2. Under either bit,
 * executeBindings resizes the name text from creative_dimen_16dp in pad mode or
 * creative_dimen_12dp otherwise. The other views carry no expressions; they are found by id and
 * exposed for callers to drive directly.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeItemAdapterMaterialLoadingBindingImpl extends CreativeItemAdapterMaterialLoadingBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Indices 2 to 6 are filled by id. Only the root (0) and tvName (1) come from binding
        // tags, which is why only those two tags are cleared below.
        sViewsWithIds.put(R.id.cl_notice, 2);
        sViewsWithIds.put(R.id.iv_loading, 3);
        sViewsWithIds.put(R.id.iv_retry, 4);
        sViewsWithIds.put(R.id.iv_cloud_download, 5);
        sViewsWithIds.put(R.id.tv_download_cloud_collect, 6);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CreativeItemAdapterMaterialLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public CreativeItemAdapterMaterialLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, so no observable is registered and onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-refresh bit 0x2 lies inside the 0x3 mask, so the first pass always sets
                // the text size.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.isPad returns false.
        if (BR.isPad == variableId) {
            setIsPad((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsPad(java.lang.Boolean IsPad) {
        this.mIsPad = IsPad;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        synchronized(this) {
            // Takes and clears the pending bits under the lock, so a setter call made during the
            // pass schedules another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isPad = mIsPad;
        float tvNameAndroidDimenCreativeDimen12dpTvNameAndroidDimenCreativeDimen16dp = 0;

        // safeUnbox turns a null flag into false, so a null isPad gives the creative_dimen_12dp
        // size.
        if ((dirtyFlags & 0x3L) != 0) {



                    // read isPad
                    boolean isPadBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isPad);
                if((dirtyFlags & 0x3L) != 0) {
                    if(isPadBoolean) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                    // read isPad ? @dimen/creative_dimen_16dp : @dimen/creative_dimen_12dp
                    tvNameAndroidDimenCreativeDimen12dpTvNameAndroidDimenCreativeDimen16dp = isPadBoolean ? tvName.getResources().getDimension(R.dimen.creative_dimen_16dp) : tvName.getResources().getDimension(R.dimen.creative_dimen_12dp);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes the pixel value from getDimension to DBExtendFunc.setTextSize.
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setTextSize(this.tvName, tvNameAndroidDimenCreativeDimen12dpTvNameAndroidDimenCreativeDimen16dp);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
