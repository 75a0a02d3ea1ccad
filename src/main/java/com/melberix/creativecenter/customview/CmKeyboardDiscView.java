/*
 * Panel that switches between a rotation dial (cav) and a numeric keypad (ckv) according to
 * `currentStatus`. Status 0 is rotate, 1 is the keypad opened from the dial, 2 is scale, 3 is X
 * and 4 is Y. refreshStatus turns each status into visibilities, and dial drags and keypad input
 * are forwarded to a CmListener. init must run before any status method, because `binding` stays
 * null until then.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.databinding.CreativeViewCmKeyboardDiscBinding;

public class CmKeyboardDiscView extends ConstraintLayout implements View.OnClickListener {
    public CreativeViewCmKeyboardDiscBinding binding;
    /**
     * Holds one of the codes 0–4 described above; refreshStatus is the only place that reads it.
     */
    public int currentStatus = 0;
    public CmListener cmListener;

    public CmKeyboardDiscView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CmKeyboardDiscView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout, wires both toggle buttons and the dial, then shows the rotate state,
     * since currentStatus starts at 0.
     */
    public void init(){
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.creative_view_cm_keyboard_disc, this, true);
        binding.ivGoKeyboard.setOnClickListener(this);
        binding.tvTurntable.setOnClickListener(this);
        binding.cav.setChangeListener(new CmAngularView.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                // During a drag the listener gets isEnd=false; onProgressChangeEnd sends the final
                // value with isEnd=true.
                if (cmListener != null)
                    cmListener.onRotation(progress, false);
            }

            @Override
            public void onProgressChangeEnd(int progress) {
                if (cmListener != null)
                    cmListener.onRotation(progress, true);
            }
        });
        refreshStatus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_go_keyboard) {
            currentStatus = 1;
            refreshStatus();
        } else if (id == R.id.tv_turntable) {
            currentStatus = 0;
            if (cmListener != null) {
                // When returning to the dial, its position is first set to the listener's current
                // angle so the dial does not show a stale value.
                binding.cav.setProgress(cmListener.getCurrentDegress());
            }
            refreshStatus();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this view, so touches on empty panel space don't fall
        // through to views behind it.
        return true;
    }

    public void changeRotateStatus() {
        currentStatus = 0;
        if (cmListener != null) {
            binding.cav.setProgress(cmListener.getCurrentDegress());
        }
        refreshStatus();
    }

    public void changeScaleStatus() {
        currentStatus = 2;
        refreshStatus();
    }

    public void changeXtransetStatus() {
        currentStatus = 3;
        refreshStatus();
    }

    public void changeYtransetStatus() {
        currentStatus = 4;
        refreshStatus();
    }

    /**
     * Status 0 shows the dial and the keyboard button; status 1 shows the keypad and the turntable
     * button; statuses 2–4 show the keypad with neither toggle button. The keypad's minus key is
     * hidden only for scale (2).
     */
    public final void refreshStatus() {
        binding.tvTurntable.setVisibility(currentStatus == 1 ? VISIBLE : GONE);
        binding.ivGoKeyboard.setVisibility(currentStatus == 0 ? VISIBLE : GONE);
        boolean isRotate = currentStatus == 0;
        binding.cav.setVisibility(isRotate ? VISIBLE : GONE);
        binding.ckv.setVisibility(isRotate ? GONE : VISIBLE);
        binding.ckv.setMinusVisiable(currentStatus != 2);
    }

    public void setCmListener(CmListener listener) {
        this.cmListener = listener;
        // The keypad is bound to the listener only if init has already run; init does not bind it
        // later, so call this after init.
        if (binding != null)
            binding.ckv.setBinding(listener);
    }

    /**
     * Callbacks for keypad digits, minus and delete, and dial rotation; getCurrentDegress supplies
     * the angle the dial is reset to.
     */
    public interface CmListener {
        void onClickNum(int num);

        void onClickMinus();

        void onClickDel();

        void onRotation(int progress, boolean isEnd);

        int getCurrentDegress();
    }
}
