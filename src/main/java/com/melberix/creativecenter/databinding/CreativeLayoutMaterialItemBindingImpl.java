/*
 * Binds one material list item. It copies a MaterialHeaderInfo's new-version flag into the
 * visibility of vThemeNeedUpdate, sizes icons, text and margins from isPad, and routes clicks on
 * three areas to an OnOtherListener. Setters and the observed bean's change callback only set bits
 * in mDirtyFlags and call requestRebind. executeBindings later takes and clears those bits and
 * updates only the views whose inputs changed. The three click listeners are built once in the
 * constructor and attached on the first full bind, and they read mListener when a click happens,
 * so replacing the listener needs no view update.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeLayoutMaterialItemBindingImpl extends CreativeLayoutMaterialItemBinding implements com.melberix.creativecenter.generated.callback.OnClickListener.Listener {

    /**
     * No other layouts are included in this item, so no include table is needed.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views reached by id rather than through a binding expression. v_guide goes to slot 11 of
        // the bindings array, which must stay below the count of 12 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_guide, 11);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView1;
    @NonNull
    public final android.widget.ImageView mboundView2;
    @NonNull
    public final android.widget.LinearLayout mboundView4;
    @NonNull
    public final android.widget.ImageView mboundView5;
    // dirty flags
    public long mDirtyFlags = -1L;

    public CreativeLayoutMaterialItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 12-slot array from the view tree under root. Every index cast in the
        // next constructor (0 to 11) must fall inside that size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public CreativeLayoutMaterialItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable field is declared: slot 0, used for versionBean. The id-bearing
        // views are passed in the order the base constructor declares them, so a slot that does
        // not match its cast fails at inflation with a ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[10]
            );
        // Every looked-up view in slots 0 to 10 has its tag reset to null. The view in slot 11
        // (v_guide) was found by id, so it is left as is.
        this.ivThemeMarterial.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.themeLayout.setTag(null);
        this.tvAlbum.setTag(null);
        this.tvCanves.setTag(null);
        this.tvThemeMarterial.setTag(null);
        this.vThemeNeedUpdate.setTag(null);
        // Links root to this binding so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        mCallback23 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 3);
        // The second argument is the source id handed back to _internalCallbackOnClick: 3 for
        // mCallback23, 1 for mCallback21, 2 for mCallback22. All three exist before invalidateAll,
        // so the first bind has listeners to attach.
        mCallback21 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 1);
        mCallback22 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 2);
        // Replaces the all-bits initial value of mDirtyFlags with the full-rebind bit and
        // schedules the first bind.
        invalidateAll();
    }

    /**
     * Bit meanings: 0x1 is versionBean replaced, 0x2 is listener set, 0x4 is isPad set, 0x8 is
     * showThemeNewVersion changed, and 0x10 is a full rebind. 0x10 is in every executeBindings
     * mask (0x19, 0x14, 0x10), so setting it alone rebinds every view. It overwrites rather than
     * ORs because a full pass covers any pending partial bits.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or field change until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its BR id to the matching setter. It returns false for ids this layout
     * does not declare and leaves all state unchanged. A value of the wrong type throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((com.melberix.creativecenter.adpater.MaterialActorAdapter.OnOtherListener) variable);
        }
        else if (BR.versionBean == variableId) {
            setVersionBean((com.melberix.creativecenter.bean.MaterialHeaderInfo) variable);
        }
        else if (BR.isPad == variableId) {
            setIsPad((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 is tested by no mask in executeBindings, so a new listener triggers a pass that
     * changes no view. Clicks use the new mListener because the callbacks read it when fired.
     */
    @Override
    public void setListener(@Nullable com.melberix.creativecenter.adpater.MaterialActorAdapter.OnOtherListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    public void setVersionBean(@Nullable com.melberix.creativecenter.bean.MaterialHeaderInfo VersionBean) {
        // Makes this bean observed local field 0, replacing any bean observed before. Its property
        // changes come back through onFieldChange with localFieldId 0.
        updateRegistration(0, VersionBean);
        this.mVersionBean = VersionBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.versionBean);
        super.requestRebind();
    }
    @Override
    public void setIsPad(@Nullable java.lang.Boolean IsPad) {
        this.mIsPad = IsPad;
        synchronized(this) {
            // Bit 0x4 falls in mask 0x14, so every size, margin and text-size update runs again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isPad);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, matching the count of 1 given to the base constructor. Any
        // other id returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVersionBean((com.melberix.creativecenter.bean.MaterialHeaderInfo) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeVersionBean(com.melberix.creativecenter.bean.MaterialHeaderInfo VersionBean, int fieldId) {
        // A change to all properties is treated like replacing the bean (0x1), and a
        // showThemeNewVersion change sets 0x8. Both bits fall in mask 0x19. Any other property
        // returns false, since no view here depends on it.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BR.showThemeNewVersion) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets fresh bits and schedules another pass instead of being lost. Fields are read once
        // into locals so every view in this pass sees the same values.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean versionBeanShowThemeNewVersion = false;
        com.melberix.creativecenter.bean.MaterialHeaderInfo versionBean = mVersionBean;
        java.lang.Boolean isPad = mIsPad;
        int versionBeanShowThemeNewVersionVThemeNeedUpdateAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        float isPadBooleanTrueTvCanvesResourcesGetDimensionCreativeDimen12dpTvCanvesResourcesGetDimensionCreativeDimen8dp = 0;
        float isPadBooleanTrueIvThemeMarterialResourcesGetDimensionCreativeDimen32dpIvThemeMarterialResourcesGetDimensionCreativeDimen24dp = 0;
        float isPadBooleanTrueMboundView0ResourcesGetDimensionCreativeDimen60dpMboundView0ResourcesGetDimensionCreativeDimen48dp = 0;
        float isPadBooleanTrueMboundView5ResourcesGetDimensionCreativeDimen32dpMboundView5ResourcesGetDimensionCreativeDimen24dp = 0;
        float isPadBooleanTrueTvThemeMarterialResourcesGetDimensionCreativeDimen16dpTvThemeMarterialResourcesGetDimensionCreativeDimen14dp = 0;
        float isPadBooleanTrueTvAlbumResourcesGetDimensionCreativeDimen12dpTvAlbumResourcesGetDimensionCreativeDimen8dp = 0;
        float isPadBooleanTrueTvThemeMarterialResourcesGetDimensionCreativeDimen12dpTvThemeMarterialResourcesGetDimensionCreativeDimen8dp = 0;
        float isPadBooleanTrueTvCanvesResourcesGetDimensionCreativeDimen16dpTvCanvesResourcesGetDimensionCreativeDimen14dp = 0;
        float isPadBooleanTrueMboundView2ResourcesGetDimensionCreativeDimen32dpMboundView2ResourcesGetDimensionCreativeDimen24dp = 0;
        float isPadBooleanTrueTvAlbumResourcesGetDimensionCreativeDimen16dpTvAlbumResourcesGetDimensionCreativeDimen14dp = 0;

        // Mask 0x19 is the versionBean bit, the showThemeNewVersion bit or a full rebind. A null
        // bean leaves the flag false.
        if ((dirtyFlags & 0x19L) != 0) {

                if (versionBean != null) {
                    // read versionBean.showThemeNewVersion
                    versionBeanShowThemeNewVersion = versionBean.isShowThemeNewVersion();
                }
        }
        // Mask 0x14 is isPad set or a full rebind. Each expression picks the larger resource when
        // isPad is true. For example, tvAlbum gets creative_dimen_16dp text and a
        // creative_dimen_12dp start margin when true, and creative_dimen_14dp and
        // creative_dimen_8dp when false. getDimension returns pixels, so the values follow screen
        // density.
        if ((dirtyFlags & 0x14L) != 0) {

                // read safeUnbox(isPad), a null isPad counts as false
                boolean isPadBooleanValue = safeUnbox(isPad);


                // read isPad.booleanValue() ? @dimen/creative_dimen_12dp : @dimen/creative_dimen_8dp
                isPadBooleanTrueTvCanvesResourcesGetDimensionCreativeDimen12dpTvCanvesResourcesGetDimensionCreativeDimen8dp = ((isPadBooleanValue) ? (tvCanves.getResources().getDimension(R.dimen.creative_dimen_12dp)) : (tvCanves.getResources().getDimension(R.dimen.creative_dimen_8dp)));
                // read isPad.booleanValue() ? @dimen/creative_dimen_32dp : @dimen/creative_dimen_24dp
                isPadBooleanTrueIvThemeMarterialResourcesGetDimensionCreativeDimen32dpIvThemeMarterialResourcesGetDimensionCreativeDimen24dp = ((isPadBooleanValue) ? (ivThemeMarterial.getResources().getDimension(R.dimen.creative_dimen_32dp)) : (ivThemeMarterial.getResources().getDimension(R.dimen.creative_dimen_24dp)));
                // read isPad.booleanValue() ? @dimen/creative_dimen_60dp : @dimen/creative_dimen_48dp
                isPadBooleanTrueMboundView0ResourcesGetDimensionCreativeDimen60dpMboundView0ResourcesGetDimensionCreativeDimen48dp = ((isPadBooleanValue) ? (mboundView0.getResources().getDimension(R.dimen.creative_dimen_60dp)) : (mboundView0.getResources().getDimension(R.dimen.creative_dimen_48dp)));
                // read isPad.booleanValue() ? @dimen/creative_dimen_32dp : @dimen/creative_dimen_24dp
                isPadBooleanTrueMboundView5ResourcesGetDimensionCreativeDimen32dpMboundView5ResourcesGetDimensionCreativeDimen24dp = ((isPadBooleanValue) ? (mboundView5.getResources().getDimension(R.dimen.creative_dimen_32dp)) : (mboundView5.getResources().getDimension(R.dimen.creative_dimen_24dp)));
                // read isPad.booleanValue() ? @dimen/creative_dimen_16dp : @dimen/creative_dimen_14dp
                isPadBooleanTrueTvThemeMarterialResourcesGetDimensionCreativeDimen16dpTvThemeMarterialResourcesGetDimensionCreativeDimen14dp = ((isPadBooleanValue) ? (tvThemeMarterial.getResources().getDimension(R.dimen.creative_dimen_16dp)) : (tvThemeMarterial.getResources().getDimension(R.dimen.creative_dimen_14dp)));
                // read isPad.booleanValue() ? @dimen/creative_dimen_12dp : @dimen/creative_dimen_8dp
                isPadBooleanTrueTvAlbumResourcesGetDimensionCreativeDimen12dpTvAlbumResourcesGetDimensionCreativeDimen8dp = ((isPadBooleanValue) ? (tvAlbum.getResources().getDimension(R.dimen.creative_dimen_12dp)) : (tvAlbum.getResources().getDimension(R.dimen.creative_dimen_8dp)));
                // read isPad.booleanValue() ? @dimen/creative_dimen_12dp : @dimen/creative_dimen_8dp
                isPadBooleanTrueTvThemeMarterialResourcesGetDimensionCreativeDimen12dpTvThemeMarterialResourcesGetDimensionCreativeDimen8dp = ((isPadBooleanValue) ? (tvThemeMarterial.getResources().getDimension(R.dimen.creative_dimen_12dp)) : (tvThemeMarterial.getResources().getDimension(R.dimen.creative_dimen_8dp)));
                // read isPad.booleanValue() ? @dimen/creative_dimen_16dp : @dimen/creative_dimen_14dp
                isPadBooleanTrueTvCanvesResourcesGetDimensionCreativeDimen16dpTvCanvesResourcesGetDimensionCreativeDimen14dp = ((isPadBooleanValue) ? (tvCanves.getResources().getDimension(R.dimen.creative_dimen_16dp)) : (tvCanves.getResources().getDimension(R.dimen.creative_dimen_14dp)));
                // read isPad.booleanValue() ? @dimen/creative_dimen_32dp : @dimen/creative_dimen_24dp
                isPadBooleanTrueMboundView2ResourcesGetDimensionCreativeDimen32dpMboundView2ResourcesGetDimensionCreativeDimen24dp = ((isPadBooleanValue) ? (mboundView2.getResources().getDimension(R.dimen.creative_dimen_32dp)) : (mboundView2.getResources().getDimension(R.dimen.creative_dimen_24dp)));
                // read isPad.booleanValue() ? @dimen/creative_dimen_16dp : @dimen/creative_dimen_14dp
                isPadBooleanTrueTvAlbumResourcesGetDimensionCreativeDimen16dpTvAlbumResourcesGetDimensionCreativeDimen14dp = ((isPadBooleanValue) ? (tvAlbum.getResources().getDimension(R.dimen.creative_dimen_16dp)) : (tvAlbum.getResources().getDimension(R.dimen.creative_dimen_14dp)));
        }
        // Example: showThemeNewVersion true gives 0, the value of View.VISIBLE. False, or a null
        // bean, gives View.GONE, which also removes the view from layout.
        if ((dirtyFlags & 0x19L) != 0) {

                    // read versionBean.showThemeNewVersion ? 0 : View.GONE
                    versionBeanShowThemeNewVersionVThemeNeedUpdateAndroidViewViewVISIBLEAndroidViewViewGONE = ((versionBeanShowThemeNewVersion) ? (0) : (android.view.View.GONE));
        }
        // ivThemeMarterial, mboundView2 and mboundView5 get one value for both width and height,
        // so they stay square. mboundView0 gets only a height.
        if ((dirtyFlags & 0x14L) != 0) {

            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.ivThemeMarterial, isPadBooleanTrueIvThemeMarterialResourcesGetDimensionCreativeDimen32dpIvThemeMarterialResourcesGetDimensionCreativeDimen24dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.ivThemeMarterial, isPadBooleanTrueIvThemeMarterialResourcesGetDimensionCreativeDimen32dpIvThemeMarterialResourcesGetDimensionCreativeDimen24dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.mboundView0, isPadBooleanTrueMboundView0ResourcesGetDimensionCreativeDimen60dpMboundView0ResourcesGetDimensionCreativeDimen48dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.mboundView2, isPadBooleanTrueMboundView2ResourcesGetDimensionCreativeDimen32dpMboundView2ResourcesGetDimensionCreativeDimen24dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.mboundView2, isPadBooleanTrueMboundView2ResourcesGetDimensionCreativeDimen32dpMboundView2ResourcesGetDimensionCreativeDimen24dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutHeight(this.mboundView5, isPadBooleanTrueMboundView5ResourcesGetDimensionCreativeDimen32dpMboundView5ResourcesGetDimensionCreativeDimen24dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutWitdh(this.mboundView5, isPadBooleanTrueMboundView5ResourcesGetDimensionCreativeDimen32dpMboundView5ResourcesGetDimensionCreativeDimen24dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginStart(this.tvAlbum, isPadBooleanTrueTvAlbumResourcesGetDimensionCreativeDimen12dpTvAlbumResourcesGetDimensionCreativeDimen8dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setTextSize(this.tvAlbum, isPadBooleanTrueTvAlbumResourcesGetDimensionCreativeDimen16dpTvAlbumResourcesGetDimensionCreativeDimen14dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginStart(this.tvCanves, isPadBooleanTrueTvCanvesResourcesGetDimensionCreativeDimen12dpTvCanvesResourcesGetDimensionCreativeDimen8dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setTextSize(this.tvCanves, isPadBooleanTrueTvCanvesResourcesGetDimensionCreativeDimen16dpTvCanvesResourcesGetDimensionCreativeDimen14dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setLayoutMarginStart(this.tvThemeMarterial, isPadBooleanTrueTvThemeMarterialResourcesGetDimensionCreativeDimen12dpTvThemeMarterialResourcesGetDimensionCreativeDimen8dp);
            com.melberix.creativecenter.dbfunc.DBExtendFunc.setTextSize(this.tvThemeMarterial, isPadBooleanTrueTvThemeMarterialResourcesGetDimensionCreativeDimen16dpTvThemeMarterialResourcesGetDimensionCreativeDimen14dp);
        }
        // Listeners are attached only on a full rebind. Later passes skip this because the
        // callback objects never change and look up mListener themselves.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView1.setOnClickListener(mCallback21);
            this.mboundView4.setOnClickListener(mCallback22);
            this.themeLayout.setOnClickListener(mCallback23);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // This uses the same mask as the computation above, so a pass that skipped the
            // computation never applies the default 0, which would make the view visible.
            this.vThemeNeedUpdate.setVisibility(versionBeanShowThemeNewVersionVThemeNeedUpdateAndroidViewViewVISIBLEAndroidViewViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener.clickTheme()
        boolean listenerJavaLangNull = false;
        // listener.clickCanves()
        boolean listenerJavaLangNull_1 = false;
        // listener
        com.melberix.creativecenter.adpater.MaterialActorAdapter.OnOtherListener listener_1 = null;
        // listener.clickAlubm()
        boolean listenerJavaLangNull_2 = false;
        // listener
        com.melberix.creativecenter.adpater.MaterialActorAdapter.OnOtherListener listener = mListener;

        // Source ids follow the constructor: 1 is mboundView1 calling clickAlubm, 2 is mboundView4
        // calling clickCanves, and 3 is themeLayout calling clickTheme. Each case rereads
        // mListener and does nothing when it is null, so clicks before a listener is set are
        // dropped. An unknown id does nothing.
        switch(sourceId) {
            case 3: {
                // listener
                listener_1 = mListener;
                // listener != null
                listenerJavaLangNull = (listener_1) != (null);
                if (listenerJavaLangNull) {



                    listener_1.clickTheme();
                }
                break;
            }
            case 1: {
                // listener
                listener_1 = mListener;
                // listener != null
                listenerJavaLangNull_2 = (listener_1) != (null);
                if (listenerJavaLangNull_2) {



                    listener_1.clickAlubm();
                }
                break;
            }
            case 2: {
                // listener
                listener = mListener;
                // listener != null
                listenerJavaLangNull_1 = (listener) != (null);
                if (listenerJavaLangNull_1) {



                    listener.clickCanves();
                }
                break;
            }
        }
    }
    // callbacks
    public final View.OnClickListener mCallback23;
    public final View.OnClickListener mCallback21;
    public final View.OnClickListener mCallback22;
}
