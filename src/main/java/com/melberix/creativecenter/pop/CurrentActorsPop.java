/*
 * Shows a fixed-size popup that lists the scene's actors in a vertical RecyclerView driven by
 * CurrentAdapters, which is given this popup, the shared CreateUtils and the LocalBcmView.
 * onCreate sizes and rounds the root, then wires up the adapter and its slide animator. After the
 * create step returns, it hands the background view and the list to the adapter. A tap outside the
 * content closes the list through the adapter's quite(), while a drag outside it is ignored.
 */
package com.melberix.creativecenter.pop;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.adpater.CurrentAdapters;
import com.melberix.creativecenter.customview.SlideInOutTopItemAnimator;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.view.LocalBcmView;
import com.melberix.creativestore.presenter.CreateUtils;
import com.lanreza.commonui.xpopup.core.PositionPopupView;
import com.lanreza.commonui.xpopup.util.XPopupUtils;

/**
 * 查看场景角色弹窗
 */
public class CurrentActorsPop extends PositionPopupView {

    public RecyclerView rv_fullscreen_actors;
    public LocalBcmView activity;
    /**
     * Pixel size applied to the root layout in onCreate; both are fixed at construction.
     */
    public final int width;
    public final int height;
    public CreateUtils createUtils;
    public CurrentAdapters currentAdapters;
    public View view_bg;
    public FrameLayout fl_header;
    public View ll_current_actor;

    public CurrentActorsPop(Context context, int width, int height, CreateUtils createUtils, LocalBcmView activity,View ll_current_actor) {
        super(context);
        this.width = width;
        this.height = height;
        this.createUtils = createUtils;
        this.activity = activity;
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.ll_current_actor = ll_current_actor;
    }

    /**
     * Position of the last ACTION_DOWN outside the content; reset to 0 after each ACTION_UP.
     */
    public float x;
    public float y;
    /**
     * Platform touch slop in pixels; an outside press that moves less than this before release
     * counts as a tap.
     */
    public final int scaledTouchSlop;

    @Override
    public void onCreate() {
        super.onCreate();
        LinearLayout fl_root = findViewById(R.id.fl_root);
        view_bg = findViewById(R.id.view_bg);
        fl_header = findViewById(R.id.fl_header);
        rv_fullscreen_actors = findViewById(R.id.rv_fullscreen_actors);
        // The cast requires fl_root's parent to be a FrameLayout; any other parent type throws
        // ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fl_root.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        fl_root.setLayoutParams(layoutParams);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_fullscreen_actors.setLayoutManager(linearLayoutManager);
        currentAdapters = new CurrentAdapters(createUtils, activity, this);
        // The animator takes its duration from the adapter, so the adapter must exist before this
        // line.
        rv_fullscreen_actors.setItemAnimator(new SlideInOutTopItemAnimator(rv_fullscreen_actors, currentAdapters.getTime()));
        rv_fullscreen_actors.setAdapter(currentAdapters);
        CreativeScreenUtils.clipViewCornerByDp(fl_root, 20);
        // post runs init later on the UI thread, after onCreate has returned, rather than during
        // creation.
        post(new Runnable() {
            @Override
            public void run() {
                currentAdapters.init(view_bg, rv_fullscreen_actors);
            }
        });
    }

    //========================================================
    //父布局阻挡事件分发
    //========================================================
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect rect = new Rect();
        getPopupContentView().getGlobalVisibleRect(rect);
        // Only events outside the content's visible rect are tracked; events inside are not
        // handled here but still return true.
        if (!XPopupUtils.isInRect(event.getX(), event.getY(), rect)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (event.getX());
                    y = (event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    float deltaX = event.getX() - x;
                    float deltaY = event.getY() - y;
                    // Straight-line distance between press and release; e.g. down at (100,100) and
                    // up at (103,104) gives 5, which counts as a tap when the slop is 8.
                    float sqrt = (float) Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
                    if (sqrt < scaledTouchSlop) {
                        currentAdapters.quite();
                    }
                    x = 0;
                    y = 0;
                    break;
            }
        }
        // Returning true consumes every event, so nothing reaches views behind the popup.
        return true;
    }

    //========================================================
    //公用
    //========================================================

    @Override
    public int getImplLayoutId() {
        return R.layout.creative_pop_current_actors;
    }

}
