/*
 * Shows a centred loading popup with a tip text view and an image whose animation runs from show
 * to dismiss. A non-zero layout id from the caller wins; otherwise the pad flag picks one of two
 * built-in layouts.
 */
package com.melberix.lunar.pop;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.melberix.live.R;
import com.lanreza.commonui.xpopup.core.CenterPopupView;

public class LoadingPopup extends CenterPopupView {
    public TextView tv_title;
    public CharSequence title;
    public ImageView lav_load;
    public boolean isPad;
    public LoadingPopup(Context context, int bindLayoutId) {
        this(context,bindLayoutId,false);
    }

    public LoadingPopup(Context context, int bindLayoutId,boolean isPad) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        this.isPad = isPad;
        // Placed after bindLayoutId and isPad are assigned, because getImplLayoutId reads both.
        addInnerContent();

    }

    @Override
    public int getImplLayoutId() {
        // For example, bindLayoutId 0 with isPad true returns the first of the two built-in ids.
        int layout = this.isPad?2131559440:2131559439;
        return bindLayoutId != 0 ? bindLayoutId : layout;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        tv_title = (TextView) findViewById(R.id.ftv_tip);
        lav_load = (ImageView) findViewById(R.id.iv_loading);
        setup();
    }

    @Override
    public void onShow() {
        super.onShow();
        // The image's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        if(lav_load !=null){
            ((AnimationDrawable)lav_load.getDrawable()).start();
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if(lav_load !=null) {
            ((AnimationDrawable) lav_load.getDrawable()).stop();
        }
    }

    /**
     * Stores the title, reruns setup and returns this, so calls can be chained.
     */
    public LoadingPopup setTitle(CharSequence title){
        this.title = title;
        setup();
        return this;
    }

    public void setup(){
    }
}
