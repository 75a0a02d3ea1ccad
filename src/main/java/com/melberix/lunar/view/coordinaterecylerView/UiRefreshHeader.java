/*
 * Forwards both constructors to CommonHeader and declares nothing else, so the pull-down header's
 * look and behaviour come from that class.
 */
package com.melberix.lunar.view.coordinaterecylerView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新头（鱼缸动画），放在 SmartRefreshLayout 里
 */
public class UiRefreshHeader extends CommonHeader {
    public UiRefreshHeader(Context context) {
        this(context, null);
    }

    public UiRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
