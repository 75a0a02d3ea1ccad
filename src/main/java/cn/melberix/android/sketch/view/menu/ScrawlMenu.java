/*
 * A vertical stroke list is shown only while the controller's current paint is in mode 10; at all
 * other times, and for a null paint, it is gone. bindSkectroller subscribes the list to paint
 * changes. registerStrokes sets up a vertical linear layout, an 18dp gap under each item and a
 * StrokeAdapter over the given strokes.
 */
package cn.melberix.android.sketch.view.menu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.adapter.StrokeAdapter;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;
import cn.melberix.android.sketch.view.strokes.IStroke;

public class ScrawlMenu extends RecyclerView implements ChangePaintListener {

    public int dp18;

    public ScrawlMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrawlMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The 18dp gap is converted to pixels once here, so getItemOffsets does not convert it for
        // each item.
        dp18 = UiUtil.dp2px(context, 18);
    }

    /**
     * 监听canvasView
     */
    public void bindSkectroller(SketchControll sketchControll) {
        sketchControll.addChangePaintListener(this);
    }

    @Override
    public void changePaint(IPaint mPaint) {
        if (mPaint != null && mPaint.getMode() == 10) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 注册 所有画笔
     */
    public void registerStrokes(SparseArray<IStroke> strokes) {
        // The layout manager and decoration are set before the adapter, so the first bind already
        // lays out vertically with the gaps.
        setLayoutManager(new LinearLayoutManager(getContext()));
        setHasFixedSize(false);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = dp18;
            }
        });
        setAdapter(new StrokeAdapter(strokes, getContext()));
    }

}
