/*
 * A floating side menu over the sketch canvas holds the brush width slider, the text background
 * toggle, undo and redo, the background toggle and the figure layer up and down buttons.
 * bindSkectroller registers the menu as a listener on a SketchControll. Scale, translate, paint,
 * selection, mode and undo-status events from that controller then decide which controls show,
 * which are selected and where the menu sits horizontally. Button clicks and slider releases call
 * back into the same controller. The controller must be bound before initLocation runs, a button
 * is clicked or the slider is released, because those read sketchControll directly.
 */
package cn.melberix.android.sketch.view.menu;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import cn.melberix.android.sketch.MelberixSketch;
import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.action.ModifyTextColorModelAction;
import cn.melberix.android.sketch.action.UndoRedoManager;
import cn.melberix.android.sketch.listener.CanvasScaleListener;
import cn.melberix.android.sketch.listener.CanvasTranslateListener;
import cn.melberix.android.sketch.listener.CanvasVariableWather;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.listener.ViewAnimListener;
import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.SelectTextInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.VerticalSeekBar;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OperateMenu extends FrameLayout implements CanvasScaleListener, ChangePaintListener
        , CanvasTranslateListener, View.OnClickListener, UndoRedoManager.UndoRedoStatusListener {

    public VerticalSeekBar vs_seekBar;
    public View iv_text;
    public View iv_undo;
    public View iv_redo;
    public View ll_function;
    public View iv_show_bg;
    public View iv_floor_up;
    public View iv_floor_down;
    public SketchControll sketchControll;
    public View ll_floor;
    /**
     * Chooses the landscape formula in initLocation. Set it through setLandscapeStage before
     * bindSkectroller, because binding computes the position right away.
     */
    public boolean isLandscapeStage = false;
    /**
     * The leftmost horizontal translation, in pixels, that the menu takes. It is recomputed on
     * each initLocation call.
     */
    public float initLeft;
    /**
     * The width of the range the menu may slide across to the right of initLeft. It is computed
     * only while it is still zero, so later initLocation calls keep the first value.
     */
    public float leftSpace;
    /**
     * 单位间隔比
     */
    public float unitSpace;
    /**
     * Set in bindSkectroller. When false, the menu is parked at initLeft + leftSpace and
     * refreshLayout never moves it.
     */
    public boolean needTransform;

    public OperateMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperateMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_operate_menu, this);
        vs_seekBar = findViewById(R.id.vs_seekBar);
        ll_floor = findViewById(R.id.ll_floor);
        ll_function = findViewById(R.id.ll_funcion);
        iv_text = findViewById(R.id.iv_text);
        iv_redo = findViewById(R.id.iv_redo);
        iv_undo = findViewById(R.id.iv_undo);
        iv_show_bg = findViewById(R.id.iv_show_bg);
        iv_floor_up = findViewById(R.id.iv_floor_up);
        iv_floor_down = findViewById(R.id.iv_floor_down);
        iv_text.setOnClickListener(this);
        iv_redo.setOnClickListener(this);
        iv_show_bg.setOnClickListener(this);
        iv_undo.setOnClickListener(this);
        iv_floor_up.setOnClickListener(this);
        iv_floor_down.setOnClickListener(this);
        // Runs in the constructor so the larger pad sizes and margins are already in place at the
        // first layout pass.
        initSize();
        addOnSlideChangeListener(new VerticalSeekBar.SlideChangeListener() {
            @Override
            public void onStop(VerticalSeekBar seekBar, int progress) {
                // Clamps the released width to at least 4. For example, a release at 2 sends 4 and
                // a release at 10 sends 10.
                progress = progress < 4 ? 4 : progress;
                sketchControll.changePaineWidth(progress);
            }
        });
    }

    public final void initSize() {
        // Only pad devices are changed: the buttons grow to 40dp and the margins are widened.
        // Other devices keep the inflated layout as it is.
        if (MelberixSketch.instance().isPad) {

            ((MarginLayoutParams) ll_function.getLayoutParams()).topMargin = UiUtil.dp2px(getContext(), 84);
            iv_show_bg.getLayoutParams().width = UiUtil.dp2px(getContext(), 40);
            iv_show_bg.getLayoutParams().height = UiUtil.dp2px(getContext(), 40);
            iv_redo.getLayoutParams().width = UiUtil.dp2px(getContext(), 40);
            iv_redo.getLayoutParams().height = UiUtil.dp2px(getContext(), 40);
            iv_undo.getLayoutParams().width = UiUtil.dp2px(getContext(), 40);
            iv_undo.getLayoutParams().height = UiUtil.dp2px(getContext(), 40);
            ((MarginLayoutParams) iv_undo.getLayoutParams()).topMargin = UiUtil.dp2px(getContext(), 32);
            ((MarginLayoutParams) iv_redo.getLayoutParams()).topMargin = UiUtil.dp2px(getContext(), 32);
            ((MarginLayoutParams) ll_floor.getLayoutParams()).bottomMargin = UiUtil.dp2px(getContext(), 21);
            iv_floor_down.getLayoutParams().width = UiUtil.dp2px(getContext(), 40);
            iv_floor_down.getLayoutParams().height = UiUtil.dp2px(getContext(), 40);
            iv_floor_up.getLayoutParams().width = UiUtil.dp2px(getContext(), 40);
            iv_floor_up.getLayoutParams().height = UiUtil.dp2px(getContext(), 40);
            ((MarginLayoutParams) iv_floor_down.getLayoutParams()).topMargin = UiUtil.dp2px(getContext(), 32);
        }
    }


    public void addOnSlideChangeListener(VerticalSeekBar.SlideChangeListener listener) {
        vs_seekBar.addOnSlideChangeListener(listener);
    }


    public void setLandscapeStage(boolean isLandscapeStage) {
        this.isLandscapeStage = isLandscapeStage;
    }

    public final void initLocation() {
        // For example, in landscape on a phone with a density of 2, a sketch 2000px wide gives
        // 2000 - 408 = 1592. Then initLeft = 1000 + 796 = 1796. With a menu 60px wide, leftSpace =
        // 2000 - 1796 - 60 - 104 = 40, and unitSpace is about 26.67.
        float sketchLandscapeSpace;
        if (isLandscapeStage) {
            //45 + 75 + 84 +51
            int dp2ph = MelberixSketch.instance().isPad ? 255 : 204;
            sketchLandscapeSpace = sketchControll.getSketchWidth() - UiUtil.dp2px(getContext(), dp2ph);
        } else {
            sketchLandscapeSpace = sketchControll.getSketchHeight() * 0.6244533F;
        }
        initLeft = sketchControll.getSketchWidth() * 1.0F / 2 + sketchLandscapeSpace * 1.0F / 2;
        if (leftSpace == 0) {
            leftSpace = sketchControll.getSketchWidth() - initLeft - getWidth() - UiUtil.dp2px(getContext(), 52);
            unitSpace = leftSpace / 1.5F;
        }
        if (needTransform) {
            // A following menu starts at the left end of its range. A parked menu starts at the
            // right end.
            setTranslationX(initLeft);
        } else {
            setTranslationX(initLeft + leftSpace);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void bindSkectroller(final SketchControll sketchControll, int sketchType) {
        // The controller is stored before any listener is added and before initLocation, because
        // the callbacks and initLocation dereference it.
        this.sketchControll = sketchControll;
        sketchControll.addCanvasScaleListener(this);
        sketchControll.addChangePaintListener(this);
        sketchControll.addCanvasTranslateListener(this);
        sketchControll.listenUndoRedoStatus(this);
        sketchControll.addCanvasVariableWather(new CanvasVariableWather() {

            @Override
            public void selectTextChanged(SelectTextInfo selectTextInfo) {
                super.selectTextChanged(selectTextInfo);
                // The text button shows only while a text is selected. Its selected state mirrors
                // whether that text has a background, and onClick reads that state back.
                iv_text.setVisibility(selectTextInfo.hasSelected() ? View.VISIBLE : View.GONE);
                if (selectTextInfo.hasSelected()) {
                    boolean hasBackground = selectTextInfo.curSelectTextInfo.isHasBackground();
                    iv_text.setSelected(hasBackground);
                }
            }

            @Override
            public void onReady(RectF rectF) {
                super.onReady(rectF);
                refreshLayout(rectF);
            }

            @Override
            public void selectFigureChanged(SelectFigureInfo selectFigureInfo) {
                super.selectFigureChanged(selectFigureInfo);
                // The floor buttons' selected state works as an enabled flag that onClick checks.
                // Both are cleared first, so a deselection or a single figure leaves both off.
                ll_floor.setVisibility(selectFigureInfo.hasSelected() ? View.VISIBLE : View.GONE);
                iv_floor_up.setSelected(false);
                iv_floor_down.setSelected(false);
                List<StickerFigureInfo> list = sketchControll.getmFigureEditList();
                if (!selectFigureInfo.hasSelected() || list.size() == 1) return;
                int index = list.indexOf(selectFigureInfo.curSelectFigureInfo);
                // The first figure in the list can only go up, the last can only go down, and one
                // in between can go either way.
                if (index == 0) {
                    iv_floor_up.setSelected(true);
                } else if (index == list.size() - 1) {
                    iv_floor_down.setSelected(true);
                } else {
                    iv_floor_up.setSelected(true);
                    iv_floor_down.setSelected(true);
                }
            }

            @Override
            public void pickColorModelChanged(boolean isPick) {
                super.pickColorModelChanged(isPick);
                // Fades the whole menu out over 300ms while the mode is on and back in when it
                // ends. The same pattern is used for the bitmap cut mode below.
                ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(OperateMenu.this)
                        .alpha(isPick ? 0 : 1);
                animatorCompat.setListener(new ViewAnimListener(animatorCompat))
                        .setDuration(300L)
                        .start();
            }

            @Override
            public void cutBitmapModelChanged(boolean isCutBitmapModel) {
                super.cutBitmapModelChanged(isCutBitmapModel);
                ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(OperateMenu.this)
                        .alpha(isCutBitmapModel ? 0 : 1);
                animatorCompat.setListener(new ViewAnimListener(animatorCompat))
                        .setDuration(300L)
                        .start();
            }

            @Override
            public void bgPreviewModelChanged(boolean isBgPreviewModel) {
                super.bgPreviewModelChanged(isBgPreviewModel);
                OperateMenu.this.setVisibility(isBgPreviewModel ? View.GONE : View.VISIBLE);
            }
        });
        // Sketch types 2 and 3 hide the background toggle. Only type 3 turns off following in
        // refreshLayout.
        if (sketchType == 2 || sketchType == 3) {
            iv_show_bg.setVisibility(View.GONE);
        }
        needTransform = sketchType != 3;
        initLocation();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the straw colour mode is on, the menu returns false without dispatching. Its
        // children get no touches, and the event is left unconsumed for the views beneath.
        if (sketchControll != null && sketchControll.isStrawColorModel()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScale(float scaleFactor, RectF bound) {
        refreshLayout(bound);
    }

    public final void refreshLayout(RectF bound) {
        if (bound == null) {
            return;
        }
        if (needTransform) {
            float boundRight = bound.right;
            // The menu follows the canvas right edge only inside [initLeft, initLeft + leftSpace].
            // With initLeft 1796 and leftSpace 40, a right edge at 1810 moves the menu to 1810. A
            // right edge at 1900 leaves the menu where it was.
            if (boundRight >= initLeft && boundRight <= (initLeft + leftSpace)) {
                setTranslationX(boundRight);
            }
        }
    }

    /**
     * 当切换paint时, 如果是粉笔或者橡皮擦 显示粗细进度条
     */
    @Override
    public void changePaint(IPaint mPaint) {
        // Each paint change first resets the menu to visible with the slider, floor and text
        // controls hidden. A null paint stops after that reset.
        setVisibility(View.VISIBLE);
        vs_seekBar.setVisibility(View.GONE);
        ll_floor.setVisibility(View.GONE);
        iv_text.setVisibility(View.GONE);
        if (mPaint == null) {
            return;
        }
        // Modes 0 and 8 show the width slider, and mode 7 hides the whole menu. Other modes keep
        // the reset state.
        switch (mPaint.getMode()) {
            case 0:
            case 8:
                vs_seekBar.setVisibility(View.VISIBLE);
                break;
            case 7:
                setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onTranslate(float dx, float dy, RectF bound) {
        refreshLayout(bound);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click within 100ms of the previous one is dropped, but it is still reported to the
        // click tracking helper, as handled clicks are at the end.
        if (UiUtil.isFastClick(100)) {
            //防快速点击
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_text) {
            // The button toggles even when no text is selected. The text, the undo history and the
            // redraw change only when a selected text exists.
            boolean selected = iv_text.isSelected();
            iv_text.setSelected(!selected);
            StickerTextInfo selectText = sketchControll.getSelectTextInfo().curSelectTextInfo;
            if (selectText != null) {
                selectText.setHasBackground(!selected);
                selectText.changeColor();
                sketchControll.sendReport("文字底色", null);
                // The undo action is recorded after the change, with the new background state.
                sketchControll.getGlobalUndoRedoManager().addUndo(new ModifyTextColorModelAction(selectText, selectText.isHasBackground()));
                sketchControll.refresh();
            }
        } else if (id == R.id.iv_undo) {
            sketchControll.undo();
        } else if (id == R.id.iv_redo) {
            sketchControll.redo();
        } else if (id == R.id.iv_floor_down) {
            // A floor move runs only when selectFigureChanged has marked that direction as
            // possible.
            if (iv_floor_down.isSelected()) {
                sketchControll.floorDown();
            }
        } else if (id == R.id.iv_floor_up) {
            if (iv_floor_up.isSelected()) {
                sketchControll.floorUp();
            }
        } else if (id == R.id.iv_show_bg) {
            boolean isSelected = iv_show_bg.isSelected();
            // The new toggle state is passed to the controller, so the button and the background
            // stay in step.
            iv_show_bg.setSelected(!isSelected);
            sketchControll.changeBGBitmap(!isSelected);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void updateStatus(boolean canUndo, boolean canRedo) {
        // The selected state shows whether undo and redo are available at the moment.
        iv_redo.setSelected(canRedo);
        iv_undo.setSelected(canUndo);
    }
}
