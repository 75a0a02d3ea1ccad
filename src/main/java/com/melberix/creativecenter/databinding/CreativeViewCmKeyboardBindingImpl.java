/*
 * Binds a keypad of ten digit keys, a minus key, an unlabelled key and a delete image to a
 * CmKeyboardDiscView.CmListener. The constructor takes the views from mapBindings, builds one
 * click callback per key with its own source id, and calls invalidateAll, so the next
 * executeBindings attaches each callback to its view. A click routes the callback's source id to
 * _internalCallbackOnClick, which reads the current mListener and calls onClickNum, onClickMinus
 * or onClickDel. Because mListener is read at click time, setListener never has to reattach
 * handlers, and keyboardNull gets no handler at all.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.R;

public class CreativeViewCmKeyboardBindingImpl extends CreativeViewCmKeyboardBinding implements com.melberix.creativecenter.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // keyboard_null has no click binding, so it is found by its resource id and placed in slot
        // 13 of the bindings array.
        sViewsWithIds.put(R.id.keyboard_null, 13);
    }
    /**
     * Pending-work bits guarded by synchronized(this): 0x1 means the listener changed, 0x2 means
     * everything must be rebound. Starting at -1L sets every bit, so hasPendingBindings is true
     * even before the constructor's invalidateAll runs.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView mboundView12;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback49;
    @Nullable
    public final android.view.View.OnClickListener mCallback47;
    @Nullable
    public final android.view.View.OnClickListener mCallback45;
    @Nullable
    public final android.view.View.OnClickListener mCallback43;
    @Nullable
    public final android.view.View.OnClickListener mCallback52;
    @Nullable
    public final android.view.View.OnClickListener mCallback50;
    @Nullable
    public final android.view.View.OnClickListener mCallback48;
    @Nullable
    public final android.view.View.OnClickListener mCallback46;
    @Nullable
    public final android.view.View.OnClickListener mCallback54;
    @Nullable
    public final android.view.View.OnClickListener mCallback44;
    @Nullable
    public final android.view.View.OnClickListener mCallback53;
    @Nullable
    public final android.view.View.OnClickListener mCallback51;

    public CreativeViewCmKeyboardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Locates the 14 views (slots 0 to 13) under root and hands the array to the constructor
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public CreativeViewCmKeyboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the layout, not the field order: keyboard is slot 10, keyboard0 slot
        // 11, keyboard1 to keyboard9 slots 1 to 9, and keyboardNull slot 13; slot 0 is the root
        // and slot 12 the delete image. The local field count is 0 because no observable fields
        // are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            );
        // Clears the tag of each view that takes a binding; keyboardNull is skipped here because
        // it was found by id.
        this.keyboard.setTag(null);
        this.keyboard0.setTag(null);
        this.keyboard1.setTag(null);
        this.keyboard2.setTag(null);
        this.keyboard3.setTag(null);
        this.keyboard4.setTag(null);
        this.keyboard5.setTag(null);
        this.keyboard6.setTag(null);
        this.keyboard7.setTag(null);
        this.keyboard8.setTag(null);
        this.keyboard9.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        setRootTag(root);
        // listeners
        mCallback49 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 7);
        mCallback47 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 5);
        mCallback45 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 3);
        mCallback43 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 1);
        mCallback52 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 10);
        mCallback50 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 8);
        mCallback48 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 6);
        mCallback46 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 4);
        mCallback54 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 12);
        mCallback44 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 2);
        mCallback53 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 11);
        mCallback51 = new com.melberix.creativecenter.generated.callback.OnClickListener(this, 9);
        // Schedules the first executeBindings, which is what attaches all twelve click callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: a pending 0x1 bit is dropped, which loses nothing
                // because executeBindings has no work for 0x1 alone.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a lone 0x1 left by setListener.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.listener is accepted; any other id returns false to tell the caller the variable
        // does not belong to this layout. A value of the wrong type throws ClassCastException at
        // the cast.
        if (BR.listener == variableId) {
            setListener((com.melberix.creativecenter.customview.CmKeyboardDiscView.CmListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable com.melberix.creativecenter.customview.CmKeyboardDiscView.CmListener Listener) {
        // The field is written before the dirty bit is set, so any rebind that the flag triggers
        // already sees the new listener.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change callbacks registered on this binding that the listener changed,
        // then schedules a rebind.
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never dirties this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so bits set while the rebind runs are
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-rebind bit attaches the callbacks. Example: after the initial
        // invalidateAll the flags are 0x2, so all twelve listeners are set; a later setListener
        // leaves only 0x1, the test fails and nothing is reattached, since the callbacks already
        // read mListener on each click.
        if ((dirtyFlags & 0x2L) != 0) {
            this.keyboard.setOnClickListener(mCallback52);
            this.keyboard0.setOnClickListener(mCallback53);
            this.keyboard1.setOnClickListener(mCallback43);
            this.keyboard2.setOnClickListener(mCallback44);
            this.keyboard3.setOnClickListener(mCallback45);
            this.keyboard4.setOnClickListener(mCallback46);
            this.keyboard5.setOnClickListener(mCallback47);
            this.keyboard6.setOnClickListener(mCallback48);
            this.keyboard7.setOnClickListener(mCallback49);
            this.keyboard8.setOnClickListener(mCallback50);
            this.keyboard9.setOnClickListener(mCallback51);
            this.mboundView12.setOnClickListener(mCallback54);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.melberix.creativecenter.customview.CmKeyboardDiscView.CmListener listener = mListener;
        boolean listenerJavaLangObjectNull = false;
        boolean listenerJavaLangObjectNull1 = false;

        // The key's source id picks the case; ids outside 1 to 12 match no case and do nothing.
        // Example: tapping keyboard0 fires source id 11, which calls onClickNum(0).
        switch(sourceId) {
            case 7: {
                listener = mListener;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClickNum(7);
                }
                break;
            }
            case 5: {
                listener = mListener;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClickNum(5);
                }
                break;
            }
            case 3: {
                listener = mListener;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClickNum(3);
                }
                break;
            }
            case 1: {
                listener = mListener;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClickNum(1);
                }
                break;
            }
            // Source id 10 belongs to the keyboard view, which reports a minus press instead of a
            // digit.
            case 10: {
                listener = mListener;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClickMinus();
                }
                break;
            }
            case 9: {
                listener = mListener;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClickNum(9);
                }
                break;
            }
            case 11: {
                listener = mListener;
                listenerJavaLangObjectNull1 = (listener) != (null);
                if (listenerJavaLangObjectNull1) {
                    listener.onClickNum(0);
                }
                break;
            }
            case 6: {
                listener = mListener;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClickNum(6);
                }
                break;
            }
            case 4: {
                listener = mListener;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClickNum(4);
                }
                break;
            }
            case 2: {
                listener = mListener;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClickNum(2);
                }
                break;
            }
            case 8: {
                listener = mListener;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClickNum(8);
                }
                break;
            }
            // Source id 12 comes from the delete image mboundView12.
            case 12: {
                listener = mListener;
                listenerJavaLangObjectNull1 = (listener) != (null);
                if (listenerJavaLangObjectNull1) {
                    listener.onClickDel();
                }
                break;
            }
        }
    }
}
