/*
 * A full-screen popup that shows a four-column grid of styles for one actor and, when the confirm
 * button is tapped, passes the index the adapter reports as current to the completion handler and
 * then closes. The constructor only stores the actor, CreateUtils, position and handler. onCreate
 * builds the adapter from these values, so they must be in place before the popup is created.
 */
package com.melberix.creativecenter.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.adpater.BlockChangeStylesAdapter;
import com.melberix.creativecenter.customview.CreativeWrapGridLayoutmanager;
import com.melberix.creativecenter.customview.GridItemDecoration;
import com.melberix.creativecenter.customview.ScaleInOutItemAnimator;
import com.melberix.creativecenter.customview.StyleDragRecyclerView;
import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.dsbridge.CompletionHandler;
import com.melberix.creativestore.presenter.CreateUtils;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BlockChangeStylePop extends FullScreenPopupView implements View.OnClickListener {

    public BlockChangeStylesAdapter changeStylesAdapter;
    public StyleDragRecyclerView rv_styles;


    public ActorVO actor;
    public CreateUtils createUtils;
    /**
     * Passed unchanged to BlockChangeStylesAdapter when the list is built.
     */
    public int position;
    /**
     * May be null. In that case tapping confirm only dismisses the popup.
     */
    public CompletionHandler handler;

    public BlockChangeStylePop(@NonNull Context context, ActorVO actor, CreateUtils createUtils, int position, CompletionHandler handler) {
        super(context);
        this.actor = actor;
        this.createUtils = createUtils;
        this.position = position;
        this.handler = handler;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        rv_styles = findViewById(R.id.rv_styles);
        findViewById(R.id.sure).setOnClickListener(this);
        rv_styles.setLayoutManager(new CreativeWrapGridLayoutmanager(getContext(), 4));
        rv_styles.addItemDecoration(new GridItemDecoration(getContext(), 2));

        RecyclerView.ItemAnimator animator = new ScaleInOutItemAnimator(rv_styles);
        // Added items animate in over 200 ms.
        animator.setAddDuration(200);
        rv_styles.setItemAnimator(animator);
        changeStylesAdapter = new BlockChangeStylesAdapter(getContext(), actor, createUtils, position);
        rv_styles.setAdapter(changeStylesAdapter);
        // The scroll is posted to the view's message queue, so it runs after the adapter has been
        // attached and a layout has been requested.
        rv_styles.post(new Runnable() {
            @Override
            public void run() {
                rv_styles.scrollToPosition(changeStylesAdapter.getCurrentIndex());
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.creative_pop_fullscreen_change_style;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The index is read and delivered before dismiss(), so the caller gets the selection even
        // though the popup is closing.
        if (handler != null) {
            handler.complete(changeStylesAdapter.getCurrentIndex());
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
