/*
 * Binds a MaterialActorBean and a pad flag to a material item. Setters and observed bean property
 * changes set bits in mDirtyFlags and request a rebind. executeBindings then takes those bits and
 * updates only the views whose inputs changed. Bit 0x1 stands for the bean itself, 0x2 for isPad,
 * 0x4 for the bean's collectDeleteAble property, 0x8 for its selected property and 0x10 for a full
 * refresh. The pad flag picks the background selector, and the bean drives the name text and which
 * of the two choose icons is visible.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeItemAdapterMaterialBackgroundBindingImpl extends CreativeItemAdapterMaterialBackgroundBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views without binding expressions are found by id and stored at indices 5 to 7 of the
        // bindings array. The tagged views fill indices 0 to 4.
        sViewsWithIds.put(R.id.collection_downloading_bg, 5);
        sViewsWithIds.put(R.id.iv_anim, 6);
        sViewsWithIds.put(R.id.v_text_bg, 7);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CreativeItemAdapterMaterialBackgroundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Collects the 8 views of the layout into an array, by binding tag or by the id table
        // above, and hands the array to the second constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public CreativeItemAdapterMaterialBackgroundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[7]
            );
        // Clears the tags that mapBindings used to find the bound views. setRootTag then ties this
        // binding to the root, and invalidateAll queues the first full bind.
        this.clBg.setTag(null);
        this.ivChoose.setTag(null);
        this.ivCollectChoose.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        // This replaces the all-ones starting value of mDirtyFlags with 0x10 before any pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so any earlier bits collapse into the single
                // full-refresh bit. That bit is included in each of the masks 0x12, 0x1d, 0x15 and
                // 0x11.
                mDirtyFlags = 0x10L;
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
        // Routes a variable id to its typed setter and returns false for any other id. A value of
        // the wrong type fails the cast.
        if (BR.isPad == variableId) {
            setIsPad((java.lang.Boolean) variable);
        }
        else if (BR.data == variableId) {
            setData((com.melberix.creativestore.bean.MaterialActorBean) variable);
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isPad);
        super.requestRebind();
    }
    @Override
    public void setData(com.melberix.creativestore.bean.MaterialActorBean Data) {
        // Registers the new bean as observed field 0, so later changes to its properties reach
        // onFieldChange. Setting a different bean moves the registration to it.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((com.melberix.creativestore.bean.MaterialActorBean) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeData(com.melberix.creativestore.bean.MaterialActorBean Data, int fieldId) {
        // Maps a bean property change to its own dirty bit and returns true to ask for a rebind.
        // BR._all marks the whole bean dirty; any other property returns false and leaves the
        // views as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.collectDeleteAble) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.selected) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the pending bits under the lock. Changes that arrive during this
            // pass set fresh bits and schedule another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isPad = mIsPad;
        java.lang.String dataName = null;
        com.melberix.creativestore.bean.MaterialActorBean data = mData;
        boolean dataCollectDeleteAble = false;
        boolean ivChooseVisibilityDataSelected = false;
        boolean ivCollectChooseVisibilityDataCollectDeleteAble = false;
        boolean dataSelected = false;
        int ivChooseVisibility = 0;
        int ivCollectChooseVisibility = 0;
        android.graphics.drawable.Drawable clBgAndroidDrawableIsPadAtRUIDrawablePadCreativeBgRectangleStyleSelectorAndroidDrawableCreativeBgRectangleStyle = null;

        // Runs on an isPad change or a full refresh. safeUnbox turns a null flag into false, so
        // null gets the non-pad selector.
        if ((dirtyFlags & 0x12L) != 0) {



                    // read isPad
                    boolean isPadBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isPad);
                if((dirtyFlags & 0x12L) != 0) {
                    if(isPadBoolean) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read isPad ? @drawable/pad_creative_bg_rectangle_style_selector : @drawable/creative_bg_rectangle_style_selector
                    clBgAndroidDrawableIsPadAtRUIDrawablePadCreativeBgRectangleStyleSelectorAndroidDrawableCreativeBgRectangleStyle = isPadBoolean ? androidx.appcompat.content.res.AppCompatResources.getDrawable(clBg.getContext(), R.drawable.pad_creative_bg_rectangle_style_selector) : androidx.appcompat.content.res.AppCompatResources.getDrawable(clBg.getContext(), R.drawable.creative_bg_rectangle_style_selector);
        }
        // Runs when the bean or either of its observed properties changed. With a null bean the
        // name stays null and collectDeleteAble stays false.
        if ((dirtyFlags & 0x1dL) != 0) {



                // The name is read only when the bean was replaced or a full refresh is pending,
                // which is the same condition that sets the text below.
                if ((dirtyFlags & 0x11L) != 0) {
                    if (data != null) {
                        // read data.name
                        dataName = data.getName();
                    }
                }
                if (data != null) {
                    // read data.collectDeleteAble
                    dataCollectDeleteAble = data.isCollectDeleteAble();
                }
            if((dirtyFlags & 0x15L) != 0) {
                if(dataCollectDeleteAble) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                // read !data.collectDeleteAble
                ivCollectChooseVisibilityDataCollectDeleteAble = !dataCollectDeleteAble;
            // The collect choose icon is shown when collectDeleteAble is true and set to GONE
            // otherwise. The result is applied only under mask 0x15, so a change to selected alone
            // leaves that icon untouched.
            if((dirtyFlags & 0x1dL) != 0) {
                if(ivCollectChooseVisibilityDataCollectDeleteAble) {
                        // Bit 0x100 marks that collectDeleteAble is false, and that is the only
                        // case in which the selected property is read below.
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                // read data.collectDeleteAble ? View.VISIBLE : View.GONE
                ivCollectChooseVisibility = ((dirtyFlags & 0x15L) != 0 && ivCollectChooseVisibilityDataCollectDeleteAble) ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x100L) != 0) {



                if (data != null) {
                    // read data.selected
                    dataSelected = data.isSelected();
                }
        }
        // The choose icon shows only for a bean that is not collect-deletable and is selected. For
        // example, collectDeleteAble false with selected true gives ivChoose VISIBLE and
        // ivCollectChoose GONE. collectDeleteAble true gives ivChoose GONE and ivCollectChoose
        // VISIBLE, whatever selected is.
        if ((dirtyFlags & 0x1dL) != 0) {



                // read !data.collectDeleteAble && data.selected
                ivChooseVisibilityDataSelected = ivCollectChooseVisibilityDataCollectDeleteAble ? dataSelected : false;
            if((dirtyFlags & 0x1dL) != 0) {
                if(ivChooseVisibilityDataSelected) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read (!data.collectDeleteAble && data.selected) ? View.VISIBLE : View.GONE
                ivChooseVisibility = ivChooseVisibilityDataSelected ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x12L) != 0) {

            // The background is swapped only when isPad changed or on a full refresh. Data-only
            // changes keep the current drawable.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.clBg, clBgAndroidDrawableIsPadAtRUIDrawablePadCreativeBgRectangleStyleSelectorAndroidDrawableCreativeBgRectangleStyle);
        }
        // ivChoose also depends on selected, so it uses the wider mask 0x1d. ivCollectChoose below
        // uses 0x15 and ignores changes to selected.
        if ((dirtyFlags & 0x1dL) != 0) {

            this.ivChoose.setVisibility(ivChooseVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.ivCollectChoose.setVisibility(ivCollectChooseVisibility);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, dataName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
