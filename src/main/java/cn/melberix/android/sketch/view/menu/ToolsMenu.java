/*
 * Side panel for a sketch canvas with two vertical lists: the drawing tools and the figure shapes.
 * The constructor inflates the layout and wires adapters, item spacing and scroll listeners. init
 * then fills the lists for a chosen type, binds every paint to the canvas and registers this view
 * for paint, translate and scale events. When the canvas reports a paint whose mode is 1, the
 * shape list slides in and the tool list slides out, and any other paint reverses this. Scroll
 * positions and canvas overlap set the visibility of the top and bottom mask views over each list.
 */
package cn.melberix.android.sketch.view.menu;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.MelberixSketch;
import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.adapter.FigureAdapter;
import cn.melberix.android.sketch.adapter.PaintAdapter;
import cn.melberix.android.sketch.listener.CanvasScaleListener;
import cn.melberix.android.sketch.listener.CanvasTranslateListener;
import cn.melberix.android.sketch.listener.CanvasVariableWather;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.utils.AnimationUtil;
import cn.melberix.android.sketch.utils.SpUtil;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.dialog.QuiteEditDialog;
import cn.melberix.android.sketch.view.figure.HalfCircleFigure;
import cn.melberix.android.sketch.view.figure.HeartFigure;
import cn.melberix.android.sketch.view.figure.IFigure;
import cn.melberix.android.sketch.view.figure.LineFigure;
import cn.melberix.android.sketch.view.figure.MoonFigure;
import cn.melberix.android.sketch.view.figure.OvalFigure;
import cn.melberix.android.sketch.view.figure.PentagonFigure;
import cn.melberix.android.sketch.view.figure.RectFigure;
import cn.melberix.android.sketch.view.figure.RoundRectFigure;
import cn.melberix.android.sketch.view.figure.StarFigure;
import cn.melberix.android.sketch.view.figure.TrapezoidFigure;
import cn.melberix.android.sketch.view.figure.TriangleFigure;
import cn.melberix.android.sketch.view.paint.BrushPaint;
import cn.melberix.android.sketch.view.paint.ClipPaint;
import cn.melberix.android.sketch.view.paint.DoodlePaint;
import cn.melberix.android.sketch.view.paint.EreaserPaint;
import cn.melberix.android.sketch.view.paint.FigurePaint;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.MirrorPaint;
import cn.melberix.android.sketch.view.paint.PenPaint;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;
import cn.melberix.android.sketch.view.paint.TextPaint;
import cn.melberix.android.sketch.view.strokes.FireworkStroke;
import cn.melberix.android.sketch.view.strokes.HeartStroke;
import cn.melberix.android.sketch.view.strokes.HighlightStroke;
import cn.melberix.android.sketch.view.strokes.IStroke;
import cn.melberix.android.sketch.view.strokes.KaTongStroke;
import cn.melberix.android.sketch.view.strokes.SkyStroke;
import com.lanreza.commonui.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * The canvas calls back into this view through changePaint, onTranslate and onScale only after
 * init has registered it, and onClick handles the figure-mode close button.
 */
public class ToolsMenu extends FrameLayout
        implements ChangePaintListener,
        View.OnClickListener, CanvasTranslateListener, CanvasScaleListener {
    public RecyclerView rv_tools;
    public RecyclerView rv_shapes;
    public PaintAdapter paintAdapter;
    public FigureAdapter fifureAdapter;
    public SketchControll canvas;
    public FigurePaint figurePaint = new FigurePaint();
    public ScrawlPaint scrawlPaint = new ScrawlPaint();
    /**
     * Order here is the tool list order: an index is an adapter position in changePaint, and index
     * 0 is the paint selected by default.
     */
    public List<IPaint> penPaints = new ArrayList<>();
    /**
     * Keys are filled as 0..10 with no gaps, so size() - 1 is the last adapter position that
     * refreshShapeMask compares against.
     */
    public SparseArray<IFigure> iFigureSparseArray = new SparseArray<>();
    /**
     * Created only in init, so updateStrokeUnitSize must not run before init.
     */
    public SparseArray<IStroke> iStrokes;
    public View iv_mask_tool_top;
    public View iv_mask_tool_bottom;
    public View iv_mask_color_bottom;
    public View iv_mask_color_top;
    /**
     * Set once in the constructor; when false, refreshToolMask does nothing and no tool scroll
     * listener is added.
     */
    public boolean showToolMask;
    /**
     * The four positions come from findFirst/LastCompletelyVisibleItemPosition and stay 0 until
     * the first scroll callback.
     */
    public int toolFirstPos;
    public int toolLastPos;
    public int shapeFirstPos;
    public int shapeLastPos;
    public View fl_tool;
    public View fl_shape;
    public View ivCloseFigure;
    /**
     * True when the canvas rect's left edge lies left of the shape panel's right edge; it hides
     * both shape masks.
     */
    public boolean shapeOver;
    /**
     * Pixel sizes, mostly scaled for tablets; dp25 is the same on every device.
     */
    public int dp2;
    public int dp6;
    public int dp14;
    public int dp25;
    public int dp51;
    /**
     * Read only by init, so setAutoShowFirst has to be called before init to matter.
     */
    public boolean autoShowFirst;
    public boolean toolOver;

    public ToolsMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolsMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children here, which the findViewById
        // calls below rely on.
        View.inflate(context, R.layout.view_menu_tools, this);
        // A local captured by the tool item decoration below.
        final int dp4 = UiUtil.dp2px(context, 4);
        // On a pad device, for example, a 2.22 dp value is used instead of 2 dp.
        dp2 = UiUtil.dp2px(context, MelberixSketch.instance().isPad?2.22f:2);
        dp6 = UiUtil.dp2px(context, MelberixSketch.instance().isPad?2.67f:6);
        dp14 = UiUtil.dp2px(context, MelberixSketch.instance().isPad?15.55f:14);
        dp25 = UiUtil.dp2px(context, 25);
        dp51 = UiUtil.dp2px(context, MelberixSketch.instance().isPad?62:51);

        rv_tools = findViewById(R.id.rv_tools);
        rv_shapes = findViewById(R.id.rv_shapes);
        iv_mask_tool_top = findViewById(R.id.iv_mask_tool_top);
        iv_mask_tool_bottom = findViewById(R.id.iv_mask_tool_bottom);
        iv_mask_color_bottom = findViewById(R.id.iv_mask_color_bottom);
        iv_mask_color_top = findViewById(R.id.iv_mask_color_top);
        fl_tool = findViewById(R.id.fl_tool);
        fl_shape = findViewById(R.id.fl_shape);
        ivCloseFigure = findViewById(R.id.iv_close_figure);
        ivCloseFigure.setOnClickListener(this);

        // The first item gets no top offset and every item gets dp4 below. Each later item adds
        // dp4 above, so adjacent tools sit 8 dp apart and the list ends have 4 dp.
        rv_tools.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = dp4;
                }
                outRect.bottom = dp4;
            }
        });

        paintAdapter = new PaintAdapter(penPaints, getContext());
        rv_tools.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_tools.setLayoutManager(linearLayoutManager);
        rv_tools.setAdapter(paintAdapter);
        // For a vertical LinearLayoutManager this reports the orientation, not whether the content
        // overflows.
        showToolMask = linearLayoutManager.canScrollVertically();
        //判断上下蒙层
        if (showToolMask) {
            // Stores the fully visible range and then recomputes the tool masks.
            rv_tools.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    toolFirstPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    toolLastPos = layoutManager.findLastCompletelyVisibleItemPosition();
                    refreshToolMask();
                }
            });
        }

        fifureAdapter = new FigureAdapter(iFigureSparseArray, getContext());
        rv_shapes.setLayoutManager(new LinearLayoutManager(context));
        // Spacing below each shape depends on its position: 0 gets dp2, 1 gets dp6 and every later
        // shape gets dp14. No shape has space above it.
        rv_shapes.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 0;
                switch (parent.getChildAdapterPosition(view)) {
                    case 0:
                        outRect.bottom = dp2;
                        break;
                    case 1:
                        outRect.bottom = dp6;

                        break;
                    default:
                        outRect.bottom = dp14;


                        break;
                }

            }
        });
        rv_shapes.setAdapter(fifureAdapter);

        // Unlike the tool list, this listener is added without any condition.
        rv_shapes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                shapeFirstPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                shapeLastPos = layoutManager.findLastCompletelyVisibleItemPosition();
                refreshShapeMask();
            }
        });
        // Runs after fl_shape and ivCloseFigure are resolved, since it changes their layout
        // params.
        initSize();
    }

    /**
     * Posted, so the visibility change runs after the current scroll or layout pass. For example,
     * with 6 paints, first = 1 and last = 5 show the top mask and hide the bottom one. Overlap
     * with the canvas hides both masks.
     */
    public final void refreshToolMask() {
        if (!showToolMask) return;
        iv_mask_tool_top.post(new Runnable() {
            @Override
            public void run() {
                iv_mask_tool_top.setVisibility(toolFirstPos == 0 || toolOver ? View.GONE : View.VISIBLE);
                iv_mask_tool_bottom.setVisibility(toolLastPos == penPaints.size() - 1 || toolOver ? View.GONE : View.VISIBLE);
            }
        });
    }


    /**
     * Pad only: shifts the shape panel left by 62 dp and sets its width to 40 dp and its start
     * margin to 22 dp. The close button is sized to 40 × 40 dp.
     */
    public final void initSize() {
        if (MelberixSketch.instance().isPad) {
            fl_shape.setTranslationX(-UiUtil.dp2px(getContext(), 62));
            fl_shape.getLayoutParams().width = UiUtil.dp2px(getContext(), 40);
            ((MarginLayoutParams) fl_shape.getLayoutParams()).setMarginStart(UiUtil.dp2px(getContext(), 22));
            ivCloseFigure.getLayoutParams().width = UiUtil.dp2px(getContext(), 40);
            ivCloseFigure.getLayoutParams().height = UiUtil.dp2px(getContext(), 40);


            ivCloseFigure.getLayoutParams().width = UiUtil.dp2px(getContext(), 40);
            ivCloseFigure.getLayoutParams().height = UiUtil.dp2px(getContext(), 40);

        }
    }

    /**
     * 刷新形状选择区域蒙层状态
     */
    public final void refreshShapeMask() {
        // Same rule as the tool masks, measured against the shape count. For example, with 11
        // shapes and the last fully visible position at 10, the bottom mask is hidden.
        iv_mask_color_top.post(new Runnable() {
            @Override
            public void run() {
                iv_mask_color_top.setVisibility(shapeFirstPos == 0 || shapeOver ? GONE : View.VISIBLE);
                iv_mask_color_bottom.setVisibility(shapeLastPos == iFigureSparseArray.size() - 1 || shapeOver ? GONE : VISIBLE);
            }
        });
    }

    /**
     * @param type 画笔组合类型 0-3
     */
    public void init(SketchControll canvas, int type, ScrawlMenu scrawlMenu, boolean doNotAutoShowFirst) {
        // type 0 gives the full tool set, 1 a reduced set with clipping and no figure paint, 2
        // adds doodle, and 3 puts mirror first. The shared scrawlPaint and figurePaint fields are
        // the instances the strokes and figures below are built on.
        this.canvas = canvas;
        switch (type) {
            case 0: {
                penPaints.add(new PenPaint());
                penPaints.add(scrawlPaint);
                penPaints.add(new BrushPaint());
                penPaints.add(new EreaserPaint());
                penPaints.add(new TextPaint());
                penPaints.add(figurePaint);
                break;
            }
            case 1: {
                penPaints.add(new PenPaint());
                penPaints.add(scrawlPaint);
                penPaints.add(new TextPaint());
                penPaints.add(new ClipPaint());
                break;
            }
            case 2: {
                penPaints.add(new PenPaint());
                penPaints.add(scrawlPaint);
                penPaints.add(new BrushPaint());
                penPaints.add(new EreaserPaint());
                penPaints.add(new TextPaint());
                penPaints.add(figurePaint);
                penPaints.add(new DoodlePaint());
                break;
            }
            case 3: {
                penPaints.add(new MirrorPaint());
                penPaints.add(new PenPaint());
                penPaints.add(scrawlPaint);
                penPaints.add(new BrushPaint());
                penPaints.add(new TextPaint());
                penPaints.add(figurePaint);
            }
        }
        // Every paint gets the canvas and the type before any shape or stroke is attached.
        for (IPaint penPaint : penPaints) {
            penPaint.bindSketchControll(canvas, type);
        }
        // Types 0, 2 and 3 get the same 11 shapes, all drawing through figurePaint, and type 1
        // gets none. The adapter was created on the empty array, so it must be told about the
        // change.
        if (type == 0) {
            iFigureSparseArray.put(0, new LineFigure(figurePaint));
            iFigureSparseArray.put(1, new RoundRectFigure(figurePaint));
            iFigureSparseArray.put(2, new HalfCircleFigure(figurePaint));
            iFigureSparseArray.put(3, new RectFigure(figurePaint));
            iFigureSparseArray.put(4, new OvalFigure(figurePaint));

            iFigureSparseArray.put(5, new MoonFigure(figurePaint));
            iFigureSparseArray.put(6, new TriangleFigure(figurePaint));
            iFigureSparseArray.put(7, new StarFigure(figurePaint));
            iFigureSparseArray.put(8, new PentagonFigure(figurePaint));
            iFigureSparseArray.put(9, new HeartFigure(figurePaint));
            iFigureSparseArray.put(10, new TrapezoidFigure(figurePaint));
            fifureAdapter.notifyDataSetChanged();
            figurePaint.setiFigureSparseArray(iFigureSparseArray);
        } else if (type == 2 || type == 3) {
            iFigureSparseArray.put(0, new LineFigure(figurePaint));
            iFigureSparseArray.put(1, new RoundRectFigure(figurePaint));
            iFigureSparseArray.put(2, new HalfCircleFigure(figurePaint));
            iFigureSparseArray.put(3, new RectFigure(figurePaint));
            iFigureSparseArray.put(4, new OvalFigure(figurePaint));

            iFigureSparseArray.put(5, new MoonFigure(figurePaint));
            iFigureSparseArray.put(6, new TriangleFigure(figurePaint));
            iFigureSparseArray.put(7, new StarFigure(figurePaint));
            iFigureSparseArray.put(8, new PentagonFigure(figurePaint));
            iFigureSparseArray.put(9, new HeartFigure(figurePaint));
            iFigureSparseArray.put(10, new TrapezoidFigure(figurePaint));
            fifureAdapter.notifyDataSetChanged();
            figurePaint.setiFigureSparseArray(iFigureSparseArray);
        }

        // Strokes are built for every type because scrawlPaint is in each tool set. The same array
        // goes to the paint and to the scrawl menu.
        iStrokes = new SparseArray<>();
        iStrokes.put(0, new HighlightStroke(scrawlPaint));
        iStrokes.put(1, new FireworkStroke(scrawlPaint));
        iStrokes.put(2, new SkyStroke(scrawlPaint));
        iStrokes.put(3, new KaTongStroke(scrawlPaint));
        iStrokes.put(4, new HeartStroke(scrawlPaint));
        scrawlPaint.setmStrokes(iStrokes);
        //把当前笔刷注册给涂鸦菜单
        scrawlMenu.registerStrokes(iStrokes);

        canvas.addChangePaintListener(this);
        // Colour picking and bitmap cutting slide the tool panel by its own width. Background
        // preview jumps the panel 25 dp left, and leaving preview animates it back and reselects
        // the first paint after 300 ms.
        this.canvas.addCanvasVariableWather(new CanvasVariableWather() {
            @Override
            public void pickColorModelChanged(boolean open) {
                super.pickColorModelChanged(open);
                AnimationUtil.animHorAndAlpha(open, fl_tool, fl_tool.getWidth());
            }

            @Override
            public void onReady(RectF canvasRect) {
                super.onReady(canvasRect);
                // Stroke unit sizes are recomputed once the canvas rect is known, and again
                // immediately below.
                updateStrokeUnitSize();
            }

            @Override
            public void cutBitmapModelChanged(boolean open) {
                super.cutBitmapModelChanged(open);
                AnimationUtil.animHorAndAlpha(open, fl_tool, fl_tool.getWidth());
            }

            @Override
            public void bgPreviewModelChanged(boolean open) {
                super.bgPreviewModelChanged(open);
                if (open) {
                    // 进入背景预览模式
                    fl_tool.setTranslationX(-dp25);
                } else {
                    // 工具栏重新出现
                    AnimationUtil.animHorAndAlpha(false, fl_tool, dp25);
                    fl_tool.postDelayed(() -> {
                        // 设置默认画笔
                        ToolsMenu.this.canvas.changePaint(penPaints.get(0), true);
                    }, 300);
                }
            }

            @Override
            public void onCanvasRectChanged(RectF canvasRect) {
                super.onCanvasRectChanged(canvasRect);
                // A rect change is handled as a scale of 1, which only recomputes the overlap
                // flags and masks.
                onScale(1, canvasRect);
            }
        });


        updateStrokeUnitSize();
        paintAdapter.notifyDataSetChanged();
        this.canvas.addCanvasTranslateListener(this);
        this.canvas.addCanvasScaleListener(this);
        // Reads as (type == 3 && !autoShowFirst) || doNotAutoShowFirst. For example, type 3 with
        // autoShowFirst false skips the selection, and type 0 with doNotAutoShowFirst false
        // selects the first paint.
        if (type == 3 && !autoShowFirst || doNotAutoShowFirst) {
            return;
        }
        //默认选中第一个画笔 切换到第一个画笔
        post(() -> ToolsMenu.this.canvas.changePaint(penPaints.get(0), true));
    }

    /**
     * SparseArray is walked by value index, not by key.
     */
    public final void updateStrokeUnitSize() {
        for (int i = 0; i < iStrokes.size(); i++) {
            IStroke iStroke = iStrokes.valueAt(i);
            iStroke.updateUnsize();
        }
    }

    /**
     * 是否自动选择第一个画笔,在type 3下默认不自动选中
     *
     * @param autoShowFirst
     */
    public void setAutoShowFirst(boolean autoShowFirst) {
        this.autoShowFirst = autoShowFirst;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canvas != null) {
            // While the canvas is in straw colour mode, returning false keeps the whole panel and
            // its children from taking the gesture.
            if (canvas.isStrawColorModel()) {//吸色状态不要响应事件
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void changePaint(IPaint currentPaint) {

        // A null paint hides the shape list. If the paint is not in penPaints, or its row is off
        // screen, the holder stays null and is passed to the adapter as is. Any exception is
        // printed and swallowed.
        try {
            // 模式 1 为图形画笔
            if (currentPaint != null && currentPaint.getMode() == 1) {
                showShapeLayout();
            } else {
                hideShapeLayout();
            }


            RecyclerView.ViewHolder viewHolder = null;
            if (currentPaint != null) {
                int index = penPaints.indexOf(currentPaint);
                viewHolder = rv_tools.findViewHolderForAdapterPosition(index);
            }
            paintAdapter.changePaintAnim(viewHolder);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 出现形状列表
     */
    public final void showShapeLayout() {
        // Guards use the truncated translationX: show is skipped when it is positive and hide when
        // it is negative. At 0, including values like -0.5 that truncate to 0, both proceed.
        if ((int) fl_shape.getTranslationX() > 0) return;

        // The tool panel moves by its own width, while the shape panel moves by dp51.
        AnimationUtil.animHorAndAlpha(true, fl_tool, fl_tool.getWidth());
        AnimationUtil.animHorAndAlpha(false, fl_shape, dp51);
    }

    /**
     * 隐藏形状列表
     */
    public final void hideShapeLayout() {
        if ((int) fl_shape.getTranslationX() < 0) return;
        AnimationUtil.animHorAndAlpha(false, fl_tool, fl_tool.getWidth());
        AnimationUtil.animHorAndAlpha(true, fl_shape, dp51);
    }

    //ivCloseFigure 形状编辑模式退出按钮
    @Override
    public void onClick(View v) {
        // Repeated taps within the debounce window are ignored.
        if (UiUtil.isFastClick()) return;
        if (v.getId() == R.id.iv_close_figure) {
            //读取是否需要显示退出确认
            if (SpUtil.getBooleanDefaultTrue(getContext(), "show_quite")) {
                new XPopup.Builder(getContext()).dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(new QuiteEditDialog(getContext()).setOnDismissListener(new QuiteEditDialog.OnDissMissListener() {
                            @Override
                            public void onClose(boolean checked) {
                                if (!checked) {
                                    figurePaint.getSketchControll().sendReport("图形不再提醒", null);

                                }
                            }

                            @Override
                            public void onConfirm(boolean checked) {
                                if (!checked) {
                                    figurePaint.getSketchControll().sendReport("图形不再提醒", null);
                                }
                                quiteFigureMode();
                            }
                        }))
                        .show();
            } else {
                quiteFigureMode();
            }
        }
    }

    /**
     * Drops the pending figure edits before hiding the shape list. If dropping throws, the list
     * stays shown and the error is ignored.
     */
    public final void quiteFigureMode() {
        try {
            figurePaint.getSketchControll().dropFigureEditList();
            hideShapeLayout();
        } catch (Exception e) {

        }
    }

    @Override
    public void onTranslate(float tx, float ty, RectF mode) {
        // Compares the canvas rect against the panels' right edges. For example, rect.left = 40
        // and fl_tool right = 120 make toolOver true and hide both tool masks.
        toolOver = mode.left < fl_tool.getRight();
        shapeOver = mode.left < fl_shape.getRight();
        refreshShapeMask();
        refreshToolMask();
    }


    @Override
    public void onScale(float scale, RectF mode) {
        // The scale value is not used; only the rect's left edge sets the overlap flags.
        toolOver = mode.left < fl_tool.getRight();
        shapeOver = mode.left < fl_shape.getRight();
        refreshShapeMask();
        refreshToolMask();
    }


}
