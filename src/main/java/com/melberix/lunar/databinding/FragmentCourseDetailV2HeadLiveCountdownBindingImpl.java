/*
 * Binds the countdown header to a CourseDetailViewModel: it loads the teacher icon into
 * detailBarIcon through loadLiveHeadIcon and sets the teacher name on headName, and the countdown
 * views get no values here. Bits 0x1 and 0x2 mark changes in the icon and name observables, 0x4 a
 * new view model and 0x8 a full refresh. setVm and onFieldChange only mark bits. executeBindings,
 * run after a rebind request, uses them up, touching the icon only for bits in 0xd and the name
 * only for bits in 0xe.
 */
package com.melberix.lunar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.viewmodel.course.CourseDetailViewModel;

public class FragmentCourseDetailV2HeadLiveCountdownBindingImpl extends FragmentCourseDetailV2HeadLiveCountdownBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps view ids to slots 3 through 12; slots 1 and 2 are left out, so mapBindings finds
        // those two views by binding tag, and slot 0 is the root.
        sViewsWithIds.put(2131364211, 3);
        sViewsWithIds.put(2131362919, 4);
        sViewsWithIds.put(2131363421, 5);
        sViewsWithIds.put(2131362235, 6);
        sViewsWithIds.put(2131362603, 7);
        sViewsWithIds.put(2131364210, 8);
        sViewsWithIds.put(2131364212, 9);
        sViewsWithIds.put(2131364213, 10);
        sViewsWithIds.put(2131364214, 11);
        sViewsWithIds.put(2131364215, 12);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    public long mDirtyFlags = -1L;

    public FragmentCourseDetailV2HeadLiveCountdownBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: the root, two tagged views and ten views from the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public FragmentCourseDetailV2HeadLiveCountdownBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 gives the icon observable id 0 and the name observable id 1; the
        // casts follow the parent constructor order, so slot 6 feeds bgCalendar and slot 1 feeds
        // detailBarIcon.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.melberix.lunar.view.FontTextView) bindings[2]
            , (com.melberix.lunar.view.FontTextView) bindings[5]
            , (com.melberix.lunar.view.FontTextView) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (com.melberix.lunar.view.FontTextView) bindings[9]
            , (com.melberix.lunar.view.FontTextView) bindings[10]
            , (com.melberix.lunar.view.FontTextView) bindings[11]
            , (com.melberix.lunar.view.FontTextView) bindings[12]
            );
        // The tags on the two bound views were needed only to find them, so they are cleared.
        this.detailBarIcon.setTag(null);
        this.headName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x8, which both masks include, so the first pass fills both bound
        // views even if no view model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 36 is routed to setVm, where a value that is not a CourseDetailViewModel fails the
        // cast with a ClassCastException.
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
            mDirtyFlags |= 0x4L;
        }
        // Listeners for id 36 are told of the change before the rebind is requested.
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id matches an updateRegistration call in executeBindings, 0 for the icon
        // observable and 1 for the name; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmLiveTeacherIcon((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmLiveTeacherName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeVmLiveTeacherIcon(androidx.databinding.ObservableField<java.lang.String> VmLiveTeacherIcon, int fieldId) {
        // Only a whole-value change, the fieldId 0 that ObservableField.set reports, marks the
        // bit; returning true lets the base class schedule a rebind.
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
            // The snapshot lets the rest of the pass run without the lock, while new changes wait
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> vmLiveTeacherIcon = null;
        androidx.databinding.ObservableField<java.lang.String> vmLiveTeacherName = null;
        java.lang.String vmLiveTeacherIconGet = null;
        java.lang.String vmLiveTeacherNameGet = null;
        com.melberix.lunar.viewmodel.course.CourseDetailViewModel vm = mVm;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: a name-only change leaves dirtyFlags at 0x2; 0x2 & 0xd is 0, so the icon
            // observable is neither re-read nor re-registered.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.liveTeacherIcon
                        vmLiveTeacherIcon = vm.getLiveTeacherIcon();
                    }
                    // Registering again on each icon pass follows the view model's current
                    // observable, so after a view model swap the listener moves to the new field;
                    // a null observable leaves id 0 unwatched.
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
                    // The name observable gets the same tracking under id 1.
                    updateRegistration(1, vmLiveTeacherName);


                    if (vmLiveTeacherName != null) {
                        // read vm.liveTeacherName.get()
                        vmLiveTeacherNameGet = vmLiveTeacherName.get();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // loadLiveHeadIcon is static, so the call works without a view model; when the view
            // model or its icon field is null, it receives null.
            com.melberix.lunar.viewmodel.course.CourseDetailViewModel.loadLiveHeadIcon(this.detailBarIcon, vmLiveTeacherIconGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Example: setVm(null) sets 0x4; both masks match, so headName receives null text and
            // detailBarIcon a null icon value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headName, vmLiveTeacherNameGet);
        }
    }
}
