/*
 * A ConstraintLayout that hosts the full-screen stage toolbar. It inflates either a landscape or a
 * portrait data-binding layout and points shared fields at that layout's buttons and its four
 * value fields (rotation, scale, X, Y). The dashboard view model's current model number decides
 * what rebuildLayout shows, and ready, refreshStatus and the click handlers change that number.
 * Tapping a value field opens a keypad popup; each keypad edit changes the field text and is
 * pushed to CreateUtils at once by sycWeb, while addRevert applies the final value to the selected
 * actor and records an undo step when the popup closes or another field is chosen. setBindingView
 * and setStageDashboardItemVM must run before bindData, because bindData calls refreshStatus,
 * which reads the fields those two methods fill.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.databinding.CreativeViewFullscreenBottomBinding;
import com.melberix.creativecenter.databinding.CreativeViewFullscreenLeftBinding;
import com.melberix.creativecenter.dbfunc.BindAdapters;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.melberix.creativecenter.view.LocalBcmView;
import com.melberix.creativecenter.vm.SidebarVM;
import com.melberix.creativecenter.vm.StageDashboardItemVM;
import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.bean.CenterPoint;
import com.melberix.creativestore.bean.RoleNumBean;
import com.melberix.creativestore.bean.SceneVO;
import com.melberix.creativestore.presenter.CreateUtils;

import java.util.HashMap;
import java.util.Vector;

public class CmFullScreenBottomView extends ConstraintLayout implements CmKeyboardDiscView.CmListener, View.OnLongClickListener {

    /**
     * setBindingView inflates one of these two bindings per call and the other keeps its earlier
     * value, which is why setStageDashboardItemVM and changeCurrentSelectActor null-check both.
     */
    public CreativeViewFullscreenLeftBinding landscapeInflate;
    public CreativeViewFullscreenBottomBinding portraitInflate;

    /**
     * Only null-checked in rebuildLayout; the other cached views are used without a check once
     * setBindingView has run.
     */
    public ImageView ivUpload;

    public LocalBcmView bcmActivity;
    public StageDashboardItemVM dashboardItemVM;
    public CreateUtils createUtils;
    /**
     * Keypad view supplied by bindData; the guide handlers switch its mode, and this class
     * implements its CmListener callbacks.
     */
    public CmKeyboardDiscView ckdv;
    public boolean isLandscapeMode;

    public TextView tvRotate;
    public TextView tvScale;
    public TextView tvTranX;
    public TextView tvTranY;
    public LinearLayout llFunc;
    /**
     * The value field whose popup was last toggled. The keypad callbacks, sycWeb and addRevert
     * pick their branch by comparing this reference with tvRotate, tvScale, tvTranX and tvTranY.
     */
    public TextView lastGuideView;
    /**
     * Field text when editing began or when the last undo step was recorded; addRevert compares it
     * with the current text to skip edits that changed nothing.
     */
    public String lastString;
    /**
     * Actor scale captured when a field is toggled. It is needed because sycWeb rewrites the
     * actor's scale while the user types, so the copy made in addRevert would otherwise hold the
     * half-typed scale instead of the real "before" value.
     */
    private double scaleBeforeEdit;
    /**
     * These four flags are passed as the last argument to the RoleNumBean add helpers and are
     * cleared after the first digit; while a flag is true, onClickDel sets its field to zero. The
     * guide handlers and onRotation set them back to true.
     */
    public boolean resetRotateText = true;
    public boolean resetScaleText = true;
    public boolean resetTranXText = true;
    public boolean resetTranyText = true;
    public boolean showUpload = true;

    /**
     * Popup arrow and popup container, both supplied by bindData; clRoot is shown by
     * updatePopLocation and hidden by dismissPop.
     */
    public ImageView arrow;
    public FrameLayout clRoot;

    public SidebarVM sideBarVm;
    public ActorVO currentActor;
    public ImageView run;
    public ImageView ivCenterP;
    public ImageView ivGrids;
    public ImageView ivRevert;
    public ImageView ivOritation;

    /**
     * Pixel sizes from setBindingView. updateKeyboardLocation uses dp210 as the keypad's width and
     * dp12 as the right-hand margin.
     */
    public int dp12;
    public int dp210;

    /**
     * Delegates with a default style of 0; the view has no content until setBindingView is called.
     */
    public CmFullScreenBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmFullScreenBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * removeAllViews drops the previous orientation's layout so that repeated calls do not stack
     * two toolbars. Every shared field is then re-pointed at the new binding, so the rest of the
     * class does not need to know which orientation is active.
     */
    public void setBindingView(boolean isLandScape) {
        removeAllViews();
        this.isLandscapeMode = isLandScape;
        if (isLandScape) {
            landscapeInflate = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.creative_view_fullscreen_left,
                    this, true);
            landscapeInflate.setSelf(this);
            landscapeInflate.setIsPadMode(CreateConfigManager.getInstance().isPad);
            // Both layouts route long presses on the orientation button to onLongClick, which
            // consumes them.
            landscapeInflate.ivOritation.setOnLongClickListener(this);
            run = landscapeInflate.run;
            ivCenterP = landscapeInflate.ivCenterP;
            ivGrids = landscapeInflate.ivGrids;
            ivOritation = landscapeInflate.ivOritation;
            ivRevert = landscapeInflate.ivRevert;
            tvRotate = landscapeInflate.tvRotate;
            tvScale = landscapeInflate.tvScale;
            tvTranX = landscapeInflate.tvTranX;
            tvTranY = landscapeInflate.tvTranY;
            llFunc = landscapeInflate.llFunc;
            ivUpload = landscapeInflate.ivUpload;
        } else {
            portraitInflate = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.creative_view_fullscreen_bottom,
                    this, true);
            portraitInflate.setSelf(this);
            portraitInflate.setIsPadMode(CreateConfigManager.getInstance().isPad);
            portraitInflate.ivOritation.setOnLongClickListener(this);
            run = portraitInflate.run;
            ivCenterP = portraitInflate.ivCenterP;
            ivGrids = portraitInflate.ivGrids;
            ivUpload = portraitInflate.ivUpload;
            ivOritation = portraitInflate.ivOritation;
            ivRevert = portraitInflate.ivRevert;
            tvRotate = portraitInflate.tvRotate;
            tvScale = portraitInflate.tvScale;
            tvTranX = portraitInflate.tvTranX;
            tvTranY = portraitInflate.tvTranY;
            llFunc = portraitInflate.llFunc;
        }

        // Recomputed on each call, so a change in display density between orientation switches is
        // picked up.
        dp12 = CreativeScreenUtils.dp2px(getContext(), 12f);
        dp210 = CreativeScreenUtils.dp2px(getContext(), 210f);
    }

    /**
     * Passed to every existing binding so the layout expressions observe the same view model that
     * this class mutates.
     */
    public void setStageDashboardItemVM(StageDashboardItemVM stageDashboardItemVM) {
        if (landscapeInflate != null) {
            landscapeInflate.setDashboardItemVM(stageDashboardItemVM);
        }

        if (portraitInflate != null) {
            portraitInflate.setDashboardItemVM(stageDashboardItemVM);
        }

        this.dashboardItemVM = stageDashboardItemVM;
    }

    /**
     * Models 2 and 3 are kept unchanged and nothing is rebuilt. Model 4 only marks the run button
     * and rebuilds. Otherwise the model is 1 when the scene has an empty actor list or every actor
     * is hidden in edit, and 0 in all other cases. If the current scene is null, the model is left
     * as it is and the layout is still rebuilt.
     */
    public void ready(boolean showUpload) {
        this.showUpload = showUpload;
        if (dashboardItemVM.getCurrentModel() == 3 ||
                dashboardItemVM.getCurrentModel() == 2) {
            return;
        }

        if(dashboardItemVM.getCurrentModel() == 4){
            run.setSelected(true);
            rebuildLayout();
            return;
        }

        SceneVO sceneVo = createUtils.getCurrentScene();
        if (sceneVo != null) {
            Vector<String> actors = sceneVo.getActors();

            boolean isAllHide = false;

            // An empty list goes straight to model 1; a null list falls into the else branch and,
            // because isAllHide stays false there, ends as model 0.
            if (actors != null && actors.size() == 0) {
                dashboardItemVM.setCurrentModel(1);
            } else {
                int hideActorNum = 0;
                // Hidden actors are counted only when hideEnable is true. For example, with three
                // actors all hidden and hideEnable true, the count 3 equals the size and the model
                // is 1; with hideEnable false the count stays 0 and the model is 0.
                if (actors != null && createUtils.hideEnable()){
                    for (String actorId : actors) {
                        ActorVO actorById = createUtils.getActorById(actorId);
                        if (actorById.isHidden_in_edit()) {
                            hideActorNum++;
                        }
                    }
                }

                if (actors != null && hideActorNum == actors.size()) {
                    isAllHide = true;
                }

                if (isAllHide) {
                    dashboardItemVM.setCurrentModel(1);
                } else {
                    dashboardItemVM.setCurrentModel(0);
                }
            }
        }
        rebuildLayout();
    }

    /**
     * Every model change goes through rebuildLayout so the toolbar always matches the new model.
     */
    public void changeModel(int model) {
        dashboardItemVM.setCurrentModel(model);
        rebuildLayout();
    }

    /**
     * First toggles between model 3 and model 0, then makes sure the scene has a valid current
     * actor. If the stored id is empty or unknown, the first actor from getActors is used. If that
     * actor is a background, the model drops to 1 and the method returns without opening pivot
     * editing.
     */
    public void clickCenterP(View view) {
        changeModel(dashboardItemVM.getCurrentModel() == 3 ? 0 : 3);

        SceneVO sceneVo = createUtils.getCurrentScene();
        String actorId = sceneVo.getCurrentActorId();
        if (TextUtils.isEmpty(actorId) || createUtils.getActorById(actorId) == null) {
            ActorVO actorVo = createUtils.getActors().get(0);
            if (actorVo.isBackground) {
                changeModel(1);
                return;
            } else {
                actorId = actorVo.getId();
                createUtils.getCurrentScene().setCurrentActorId(actorId);
            }
        }

        ActorVO actorById = createUtils.getActorById(actorId);
        // 判断中心点是否需要重置
        boolean can_reset = false;
        try {
            CenterPoint center_point = createUtils.getStyleById(actorById.getStyles().get(0)).getCenter_point();

            if (center_point.getX() != 0 || center_point.getY() != 0) {
                can_reset = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // updateListener runs before setCan_reset so that any can_reset notification reaches the
        // callback registered on this actor, which mirrors it into revertSelected.
        updateListener(actorById);
        actorById.setCan_reset(can_reset);

        if (dashboardItemVM.getCurrentModel() == 3) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-中心点开",null);
            createUtils.showActorPivotEdit();
        } else {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-中心点关",null);
            createUtils.hideActorPivotEdit();
        }

        // Keeps the button's selected state in step with the model after the toggle and after a
        // possible fallback to model 1.
        dashboardItemVM.getCenterPSelected().set(
                dashboardItemVM.getCurrentModel() == 3
        );

        bcmActivity.hideCutActorView();
    }

    public void clickOritation() {
        // A status of zero or more means editing and a negative status means running, the same
        // split that refreshStatus uses to choose model 4; it only changes which event is logged.
        if (sideBarVm.currentStatus.get() >= 0) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-退出",null);
        } else {
            CreativeCenterUtils.getInstance().sendEventLog("运行状态-全屏", "全屏运行-退出",null);
        }


        bcmActivity.changeScreenOrientation();
    }

    /**
     * Grid mode turns on only from models 0 and 1. From any other model it turns off: the popup is
     * closed, which also lets addRevert record the pending edit, and the model returns to 1 or 0
     * according to isNoActors.
     */
    public void clickGuides(View view) {
        boolean isMyGrid = dashboardItemVM.getCurrentModel() == 0 ||
                dashboardItemVM.getCurrentModel() == 1;

        if (isMyGrid) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-网格开",null);
            bcmActivity.refreshCutActorView();
            changeModel(2);
        } else {
            bcmActivity.hideCutActorView();
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-网格关",null);
            dismissPop();
            changeModel(isNoActors() ? 1 : 0);
        }

        // The edit toggle and the grid button's selected state both follow whether the final model
        // is 2.
        createUtils.toggleEditModel(dashboardItemVM.getCurrentModel() == 2);

        dashboardItemVM.getGridSelected().set(
                dashboardItemVM.getCurrentModel() == 2
        );
    }

    public void clickRun(View view) {
        // Pivot editing is closed before running so the pivot overlay and center button do not
        // stay active.
        if (dashboardItemVM.getCurrentModel() == 3) {
            createUtils.hideActorPivotEdit();
            dashboardItemVM.getCenterPSelected().set(false);
        }

        if (sideBarVm.currentStatus.get() >= 0) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-运行",null);
        } else {
            CreativeCenterUtils.getInstance().sendEventLog("运行状态-全屏", "全屏运行-停止",null);
        }

        // The model change is not made here; if runOrStop changes currentStatus, the callback
        // registered in bindData calls refreshStatus.
        sideBarVm.runOrStop();
    }

    public void clickUpload(View view) {
        bcmActivity.clickBottomUpload(view);
    }

    public void clickRevert(View view) {
        // The button's selected state mirrors the actor's can_reset through the property callback,
        // so the center is reset only when it is off the origin.
        if (view.isSelected()) {
            dashboardItemVM.getRevertSelected().set(false);
            createUtils.resetCenter();
        }
    }

    //-----speed view----

    public final void updatePopLocation(View view) {
        // When the user switches straight from one field to another, the old field is deselected
        // and its edit is committed through addRevert before the popup moves.
        if (lastGuideView != null && lastGuideView != view) {
            lastGuideView.setSelected(false);
            addRevert();
        }
        clRoot.setVisibility(VISIBLE);
        updateArrowLocation(view);
        updateKeyboardLocation(view);
    }

    /**
     * changeStatus returns the field's previous selection, so this block runs only when the popup
     * is opening for rotation. It then resets the text flag and puts the keypad into rotation
     * mode. The other three handlers follow the same pattern.
     */
    public void clickGuideRotate(View view) {
        if (!changeStatus(view)) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-角度",null);
            resetRotateText = true;
            ckdv.changeRotateStatus();
        }
    }

    public void clickGuideScale(View view) {
        if (!changeStatus(view)) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-角色大小",null);
            resetScaleText = true;
            ckdv.changeScaleStatus();
        }
    }

    public void clickGuideX(View view) {
        if (!changeStatus(view)) {
            resetTranXText = true;
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-x坐标",null);
            ckdv.changeXtransetStatus();
        }
    }

    public void clickGuideY(View view) {
        if (!changeStatus(view)) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-y坐标",null);
            resetTranyText = true;
            ckdv.changeYtransetStatus();
        }

    }

    /**
     * Toggles a field: closes the popup if the field was selected, otherwise opens it.
     * lastGuideView is reassigned only after that call, so addRevert still commits the previous
     * field.
     */
    public boolean changeStatus(View view) {
        boolean result = view.isSelected();
        if (result) {
            dismissPop();
        } else {
            updatePopLocation(view);
        }
        lastGuideView = (TextView) view;
        // Captured after any commit, so later comparisons start from the committed text.
        lastString = lastGuideView.getText().toString();
        if (currentActor != null) {
            scaleBeforeEdit = currentActor.getScale();
        }
        // The tag holds the field's negative-sign flag. Setting it to Boolean false here makes
        // sure the casts in onClickNum and onClickMinus always find a Boolean.
        lastGuideView.setTag(false);
        view.setSelected(!result);

        return result;
    }


    public final void dismissPop() {
        if (lastGuideView != null) {
            lastGuideView.setSelected(false);
            addRevert();
        }
        clRoot.setVisibility(GONE);
    }

    /**
     * Applies the edited field to the current actor and records an undo step. The actor is copied
     * before any change, and that copy becomes the "before" state; the add type passed to the undo
     * call is 14 for rotation, 15 for scale and 16 for X and Y.
     */
    public final void addRevert() {
        if (currentActor == null) {
            return;
        }
        ActorVO clone = currentActor.copy();
        int addType = 0;
        boolean isSame = true;
        if (lastGuideView == tvRotate) {
            isSame = TextUtils.equals(tvRotate.getText().toString(), lastString);
            if (!isSame) {
                int val = RoleNumBean.parseRotationValue(tvRotate.getText().toString());
                // Rotation is wrapped into -180..180 only when it falls outside that range. For
                // example, 370 becomes 370 % 360 = 10; -200 stays -200 after % and becomes 160;
                // 540 becomes 180.
                if (val < -180 || val > 180) {
                    val = val % 360;
                    if (val > 180) {
                        val = val - 360;
                    }
                    if (val < -180) {
                        val = val + 360;
                    }
                }

                currentActor.setRotation(val);
            }
            addType = 14;
        } else if (lastGuideView == tvScale) {
            isSame = TextUtils.equals(tvScale.getText().toString(), lastString);
            if (!isSame) {
                int newVal = RoleNumBean.parseScaleValue(tvScale.getText().toString());
                // A parsed scale of 0 is replaced by 1 so the center point division below never
                // divides by zero.
                int oldVal = 1;
                if (newVal != 0) {
                    oldVal = newVal;
                }
                if (currentActor.getStyles() != null) {
                    HashMap<String, CenterPoint> hashMap = new HashMap<>(currentActor.getStyles().size());
                    for (String styleId : currentActor.getStyles()) {
                        CenterPoint centerPoint = createUtils.getStyleById(styleId).getCenter_point();
                        // Each style's center point is rescaled as old coordinate × current scale
                        // ÷ new scale. For example, x = 20 at scale 50 changed to 100 gives 20 ×
                        // 50 / 100 = 10.
                        centerPoint.setX(centerPoint.getX() * currentActor.getScale() / oldVal);
                        centerPoint.setY(centerPoint.getY() * currentActor.getScale() / oldVal);
                        hashMap.put(styleId, centerPoint);
                    }
                    createUtils.changeAllCenterPbyActor(currentActor, hashMap);
                    createUtils.changeActorScale(currentActor.getId(), oldVal, hashMap);
                }

                currentActor.setScale(oldVal);
                // The copy took the scale that sycWeb set while the user typed, so it is
                // overwritten with the scale captured before editing.
                clone.setScale(scaleBeforeEdit);
            }
            addType = 15;
        } else if (lastGuideView == tvTranX) {
            isSame = TextUtils.equals(tvTranX.getText().toString(), lastString);
            if (!isSame) {
                int val = Integer.parseInt(tvTranX.getText().toString());
                currentActor.setX(val);
                boolean inStage = false;
                // Landscape allows X from -500 to 500 and portrait from -300 to 300; the Y branch
                // swaps these limits. Out-of-range values are still applied, and the toast only
                // warns.
                if (isLandscapeMode) {
                    inStage = val <= 500 && val >= -500;
                } else {
                    inStage = val <= 300 && val >= -300;
                }

                if (!inStage) {
                    CreativeToastUtil.showDefaultShortToast(getContext(), "坐标数值过大，角色已超出舞台外");
                }
            }
            addType = 16;
        } else if (lastGuideView == tvTranY) {
            isSame = TextUtils.equals(tvTranY.getText().toString(), lastString);
            if (!isSame) {
                int val = Integer.parseInt(tvTranY.getText().toString());
                currentActor.setY(val);
                boolean inStage = false;
                if (isLandscapeMode) {
                    inStage = val <= 300 && val >= -300;
                } else {
                    inStage = val <= 500 && val >= -500;
                }

                if (!inStage) {
                    CreativeToastUtil.showDefaultShortToast(getContext(), "坐标数值过大，角色已超出舞台外");
                }
            }
            addType = 16;
        }

        // Unchanged text records nothing. Updating lastString afterwards stops a second dismiss
        // from recording the same edit again.
        if (isSame) {
            return;
        }
        lastString = lastGuideView.getText().toString();
        createUtils.addActorPropertyRevoke(addType, clone, currentActor);
    }

    /**
     * Places the keypad under the tapped field unless a keypad of dp210 width would cross the
     * right margin. For example, with totalWidth 1000, dp210 420 and dp12 24: left 300 gives 720 <
     * 976, so the margin is 300; left 700 gives 1120, so the margin is pinned at 1000 - 420 - 24 =
     * 556.
     */
    public final void updateKeyboardLocation(View view) {
        int left = view.getLeft();
        int totalWidth = llFunc.getWidth();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ckdv.getLayoutParams();

        if (left + dp210 < totalWidth - dp12) {
            params.leftMargin = left;
        } else {
            //----如果右边过了的话，键盘距离右边就要往左推了
            params.leftMargin = totalWidth - dp210 - dp12;
        }
        Log.d("TAG", "updateKeyboardLocation: leftMargin: " + params.leftMargin + " , totalWidth: " + totalWidth);
        ckdv.setLayoutParams(params);
    }

    /**
     * Centers the arrow under the field. For example, x 100, width 80 and arrow width 20 give 100
     * + 40 - 10 = 130; both halves use integer division.
     */
    public final void updateArrowLocation(View view) {
        int vw = view.getWidth();
        float x = view.getX();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) arrow.getLayoutParams();
        params.leftMargin = (int) (x + vw / 2 - arrow.getWidth() / 2);
        arrow.setLayoutParams(params);
    }

    public final void rebuildLayout() {
        // Everything is first hidden, disabled and deselected, and each case then turns on only
        // what its model needs, so a model outside 0 to 4 leaves the toolbar empty.
        llFunc.setVisibility(GONE);
        run.setVisibility(GONE);
        dashboardItemVM.getCenterPEnable().set(false);
        dashboardItemVM.getGridEnable().set(false);
        if (ivUpload != null) {
            ivUpload.setVisibility(GONE);
        }

        dashboardItemVM.getFullscreenVisible().set(false);
        dashboardItemVM.getRevertVisible().set(false);
        dashboardItemVM.getCenterPVisible().set(false);
        dashboardItemVM.getGridVisible().set(false);
        run.setSelected(false);

        // 0: actors on stage, 1: no visible actor, 2: grid editing, 3: center point editing, 4: running
        switch (dashboardItemVM.getCurrentModel()) {
            case 2:
                notifyLlFuncVisible();
                dashboardItemVM.getGridEnable().set(true);
                dashboardItemVM.getGridVisible().set(true);

                // In portrait, grid mode shows only the grid button and the value row; landscape
                // also shows the exit, center point and run buttons.
                if (isLandscapeMode) {
                    dashboardItemVM.getFullscreenVisible().set(true);
                    dashboardItemVM.getCenterPVisible().set(true);
                    setCenterPEnableTure();
                    run.setVisibility(VISIBLE);
                }

                break;
            case 3:
                run.setVisibility(VISIBLE);
                dashboardItemVM.getCenterPEnable().set(true);
                dashboardItemVM.getCenterPVisible().set(true);
                dashboardItemVM.getRevertVisible().set(true);
                dashboardItemVM.getRevertVisible().set(true);

                if (isLandscapeMode) {
                    dashboardItemVM.getFullscreenVisible().set(true);
                    dashboardItemVM.getGridSelected().set(false);
                }

                break;
            case 0:
                run.setVisibility(VISIBLE);
                setCenterPEnableTure();
                dashboardItemVM.getGridEnable().set(true);
                dashboardItemVM.getGridVisible().set(true);
                dashboardItemVM.getFullscreenVisible().set(true);
                dashboardItemVM.getCenterPVisible().set(true);
                break;
            case 1:
                run.setVisibility(VISIBLE);
                dashboardItemVM.getFullscreenVisible().set(true);
                dashboardItemVM.getGridEnable().set(true);
                dashboardItemVM.getGridVisible().set(true);
                dashboardItemVM.getCenterPVisible().set(true);
                break;
            case 4:
                run.setVisibility(VISIBLE);
                dashboardItemVM.getFullscreenVisible().set(true);
                if (showUpload && ivUpload != null) {
                    ivUpload.setVisibility(VISIBLE);
                }

                run.setSelected(true);
                // While running, landscape keeps the grid and center point buttons visible but
                // disabled.
                if (isLandscapeMode) {
                    dashboardItemVM.getCenterPEnable().set(false);
                    dashboardItemVM.getGridEnable().set(false);
                    dashboardItemVM.getGridVisible().set(true);
                    dashboardItemVM.getFullscreenVisible().set(true);
                    dashboardItemVM.getCenterPVisible().set(true);
                }

                break;
        }

    }

    /**
     * Center point editing is disabled for a background actor and enabled when no actor is
     * selected or the actor is not a background.
     */
    public final void setCenterPEnableTure() {
        if (currentActor != null && currentActor.isBackground) {
            dashboardItemVM.getCenterPEnable().set(false);
        } else {
            dashboardItemVM.getCenterPEnable().set(true);
        }
    }

    public void setShowUpload(boolean showUpload) {
        this.showUpload = showUpload;
    }

    /**
     * Stores the collaborators this class needs. The isLandModel callback hides the whole view
     * whenever that value becomes true, but it only reacts to later changes, not to the value at
     * bind time. refreshStatus runs once here to set the initial model, and again on every
     * currentStatus change.
     */
    public void bindData(CreateUtils createUtils, LocalBcmView bcmActivity, CmKeyboardDiscView ckdv, ImageView arrow, FrameLayout clRoot) {
        this.createUtils = createUtils;
        this.bcmActivity = bcmActivity;
        this.ckdv = ckdv;
        this.arrow = arrow;
        this.clRoot = clRoot;
        sideBarVm = bcmActivity.getSideBarVm();
        sideBarVm.isLandModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                ObservableField<Boolean> isLandModel = (ObservableField<Boolean>) sender;
                setVisibility(isLandModel.get() ? GONE : VISIBLE);
            }
        });
        refreshStatus();

        sideBarVm.currentStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                refreshStatus();
            }
        });
    }

    public final void refreshStatus() {
        // A negative status means running and selects model 4; otherwise the model is 1 or 0
        // according to isNoActors.
        if (sideBarVm.currentStatus.get() < 0) {
            changeModel(4);
        } else {
            changeModel(isNoActors() ? 1 : 0);
        }

        run.setSelected(sideBarVm.currentStatus.get() < 0);
    }

    /**
     * Counts every actor, hidden ones included, unlike ready, which also treats an all-hidden
     * scene as empty.
     */
    public final boolean isNoActors() {
        return createUtils.getCurrentScene() == null ||
                createUtils.getCurrentScene().getActors().size() == 0;
    }

    /**
     * The active binding is updated and executePendingBindings forces the field texts to refresh
     * now, before notifyLlFuncVisible and the background check read them.
     */
    public void changeCurrentSelectActor(ActorVO actorVO) {
        updateListener(actorVO);
        if(isLandscapeMode && landscapeInflate != null) {
            landscapeInflate.setActor(actorVO);
            landscapeInflate.executePendingBindings();
        }else{
            if(portraitInflate != null){
                portraitInflate.setActor(actorVO);
                portraitInflate.executePendingBindings();
            }
        }

        notifyLlFuncVisible();

        // A background actor always shows 100% scale and cannot have its center point edited.
        if (actorVO.isBackground) {
            BindAdapters.bindScale(tvScale, 100.0);
            dashboardItemVM.getCenterPEnable().set(false);
        } else {
            dashboardItemVM.getCenterPEnable().set(true);
        }
    }

    public final void notifyLlFuncVisible() {
        // With no actor or a background actor, landscape hides the value row, and portrait in grid
        // mode shows the row dimmed to 0.3 alpha and disabled. A normal actor in grid mode gets
        // full alpha and enabled fields. Outside grid mode with a normal actor, the row's
        // visibility is left unchanged.
        if (currentActor == null || currentActor.isBackground) {
            if (isLandscapeMode) {
                llFunc.setVisibility(View.GONE);
            } else {
                if (dashboardItemVM.getCurrentModel() == 2) {
                    tvScale.setText("100%");
                    tvRotate.setAlpha(0.3f);
                    tvRotate.setEnabled(false);
                    tvScale.setAlpha(0.3f);
                    tvScale.setEnabled(false);
                    tvTranX.setAlpha(0.3f);
                    tvTranX.setEnabled(false);
                    tvTranY.setAlpha(0.3f);
                    tvTranY.setEnabled(false);
                    llFunc.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (dashboardItemVM.getCurrentModel() == 2) {
                tvRotate.setAlpha(1);
                tvRotate.setEnabled(true);
                tvScale.setAlpha(1);
                tvScale.setEnabled(true);
                tvTranX.setAlpha(1);
                tvTranX.setEnabled(true);
                tvTranY.setAlpha(1);
                tvTranY.setEnabled(true);
                llFunc.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Moves the shared callback from the previous actor to the new one so only one actor feeds
     * revertSelected; actorVO must not be null.
     */
    public final void updateListener(ActorVO actorVO) {
        if (currentActor != null) {
            currentActor.removeOnPropertyChangedCallback(onPropertyChangedCallback);
        }
        currentActor = actorVO;
        currentActor.addOnPropertyChangedCallback(onPropertyChangedCallback);
    }

    /**
     * Reacts only to can_reset changes and copies the current actor's flag into the revert
     * button's selected state.
     */
    public Observable.OnPropertyChangedCallback onPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (propertyId == BR.can_reset) {
                //主要是 按钮显示的控制
                ObservableField<Boolean> revertSelected = dashboardItemVM.getRevertSelected();
                revertSelected.set(currentActor.can_reset);
            }
        }
    };

    //----------以下是键盘回调----------

    @Override
    public void onRotation(int angle, boolean touchStop) {
        // Returns early only when there is no actor and the view is gone. Otherwise the dial angle
        // replaces the text, resetRotateText is set so the next digit typed starts a new value,
        // and the rotation is pushed at once.
        if (currentActor == null && getVisibility() == GONE) {
            return;
        }

        resetRotateText = true;
        tvRotate.setText(angle + RoleNumBean.degress);

        createUtils.changeActorRotation(currentActor.getId(), angle);
    }

    @Override
    public void onClickNum(int num) {
        if (currentActor == null && getVisibility() == GONE) {
            return;
        }

        // A keypad press with no field chosen just closes the popup.
        if (lastGuideView == null) {
            dismissPop();
            return;
        }

        if (lastGuideView == tvRotate) {
            // A 0 typed as the first digit also clears the negative-sign flag before the text is
            // rebuilt.
            if (resetRotateText && num == 0) {
                tvRotate.setTag(false);
            }
            tvRotate.setText(RoleNumBean.parseAddRotateValue(tvRotate.getText().toString(), num, (boolean) tvRotate.getTag(), resetRotateText));
            resetRotateText = false;
        } else if (lastGuideView == tvScale) {
            if (resetScaleText && num == 0) {
                tvScale.setTag(false);
            }
            tvScale.setText(RoleNumBean.parseAddScaleValue(tvScale.getText().toString(), num, (boolean) tvScale.getTag(), resetScaleText));
            resetScaleText = false;
        } else if (lastGuideView == tvTranX) {
            if (resetTranXText && num == 0) {
                tvTranX.setTag(false);
            }
            tvTranX.setText(RoleNumBean.parseAddTransetValue(tvTranX.getText().toString(), num, (boolean) tvTranX.getTag(), resetTranXText));
            resetTranXText = false;
        } else if (lastGuideView == tvTranY) {
            if (resetTranyText && num == 0) {
                tvTranY.setTag(false);
            }
            tvTranY.setText(RoleNumBean.parseAddTransetValue(tvTranY.getText().toString(), num, (boolean) tvTranY.getTag(), resetTranyText));
            resetTranyText = false;
        }
        // Every keypress is pushed live; the undo entry is left to addRevert.
        sycWeb();
    }

    /**
     * Sends the active field's current text to CreateUtils without recording undo. A scale of 0
     * becomes 0.001 here, not 1 as in addRevert, to avoid dividing by zero while typing. Editing
     * either X or Y sends both coordinates.
     */
    public final void sycWeb() {
        if (lastGuideView == tvRotate) {
            createUtils.changeActorRotation(currentActor.getId(), RoleNumBean.parseRotationValue(tvRotate.getText().toString()));
        } else if (lastGuideView == tvScale) {
            int val = RoleNumBean.parseScaleValue(tvScale.getText().toString());
            HashMap<String, CenterPoint> centerPointList = new HashMap<>(currentActor.getStyles().size());
            double oldScale = val == 0 ? 0.001 : val;
            for (String styleId : currentActor.getStyles()) {
                CenterPoint centerPoint = createUtils.getStyleById(styleId).getCenter_point();
                centerPoint.setX(centerPoint.getX() * currentActor.getScale() / oldScale);
                centerPoint.setY(centerPoint.getY() * currentActor.getScale() / oldScale);
                centerPointList.put(styleId, centerPoint);
            }
            createUtils.changeActorScale(currentActor.getId(), oldScale, centerPointList);
            currentActor.setScale(oldScale);
        } else if (lastGuideView == tvTranX) {
            createUtils.changeActorPosition(currentActor.getId(), Integer.parseInt(tvTranX.getText().toString()), Integer.parseInt(tvTranY.getText().toString()));
        } else if (lastGuideView == tvTranY) {
            createUtils.changeActorPosition(currentActor.getId(), Integer.parseInt(tvTranX.getText().toString()), Integer.parseInt(tvTranY.getText().toString()));
        }
    }

    @Override
    public void onClickMinus() {
        // The tag is flipped and the new sign is applied to the text through parseMinusValue.
        if (currentActor == null && getVisibility() == GONE) {
            return;
        }


        if (lastGuideView == null) {
            dismissPop();
            return;
        }

        String val = lastGuideView.getText().toString();
        boolean isNegative = (boolean) lastGuideView.getTag();
        lastGuideView.setTag(!isNegative);
        lastGuideView.setText(RoleNumBean.parseMinusValue(val, !isNegative));
        sycWeb();
    }

    @Override
    public void onClickDel() {
        if (currentActor == null && getVisibility() == GONE) {
            return;
        }

        if (lastGuideView == null) {
            dismissPop();
            return;
        }

        // While a field's reset flag is true, delete sets it to zero (with its unit for rotation
        // and scale) and clears the sign. Otherwise one step is removed by the RoleNumBean helper,
        // and a result starting with zero drops the negative flag; the scale branch never touches
        // its tag.
        if (lastGuideView == tvRotate) {
            if (resetRotateText) {
                tvRotate.setText(RoleNumBean.zero + RoleNumBean.degress);
                tvRotate.setTag(false);
            } else {
                String text = RoleNumBean.parseDelRotateValue(tvRotate.getText().toString());
                if (!TextUtils.isEmpty(text) && text.startsWith(RoleNumBean.zero)) {
                    tvRotate.setTag(false);
                }
                tvRotate.setText(text);
            }
        } else if (lastGuideView == tvScale) {
            if (resetScaleText) {
                tvScale.setText(RoleNumBean.zero + RoleNumBean.percent);
                tvScale.setTag(false);
            } else {
                tvScale.setText(RoleNumBean.parseDelScaleValue(tvScale.getText().toString()));
            }
        } else if (lastGuideView == tvTranX) {
            if (resetTranXText) {
                tvTranX.setText(RoleNumBean.zero);
                tvTranX.setTag(false);
            } else {
                String text = RoleNumBean.parseDelTransetValue(tvTranX.getText().toString());
                if (!TextUtils.isEmpty(text) && text.startsWith(RoleNumBean.zero)) {
                    tvTranX.setTag(false);
                }
                tvTranX.setText(text);
            }
        } else if (lastGuideView == tvTranY) {
            if (resetTranyText) {
                tvTranY.setText(RoleNumBean.zero);
                tvTranY.setTag(false);
            } else {
                String text = RoleNumBean.parseDelTransetValue(tvTranY.getText().toString());
                if (!TextUtils.isEmpty(text) && text.startsWith(RoleNumBean.zero)) {
                    tvTranY.setTag(false);
                }
                tvTranY.setText(text);
            }
        }
        sycWeb();
    }

    @Override
    public int getCurrentDegress() {
        // Empty text yields 90; otherwise the RoleNumBean.degress suffix is removed and the rest
        // is parsed as an integer.
        String degressStr = tvRotate.getText().toString();
        if (TextUtils.isEmpty(degressStr)) {
            return 90;
        }

        return Integer.parseInt(degressStr.replaceAll(RoleNumBean.degress, ""));
    }

    public void notifyActorRemove() {
        // Counts every actor in the scene, hidden ones included.
        changeModel(createUtils.getCurrentScene().getActors().size() == 0 ? 1 : 0);
    }

    public void cancelAllDashBtnSelected() {
        // Each selected field goes back through a click handler; changeStatus sees it selected,
        // closes the popup through dismissPop, which lets addRevert record the edit, and deselects
        // it.
        if (tvRotate.isSelected()) {
            clickGuideRotate(tvRotate);
        }

        if (tvScale.isSelected()) {
            clickGuideScale(tvScale);
        }

        if (tvTranX.isSelected()) {
            clickGuideX(tvTranX);
        }

        if (tvTranY.isSelected()) {
            clickGuideX(tvTranY);
        }
    }

    public LinearLayout getLlFunc() {
        return llFunc;
    }

    public boolean isInLlFunc(float rawX, float rawY) {
        // Inclusive on every edge, and compared with getLeft, getRight, getTop and getBottom,
        // which are measured in the parent's coordinate space; the three methods below follow the
        // same pattern.
        if (rawX >= llFunc.getLeft() && rawX <= llFunc.getRight()) {
            return rawY >= llFunc.getTop() && rawY <= llFunc.getBottom();
        }

        return false;
    }

    public boolean isInRevertButtonBounds(float rawX, float rawY) {
        if (rawX >= ivRevert.getLeft() && rawX <= ivRevert.getRight()) {
            return rawY >= ivRevert.getTop() && rawY <= ivRevert.getBottom();
        }

        return false;
    }

    public boolean isInCenterPButtonBounds(float rawX, float rawY) {
        if (rawX >= ivCenterP.getLeft() && rawX <= ivCenterP.getRight()) {
            return rawY >= ivCenterP.getTop() && rawY <= ivCenterP.getBottom();
        }

        return false;
    }

    public boolean isInOrientationButtonBounds(float rawX, float rawY) {
        if (rawX >= ivOritation.getLeft() && rawX <= ivOritation.getRight()) {
            return rawY >= ivOritation.getTop() && rawY <= ivOritation.getBottom();
        }

        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
