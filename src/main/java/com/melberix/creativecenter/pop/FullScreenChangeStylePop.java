/*
 * Full-screen grid for picking, adding and replacing the styles of one actor or background. It
 * edits the actor's style list and the shared style and image dictionaries reached through
 * CreateUtils. The constructor snapshots the actor into oldActor and registers with EventBus, and
 * only onDismiss unregisters. New images arrive through onGetImagePathResult or
 * replaceCurrentStyle and pass to addMaterial, which may first upload them through the
 * SynergicHelper strategy. applyMaterial then either appends them through update or swaps one into
 * the selected slot, and the sure button commits the chosen style and closes.
 */
package com.melberix.creativecenter.pop;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.melberix.android.sketch.model.ResultInfo;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.adpater.ChangeStylesAdapter;
import com.melberix.creativecenter.customview.CreativeWrapGridLayoutmanager;
import com.melberix.creativecenter.customview.GridItemDecoration;
import com.melberix.creativecenter.customview.ScaleInOutItemAnimator;
import com.melberix.creativecenter.customview.StyleDragRecyclerView;
import com.melberix.creativecenter.event.CreateViewLevelVisibleEvent;
import com.melberix.creativecenter.event.CreativeGetImagePathResultEvent;
import com.melberix.creativecenter.synergic.SynergicHelper;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.upload.UploadFileData;
import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.bean.CenterPoint;
import com.melberix.creativestore.bean.ImgDictVO;
import com.melberix.creativestore.bean.LocalImgInfoMsg;
import com.melberix.creativestore.bean.MaterialActorBean;
import com.melberix.creativestore.bean.StyleVO;
import com.melberix.creativestore.jsbridge.utils.CreateConfigUtils;
import com.melberix.creativestore.presenter.CreateUtils;
import com.melberix.creativestore.utils.CreativeBaseMaterialUtils;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全屏单个实体造型切换界面
 */
public class FullScreenChangeStylePop extends FullScreenPopupView implements View.OnClickListener {

    public StyleDragRecyclerView rv_styles;
    public ImageView iv_cover;
    public ChangeStylesAdapter changeStylesAdapter;
    public CreateUtils createUtils;
    /**
     * Read once per instance; it picks the column count, the spacing and the layout.
     */
    public boolean isPad = CreateConfigManager.getInstance().isPad;

    public ActorVO actor;
    /**
     * Copy taken before any edit; every changeEntityStyle call passes it as the actor's prior
     * state.
     */
    public ActorVO oldActor;
    /**
     * Centre of the actor's first style, or null if the lookup throws; update passes it to
     * createStyle, but each new style then takes the bean's own centre.
     */
    public CenterPoint center_point;
    public SynergicHelper mHelper;
    /**
     * Created on the first upload and reused; dismissed on upload error, on completion and when
     * the popup is dismissed.
     */
    public CreativeLoadingDialog loadingDialog;
    public FullScreenChangeStylePop(Context context, ActorVO actor, CreateUtils createUtils, SynergicHelper helper) {
        super(context);
        this.actor = actor;
        this.createUtils = createUtils;
        this.mHelper = helper;
        oldActor = actor.copy();
        // Any failure here, such as an empty style list or a missing dict entry, is logged and
        // leaves center_point null.
        try{
            String style_id = actor.getStyles().get(0);
            StyleVO styleVO = createUtils.getBcmVO().getStyles().getStyles_dict().get(style_id);
            center_point = styleVO.getCenter_point();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Registered here and unregistered only in onDismiss.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        rv_styles = findViewById(R.id.rv_styles);
        iv_cover = findViewById(R.id.iv_cover);
        findViewById(R.id.sure).setOnClickListener(this);
        // Pads get 5 columns and spacing argument 4; phones get 4 columns and 2.
        rv_styles.setLayoutManager(new CreativeWrapGridLayoutmanager(getContext(), isPad ? 5 : 4));
        rv_styles.addItemDecoration(new GridItemDecoration(getContext(), !isPad ? 2 : 4));
        ScaleInOutItemAnimator itemAnimator = new ScaleInOutItemAnimator(rv_styles);
        itemAnimator.setAddDuration(200L);
        rv_styles.setItemAnimator(itemAnimator);
        changeStylesAdapter = new ChangeStylesAdapter(getContext(), actor,createUtils,rv_styles);
        rv_styles.setDragAdapter(changeStylesAdapter);
        rv_styles.showDragAnimation(false);
        rv_styles.setDragImageView(iv_cover);
        // Posted so the scroll runs after this create step, bringing the selected style into view.
        rv_styles.post(new Runnable() {
            @Override
            public void run() {
                rv_styles.scrollToPosition(changeStylesAdapter.getCurrentIndex());
            }
        });
        // Cover caching is skipped for backgrounds.
        if(!actor.isBackground){
            createUtils.cacheCover();
        }

        // Paired with the same event carrying false in onDismiss.
        EventBus.getDefault().post(new CreateViewLevelVisibleEvent(952786,true));
    }

    @Override
    public int getImplLayoutId() {
        return isPad ? R.layout.creative_pop_fullscreen_change_style_pad : R.layout.creative_pop_fullscreen_change_style;
    }

    /**
     * Only the sure button uses this listener. The adapter's index is checked against the style
     * list; if it is out of range, nothing is committed and the popup stays open. This is the only
     * changeEntityStyle call here whose last argument is true, while the editing paths pass false.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int currentIndex = changeStylesAdapter.getCurrentIndex();
        if(currentIndex>=0&&currentIndex<actor.getStyles().size()){
            String current = actor.getStyles().get(currentIndex);
            if (!TextUtils.equals(current, oldActor.getCurrent_style_id())) {
                actor.setCurrent_style_id(current);
            }
            createUtils.changeEntityStyle(actor.getId(), oldActor, actor, current,actor.getStyles(),true);
            if (actor.isBackground) {
                CreativeCenterUtils.getInstance().sendEventLog("背景造型页面","背景-确定",null);
            } else {
                CreativeCenterUtils.getInstance().sendEventLog("角色造型页面","造型-确定",null);
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * update appends styles at the end, so the last index is the new selection. For example, 3
     * styles plus 2 added gives size 5 and selects index 4. All added items are announced at once,
     * and the delayed full refresh follows.
     */
    public void updateActorStyles(List<MaterialActorBean> response) {
        int oldSize = actor.getStyles().size();
        update(response, 1);
        changeStylesAdapter.notifyItemRangeInserted(oldSize, actor.getStyles().size() - oldSize);
        int currentIndex = actor.getStyles().size() - 1;
        changeStylesAdapter.setCurrentIndex(currentIndex);
        createUtils.changeEntityStyle(actor.getId(), oldActor, actor,
                actor.getCurrent_style_id(), actor.getStyles(), false);
        rv_styles.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (changeStylesAdapter != null) {
                    changeStylesAdapter.notifyDataSetChanged();
                }
                if (rv_styles != null) {
                    rv_styles.scrollToPosition(currentIndex);
                }
            }
        }, 200);
    }

    /**
     * 用编辑结果替换当前造型
     *
     * @param resultInfo 编辑结果
     * @param assetsType 素材类型
     */
    public void replaceCurrentStyle(ResultInfo resultInfo, int assetsType) {
        if (resultInfo == null) {
            return;
        }
        // The new style takes the name and centre of the style being replaced and goes to
        // addMaterial with replace set.
        StyleVO styleVO = createUtils.getStyleById(actor.getCurrent_style_id());
        MaterialActorBean materialActorBean = new MaterialActorBean();
        materialActorBean.setName(styleVO.getName());
        materialActorBean.setCenterPoint(new CenterPoint(styleVO.getCenter_point().getX(), styleVO.getCenter_point().getY()));
        String filePath = resultInfo.getFilePath();
        // Keeps the path after the 14-character nemo_users_db/ marker; e.g.
        // /x/nemo_users_db/a/b.png becomes a/b.png.
        materialActorBean.setPath(filePath.substring(filePath.indexOf("nemo_users_db/") + 14));
        addMaterial(true, assetsType, Collections.singletonList(materialActorBean));
    }

    /**
     * For each bean, appends new style ids to the actor and records each StyleVO in the shared
     * styles dict. A bean without URLs gives one style from its local file, built with the
     * qiniuUrl that onNext fills after an upload. That style also goes into the user image dict
     * and is queued as a LocalImgInfoMsg of the given type. A bean with URLs gives one style per
     * URL, so 3 URLs add 3 ids, and none of them are queued as local images.
     */
    public final void update(List<MaterialActorBean> response, int type) {
        List<LocalImgInfoMsg> localImgInfoMsgs = new ArrayList<>();
        for (MaterialActorBean actorBean : response) {
            if (actorBean.getUrl() == null || actorBean.getUrl().size() == 0) {
                String style_id = CreateConfigUtils.createUUId();
                actor.getStyles().add(style_id);
                StyleVO styleVO = StyleVO.createStyle(style_id, actorBean.getName(), actorBean.qiniuUrl, center_point);
                // The style's path is absolute, built on the base path, while the image dict entry
                // below keeps the relative path.
                styleVO.path = createUtils.getBasePath() + actorBean.getPath();
                styleVO.setCenter_point(actorBean.getCenterPoint());
                createUtils.getBcmVO().getStyles().getStyles_dict().put(style_id, styleVO);
                ImgDictVO imgDictVO = new ImgDictVO();
                imgDictVO.setId(style_id);
                imgDictVO.setPath(actorBean.getPath());
                createUtils.getUserImgDictVO().getUser_img_dict().put(style_id,imgDictVO);
                LocalImgInfoMsg localImgInfoMsg = new LocalImgInfoMsg(type);
                localImgInfoMsg.setCenter_point(styleVO.getCenter_point());
                localImgInfoMsg.setEntity_id(actor.getId());
                localImgInfoMsg.setLocalPath(createUtils.getLocalImgPath(actorBean));
                localImgInfoMsg.setStyle_id(styleVO.getId());
                localImgInfoMsgs.add(localImgInfoMsg);
            } else {
                for (int i = 0; i < actorBean.getUrl().size(); i++) {
                    String style_id = CreateConfigUtils.createUUId();
                    actor.getStyles().add(style_id);
                    StyleVO styleVO = StyleVO.createStyle(style_id, actorBean.getName(), actorBean.getUrl().get(i), center_point);
                    styleVO.setCenter_point(actorBean.getCenterPoint());
                    String texture = styleVO.getTexture();
                    // When resource paths exist, the one at the same index as the URL gives the
                    // material path; otherwise the texture does.
                    if(actorBean.getResourcePathList().size()>0){
                        String resourcePathList = actorBean.getResourcePathList().get(i);
                        styleVO.path = CreativeBaseMaterialUtils.getInstance().getMaterialPath(resourcePathList);
                    }
                    else{
                        styleVO.path = CreativeBaseMaterialUtils.getInstance().getMaterialPath(texture);
                    }
                    createUtils.getBcmVO().getStyles().getStyles_dict().put(style_id, styleVO);
                }
            }
        }
        // Called once per update, even when the list is empty because every bean had URLs.
        createUtils.addLocalImgs(localImgInfoMsgs);
    }

    /**
     * Same flow as updateActorStyles but with local image type 0: new items are announced at once,
     * and the delayed full refresh scrolls to the new last style.
     */
    public void updateBackgroundStyles(List<MaterialActorBean> response) {
        int oldSize = actor.getStyles().size();
        update(response, 0);
        changeStylesAdapter.notifyItemRangeInserted(oldSize, actor.getStyles().size() - oldSize);
        int currentIndex = actor.getStyles().size() - 1;
        changeStylesAdapter.setCurrentIndex(currentIndex);
        createUtils.changeEntityStyle(actor.getId(), oldActor, actor,
                actor.getCurrent_style_id(), actor.getStyles(), false);
        rv_styles.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (changeStylesAdapter != null) {
                    changeStylesAdapter.notifyDataSetChanged();
                }
                if (rv_styles != null) {
                    rv_styles.scrollToPosition(currentIndex);
                }
            }
        }, 200);
    }


    /**
     * Handles image results on the main thread. It drops events with no result, no workUid, or a
     * workUid that differs, ignoring case, from this work's. It also drops results of type 1. The
     * rest are appended, not replaced, with the result's type as assetsType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetImagePathResult(CreativeGetImagePathResultEvent event) {
        if (event == null || event.result == null
                || event.result.getResultInfo() == null
                || TextUtils.isEmpty(event.workUid)
                || !event.workUid.equalsIgnoreCase(createUtils.getWorkUid())) {
            return;
        }
        if(event.result.getType() == 1){
            return;
        }
        ResultInfo resultInfo = event.result.getResultInfo();
        MaterialActorBean materialActorBean = new MaterialActorBean();
        materialActorBean.setName(resultInfo.getRoleName());
        // The result's Y centre is negated before it is stored.
        materialActorBean.setCenterPoint(new CenterPoint(resultInfo.getCenterPointX(), -resultInfo.getCenterPointY()));
        String filePath = resultInfo.getFilePath();
        materialActorBean.setPath(filePath.substring(filePath.indexOf("nemo_users_db/") + 14));
        addMaterial(false, event.result.getType(), Collections.singletonList(materialActorBean));
    }

    /**
     * Null or empty input does nothing. With no helper, or with upload off, the beans go straight
     * to applyMaterial.
     */
    public final void addMaterial(final boolean replace, final int assetsType, final List<MaterialActorBean> references) {
        if (references == null || references.isEmpty()) {
            return;
        }
        // With upload on, only beans without URLs are uploaded. idx is the flag that maps each
        // upload result back to its bean in references. The replace flag is applied on completion.
        if (mHelper != null && mHelper.getNeedUpload()) {
            // Beans that already have URLs are skipped, so uploadFileList can be shorter than
            // references, or empty.
            List<UploadFileData> uploadFileList = new ArrayList<>(references.size());
            for (int idx = 0; idx < references.size(); idx++) {
                MaterialActorBean reference = references.get(idx);
                List<String> qiniuUrlList = reference.getUrl();
                if (qiniuUrlList == null || qiniuUrlList.isEmpty()) {
                    String localFilePath = createUtils.getLocalImgPath(reference);
                    String uploadInfo = mHelper.buildUploadInfo(localFilePath,
                            TextUtils.isEmpty(createUtils.getWorkId()) ? createUtils.getWorkUid() : createUtils.getWorkId());
                    uploadFileList.add(new UploadFileData(new File(localFilePath), uploadInfo, idx,""));
                }
            }


            if(loadingDialog == null){
                loadingDialog = new CreativeLoadingDialog(getContext(),getResources().getString(R.string.creative_nemo_uploading_material));
                // Back and outside touches cannot cancel the dialog, so it stays until the upload
                // ends.
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
            }

            String env = CreativeCenterUtils.getInstance().env;
            mHelper.getUploadStrategy().upload(uploadFileList, env, new DisposableObserver<UploadFileData>() {
                @Override
                protected void onStart() {
                    super.onStart();
                    loadingDialog.show();
                }

                @Override
                public void onNext(UploadFileData uploadFileData) {
                    // A result with no URL leaves its bean's qiniuUrl unchanged.
                    if (TextUtils.isEmpty(uploadFileData.getQiniuUrl())) {
                        return;
                    }
                    MaterialActorBean position = references.get(uploadFileData.getFlag());
                    position.qiniuUrl = uploadFileData.getQiniuUrl();
                }

                @Override
                public void onError(Throwable e) {
                    // On error the dialog closes and no material is applied.
                    loadingDialog.dismiss();
                }

                @Override
                public void onComplete() {
                    loadingDialog.dismiss();
                    // Type 2 adds actor styles with local image type 1. Any other type adds
                    // background styles with local image type 0. A replace, whose type is already
                    // the local image type (1 actor, 0 background), swaps the new style into the
                    // current slot.
                    applyMaterial(replace, assetsType, references);
                }
            });
        } else {
            applyMaterial(replace, assetsType, references);
        }

    }

    /**
     * Replace traced: styles are [a,b,c] with index 1 selected, and update appends d to give
     * [a,b,c,d]. The swap gives [a,d,c,b] and d becomes current. Then b is removed and queued for
     * deletion, leaving [a,d,c], so the selection keeps its place in the grid.
     */
    private void applyMaterial(boolean replace, int assetsType, List<MaterialActorBean> references) {
        if (replace) {
            update(references, assetsType);
            Collections.swap(actor.getStyles(), changeStylesAdapter.getCurrentIndex(), actor.getStyles().size() - 1);
            actor.setCurrent_style_id(actor.getStyles().get(  changeStylesAdapter.getCurrentIndex()));
            String removeStyleId = actor.getStyles().remove(actor.getStyles().size() - 1);
            createUtils.addToDeleteStyle(removeStyleId);
            createUtils.changeEntityStyle(actor.getId(), oldActor, actor, actor.getCurrent_style_id(), actor.getStyles(), false);
            // A full refresh, since positions changed in place.
            changeStylesAdapter.notifyDataSetChanged();
        } else {
            if (assetsType == 2) {
                updateActorStyles(references);
            } else {
                updateBackgroundStyles(references);
            }
        }
    }

    /**
     * Undoes the constructor and onCreate: posts the false visibility event, leaves the EventBus
     * and closes any loading dialog that is still showing.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        EventBus.getDefault().post(new CreateViewLevelVisibleEvent(952786,false));
        EventBus.getDefault().unregister(this);
        Dialog creativeLoadingDialog = loadingDialog;
        if(creativeLoadingDialog!=null){
            creativeLoadingDialog.dismiss();
        }
    }

}
