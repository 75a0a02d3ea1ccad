/*
 * Lists paint tools as image rows, each image shifted left so part of it sticks out. The selected
 * animatable tool grows 1.5x and slides right. A tap first passes a fast-click guard and an
 * is-drawing guard. It then un-animates the previous holder kept in lastHolder, and either clears
 * the selection or makes the tapped tool current through its sketch controller. changePaintAnim
 * moves the highlight from outside using the same lastHolder bookkeeping. All sizes are fixed in
 * the constructor from dp values chosen by whether the device is a pad.
 */
package cn.melberix.android.sketch.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.MelberixSketch;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.paint.IPaint;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PaintAdapter extends RecyclerView.Adapter<PaintAdapter.Holder> {
    public List<IPaint> penPaints;
    /**
     * Holder of the current tool, or null when none. Tap handling and changePaintAnim share it and
     * read its paint by adapter position, so it must still be bound.
     */
    public Holder lastHolder;
    public int animeX;
    public int itemHeight;
    public int rootX;
    public int itemScaledHeight;
    public int itemScaledWidth;

    public PaintAdapter(List<IPaint> penPaints, Context ct) {
        this.penPaints = penPaints;
        // Phone example: a 34 dp high image scaled 1.5x in selAnim becomes 51 dp, which equals
        // itemScaledHeight, so the enlarged tool fills the row.
        animeX = UiUtil.dp2px(ct, MelberixSketch.instance().isPad ? 13 : 10);
        itemHeight = UiUtil.dp2px(ct, MelberixSketch.instance().isPad ? 44 : 34);
        rootX = UiUtil.dp2px(ct, MelberixSketch.instance().isPad ? 39 : 30);
        itemScaledHeight = UiUtil.dp2px(ct, MelberixSketch.instance().isPad ? 96 : 51);
        itemScaledWidth = UiUtil.dp2px(ct, MelberixSketch.instance().isPad ? 103 : 80);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemScaledHeight));
        ImageView imageView = new ImageView(parent.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemScaledWidth, itemHeight);
        params.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(params);
        layout.addView(imageView);
        // The image starts rootX to the left. The animations move it relative to where it is, so
        // this base offset holds only while selects and deselects alternate.
        imageView.setTranslationX(-rootX);
        return new Holder(layout);
    }

    /**
     * Deselects the previous holder unless it is holder itself, selects holder if its paint can
     * animate, and records holder even when it cannot. Passing null only deselects the previous
     * holder and leaves lastHolder as it was.
     */
    public void changePaintAnim(RecyclerView.ViewHolder holder) {
        if (holder != lastHolder && lastHolder != null && penPaints.get(lastHolder.getAdapterPosition()).canAnim()) {
            unselAnim(lastHolder);
        }
        if (holder != null) {
            Holder current = (Holder) holder;
            if (penPaints.get(current.getAdapterPosition()).canAnim()) {
                selAnim(current);
            }
            lastHolder = current;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        IPaint iPaint = penPaints.get(position);
        holder.imageView.setImageResource(iPaint.getRes());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Log.e("PaintAdapter", "onClick: 1");
                // Taps within 500 ms of the previous one are dropped. Every early return still
                // reports the click to the analytics helper.
                if (UiUtil.isFastClick(500)) {
                    Log.e("PaintAdapter", "onClick: 2");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // No tool switching while the controller reports a drawing in progress.
                if (iPaint.getSketchControll().isDrawing()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                try {
                    Log.e("PaintAdapter", "onClick: onBindViewHolder");
                    if (lastHolder != null) {
                        System.out.println("PaintAdapter onClick lastHolder = " + lastHolder.getAdapterPosition());
                        IPaint lastiPaint = penPaints.get(lastHolder.getAdapterPosition());
                        if (lastiPaint.canAnim()) {
                            unselAnim(lastHolder);
                        }
                        // Tapping the already selected animated paint deselects it
                        if (lastHolder == holder) {
                            // Only animatable paints toggle off; tapping the current
                            // non-animatable paint falls through and applies it again.
                            if (lastiPaint.canAnim()) {
                                lastHolder = null;
                                lastiPaint.getSketchControll().resetPaint();
                                return;
                            }
                        }
                    }
                    lastHolder = holder;
                    IPaint lastiPaint = penPaints.get(lastHolder.getAdapterPosition());
                    lastiPaint.getSketchControll().changePaint(lastiPaint,true);
                } catch (Exception e) {
                    Log.d("PaintAdapter", "Exception: e = " + e.getLocalizedMessage());
                    e.printStackTrace();
                }finally {
                    Log.e("PaintAdapter", "onClick: 3");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return penPaints.size();
    }

    /**
     * Grows the image 1.5x and slides it animeX to the right over 200 ms. The view is disabled
     * while this runs, so taps are ignored mid-animation. At the end the listener removes itself,
     * so it does not fire for later animations on the same view.
     */
    public final void selAnim(Holder holder) {
        ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(holder.imageView)
                .scaleX(1.5f).scaleY(1.5f).translationXBy(animeX).setDuration(200);
        viewPropertyAnimatorCompat.setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(View view) {
                super.onAnimationStart(view);
                view.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(View view) {
                super.onAnimationEnd(view);
                viewPropertyAnimatorCompat.setListener(null);
                view.setEnabled(true);
            }
        }).start();
    }

    /**
     * Reverses selAnim: scale back to 1 and animeX to the left. Call it only after a selAnim on
     * that holder, or the offset drifts.
     */
    public final void unselAnim(Holder holder) {
        ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(holder.imageView)
                .scaleX(1).scaleY(1).translationXBy(-animeX).setDuration(200);
        viewPropertyAnimatorCompat.setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(View view) {
                super.onAnimationStart(view);
                view.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(View view) {
                super.onAnimationEnd(view);
                viewPropertyAnimatorCompat.setListener(null);
                view.setEnabled(true);
            }
        }).start();
    }

    /**
     * Expects the FrameLayout built in onCreateViewHolder, with the ImageView as its first child.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            FrameLayout layout = (FrameLayout) itemView;
            imageView = (ImageView) layout.getChildAt(0);
        }
    }
}
