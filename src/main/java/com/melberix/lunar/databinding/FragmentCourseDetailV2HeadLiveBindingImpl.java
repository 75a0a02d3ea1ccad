/*
 * Binds the live-lesson header to a CourseDetailViewModel: the teacher icon goes to detailBarIcon
 * through loadLiveHeadIcon and the teacher name to headName as text. Four dirty bits drive
 * updates: 0x1 when the icon observable changes, 0x2 when the name observable changes, 0x4 when a
 * view model is set and 0x8 from invalidateAll. setVm and the field-change handlers set bits, and
 * a rebind follows. executeBindings then takes and clears the bits under the instance lock and
 * refreshes only the views whose masks match.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.viewmodel.course.CourseDetailViewModel;

public class FragmentCourseDetailV2HeadLiveBindingImpl extends FragmentCourseDetailV2HeadLiveBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131364211, 3);
        sViewsWithIds.put(2131362919, 4);
        sViewsWithIds.put(2131363421, 5);
    }
    @NonNull
    public final androidx.core.widget.NestedScrollView mboundView0;
    public long mDirtyFlags = -1L;

    public FragmentCourseDetailV2HeadLiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FragmentCourseDetailV2HeadLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves registration ids 0 and 1, used for the teacher icon and
        // teacher name observables.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.melberix.lunar.view.FontTextView) bindings[2]
            , (com.melberix.lunar.view.FontTextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            );
        // Slots 1 and 2 are absent from the id map, so these two views were found through their
        // binding tags; the tags are cleared once the views are held.
        this.detailBarIcon.setTag(null);
        this.headName.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both masks, 0xd and 0xe, so the next pass reloads both the icon
                // and the name.
                mDirtyFlags = 0x8L;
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
        if (36 == variableId) {
            setVm((CourseDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable CourseDetailViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x4 also sits in both masks, so setting any view model, null included, refreshes
            // both views on the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmLiveTeacherIcon((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmLiveTeacherName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeVmLiveTeacherIcon(androidx.databinding.ObservableField<java.lang.String> VmLiveTeacherIcon, int fieldId) {
        // A fieldId of 0 is what an ObservableField reports when its value is set; other ids
        // return false, so no rebind is asked for.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmLiveTeacherName(androidx.databinding.ObservableField<java.lang.String> VmLiveTeacherName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the bits are copied and zeroed under the lock, changes that arrive during
            // the pass set fresh bits and lead to another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> vmLiveTeacherIcon = null;
        androidx.databinding.ObservableField<java.lang.String> vmLiveTeacherName = null;
        java.lang.String vmLiveTeacherIconGet = null;
        java.lang.String vmLiveTeacherNameGet = null;
        com.melberix.lunar.viewmodel.course.CourseDetailViewModel vm = mVm;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1|0x4|0x8. Example: if only the name changed, dirtyFlags is 0x2; 0x2 & 0xd
            // is 0, so the icon is skipped, while 0x2 & 0xe is 0x2, so the name is re-read.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.liveTeacherIcon
                        vmLiveTeacherIcon = vm.getLiveTeacherIcon();
                    }
                    // Registers the current icon observable under id 0, replacing the earlier one,
                    // so its later changes reach onChangeVmLiveTeacherIcon; with a null view model
                    // nothing is watched and the icon value stays null.
                    updateRegistration(0, vmLiveTeacherIcon);


                    if (vmLiveTeacherIcon != null) {
                        // read vm.liveTeacherIcon.get()
                        vmLiveTeacherIconGet = vmLiveTeacherIcon.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (vm != null) {
                        // read vm.liveTeacherName
                        vmLiveTeacherName = vm.getLiveTeacherName();
                    }
                    // The name observable is tracked the same way under id 1.
                    updateRegistration(1, vmLiveTeacherName);


                    if (vmLiveTeacherName != null) {
                        // read vm.liveTeacherName.get()
                        vmLiveTeacherNameGet = vmLiveTeacherName.get();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs even when the value is null, so a missing view model or field passes null to
            // loadLiveHeadIcon.
            com.melberix.lunar.viewmodel.course.CourseDetailViewModel.loadLiveHeadIcon(this.detailBarIcon, vmLiveTeacherIconGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Applied only when a bit in 0xe is set, so an icon-only change leaves the text
            // untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headName, vmLiveTeacherNameGet);
        }
    }
}
