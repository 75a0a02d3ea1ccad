/*
 * Decides whether a touch-down at x, y should go to a text item instead of to the incoming paint.
 * It declines when the incoming paint is the paint this interceptor was built with, or when a
 * non-null paint has a mode outside the listed set. Otherwise it asks the controller's rect helper
 * to hit-test the controller's text list.
 */
package cn.melberix.android.sketch.view.intercepter;

import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

public class TextTouchDownIntercepter extends TouchDownIntercepter{

    public TextTouchDownIntercepter(IPaint mPaint) {
        super( mPaint);
    }

    @Override
    public boolean intercept(IPaint newPaint,float x, float y) {
        if(getmPaint() == newPaint){
            return false;
        }
        SketchControll controll = getmPaint().getSketchControll();
        // only these paint modes let a touch select a text item
        if(newPaint!= null&&newPaint.getMode()!= 0 && newPaint.getMode()!= 10 &&newPaint.getMode()!= 7  && newPaint.getMode()!= 8&& newPaint.getMode()!= 9&& newPaint.getMode()!= 6){
            return false;
        }
        // A null paint skips the mode check and reaches this hit test as well.
        return controll.getRectHelper().checkClickTextRect(x,y,controll.getmTextList());
    }
}
