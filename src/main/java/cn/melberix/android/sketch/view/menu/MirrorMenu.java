/*
 * Three-button toolbar shown only while the active paint has mode 7. The buttons trigger a
 * horizontal mirror, a vertical mirror, and a 90 rotation that is reported as clockwise.
 * bindSkectroller must run before any click, because each handler sends a report through the
 * controller and then calls flip on it.
 */
package cn.melberix.android.sketch.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.melberix.android.sketch.MelberixSketch;
import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.model.ReportParams;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MirrorMenu extends LinearLayout implements ChangePaintListener,View.OnClickListener{

    public View ivVer;
    public View ivHor;
    public View ivRotate;
    public SketchControll   sketchControll;

    public MirrorMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorMenu(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        View.inflate(context,R.layout.layout_mirror_menu,this);
        ivHor = findViewById(R.id.iv_mirror_hor);
        ivHor.setOnClickListener(this);
        ivRotate = findViewById(R.id.iv_mirror_rotate);
        ivRotate.setOnClickListener(this);
        ivVer = findViewById(R.id.iv_mirror_ver);
        ivVer.setOnClickListener(this);
        initSize();
    }

    /**
     * Stores the controller and subscribes to paint changes, which drive this menu's visibility.
     */
    public void bindSkectroller(SketchControll sketchControll){
        this.sketchControll = sketchControll;
        sketchControll.addChangePaintListener(this);
    }

    /**
     * Applies only on pads, giving each button 40 dp size, 7 dp padding and a 20 dp bottom margin;
     * other devices keep the layout's sizes.
     */
    public final void initSize(){
        if(MelberixSketch.instance().isPad){
            int dp = UiUtil.dp2px(getContext(),7);
            ivVer.getLayoutParams().width = UiUtil.dp2px(getContext(),40);
            ivVer.getLayoutParams().height = UiUtil.dp2px(getContext(),40);
            ivVer.setPadding(dp,dp,dp,dp);

            ivHor.getLayoutParams().width = UiUtil.dp2px(getContext(),40);
            ivHor.getLayoutParams().height = UiUtil.dp2px(getContext(),40);
            ivHor.setPadding(dp,dp,dp,dp);

            ivRotate.getLayoutParams().width = UiUtil.dp2px(getContext(),40);
            ivRotate.getLayoutParams().height = UiUtil.dp2px(getContext(),40);
            ivRotate.setPadding(dp,dp,dp,dp);

            ((MarginLayoutParams) ivVer.getLayoutParams()).bottomMargin =UiUtil.dp2px(getContext(),20);
            ((MarginLayoutParams) ivHor.getLayoutParams()).bottomMargin =UiUtil.dp2px(getContext(),20);
            ((MarginLayoutParams) ivRotate.getLayoutParams()).bottomMargin =UiUtil.dp2px(getContext(),20);

        }
    }
    @Override
    public void changePaint(IPaint newPaint){
        // A null paint or any mode other than 7 hides the menu.
        if(newPaint!= null&&newPaint.getMode() == 7){
            setVisibility(VISIBLE);
        }else{
            setVisibility(GONE);
        }

    }

    /**
     * Rotation passes 90 with false for both middle arguments. The two mirrors pass 0 and set the
     * second or the third argument. All three pass true as the last argument.
     */
    public void clickMirrorRotate(View view){
        sketchControll.sendReport("翻转类型", ReportParams.create().setRevoleType("顺时针").map());
        sketchControll.flip(90,false,false,true);
    }

    public void clickMirrorHor(View view){
        sketchControll.sendReport("翻转类型", ReportParams.create().setRevoleType("左右").map());
        sketchControll.flip(0,true,false,true);
    }

    public void clickMirrorVer(View view){
        sketchControll.sendReport("翻转类型", ReportParams.create().setRevoleType("上下").map());
        sketchControll.flip(0,false,true,true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v){
        // Fast repeat clicks are tracked but ignored. Otherwise the view id selects the handler,
        // and a view with no matching id is only tracked.
        if(UiUtil.isFastClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if(id == R.id.iv_mirror_ver){
            clickMirrorVer(v);
        }else if(id == R.id.iv_mirror_rotate){
            clickMirrorRotate(v);
        }else if(id == R.id.iv_mirror_hor){
            clickMirrorHor(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
