/*
 * Binds a layout's views to an OrderDetailVM view model: the constructor looks up 30 views, the
 * view model's fifteen ObservableFields report changes through onFieldChange, and executeBindings
 * copies their values into the views. Each field owns one bit of mDirtyFlags, from 0x1 for slot 0
 * to 0x4000 for slot 14; setVm sets 0x10000 and invalidateAll sets 0x20000. A change sets its bit
 * and asks for a rebind. executeBindings then takes and clears the flags under the object lock and
 * refreshes only the views whose mask matches, where each mask is 0x30000 plus the field's own
 * bit. Listeners are registered again on every read, so they follow whichever field instances the
 * current view model returns.
 */
package com.melberix.lunar.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.melberix.live.R;
import com.melberix.lunar.viewmodel.mine.OrderDetailVM;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Concrete binding whose view fields, mVm and mConstant are inherited from
 * FragmentOrderDetailBinding; this class adds the observation, dirty tracking and view updates.
 */
public class FragmentOrderDetailBindingImpl extends FragmentOrderDetailBinding {

    /**
     * Null means the layout maps no included sub-layouts into the bindings array.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view resource ids to slots 16 to 29 of the bindings array. These views have ids but
        // no bound expressions, so they are only looked up once to fill the base class fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131364610, 16);
        sViewsWithIds.put(2131364609, 17);
        sViewsWithIds.put(R.id.barrier, 18);
        sViewsWithIds.put(2131366185, 19);
        sViewsWithIds.put(2131362157, 20);
        sViewsWithIds.put(2131362238, 21);
        sViewsWithIds.put(2131365678, 22);
        sViewsWithIds.put(2131365667, 23);
        sViewsWithIds.put(2131362903, 24);
        sViewsWithIds.put(2131362902, 25);
        sViewsWithIds.put(2131362904, 26);
        sViewsWithIds.put(2131361936, 27);
        sViewsWithIds.put(2131362233, 28);
        sViewsWithIds.put(2131364330, 29);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.Group mboundView11;
    /**
     * Created on the first bind that has a non-null view model, then reused through setValue on
     * later binds instead of being allocated again.
     */
    public OnClickListenerImpl mVmOpenWeChatAndroidViewViewOnClickListener;

    public FragmentOrderDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 is the size of the bindings array: slots 0 to 15 hold the views carrying binding
        // tags, and slots 16 to 29 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    public FragmentOrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of observable slots, matching localFieldId 0 to 14 in onFieldChange and
        // the slots passed to updateRegistration.
        super(bindingComponent, root, 15
            , (com.melberix.lunar.view.FontTextView) bindings[15]
            , (com.melberix.lunar.view.FontTextView) bindings[14]
            , (com.melberix.lunar.view.FontTextView) bindings[27]
            , (com.melberix.lunar.view.FontTextView) bindings[13]
            , (androidx.constraintlayout.widget.Barrier) bindings[18]
            , (androidx.constraintlayout.widget.Barrier) bindings[20]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[21]
            , (android.widget.ImageView) bindings[1]
            , (com.melberix.lunar.view.FontTextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.melberix.lunar.view.FontTextView) bindings[25]
            , (com.melberix.lunar.view.FontTextView) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (com.melberix.lunar.view.LoadView2) bindings[29]
            , (androidx.core.widget.NestedScrollView) bindings[17]
            , (com.melberix.lunar.view.SmTitleBar) bindings[16]
            , (com.melberix.lunar.view.FontTextView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.view.View) bindings[23]
            , (com.melberix.lunar.view.FontTextView) bindings[22]
            , (com.melberix.lunar.view.FontTextView) bindings[7]
            , (com.melberix.lunar.view.FontTextView) bindings[8]
            , (com.melberix.lunar.view.FontTextView) bindings[2]
            , (com.melberix.lunar.view.FontTextView) bindings[6]
            , (com.melberix.lunar.view.FontTextView) bindings[19]
            , (com.melberix.lunar.view.FontTextView) bindings[3]
            , (com.melberix.lunar.view.FontTextView) bindings[4]
            , (com.melberix.lunar.view.FontTextView) bindings[5]
            );
        // Clears the tags that mapBindings used to locate the bound views, so those views carry no
        // binding tag afterwards.
        this.addressInfoBtn.setTag(null);
        this.addressInfoContent.setTag(null);
        this.addressTipTv.setTag(null);
        this.bgHeadIv.setTag(null);
        this.btnOpenWechat.setTag(null);
        this.clRoot.setTag(null);
        // The Group at slot 11 has no named field in the base class, so it is held here; its
        // visibility follows hasTeacherInfo.
        this.mboundView11 = (androidx.constraintlayout.widget.Group) bindings[11];
        this.mboundView11.setTag(null);
        this.teacherEmptyTip.setTag(null);
        this.teacherInfoQrcode.setTag(null);
        this.teacherNickName.setTag(null);
        this.teacherWechatId.setTag(null);
        this.tvHeadStatus.setTag(null);
        this.tvPrice.setTag(null);
        this.tvTermName.setTag(null);
        this.tvTermTitle.setTag(null);
        this.tvTime.setTag(null);
        // Associates this binding with the root view before the first bind is scheduled.
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x20000 and schedules the first
        // full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20000 is included in every mask tested in executeBindings, so a full
                // invalidation refreshes every view. It is also the only bit that sets the
                // teacherEmptyTip text.
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true for any set bit, including bits that were set after the last
            // executeBindings took its snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any unknown id leaves variableSet false, which tells the caller that this layout has no
        // such variable.
        if (5 == variableId) {
            setConstant((com.melberix.lunar.util.AppConstants) variable);
        }
        else if (36 == variableId) {
            setVm((com.melberix.lunar.viewmodel.mine.OrderDetailVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConstant(@Nullable com.melberix.lunar.util.AppConstants Constant) {
        // Only stores the reference; no dirty bit is set and no rebind is requested.
        this.mConstant = Constant;
    }

    @Override
    public void setVm(@Nullable com.melberix.lunar.viewmodel.mine.OrderDetailVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x10000 appears in every mask, so a new view model, or null, makes executeBindings
            // reread every field and move every registration to the new instances.
            mDirtyFlags |= 0x10000L;
        }
        // Notifies this binding's own observers that the variable with id 36, the vm that
        // setVariable routes, has changed.
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and slot n maps to dirty bit 1 <<
        // n. For example, slot 3 (termName) maps to 0x8 and slot 13 (purchasedTime) maps to
        // 0x2000. An unknown slot returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeVmArea((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmHasTeacherInfo((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmWasBuy((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmTermName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmHasDeliveryDetailInfo((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeVmPackageName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVmTeacherWechatId((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeVmUserName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeVmHaveWechat((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeVmTeacherWechatName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeVmTeacherWechatUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeVmPriceDisplay((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeVmPhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeVmPurchasedTime((androidx.databinding.ObservableField<java.lang.Long>) object, fieldId);
            case 14 :
                return onChangeVmAddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeVmArea(androidx.databinding.ObservableField<java.lang.String> VmArea, int fieldId) {
        // ObservableField reports a new value with field id 0. Any other id is ignored and returns
        // false, which requests no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2, selects the block that toggles the teacher Group and the empty tip.
     */
    public final boolean onChangeVmHasTeacherInfo(androidx.databinding.ObservableField<java.lang.Boolean> VmHasTeacherInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4, drives the header background, status text, status colour and start drawable
     * together.
     */
    public final boolean onChangeVmWasBuy(androidx.databinding.ObservableField<java.lang.Boolean> VmWasBuy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmTermName(androidx.databinding.ObservableField<java.lang.String> VmTermName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is part of both the 0x30010 visibility mask and the 0x35091 address-text mask, so a
     * change refreshes the two visibilities and the address content.
     */
    public final boolean onChangeVmHasDeliveryDetailInfo(androidx.databinding.ObservableField<java.lang.Boolean> VmHasDeliveryDetailInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmPackageName(androidx.databinding.ObservableField<java.lang.String> VmPackageName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmTeacherWechatId(androidx.databinding.ObservableField<java.lang.String> VmTeacherWechatId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 falls inside 0x35091. The user name is only reformatted into the address text when
     * hasDeliveryDetailInfo is true on that pass.
     */
    public final boolean onChangeVmUserName(androidx.databinding.ObservableField<java.lang.String> VmUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmHaveWechat(androidx.databinding.ObservableField<java.lang.Boolean> VmHaveWechat, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmTeacherWechatName(androidx.databinding.ObservableField<java.lang.String> VmTeacherWechatName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmTeacherWechatUrl(androidx.databinding.ObservableField<java.lang.String> VmTeacherWechatUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmPriceDisplay(androidx.databinding.ObservableField<java.lang.String> VmPriceDisplay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmPhone(androidx.databinding.ObservableField<java.lang.String> VmPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13, bit 0x2000, feeds setTimeText through the 0x32000 mask.
     */
    public final boolean onChangeVmPurchasedTime(androidx.databinding.ObservableField<java.lang.Long> VmPurchasedTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmAddress(androidx.databinding.ObservableField<java.lang.String> VmAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed inside the lock. A change that arrives while views are
        // being updated sets a fresh bit for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once for the whole pass. If it is null, every getter is skipped, each slot is
        // registered with null, and the values fall back to null text, false or 0.
        OrderDetailVM vm = mVm;
        long safeUnboxVmPurchasedTime = 0L;
        String vmTermNameGet = null;
        int addressTipTvVisibility = 0;
        Drawable bgHeadIvBackground = null;
        int tvHeadStatusTextColor = 0;
        int addressInfoBtnVisibility = 0;
        String vmPackageNameGet = null;
        String vmPriceDisplayGet = null;
        String teacherWechatIdText = null;
        boolean vmWasBuyGet = false;
        String vmTeacherWechatNameGet = null;
        boolean vmHasDeliveryDetailInfoGet = false;
        String tvHeadStatusText = null;
        int mboundView11Visibility = 0;
        String btnOpenWechatText = null;
        String vmTeacherWechatUrlGet = null;
        int teacherEmptyTipVisibility = 0;
        OnClickListenerImpl vmOpenWeChatListener = null;
        String addressInfoContentText = null;

        // 0x37fff covers the fifteen field bits plus 0x10000 and 0x20000. The 0x200000000 address
        // bit is tested separately after this block.
        if ((dirtyFlags & 0x37fffL) != 0) {

            if ((dirtyFlags & 0x30002L) != 0) {
                ObservableField<Boolean> vmHasTeacherInfo = null;
                if (vm != null) {
                    // read vm.hasTeacherInfo
                    vmHasTeacherInfo = vm.getHasTeacherInfo();
                }
                // Moves slot 1's listener to the current field, or removes it when the field is
                // null, so later changes reach onChangeVmHasTeacherInfo.
                updateRegistration(1, vmHasTeacherInfo);
                // safeUnbox turns a null field or null value into false. With no view model, the
                // Group is therefore hidden and the empty tip shown.
                boolean vmHasTeacherInfoGet = ViewDataBinding.safeUnbox(vmHasTeacherInfo != null ? vmHasTeacherInfo.get() : null);
                if((dirtyFlags & 0x30002L) != 0) {
                    if(vmHasTeacherInfoGet) {
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x400000000L;
                    }
                }
                // Example: true gives VISIBLE for the Group and GONE for the tip; false reverses
                // both. The two views are never shown at the same time.
                mboundView11Visibility = vmHasTeacherInfoGet ? View.VISIBLE : View.GONE;
                teacherEmptyTipVisibility = vmHasTeacherInfoGet ? View.GONE : View.VISIBLE;
            }

            if ((dirtyFlags & 0x30004L) != 0) {
                ObservableField<Boolean> vmWasBuy = null;
                if (vm != null) {
                    // read vm.wasBuy
                    vmWasBuy = vm.getWasBuy();
                }
                updateRegistration(2, vmWasBuy);
                vmWasBuyGet = ViewDataBinding.safeUnbox(vmWasBuy != null ? vmWasBuy.get() : null);
                if((dirtyFlags & 0x30004L) != 0) {
                    if(vmWasBuyGet) {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x800000L;
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x4000000L;
                    }
                }
                // The single wasBuy boolean picks one of two drawables, colours and strings. The
                // same boolean is passed to setDrawableStart later, so all four header parts stay
                // consistent.
                bgHeadIvBackground = AppCompatResources.getDrawable(bgHeadIv.getContext(), vmWasBuyGet ? 2131231504 : 2131231505);
                tvHeadStatusTextColor = ViewDataBinding.getColorFromResource(tvHeadStatus, vmWasBuyGet ? 2131099745 : 2131099836);
                tvHeadStatusText = tvHeadStatus.getResources().getString(vmWasBuyGet ? 2131887970 : 2131887978);
            }

            if ((dirtyFlags & 0x30008L) != 0) {
                ObservableField<String> vmTermName = null;
                if (vm != null) {
                    // read vm.termName
                    vmTermName = vm.getTermName();
                }
                updateRegistration(3, vmTermName);
                if (vmTermName != null) {
                    vmTermNameGet = vmTermName.get();
                }
            }

            // The listener is only built when a view model exists. Otherwise vmOpenWeChatListener
            // stays null and the click handler is cleared when views are updated.
            if ((dirtyFlags & 0x30000L) != 0 && vm != null) {
                // read (vm)::openWeChat
                vmOpenWeChatListener = ((mVmOpenWeChatAndroidViewViewOnClickListener == null) ? (mVmOpenWeChatAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mVmOpenWeChatAndroidViewViewOnClickListener).setValue(vm);
            }

            // The mask also holds the area, userName, phone and address bits. A change to any of
            // those rereads hasDeliveryDetailInfo to decide which address text to produce.
            if ((dirtyFlags & 0x35091L) != 0) {
                ObservableField<Boolean> vmHasDeliveryDetailInfo = null;
                if (vm != null) {
                    // read vm.hasDeliveryDetailInfo
                    vmHasDeliveryDetailInfo = vm.getHasDeliveryDetailInfo();
                }
                updateRegistration(4, vmHasDeliveryDetailInfo);
                vmHasDeliveryDetailInfoGet = ViewDataBinding.safeUnbox(vmHasDeliveryDetailInfo != null ? vmHasDeliveryDetailInfo.get() : null);
                // Visibilities are recomputed only when this flag, the view model or a full
                // invalidation changed. When only the address fields changed, the visibility
                // update is skipped as well.
                if((dirtyFlags & 0x30010L) != 0) {
                    if(vmHasDeliveryDetailInfoGet) {
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x40000000L;
                    }
                }
                // 0x200000000L marks that the full address text has to be built below
                if((dirtyFlags & 0x35091L) != 0) {
                    if(vmHasDeliveryDetailInfoGet) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }
                if((dirtyFlags & 0x30010L) != 0) {
                    addressTipTvVisibility = vmHasDeliveryDetailInfoGet ? View.VISIBLE : View.GONE;
                    addressInfoBtnVisibility = vmHasDeliveryDetailInfoGet ? View.GONE : View.VISIBLE;
                }
            }

            if ((dirtyFlags & 0x30020L) != 0) {
                ObservableField<String> vmPackageName = null;
                if (vm != null) {
                    // read vm.packageName
                    vmPackageName = vm.getPackageName();
                }
                updateRegistration(5, vmPackageName);
                if (vmPackageName != null) {
                    vmPackageNameGet = vmPackageName.get();
                }
            }

            if ((dirtyFlags & 0x30040L) != 0) {
                ObservableField<String> vmTeacherWechatId = null;
                if (vm != null) {
                    // read vm.teacherWechatId
                    vmTeacherWechatId = vm.getTeacherWechatId();
                }
                updateRegistration(6, vmTeacherWechatId);
                // read "微信号：" + vm.teacherWechatId.get()
                teacherWechatIdText = "微信号：" + (vmTeacherWechatId != null ? vmTeacherWechatId.get() : null);
            }

            if ((dirtyFlags & 0x30100L) != 0) {
                ObservableField<Boolean> vmHaveWechat = null;
                if (vm != null) {
                    // read vm.haveWechat
                    vmHaveWechat = vm.getHaveWechat();
                }
                updateRegistration(8, vmHaveWechat);
                boolean vmHaveWechatGet = ViewDataBinding.safeUnbox(vmHaveWechat != null ? vmHaveWechat.get() : null);
                if((dirtyFlags & 0x30100L) != 0) {
                    if(vmHaveWechatGet) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                // haveWechat chooses between two string resources for the button label; a missing
                // value counts as false.
                btnOpenWechatText = btnOpenWechat.getResources().getString(vmHaveWechatGet ? 2131887975 : 2131887974);
            }

            if ((dirtyFlags & 0x30200L) != 0) {
                ObservableField<String> vmTeacherWechatName = null;
                if (vm != null) {
                    // read vm.teacherWechatName
                    vmTeacherWechatName = vm.getTeacherWechatName();
                }
                updateRegistration(9, vmTeacherWechatName);
                if (vmTeacherWechatName != null) {
                    vmTeacherWechatNameGet = vmTeacherWechatName.get();
                }
            }

            if ((dirtyFlags & 0x30400L) != 0) {
                ObservableField<String> vmTeacherWechatUrl = null;
                if (vm != null) {
                    // read vm.teacherWechatUrl
                    vmTeacherWechatUrl = vm.getTeacherWechatUrl();
                }
                updateRegistration(10, vmTeacherWechatUrl);
                if (vmTeacherWechatUrl != null) {
                    vmTeacherWechatUrlGet = vmTeacherWechatUrl.get();
                }
            }

            if ((dirtyFlags & 0x30800L) != 0) {
                ObservableField<String> vmPriceDisplay = null;
                if (vm != null) {
                    // read vm.priceDisplay
                    vmPriceDisplay = vm.getPriceDisplay();
                }
                updateRegistration(11, vmPriceDisplay);
                if (vmPriceDisplay != null) {
                    vmPriceDisplayGet = vmPriceDisplay.get();
                }
            }

            if ((dirtyFlags & 0x32000L) != 0) {
                ObservableField<Long> vmPurchasedTime = null;
                if (vm != null) {
                    // read vm.purchasedTime
                    vmPurchasedTime = vm.getPurchasedTime();
                }
                updateRegistration(13, vmPurchasedTime);
                // A null field or null value becomes 0L, and that 0 is what setTimeText receives.
                safeUnboxVmPurchasedTime = ViewDataBinding.safeUnbox(vmPurchasedTime != null ? vmPurchasedTime.get() : null);
            }
        }

        // Set above only when hasDeliveryDetailInfo is true on this pass. Slots 0, 7, 12 and 14
        // are registered only on this path.
        if ((dirtyFlags & 0x200000000L) != 0) {
            ObservableField<String> vmArea = null;
            ObservableField<String> vmUserName = null;
            ObservableField<String> vmPhone = null;
            ObservableField<String> vmAddress = null;
            if (vm != null) {
                vmArea = vm.getArea();
                vmUserName = vm.getUserName();
                vmPhone = vm.getPhone();
                vmAddress = vm.getAddress();
            }
            updateRegistration(0, vmArea);
            updateRegistration(7, vmUserName);
            updateRegistration(12, vmPhone);
            updateRegistration(14, vmAddress);
            String vmAreaGet = vmArea != null ? vmArea.get() : null;
            String vmUserNameGet = vmUserName != null ? vmUserName.get() : null;
            String vmPhoneGet = vmPhone != null ? vmPhone.get() : null;
            String vmAddressGet = vmAddress != null ? vmAddress.get() : null;
            // The format arguments are ordered user name, phone, area, address. A null field
            // passes null into the format string.
            addressInfoContentText = addressInfoContent.getResources().getString(2131887969, vmUserNameGet, vmPhoneGet, vmAreaGet, vmAddressGet);
        }
        if ((dirtyFlags & 0x35091L) != 0) {
            // without delivery details a placeholder text is shown instead of the address
            if (!vmHasDeliveryDetailInfoGet) {
                // When hasDeliveryDetailInfo is false, this placeholder resource replaces any
                // formatted text; the format block above does not run in that case.
                addressInfoContentText = addressInfoContent.getResources().getString(2131888186);
            }
        } else {
            // This null is never applied, because the setText for addressInfoContent is guarded by
            // the same 0x35091 mask.
            addressInfoContentText = null;
        }

        if ((dirtyFlags & 0x30010L) != 0) {
            // The button and the tip are set to opposite visibilities from the same boolean.
            this.addressInfoBtn.setVisibility(addressInfoBtnVisibility);
            this.addressTipTv.setVisibility(addressTipTvVisibility);
        }
        if ((dirtyFlags & 0x35091L) != 0) {
            TextViewBindingAdapter.setText(this.addressInfoContent, addressInfoContentText);
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            ViewBindingAdapter.setBackground(this.bgHeadIv, bgHeadIvBackground);
            // setDrawableStart is a static adapter on OrderDetailVM and receives the unboxed
            // wasBuy, which is false when it is missing.
            OrderDetailVM.setDrawableStart(this.tvHeadStatus, vmWasBuyGet);
            TextViewBindingAdapter.setText(this.tvHeadStatus, tvHeadStatusText);
            this.tvHeadStatus.setTextColor(tvHeadStatusTextColor);
        }
        if ((dirtyFlags & 0x30000L) != 0) {
            // Runs on every view model change. A null view model installs a null listener, which
            // removes the previous one.
            this.btnOpenWechat.setOnClickListener(vmOpenWeChatListener);
        }
        if ((dirtyFlags & 0x30100L) != 0) {
            TextViewBindingAdapter.setText(this.btnOpenWechat, btnOpenWechatText);
        }
        if ((dirtyFlags & 0x30002L) != 0) {
            this.mboundView11.setVisibility(mboundView11Visibility);
            this.teacherEmptyTip.setVisibility(teacherEmptyTipVisibility);
        }
        if ((dirtyFlags & 0x20000L) != 0) {
            // Set only on full invalidation, not when fields or the view model change. It formats
            // a string resource with a fixed number argument.
            TextViewBindingAdapter.setText(this.teacherEmptyTip, this.teacherEmptyTip.getResources().getString(2131886719, "400-000-0000"));
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            // The static loader on OrderDetailVM receives the URL, which may be null when the
            // field or view model is missing.
            OrderDetailVM.loadImageUrl(this.teacherInfoQrcode, vmTeacherWechatUrlGet);
        }
        if ((dirtyFlags & 0x30200L) != 0) {
            TextViewBindingAdapter.setText(this.teacherNickName, vmTeacherWechatNameGet);
        }
        if ((dirtyFlags & 0x30040L) != 0) {
            TextViewBindingAdapter.setText(this.teacherWechatId, teacherWechatIdText);
        }
        if ((dirtyFlags & 0x30800L) != 0) {
            TextViewBindingAdapter.setText(this.tvPrice, vmPriceDisplayGet);
        }
        if ((dirtyFlags & 0x30008L) != 0) {
            TextViewBindingAdapter.setText(this.tvTermName, vmTermNameGet);
        }
        if ((dirtyFlags & 0x30020L) != 0) {
            TextViewBindingAdapter.setText(this.tvTermTitle, vmPackageNameGet);
        }
        if ((dirtyFlags & 0x32000L) != 0) {
            // Receives 0 when purchasedTime or the view model is missing.
            OrderDetailVM.setTimeText(this.tvTime, safeUnboxVmPurchasedTime);
        }
    }
    /**
     * Forwards clicks to the view model held in value, then passes the clicked view to the
     * analytics click tracker.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public com.melberix.lunar.viewmodel.mine.OrderDetailVM value;
        /**
         * Returns null for a null view model, so the binding attaches no listener rather than one
         * that would dereference null.
         */
        public OnClickListenerImpl setValue(com.melberix.lunar.viewmodel.mine.OrderDetailVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) { 
            // value is non-null whenever this listener is attached, because setValue returns null
            // otherwise. The analytics call runs only after openWeChat returns normally.
            this.value.openWeChat(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
