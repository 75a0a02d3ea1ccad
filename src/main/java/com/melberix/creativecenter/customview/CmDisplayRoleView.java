/*
 * A ConstraintLayout that lists a work's actors in a draggable vertical recycler and its scenes in
 * a horizontal strip, and turns adapter callbacks (ObserverAction) into CreateUtils calls, popups
 * and event logs. The constructor inflates the layout and wires the scene strip. The four-argument
 * init must run before any handler, scroll or update method, because adapter, sceneAdapter and
 * createUtils stay null until then. Handlers share each actor's edit-status flag, which most of
 * them clear before acting. fullScreenChangeStylePop keeps the last opened style popup so later
 * update calls can reach it. showSceneEdit and hideSceneEdit slide the scene strip and move the
 * role list's top margin together.
 */
package com.melberix.creativecenter.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.model.ResultInfo;
import cn.melberix.android.sketch.utils.UiUtil;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.activity.MaterialActivity;
import com.melberix.creativecenter.adpater.CreateRoleAdapter;
import com.melberix.creativecenter.adpater.CreateSceneAdapter;
import com.melberix.creativecenter.callback.ObserverAction;
import com.melberix.creativecenter.databinding.CreativeViewCreateRoleBinding;
import com.melberix.creativecenter.dbfunc.DBExtendFunc;
import com.melberix.creativecenter.pop.FullScreenChangeStylePop;
import com.melberix.creativecenter.pop.FullScreenEditPop;
import com.melberix.creativecenter.synergic.SynergicHelper;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.melberix.creativecenter.utils.CreativeXClickUtil;
import com.melberix.creativecenter.utils.bcm.DownloadCollectionImageManager;
import com.melberix.creativecenter.utils.bcm.DownloadImageItem;
import com.melberix.creativecenter.utils.bcm.MaterialImageListData;
import com.melberix.creativecenter.view.LocalBcmView;
import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.bean.CreativeReportParams;
import com.melberix.creativestore.bean.MaterialActorBean;
import com.melberix.creativestore.bean.StyleVO;
import com.melberix.creativestore.presenter.CreateUtils;
import com.lanreza.commonui.xpopup.XPopup;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.List;

public class CmDisplayRoleView extends ConstraintLayout implements ObserverAction {

    public CreativeViewCreateRoleBinding inflate;
    public CreateUtils createUtils;
    public SynergicHelper mHelper;
    public LayoutInflater inflater;
    public CreateRoleAdapter adapter;
    public CreateSceneAdapter sceneAdapter;

    /**
     * Read once at construction; isPad() returns this value, while init() reads
     * CreateConfigManager again for its sizes.
     */
    public final boolean isPad = CreateConfigManager.getInstance().isPad;
    public LocalBcmView localBcmView;

    public RecyclerView rvScreens;
    public ImageView ivDelScreen;
    public ConstraintLayout flScreenLayout;

    /**
     * Pixel sizes set in init(); all three are 0 before that, so a show or hide before init
     * animates nothing.
     */
    public int screenViewHeight;
    public int roleViewShowAnimStart;
    public int roleViewShowAnimEnd;

    public CmDisplayRoleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this view.
     * The scene strip then points at the binding's own views until the three-argument overload
     * replaces them.
     */
    public CmDisplayRoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate = DataBindingUtil.inflate(inflater, R.layout.creative_view_create_role, this, true);
        initScreenSelectViews();
    }

    public void initScreenSelectViews() {
        this.rvScreens = inflate.rvScreens;
        this.ivDelScreen = inflate.ivDelScreen;
        this.flScreenLayout = inflate.flScreenLayout;
        rvScreens.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Points the scene strip at views outside this layout; updateSceneList, the show/hide
     * animations and sceneScrollto then act on these views. Call it before the four-argument init,
     * which attaches the scene adapter to whichever rvScreens is current at that moment.
     */
    public void initScreenSelectViews(RecyclerView rvScreens, ImageView ivDelScreen, ConstraintLayout screenLayout) {
        this.rvScreens = rvScreens;
        this.ivDelScreen = ivDelScreen;
        this.flScreenLayout = screenLayout;
        rvScreens.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Sizes are 64, 6 and 70 dp on a pad and 48, 2 and 50 dp otherwise. For example, on a phone at
     * density 3, screenViewHeight is 144 px and the role margin animates between 6 and 150 px.
     * Binding the observer sends the layout's click bindings to this view.
     */
    public final void init() {
        inflate.rvRoles.setLayoutManager(new ScrollToFirstLayoutManager(getContext()));
        CreativeScreenUtils.clipViewCornerByDp(inflate.rvRoles, 10);
        inflate.setObserver(this);
        screenViewHeight = CreativeScreenUtils.dp2px(getContext(), CreateConfigManager.getInstance().isPad ? 64f : 48f);
        roleViewShowAnimStart = CreativeScreenUtils.dp2px(getContext(), CreateConfigManager.getInstance().isPad ? 6f : 2f);
        roleViewShowAnimEnd = CreativeScreenUtils.dp2px(getContext(), CreateConfigManager.getInstance().isPad ? 70f : 50f);
    }

    public CreateRoleAdapter getAdapter() {
        return adapter;
    }

    public CreateSceneAdapter getSceneAdapter() {
        return sceneAdapter;
    }

    /**
     * Position 0 gets the disabled delete icon and any other position the enabled one.
     * notifyDataSetChanged rebinds every scene item so the highlight moves. Needs sceneAdapter, so
     * the four-argument init must have run.
     */
    public void updateSceneList(int currentSelectPosition) {
        sceneAdapter.setCurrentPosition(currentSelectPosition);
        sceneAdapter.notifyDataSetChanged();
        if (currentSelectPosition == 0) {
            ivDelScreen.setImageResource(R.drawable.creative_ic_create_delete_scene_unable);
        } else {
            ivDelScreen.setImageResource(R.drawable.creative_icon_create_delate_screen);
        }
    }

    /**
     * Fields are assigned before init() and before the adapters are built, because both adapters
     * read createUtils. The passed FrameLayout is where the dragged item's image is drawn.
     * selectScene runs last, once both adapters exist to receive the resulting updates.
     */
    public void init(CreateUtils createUtils, SynergicHelper mHelper, LocalBcmView bcmView, FrameLayout layout) {
        this.createUtils = createUtils;
        this.mHelper = mHelper;
        localBcmView = bcmView;
        init();
        adapter = new CreateRoleAdapter(getContext(), this.createUtils.getActors(), this.createUtils);
        adapter.addObserverAction(this);

        sceneAdapter = new CreateSceneAdapter(getContext(), createUtils.getScenes(), createUtils, bcmView, this);
        rvScreens.setAdapter(sceneAdapter);
        inflate.rvRoles.setDragAdapter(adapter);
        // A zero change duration makes item-change updates, such as toggling an actor's edit
        // panel, redraw at once with no change animation.
        inflate.rvRoles.getItemAnimator().setChangeDuration(0);
        inflate.rvRoles.setDragImageView(layout);
        inflate.rvRoles.showDragAnimation(false);
        createUtils.selectScene(0, 0, false, true);

        // Fires on every scroll state transition (dragging, settling, idle), so an open actor
        // panel closes as soon as the list moves.
        inflate.rvRoles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //收起角色编辑
                if (adapter.getLastActor() != null) {
                    adapter.getLastActor().setEditStatus(false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void clickLock(ActorVO actor) {
        actor.setEditStatus(false);
        if (createUtils != null) {
            boolean isLocked = false;
            boolean isShow = false;
            if (actor.isLocked()) {
                isLocked = false;
            } else {
                isShow = localBcmView.needHideWhenLock();
                isLocked = true;
            }

            if (isLocked) {
                CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-角色锁定", null);
            } else {
                CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-角色解锁", null);
            }
            createUtils.changeActorLockedStatus(actor.getId(), isLocked, isShow, false);
        }
    }

    @Override
    public void clickDisplay(ActorVO actor, boolean ignoreEditStatus) {
        if (ignoreEditStatus) {
            actor.setEditStatus(false);
        }
        actor.setVisible(!actor.isVisible());
        if (createUtils != null) {
            if (actor.isVisible()) {
                CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-角色可见性开", CreativeReportParams.create().setRoleType(actor.isBackground ? "背景" : "角色").map());
                if (actor.isBackground) {
                    createUtils.showBackground(actor.getId(), true, false);
                } else {
                    createUtils.showActor(actor, true, false);
                }
            } else {
                CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-角色可见性关", CreativeReportParams.create().setRoleType(actor.isBackground ? "背景" : "角色").map());
                if (actor.isBackground) {
                    createUtils.showBackground(actor.getId(), false, false);
                } else {
                    createUtils.showActor(actor, false, false);
                }
            }
        }
    }


    @Override
    public void clickCopy(ActorVO actorVO) {
        CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-角色复制", null);
        actorVO.setEditStatus(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                createUtils.copyActor(actorVO);
            }
        }, 300);
    }

    @Override
    public void clickDel(ActorVO actorVO) {
        actorVO.setEditStatus(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-角色删除",
                        CreativeReportParams.create().setRoleType(actorVO.isBackground ? "背景" : "角色").map());
                if (actorVO.isBackground) {
                    if (createUtils != null) {
                        createUtils.cleanBg(actorVO);
                    }
                } else {
                    if (createUtils != null) {
                        CreativeCenterUtils.getInstance().sendEventLog("角色页面", "删除角色成功", null);
                        createUtils.deleteActor(actorVO);
                    }
                }
            }
        }, 300);
    }

    @Override
    public void clickCollect(ActorVO actorVO) {
        if (actorVO.isUploading()) {
            return;
        }
        actorVO.setUploading(true);
        ArrayList<DownloadImageItem> images = new ArrayList<>();
        for (final String styleId : actorVO.getStyles()) {
            // getStyleById must return a style for every id in getStyles(); its url, texture and
            // path feed the download item.
            final StyleVO styleVO = createUtils.getStyleById(styleId);
            String downloadUrl = styleVO.getUrl();

            // Falls back to the cloud path only when url is empty and texture is not. For example,
            // url "" and texture "a.png" give baseCloudMaterialPath + "a.png". An empty texture
            // leaves the empty url in place.
            if (TextUtils.isEmpty(styleVO.getUrl()) && !TextUtils.isEmpty(styleVO.getTexture())) {
                downloadUrl = CreativeCenterUtils.getInstance().baseCloudMaterialPath + styleVO.getTexture();
            }
            DownloadImageItem item = new DownloadImageItem(downloadUrl, styleVO.path, styleVO.getTexture());
            if (actorVO.isBackground()) {
                if (actorVO.getCurrent_style_id().equals(styleId)) {
                    images.add(item);
                }
            } else {
                images.add(item);
            }
        }
        MaterialImageListData data;
        if (actorVO.isBackground()) {
            data = new MaterialImageListData(actorVO.getId(), actorVO.getName(), 2, images);
        } else {
            data = new MaterialImageListData(actorVO.getId(), actorVO.getName(), 1, images);
        }
        ArrayList<MaterialImageListData> imageData = new ArrayList<>();
        imageData.add(data);

        // Success shows a scene toast for backgrounds and a named actor toast otherwise. Failure
        // shows msg when it is non-empty, else a default failure string. In both cases the upload
        // flag is then cleared.
        DownloadCollectionImageManager.INSTANCE.collectImages(imageData, (isSuccess, msg) -> {
            if (isSuccess) {
                if (actorVO.isBackground()) {
                    CreativeToastUtil.showDefaultShortToast(getContext(), getResources().getString(R.string.creative_material_collect_scene_success));
                } else {
                    CreativeToastUtil.showDefaultShortToast(getContext(), getResources().getString(R.string.creative_material_collect_actor_success, actorVO.getName()));
                }
            } else {
                if (TextUtils.isEmpty(msg)) {
                    CreativeToastUtil.showDefaultShortToast(getContext(), getResources().getString(R.string.creative_material_collect_fail));
                } else {
                    CreativeToastUtil.showDefaultShortToast(getContext(), msg);
                }
            }
            actorVO.setUploading(false);
            return null;
        });
    }


    @Override
    public void clickRename(ActorVO actorVO) {
        actorVO.setEditStatus(false);
        CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-角色名称编辑", null);
        new XPopup.Builder(getContext())
                .autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(new FullScreenEditPop(getContext(), createUtils.getWorkUid(), 0)
                        .setDisplayName(actorVO.getName()).listen(new FullScreenEditPop.InputStatusListener() {
                            @Override
                            public void onDone(String result) {
                                if (!TextUtils.isEmpty(result)) {
                                    rename(result, actorVO);
                                }
                            }

                            @Override
                            public void onDoneVariable(String result, boolean isDeleteVariable) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        })).show();
    }

    @Override
    public void clickMore(ActorVO actor) {
        if (CreativeXClickUtil.isFastClick()) return;
        if (!actor.isEditStatus) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-角色操作开", CreativeReportParams.create().setRoleType(actor.isBackground ? "背景" : "角色").map());
        } else {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-角色操作关", CreativeReportParams.create().setRoleType(actor.isBackground ? "背景" : "角色").map());
        }
        actor.setEditStatus(!actor.isEditStatus);
    }

    @Override
    public void clickAddScene() {
        CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-增加屏幕", null);
        if (adapter != null && adapter.getLastActor() != null) {
            adapter.getLastActor().setEditStatus(false);
        }
        createUtils.addNewScene(sceneAdapter.getCurrentPosition());
    }

    @Override
    public void clickAddActor(View v) {
        if (UiUtil.isFastClick(1000)) return;
        CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-添加角色", null);
        createUtils.cacheCover();
        MaterialActivity.jumpActorMaterial(localBcmView.getActivity(), getResources().getString(R.string.creative_nemo_new_sprite),
                6543, createUtils.getWorkUid(), localBcmView.getWorkId(),
                createUtils.getStyleUrl(createUtils.getCurrentScene().getCurrent_style_id()),
                createUtils.getWorksEvent().materialsUrl, createUtils.getWorksEvent().isLandscapeStage());
    }

    @Override
    public void clickDeleteScene() {
        CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-删除屏幕", null);
        if (adapter != null && adapter.getLastActor() != null) {
            adapter.getLastActor().setEditStatus(false);
        }
        createUtils.deleteScene(sceneAdapter.getCurrentPosition(), false);
    }


    /**
     * Time of the last accepted style tap; 0 means none has been accepted yet.
     */
    public long lastClickSystemMills = 0;

    @Override
    public void clickActorStyle(ActorVO actor) {
        if (lastClickSystemMills == 0) {
            lastClickSystemMills = System.currentTimeMillis();
        } else {
            long newTime = System.currentTimeMillis();
            if (newTime - lastClickSystemMills < 1000) {
                return;
            }
            lastClickSystemMills = newTime;
        }
        CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-角色造型", CreativeReportParams.create().setRoleType(actor.isBackground ? "背景" : "角色").map());
        fullScreenChangeStylePop = new FullScreenChangeStylePop(getContext(), actor, createUtils, mHelper);
        new XPopup.Builder(getContext())
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(fullScreenChangeStylePop)
                .show();
    }

    /**
     * Holds the most recently created style popup. Nothing here clears it on dismiss, so the
     * update methods below reach the last one created.
     */
    public FullScreenChangeStylePop fullScreenChangeStylePop;

    @Override
    public boolean isPad() {
        return isPad;
    }

    /**
     * Each forwarder does nothing until a style popup has been opened at least once.
     */
    public void updateActorStyle(List<MaterialActorBean> actorBeanList) {
        if (fullScreenChangeStylePop != null) {
            fullScreenChangeStylePop.updateActorStyles(actorBeanList);
        }
    }

    /**
     * isRes is passed to the popup as 1 when true and 0 when false.
     */
    public void replaceStyle(ResultInfo resultInfo, boolean isRes) {
        if (fullScreenChangeStylePop != null) {
            fullScreenChangeStylePop.replaceCurrentStyle(resultInfo, isRes ? 1 : 0);
        }
    }

    public void updateBackgroundStyle(List<MaterialActorBean> actorBeanList) {
        if (fullScreenChangeStylePop != null) {
            fullScreenChangeStylePop.updateBackgroundStyles(actorBeanList);
        }
    }

    /**
     * After a 10 ms delay, the role list's top margin animates from start to end over 300 ms.
     * requestLayout on each frame applies the new margin. The strip is made visible and given its
     * height before it slides down from -screenViewHeight to 0.
     */
    public void showSceneEdit() {
        ValueAnimator animator = ValueAnimator.ofInt(roleViewShowAnimStart, roleViewShowAnimEnd);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                DBExtendFunc.setLayoutMarginTop(inflate.rvRoles, animatedValue);
                inflate.rvRoles.requestLayout();
            }
        });
        animator.setStartDelay(10);
        animator.start();

        Animation translateAnim = new TranslateAnimation(0, 0, -screenViewHeight, 0);
        translateAnim.setDuration(300);

        flScreenLayout.setVisibility(VISIBLE);
        DBExtendFunc.setLayoutHeight(flScreenLayout, screenViewHeight);
        flScreenLayout.startAnimation(translateAnim);
    }

    /**
     * The reverse of showSceneEdit. The strip is set GONE only in onAnimationEnd, so it stays
     * visible during the slide and isScreenEditShow still returns true until the slide ends.
     */
    public void hideSceneEdit() {
        ValueAnimator animator = ValueAnimator.ofInt(roleViewShowAnimEnd, roleViewShowAnimStart);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                DBExtendFunc.setLayoutMarginTop(inflate.rvRoles, animatedValue);
                inflate.rvRoles.requestLayout();
            }
        });
        animator.setStartDelay(10);
        animator.start();

        Animation translateAnim = new TranslateAnimation(0, 0, 0, -screenViewHeight);
        translateAnim.setDuration(300);
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                flScreenLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        flScreenLayout.startAnimation(translateAnim);
    }

    /**
     * The scroll runs 50 ms later on the recycler's handler, with the position captured at call
     * time. Smooth or instant scrolling follows the flag.
     */
    public void sceneScrollto(int currentPosition, boolean isAnimaiton) {
        rvScreens.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAnimaiton) {
                    rvScreens.smoothScrollToPosition(currentPosition);
                } else {
                    rvScreens.scrollToPosition(currentPosition);
                }
            }
        }, 50);
    }

    /**
     * The adapter's current position is updated at once; only the scroll is delayed by 50 ms.
     */
    public void actorScrollto(int currentPosition, boolean isAnimaiton) {
        adapter.setCurrentPosition(currentPosition);
        inflate.rvRoles.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAnimaiton) {
                    inflate.rvRoles.smoothScrollToPosition(currentPosition);
                } else {
                    inflate.rvRoles.scrollToPosition(currentPosition);
                }
            }
        }, 50);
    }

    /**
     * Reports VISIBLE for the whole hide slide, because GONE is applied only when that animation
     * ends.
     */
    public boolean isScreenEditShow() {
        return flScreenLayout.getVisibility() == VISIBLE;
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        inflate.rvRoles.startDrag(viewHolder);
    }

    @Override
    public void finishDrag() {
    }

    /**
     * The getter always returns null, the setter ignores its argument, and the interface declares
     * no methods.
     */
    public ButtonClickListener getButtonClickListener() {
        return null;
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
    }

    /**
     * 按钮点击接口
     */
    public interface ButtonClickListener {
    }

    /**
     * Renames only when the new name is non-empty and differs from the current one.
     * actorVO.getName() must be non-null for the comparison.
     */
    public void rename(String newName, ActorVO actorVO) {
        if (!TextUtils.isEmpty(newName) && !actorVO.getName().equals(newName)) {
            createUtils.renameActor(newName, actorVO, false);
        }
    }

    /**
     * Returns the bottom of the last visible actor view, capped at the recycler's bottom. For
     * example, a recycler bottom of 800 and an item bottom of 950 give 800. Any exception, such as
     * a null view when nothing is visible or a failed cast, returns 0.
     */
    public int getVisibleActorHeight() {
        int visibleActorHeight = 0;
        try {
            if (inflate != null) {
                LinearLayoutManager manager = (LinearLayoutManager) inflate.rvRoles.getLayoutManager();
                View view = manager.findViewByPosition(manager.findLastVisibleItemPosition());
                visibleActorHeight = Math.min(inflate.rvRoles.getBottom(), view.getBottom());
            }
        } catch (Exception e) {
        }
        return visibleActorHeight;
    }

    /**
     * Returns null only when the binding is absent; the constructor sets it.
     */
    public RecyclerView getRvRoles() {
        if (inflate != null) {
            return inflate.rvRoles;
        }
        return null;
    }
}
