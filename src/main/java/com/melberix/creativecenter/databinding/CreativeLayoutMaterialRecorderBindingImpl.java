/*
 * Binds the material recorder row. isPad sets the root height and mboundView2's side margins, and
 * clicks on three LinearLayouts are routed to an OnOtherListener as clickUpload, clickRecorder and
 * clickMidi. Setters mark bits in mDirtyFlags and call requestRebind, and executeBindings takes
 * and clears the bits and updates only what they cover. No observable object is tracked, so
 * onFieldChange never asks for a rebind.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeLayoutMaterialRecorderBindingImpl extends CreativeLayoutMaterialRecorderBinding implements com.melberix.creativecenter.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The six icon and label views are reached by id in slots 4 to 9 of the 10-slot bindings
        // array. Slots 0 to 3 hold the four LinearLayouts read in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_upload, 4);
        sViewsWithIds.put(R.id.tv_upload, 5);
        sViewsWithIds.put(R.id.iv_record, 6);
        sViewsWithIds.put(R.id.tv_record, 7);
        sViewsWithIds.put(R.id.iv_midi, 8);
        sViewsWithIds.put(R.id.tv_midi, 9);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView1;
    @NonNull
    public final android.widget.LinearLayout mboundView2;
    @NonNull
    public final android.widget.LinearLayout mboundView3;
    // dirty flags
    public long mDirtyFlags = -1L;

    public CreativeLayoutMaterialRecorderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public CreativeLayoutMaterialRecorderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. The id views go to the base
        // constructor in midi, record, upload order, the reverse of their slot order (8, 6, 4 for
        // icons and 9, 7, 5 for labels).
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback67 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 3);
        // Source ids for _internalCallbackOnClick: 1 for mboundView1, 2 for mboundView2, 3 for
        // mboundView3. They are created before invalidateAll so the first bind can attach them.
        mCallback65 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 1);
        mCallback66 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit meanings: 0x1 is isPad set, 0x2 is listener set, and 0x4 is a full rebind. 0x4
            // is in both executeBindings masks (0x5 and 0x4), so every view is rebound.
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Unknown ids return false and change nothing. A value of the wrong type throws
        // ClassCastException.
        if (BR.isPad == variableId) {
            setIsPad((java.lang.Boolean) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.melberix.creativecenter.adpater.MaterialActorAdapter.OnOtherListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsPad(@Nullable java.lang.Boolean IsPad) {
        this.mIsPad = IsPad;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isPad);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is tested by no mask, so no view changes. Clicks pick up the new mListener when they
     * fire.
     */
    public void setListener(@Nullable com.melberix.creativecenter.adpater.MaterialActorAdapter.OnOtherListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking and clearing the flags under the lock keeps any change made during this pass for
        // a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isPad = mIsPad;
        float isPadBooleanTrueMboundView2ResourcesGetDimensionCreativeDimen8dpMboundView2ResourcesGetDimensionCreativeDimen4dp = 0;
        float isPadBooleanTrueMboundView0ResourcesGetDimensionCreativeDimen60dpMboundView0ResourcesGetDimensionCreativeDimen48dp = 0;

        // Mask 0x5 is isPad set or a full rebind. Example: isPad true gives the root a
        // creative_dimen_60dp height and mboundView2 creative_dimen_8dp margins on both sides.
        // False or null gives creative_dimen_48dp and creative_dimen_4dp.
        if ((dirtyFlags & 0x5L) != 0) {



                // read safeUnbox(isPad), a null isPad counts as false
                boolean isPadBooleanValue = safeUnbox(isPad);
                // read isPad.booleanValue() ? @dimen/creative_dimen_8dp : @dimen/creative_dimen_4dp
                isPadBooleanTrueMboundView2ResourcesGetDimensionCreativeDimen8dpMboundView2ResourcesGetDimensionCreativeDimen4dp = ((isPadBooleanValue) ? (mboundView2.getResources().getDimension(R.dimen.creative_dimen_8dp)) : (mboundView2.getResources().getDimension(R.dimen.creative_dimen_4dp)));
                // read isPad.booleanValue() ? @dimen/creative_dimen_60dp : @dimen/creative_dimen_48dp
                isPadBooleanTrueMboundView0ResourcesGetDimensionCreativeDimen60dpMboundView0ResourcesGetDimensionCreativeDimen48dp = ((isPadBooleanValue) ? (mboundView0.getResources().getDimension(R.dimen.creative_dimen_60dp)) : (mboundView0.getResources().getDimension(R.dimen.creative_dimen_48dp)));
        }
        // This uses the same mask as the computation, so the default of 0 is never applied as a
        // height or margin.
        if ((dirtyFlags & 0x5L) != 0) {

            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.mboundView0, isPadBooleanTrueMboundView0ResourcesGetDimensionCreativeDimen60dpMboundView0ResourcesGetDimensionCreativeDimen48dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginStart(this.mboundView2, isPadBooleanTrueMboundView2ResourcesGetDimensionCreativeDimen8dpMboundView2ResourcesGetDimensionCreativeDimen4dp);
            // Start and end margins use one value, so mboundView2 sits evenly spaced between its
            // neighbours.
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginEnd(this.mboundView2, isPadBooleanTrueMboundView2ResourcesGetDimensionCreativeDimen8dpMboundView2ResourcesGetDimensionCreativeDimen4dp);
        }
        // Click listeners are attached only on a full rebind, because they never change and read
        // mListener themselves.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback65);
            this.mboundView2.setOnClickListener(mCallback66);
            this.mboundView3.setOnClickListener(mCallback67);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener != null
        boolean listenerJavaLangNull = false;
        // listener
        com.melberix.creativecenter.adpater.MaterialActorAdapter.OnOtherListener listener = mListener;

        // sourceId 1 calls clickUpload, 2 calls clickRecorder and 3 calls clickMidi. Each case
        // rereads mListener and ignores the click when it is null. An unknown id does nothing.
        switch(sourceId) {
            case 3: {
                // listener
                listener = mListener;
                // listener != null
                listenerJavaLangNull = (listener) != (null);
                if (listenerJavaLangNull) {



                    listener.clickMidi();
                }
                break;
            }
            case 1: {
                // listener
                listener = mListener;
                // listener != null
                listenerJavaLangNull = (listener) != (null);
                if (listenerJavaLangNull) {



                    listener.clickUpload();
                }
                break;
            }
            case 2: {
                // listener
                listener = mListener;
                // listener != null
                listenerJavaLangNull = (listener) != (null);
                if (listenerJavaLangNull) {



                    listener.clickRecorder();
                }
                break;
            }
        }
    }
    // callbacks
    public final View.OnClickListener mCallback67;
    public final View.OnClickListener mCallback65;
    public final View.OnClickListener mCallback66;
}
