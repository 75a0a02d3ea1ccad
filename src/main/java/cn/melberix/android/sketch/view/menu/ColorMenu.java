/*
 * Side color menu for the sketch canvas: a vertical list of preset colors, plus a custom-color
 * circle that opens a picker popup. bindCanvas must run before any interaction, because the click
 * handlers, the popup's dismiss listener and the straw callbacks all use the canvas field without
 * a null check. Picks from the list, from the picker and from straw mode all end in
 * canvas.changeColor. The circle's check mark shows whether the custom color is the active one.
 * Canvas scale, translate and rect callbacks recompute whether the canvas overlaps the menu, which
 * controls the fade masks; paint changes show, hide or slide the menu.
 */
package cn.melberix.android.sketch.view.menu;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.MelberixSketch;
import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.adapter.ColorChooseAdapter;
import cn.melberix.android.sketch.listener.CanvasScaleListener;
import cn.melberix.android.sketch.listener.CanvasTranslateListener;
import cn.melberix.android.sketch.listener.CanvasVariableWather;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.listener.OnItemClickListener;
import cn.melberix.android.sketch.utils.AnimationUtil;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.CircleColorView;
import cn.melberix.android.sketch.view.PickColorView;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.List;

public class ColorMenu extends FrameLayout implements View.OnClickListener, PickColorView.PickColorAction, OnItemClickListener, ChangePaintListener, CanvasScaleListener,CanvasTranslateListener {
    public CircleColorView ccv_colorful;
    public ColorChooseAdapter colorChooseAdapter;
    public RecyclerView rv_color;
    public FrameLayout fl_colorful;
    public PickColorView pickColorView;
    public PopupWindow popupWindow;
    /**
     * Set only when the popup closes because straw mode was chosen, so the dismiss listener skips
     * restoring the pen color; the listener clears it afterwards.
     */
    public boolean clickStraw;
    /**
     * Updated by the list's scroll listener and read by refreshMask to tell whether colors lie
     * hidden above or below.
     */
    public  int   firstVisibleItemPosition ;
    public  int   lastCompletelyVisibleItemPosition ;
    public View   ll_color;
    public View   iv_mask_top;
    public View   iv_mask_bottom;
    public View   iv_sure;
    /**
     * Starting translationY of iv_sure, captured at construction. ll_color is parked at this
     * offset, and the slide animations use it as their distance. The getTranslationY override
     * returns this stored value, not the view's live translation.
     */
    public  float translationY;
    public SketchControll canvas;

    //颜色列表
    public List<Integer> colors = Arrays.asList(-7843861, -64196, -105156, -10752, -256, -5701888,
            -13840342, -11609928, -8005889, -11618561, -15170323, -12628752, -8317697, -3121921, -54657,
            -42588, -11320, -1, -4342339, -16777216);
    /**
     * True while the canvas rect's right edge passes this menu's left; it hides both masks.
     */
    public boolean           isOver;
    public int               left;

    public ColorMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_menu_color, this);
        ll_color = findViewById(R.id.ll_color);
        iv_sure = findViewById(R.id.iv_sure);
        iv_mask_top = findViewById(R.id.iv_mask_top);
        iv_mask_bottom = findViewById(R.id.iv_mask_bottom);
        // Read before any animation runs, so it holds the layout's starting offset; initSize then
        // applies the same offset to ll_color.
        translationY = iv_sure.getTranslationY();
        rv_color = (RecyclerView) findViewById(R.id.rv_color);
        ccv_colorful = (CircleColorView) findViewById(R.id.ccv_colorful);
        fl_colorful = (FrameLayout) findViewById(R.id.fl_colorful);
        rv_color.setLayoutManager(new LinearLayoutManager(getContext()));
        // Gap below each color item: 32 dp on pads and 15 dp otherwise, applied by the item
        // decoration below.
        int dp = UiUtil.dp2px(getContext(),MelberixSketch.instance().isPad? 32:15);
        rv_color.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect,View view,RecyclerView parent,RecyclerView.State state){
                super.getItemOffsets(outRect,view,parent,state);
                outRect.bottom = dp;
            }
        });
        // After each scroll, stores the first partly visible and last fully visible positions,
        // then refreshes the masks.
        rv_color.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,int dx,int dy){
                super.onScrolled(recyclerView,dx,dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                refreshMask();
            }
        });
        colorChooseAdapter = new ColorChooseAdapter(colors, getContext());
        rv_color.setAdapter(colorChooseAdapter);
        // The circle starts selected, without a check mark, and with a stroke width of 1; later
        // code toggles only the check mark.
        ccv_colorful.setSelected(true);
        ccv_colorful.showGou(false);
        ccv_colorful.setStokeWidth(1);
        fl_colorful.setOnClickListener(this);
        iv_sure.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v){
                 // Rapid repeat clicks are dropped but still reported to the tracker before
                 // returning.
                 if (UiUtil.isFastClick()) {
                     SensorsDataAutoTrackHelper.trackViewOnClick(v);
                     return;
                }
                // Confirms figure edits first, then closes the popup only if it exists and is
                // showing; the null check keeps getColorPop from building a popup just to test it.
                canvas.conformFigureEditList();
                if (popupWindow != null && getColorPop().isShowing()) {
                    getColorPop().dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initSize();
    }

    /**
     * Subscribes to straw colors, scale, translate and paint changes. It also adds a watcher that
     * fades the menu in pick-color mode, slides and fades it horizontally in cut-bitmap mode,
     * hides it in background preview, and reruns the overlap check when the canvas rect changes.
     */
    public void bindCanvas(SketchControll sketchControll) {
        this.canvas = sketchControll;
        sketchControll.addCanvasStrawColorLintener(this::onStrawColor);
        this.canvas.addCanvasScaleListener(this);
        this.canvas.addCanvasTranslateListener(this);
        this.canvas.addChangePaintListener(this);

        canvas.addCanvasVariableWather(new CanvasVariableWather() {
            @Override
            public void pickColorModelChanged(boolean enable){
                AnimationUtil.animAlpha(ColorMenu.this,enable);
            }

            @Override
            public void cutBitmapModelChanged(boolean enable){
                AnimationUtil.animHorAndAlpha(!enable,ColorMenu.this,getWidth(),enable);
            }

            @Override
            public void bgPreviewModelChanged(boolean isBgModel){
                super.bgPreviewModelChanged(isBgModel);
                setVisibility(isBgModel ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onCanvasRectChanged(RectF currentRect){
                super.onCanvasRectChanged(currentRect);
                // onScale ignores its scale argument, so passing 1 just reuses its overlap check
                // with the new rect.
                onScale(1,currentRect);
            }
        });
        colorChooseAdapter.setOnItemClickListener(this);
        colorChooseAdapter.setSelectIndex(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // In straw color mode the whole menu returns false without dispatching, so none of its
        // children get the touch.
        if(canvas!= null&&canvas.isStrawColorModel()){
            return false;
        }
       return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w,int h,int oldw,int oldh){
        super.onSizeChanged(w,h,oldw,oldh);
        left = getLeft();
    }

    /**
     * On pads, enlarges the masks to 56 dp and the circle to 36 dp. In every case it parks
     * ll_color at the stored offset, which is the position changePaint checks before sliding up.
     */
    public final void initSize(){
        if(MelberixSketch.instance().isPad){
            iv_mask_top.getLayoutParams().width = UiUtil.dp2px(getContext(),56);
            iv_mask_top.getLayoutParams().height = UiUtil.dp2px(getContext(),56);
            iv_mask_bottom.getLayoutParams().width = UiUtil.dp2px(getContext(),56);
            iv_mask_bottom.getLayoutParams().height = UiUtil.dp2px(getContext(),56);
            ccv_colorful.getLayoutParams().width = UiUtil.dp2px(getContext(),36);
            ccv_colorful.getLayoutParams().height = UiUtil.dp2px(getContext(),36);
        }
        ll_color.setTranslationY(translationY);
    }

    /**
     * Example with the 20 presets: if the first visible item is 3 and the last fully visible is
     * 12, both masks show; at the top (first visible 0) only the bottom mask shows; when isOver is
     * true, both are hidden.
     */
    public final void refreshMask(){
        setTopMaskVisible(firstVisibleItemPosition != 0 &&!isOver);
        setBottomMaskVisible(lastCompletelyVisibleItemPosition != colors.size() - 1 &&!isOver);
    }

    private void setTopMaskVisible( boolean visible){
        iv_mask_top.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
    }

    private void setBottomMaskVisible( boolean visible){
        iv_mask_bottom.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public float getTranslationY() {
        return translationY;
    }

    /**
     * Builds the picker popup lazily on first use: 376 by 108 dp, not focusable, with a
     * transparent background so that outside touches dismiss it. On dismiss, unless straw mode was
     * chosen, the canvas color is set back to the pen paint's color.
     */
    public PopupWindow getColorPop() {
        if (popupWindow == null) {
            pickColorView = new PickColorView(getContext());
            pickColorView.setAction(this);
            popupWindow = new PopupWindow(pickColorView, UiUtil.dp2px(getContext(), 376), UiUtil.dp2px(getContext(), 108), false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(() -> {
                UiUtil.isFastClick();
                if (!clickStraw) {
                    int penColor = canvas.getPenPaint().getColor();
                    canvas.changeColor(penColor,false,false);
                }
                clickStraw = false;

            });
            popupWindow.setTouchable(true);
        }
        return popupWindow;
    }

    /**
     * Only the custom circle is handled. If isDrawColor() is false or the check mark already
     * shows, the picker opens; otherwise the circle's current color is reapplied through
     * pickColor.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (UiUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == fl_colorful) {
            if (!ccv_colorful.isDrawColor() || ccv_colorful.isShowGou()) {
                showPop();
            } else {
                pickColor();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows the check mark, resets the preset list and sends the circle's color to the canvas with
     * both flags false.
     */
    public final void pickColor() {
        ccv_colorful.showGou(true);
        colorChooseAdapter.reset();
        canvas.changeColor(ccv_colorful.getColor(),false,false);
    }

    /**
     * Positions the popup in screen coordinates, 376 dp (its own width) left of the circle and 70
     * dp above its top. For example, with the circle at (1000, 500), 376 dp = 752 px and 70 dp =
     * 140 px, the popup goes to (248, 360).
     */
    public final void showPop() {
        int[] location = new int[2];
        ccv_colorful.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        getColorPop().showAtLocation(ccv_colorful, Gravity.NO_GRAVITY, x - UiUtil.dp2px(getContext(), 376), y - UiUtil.dp2px(getContext(), 70));
    }

    /**
     * Unlike pickColor, this stores the new color in the circle first, passes true as the first
     * flag and forwards isClick as the second.
     */
    @Override
    public void onPickColor(int color, boolean isClick) {
        ccv_colorful.setColor(color);
        ccv_colorful.showGou(true);
        colorChooseAdapter.reset();
        canvas.changeColor(ccv_colorful.getColor(),true,isClick);
    }

    /**
     * Applies the color taken from the canvas as a click. getColorPop is called only so that
     * pickColorView exists before its selection is synced; if the popup was never opened,
     * pickColorView would still be null.
     */
    public void onStrawColor(int color) {
        onPickColor(color, true);
        getColorPop();
        pickColorView.setSelectColor(color);
    }

    /**
     * clickStraw is set before dismissing so that the dismiss listener leaves the color alone.
     */
    @Override
    public void onClickStraw() {
        canvas.startStrawColor();
        clickStraw = true;
        getColorPop().dismiss();
    }

    /**
     * A preset tap clears the custom check mark and applies the tapped view's color; the view must
     * be a CircleColorView or the cast fails.
     */
    @Override
    public void onClick(View v, int position) {
        ccv_colorful.showGou(false);
        canvas.changeColor(((CircleColorView) v).getColor(),false,false);
    }

    @Override
    public void changePaint(IPaint newPaint) {
        if (newPaint != null) {
            switch (newPaint.getMode()) {
                case 1:
                    if (ll_color != null && ll_color.getTranslationY() == translationY) {
                        showUpAnim();
                    }
                    setVisibility(View.VISIBLE);
                    break;
                case 10:
                case 7:
                    setVisibility(View.GONE);
                    break;
                default:
                    setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            if (ll_color != null && ll_color.getTranslationY() == 0) {
                showDownAnim();
            }
        }
    }

    public final void showUpAnim() {
        AnimationUtil.animVer(ll_color,-translationY);
        AnimationUtil.animVer(iv_sure,-translationY);
    }

    public final void showDownAnim() {
        AnimationUtil.animVer(ll_color,translationY);
        AnimationUtil.animVer(iv_sure,translationY);
    }

    @Override
    public void onScale(float scale,RectF currentRect){
        // Compares the rect's right edge with getLeft(), this view's left in its parent; for
        // example, right 900 against left 880 sets isOver and hides both masks.
        isOver = currentRect.right > getLeft();
        refreshMask();
    }

    @Override
    public void onTranslate(float dx,float dy,RectF currentRect){
        // Same overlap test as onScale, rerun after each pan.
        isOver = currentRect.right > getLeft();
        refreshMask();
    }
}
