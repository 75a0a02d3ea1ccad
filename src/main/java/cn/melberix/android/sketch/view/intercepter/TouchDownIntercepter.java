/*
 * Base type that keeps the paint an interceptor was created for; each subclass decides in
 * intercept, for a paint and touch point, whether to intercept.
 */
package cn.melberix.android.sketch.view.intercepter;

import cn.melberix.android.sketch.view.paint.IPaint;

public abstract class TouchDownIntercepter {

    public IPaint mPaint;
    public TouchDownIntercepter(IPaint mPaint) {

        this.mPaint = mPaint;
    }
    public abstract boolean intercept(IPaint paint,float x, float y);

    public IPaint getmPaint() {
        return mPaint;
    }
}
