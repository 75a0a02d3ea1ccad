/*
 * Sizes the views of a theme-list item for tablet or phone from one Boolean variable, isPad. The
 * constructor splits the inflated tree into five slots, keeps the root and schedules a first full
 * pass. setIsPad stores the value, ORs a dirty bit and schedules a rebind. executeBindings takes
 * and clears the bits under the instance lock, picks one of two resource sets from isPad, and
 * applies them through DBExtendFunc to the preview image and the download button. mDirtyFlags,
 * always touched inside synchronized(this), carries pending work from the setter to the binding
 * pass.
 */
package com.melberix.creativecenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.customview.CreativeDownLoadThemeButton;
import com.melberix.creativecenter.customview.CreativeRoundStrokeImageView2;
import com.melberix.creativecenter.dbfunc.DBExtendFunc;

public class CreativeLayoutItemThemeListBindingImpl extends CreativeLayoutItemThemeListBinding  {

    /**
     * No layouts are included, so mapBindings receives null for includes.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The count and theme-name text views are found by id and go to slots 3 and 4; slots 0 to
        // 2 hold the root and the two views this binding writes to.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_count, 3);
        sViewsWithIds.put(R.id.tv_theme_name, 4);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    /**
     * mapBindings walks the inflated tree into an array of five slots, whose indexes the next
     * constructor reads.
     */
    public CreativeLayoutItemThemeListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order is 0 root, 1 download button, 2 preview image, 3 count text, 4 theme-name text.
     * The 0 passed to super means no observable fields are tracked, which is why onFieldChange has
     * nothing to handle.
     */
    public CreativeLayoutItemThemeListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CreativeRoundStrokeImageView2) bindings[2]
            , (TextView) bindings[3]
            , (CreativeDownLoadThemeButton) bindings[1]
            , (TextView) bindings[4]
            );
        // Clears the tag that marked this view for mapBindings.
        this.ivThemeMarterialPreview.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvThemeMarterialDownload.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // The field initializer has already set every bit of mDirtyFlags; invalidateAll narrows
        // that to 0x2 and schedules the first pass, so the views are sized even if setIsPad is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs. 0x2 on its own passes the 0x3 test in executeBindings, so every
        // value is recomputed.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the bits under the same lock the setters write under, so a bit raised on another
        // thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than isPad, so the caller can tell the variable was not
        // accepted; a value that is not a Boolean fails the cast.
        boolean variableSet = true;
        if (BR.isPad == variableId) {
            setIsPad((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsPad(@Nullable Boolean IsPad) {
        // The value is written before the lock is taken to raise the bit. A pass that later takes
        // the lock and sees the bit therefore also sees this value.
        this.mIsPad = IsPad;
        synchronized(this) {
            // ORs, so a pending full-invalidate bit is kept.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the variable. requestRebind then schedules executeBindings instead
        // of running it immediately.
        notifyPropertyChanged(BR.isPad);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step. A setter that runs after this point
        // raises a fresh bit and triggers another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so all five values in this pass come from the same isPad.
        java.lang.Boolean isPad = mIsPad;
        // The defaults of 0f and null never reach a view: the writes below are guarded by the same
        // 0x3 test that computes the real values.
        float tvThemeMarterialDownloadLayoutHeightTvThemeMarterialDownloadResourcesGetDimensionIsPadR_dimen_creative_dimen_40dpTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_32dpTvThemeMarterialDownloadLayoutHeightTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_32dp = 0f;
        java.lang.String ivThemeMarterialPreviewConstraintDimensionRatioValueCreativeStrThemeListItemRatioPadIvThemeMarterialPreviewResourcesGetStringR_string_creative_str_theme_list_item_ratioIvThemeMarterialPreviewResourcesGetStringR_string_creative_str_theme_list_item_ratio_pad = null;
        float ivThemeMarterialPreviewLayoutMarginBottomIvThemeMarterialPreviewResourcesGetDimensionIsPadR_dimen_creative_dimen_24dpIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_16dpIvThemeMarterialPreviewLayoutMarginBottomIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_16dp = 0f;
        float ivThemeMarterialPreviewRoundRadiusIvThemeMarterialPreviewResourcesGetDimensionIsPadR_dimen_creative_dimen_12dpIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_8dpIvThemeMarterialPreviewRoundRadiusIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_8dp = 0f;
        float tvThemeMarterialDownloadLayoutWidthTvThemeMarterialDownloadResourcesGetDimensionIsPadR_dimen_creative_dimen_88dpTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_76dpTvThemeMarterialDownloadLayoutWidthTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_76dp = 0f;

        // 0x3 combines the isPad bit and the full-invalidate bit.
        if ((dirtyFlags & 0x3L) != 0) {
                    // safeUnbox turns null into false, so a null isPad takes the phone branch.
                    // Each line records, in the local copy only, which branch one lookup takes.
                    dirtyFlags |= safeUnbox(isPad) ? 0x8L : 0x4L;
                    dirtyFlags |= safeUnbox(isPad) ? 0x20L : 0x10L;
                    dirtyFlags |= safeUnbox(isPad) ? 0x80L : 0x40L;
                    dirtyFlags |= safeUnbox(isPad) ? 0x800L : 0x400L;
                    dirtyFlags |= safeUnbox(isPad) ? 0x200L : 0x100L;


                if((dirtyFlags & 0x3L) != 0) {
                    // Example: isPad true gives the button a height of creative_dimen_40dp and a
                    // width of 88dp, and gives the preview a corner radius of 12dp, a bottom
                    // margin of 24dp and the pad ratio string. False or null gives 32dp, 76dp,
                    // 8dp, 16dp and the plain ratio string.
                    if(safeUnbox(isPad)) {
                        // getDimension returns a float pixel value for the current display, so the
                        // sizes applied scale with screen density.
                        tvThemeMarterialDownloadLayoutHeightTvThemeMarterialDownloadResourcesGetDimensionIsPadR_dimen_creative_dimen_40dpTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_32dpTvThemeMarterialDownloadLayoutHeightTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_32dp = tvThemeMarterialDownload.getResources().getDimension(R.dimen.creative_dimen_40dp);
                        ivThemeMarterialPreviewConstraintDimensionRatioValueCreativeStrThemeListItemRatioPadIvThemeMarterialPreviewResourcesGetStringR_string_creative_str_theme_list_item_ratioIvThemeMarterialPreviewResourcesGetStringR_string_creative_str_theme_list_item_ratio_pad = ivThemeMarterialPreview.getResources().getString(R.string.creative_str_theme_list_item_ratio_pad);
                        ivThemeMarterialPreviewLayoutMarginBottomIvThemeMarterialPreviewResourcesGetDimensionIsPadR_dimen_creative_dimen_24dpIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_16dpIvThemeMarterialPreviewLayoutMarginBottomIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_16dp = ivThemeMarterialPreview.getResources().getDimension(R.dimen.creative_dimen_24dp);
                        ivThemeMarterialPreviewRoundRadiusIvThemeMarterialPreviewResourcesGetDimensionIsPadR_dimen_creative_dimen_12dpIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_8dpIvThemeMarterialPreviewRoundRadiusIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_8dp = ivThemeMarterialPreview.getResources().getDimension(R.dimen.creative_dimen_12dp);
                        tvThemeMarterialDownloadLayoutWidthTvThemeMarterialDownloadResourcesGetDimensionIsPadR_dimen_creative_dimen_88dpTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_76dpTvThemeMarterialDownloadLayoutWidthTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_76dp = tvThemeMarterialDownload.getResources().getDimension(R.dimen.creative_dimen_88dp);
                    }
                    else {
                        tvThemeMarterialDownloadLayoutHeightTvThemeMarterialDownloadResourcesGetDimensionIsPadR_dimen_creative_dimen_40dpTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_32dpTvThemeMarterialDownloadLayoutHeightTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_32dp = tvThemeMarterialDownload.getResources().getDimension(R.dimen.creative_dimen_32dp);
                        ivThemeMarterialPreviewConstraintDimensionRatioValueCreativeStrThemeListItemRatioPadIvThemeMarterialPreviewResourcesGetStringR_string_creative_str_theme_list_item_ratioIvThemeMarterialPreviewResourcesGetStringR_string_creative_str_theme_list_item_ratio_pad = ivThemeMarterialPreview.getResources().getString(R.string.creative_str_theme_list_item_ratio);
                        ivThemeMarterialPreviewLayoutMarginBottomIvThemeMarterialPreviewResourcesGetDimensionIsPadR_dimen_creative_dimen_24dpIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_16dpIvThemeMarterialPreviewLayoutMarginBottomIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_16dp = ivThemeMarterialPreview.getResources().getDimension(R.dimen.creative_dimen_16dp);
                        ivThemeMarterialPreviewRoundRadiusIvThemeMarterialPreviewResourcesGetDimensionIsPadR_dimen_creative_dimen_12dpIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_8dpIvThemeMarterialPreviewRoundRadiusIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_8dp = ivThemeMarterialPreview.getResources().getDimension(R.dimen.creative_dimen_8dp);
                        tvThemeMarterialDownloadLayoutWidthTvThemeMarterialDownloadResourcesGetDimensionIsPadR_dimen_creative_dimen_88dpTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_76dpTvThemeMarterialDownloadLayoutWidthTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_76dp = tvThemeMarterialDownload.getResources().getDimension(R.dimen.creative_dimen_76dp);
                    }
                }
        }
        // Uses the same mask as the computation above, so views are written only in passes where
        // the values were actually looked up.
        if ((dirtyFlags & 0x3L) != 0) {

            // The ratio is a string resource, so it can differ between the pad and phone resources
            // without any code change.
            DBExtendFunc.setConstraintDimensionRatio(this.ivThemeMarterialPreview, ivThemeMarterialPreviewConstraintDimensionRatioValueCreativeStrThemeListItemRatioPadIvThemeMarterialPreviewResourcesGetStringR_string_creative_str_theme_list_item_ratioIvThemeMarterialPreviewResourcesGetStringR_string_creative_str_theme_list_item_ratio_pad);
            DBExtendFunc.setLayoutMarginBottom(this.ivThemeMarterialPreview, ivThemeMarterialPreviewLayoutMarginBottomIvThemeMarterialPreviewResourcesGetDimensionIsPadR_dimen_creative_dimen_24dpIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_16dpIvThemeMarterialPreviewLayoutMarginBottomIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_16dp);
            DBExtendFunc.setRoundImageCornerRadius(this.ivThemeMarterialPreview, ivThemeMarterialPreviewRoundRadiusIvThemeMarterialPreviewResourcesGetDimensionIsPadR_dimen_creative_dimen_12dpIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_8dpIvThemeMarterialPreviewRoundRadiusIvThemeMarterialPreviewResourcesGetDimensionR_dimen_creative_dimen_8dp);
            DBExtendFunc.setLayoutHeight(this.tvThemeMarterialDownload, tvThemeMarterialDownloadLayoutHeightTvThemeMarterialDownloadResourcesGetDimensionIsPadR_dimen_creative_dimen_40dpTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_32dpTvThemeMarterialDownloadLayoutHeightTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_32dp);
            DBExtendFunc.setLayoutWitdh(this.tvThemeMarterialDownload, tvThemeMarterialDownloadLayoutWidthTvThemeMarterialDownloadResourcesGetDimensionIsPadR_dimen_creative_dimen_88dpTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_76dpTvThemeMarterialDownloadLayoutWidthTvThemeMarterialDownloadResourcesGetDimensionR_dimen_creative_dimen_76dp);
        }
    }

    /**
     * With zero local fields registered, no field change can arrive, so this always reports no
     * change.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isPad
        flag 1 (0x2L): null
        flags 2-11 (0x4L-0x800L): which isPad branch each resource lookup took
    flag mapping end*/
}
