/*
 * Numeric keypad view that inflates its data-bound layout in the constructor. It lets the owner
 * hide the `keyboard` element and passes a CmKeyboardDiscView.CmListener to the layout binding,
 * which routes key presses.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.databinding.CreativeViewCmKeyboardBinding;

public class CmKeyboardView extends ConstraintLayout {
    public CreativeViewCmKeyboardBinding binding;

    public CmKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.creative_view_cm_keyboard, this, true);
    }

    public void setMinusVisiable(boolean visiable) {
        // INVISIBLE rather than GONE keeps the element's space, so the keypad grid does not shift;
        // turning off clickable stops the hidden element from taking taps.
        binding.keyboard.setVisibility(visiable ? VISIBLE : INVISIBLE);
        binding.keyboard.setClickable(visiable);
    }

    public void setBinding(final CmKeyboardDiscView.CmListener listener) {
        binding.setListener(listener);
        // Applies the new listener at once instead of on the next frame, so keys pressed right
        // after binding already reach it.
        binding.executePendingBindings();
    }

}
