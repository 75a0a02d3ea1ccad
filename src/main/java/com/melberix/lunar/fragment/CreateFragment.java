/*
 * Shows the user's locally stored works as a list, and lets each work be opened, renamed, copied,
 * deleted, uploaded, shared, committed to a course, or re-downloaded. mDatas is the single backing
 * list for mAdapter. Index 0 holds a placeholder CreateData with isAddProject set, and the real
 * works follow it. Disk and network work runs on pool threads or in BcmHelperV2 callbacks. Results
 * come back as Message codes to the `handler` field, whose switch changes mDatas and the adapter
 * on its looper. EventBus events from elsewhere in the app (download results, upload results,
 * deletions, refreshes, WorksEvent) feed into the same list. The list only starts to work after
 * onViewCreated has found the views, which is why init() runs from onActivityCreated.
 */
package com.melberix.lunar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativestore.CreativeStoreUtils;
import com.melberix.creativestore.bean.MetaVO;
import com.melberix.creativestore.bean.WorksEvent;
import com.melberix.lunar.util.NetUtils;
import com.melberix.lunar.R;
import com.melberix.lunar.activity.NewBcmActivityV2;
import com.melberix.lunar.bean.CommitWorkResult;
import com.melberix.lunar.bean.CourseRecord;
import com.melberix.lunar.bean.CourseRecordReq;
import com.melberix.lunar.bean.CreateData;
import com.melberix.lunar.bean.GetMiaoCodeRequest;
import com.melberix.lunar.bean.GetMiaoCodeResponse;
import com.melberix.lunar.bean.InteractiveVideoRecord;
import com.melberix.lunar.bean.UpdateCourseDetailEV;
import com.melberix.lunar.bean.WorkCommitInfo;
import com.melberix.lunar.bean.WorkDetailInfo;
import com.melberix.lunar.coursemodule.utils.KnShareWorkPopupHelper;
import com.melberix.lunar.delegates.AdItemDelegate;
import com.melberix.lunar.delegates.AdItemPadCenterWrapDelegate;
import com.melberix.lunar.delegates.CreateItemDelegate;
import com.melberix.lunar.delegates.CreateProjectDelegate;
import com.melberix.lunar.dialog.CustomDialogTypeOne;
import com.melberix.lunar.dialog.LoadingDialog;
import com.melberix.lunar.event.BackHeaderEV;
import com.melberix.lunar.event.DeleteBcmEvent;
import com.melberix.lunar.event.DownloadBcmEvent;
import com.melberix.lunar.event.DownloadBcmResult;
import com.melberix.lunar.event.InstallPermissionResult;
import com.melberix.lunar.event.MineTabEvent;
import com.melberix.lunar.event.RefreshEvent;
import com.melberix.lunar.event.UpdateWorkInfoEvents;
import com.melberix.lunar.event.UploadBcmEvent;
import com.melberix.lunar.hook.PrivacyProxyCall;
import com.melberix.lunar.http.DiscoveryFragmentNetUtil;
import com.melberix.lunar.http.DiscoveryNetUtil;
import com.melberix.lunar.http.LocalNetCallBackV2;
import com.melberix.lunar.listener.BcmDownloadCallBack;
import com.melberix.lunar.listener.UploadCallBack;
import com.melberix.lunar.pop.EditTextBottomPop;
import com.melberix.lunar.retro2.CommonService;
import com.melberix.lunar.retro2.response.CommonSubcriber;
import com.melberix.lunar.retro2.scheduler.ThreadScheduler;
import com.melberix.lunar.sdk.stat.CmHelper;
import com.melberix.lunar.sensor.UploadSensor;
import com.melberix.lunar.util.AppConstants;
import com.melberix.lunar.util.BcmHelperV2;
import com.melberix.lunar.util.CallUtil;
import com.melberix.lunar.util.MelbeRixHelper;
import com.melberix.lunar.util.CompatUtilKt;
import com.melberix.lunar.util.EditTextExtKt;
import com.melberix.lunar.util.PadUtil;
import com.melberix.lunar.util.RxToastKt;
import com.melberix.lunar.util.StringUtil;
import com.melberix.lunar.util.ToastUtil;
import com.melberix.lunar.view.GenerateMiaoCodeDialog;
import com.melberix.lunar.view.LoadView2;
import com.melberix.lunar.view.WrapLinearLayoutmanager;
import com.prinetia.xzz.BaseFragment;
import com.prinetia.xzz.adapter.rv.RVBaseAdapter;
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder;
import com.prinetia.xzz.http.RetrofitManager;
import com.prinetia.xzz.utils.FileUtil;
import com.prinetia.xzz.utils.HandlerUtil;
import com.prinetia.xzz.utils.NetworkHelper;
import com.prinetia.xzz.utils.ThreadPoolUtil;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus from onCreate to onDestroy. Every subscriber except onWorksEvent,
 * onUpdateWorkInfoEvents and onBackHeaderEV is marked for the main thread. onWorksEvent hands its
 * work to `handler` instead of touching the list.
 */
public class CreateFragment extends BaseFragment {
    /**
     * Assigned only in onResume. Analytics calls and showRenameDialog, which returns early when
     * this is null, depend on onResume having run.
     */
    public Context    mContext;
    public RecyclerView rvContainer;
    public RVBaseAdapter<Object> mAdapter;
    public LinearLayoutManager mLayoutManager;
    /**
     * The adapter's own list, created in initAdapter and changed in place afterwards. It is never
     * replaced, so the adapter keeps seeing the same instance. Outside the needFilt mode, position
     * 0 is the isAddProject placeholder.
     */
    public        List<Object>     mDatas;
    /**
     * Read from the "needFilt" argument in onCreate. When true, init skips loading local works,
     * and onDownloadBcmResult ignores events.
     */
    public        boolean          needFilt;
    /**
     * The one row that currently shows the delete-confirmation overlay, or null.
     * dismissDeleteHolder restores that row and clears this field.
     */
    public        RVBaseViewHolder deleteHolder;
    public        LoadingDialog    mDialog;
    /**
     * Guards the race between the 1 s fallback timer and the work-detail request in onEnter.
     * Whichever side reads true first flips it to false and opens the work. The other side then
     * sees false and does nothing.
     */
    public        boolean          hasEnterTimeOut;
    public        CreateItemDelegate    mDelegate;
    public        CommonService    commonService;
    public        DiscoveryFragmentNetUtil    discoveryNetUtil;
    public        LoadView2        mLoadView;
    public        KnShareWorkPopupHelper knShareWorkPopupHelper;

    public String[] permissions = CompatUtilKt.buildImagePermissions();
    public GenerateMiaoCodeDialog mGenerateMiaoCodeDialog;
    /**
     * View-type keys registered with mAdapter. The pad span lookup also uses them to give ad and
     * create rows the full grid width.
     */
    public final int VIEW_TYPE_AD = 1;
    public final int VIEW_TYPE_PROJECT = 2;
    public final int VIEW_TYPE_CREATE = 3;

    @Override
    public int contentViewId() {
        // Pads get their own layout. initAdapter makes the same PadUtil.isPad check to choose a
        // two-column grid over a linear list.
        return PadUtil.isPad(requireContext()) ?  R.layout.fragment_create_pad: R.layout.fragment_create;
    }

    /**
     * Passes needFilt through the arguments Bundle. onCreate reads it back from there, so the
     * value also comes back when the fragment is recreated.
     */
    public static CreateFragment newInstance(boolean needFilt) {
        CreateFragment fragment = new CreateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("needFilt", needFilt);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the Retrofit service once; commitWork uses it. The record uploads further down
        // create their own service instance for each call.
        commonService = RetrofitManager.get().create(CommonService.class);
        Bundle arguments = getArguments();
        if(arguments != null) {
            needFilt = arguments.getBoolean("needFilt");
        }
        // Registering here and unregistering in onDestroy means events keep arriving while the
        // view is in the background. The subscribers therefore check the cached user info before
        // changing the list.
        EventBus.getDefault().register(this);
        discoveryNetUtil = new DiscoveryFragmentNetUtil(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs rvContainer and mLoadView, which onViewCreated has already found by the time
        // this runs.
        init();
        new NewBcmActivityV2();
        AppConstants.FIRST_ENTER = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvContainer = view.findViewById(R.id.rv_container);
        mLoadView = view.findViewById(R.id.load_view);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if(discoveryNetUtil != null) {
            discoveryNetUtil.dispose();
        }
        // Removes every pending message and runnable from `handler`, including the 30 s upload
        // timeouts, so none of them runs against a destroyed fragment.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    public final void init() {
        initAdapter();
        // In needFilt mode nothing is loaded and no placeholder is added. afterLoadData then finds
        // fewer than two items and shows the empty view.
        if(needFilt) {
            afterLoadData();
        }
        else {
            mLoadView.showLoading();
            // Clears the list and puts the add-project placeholder back at index 0 before the
            // works load, so real items always start at index 1.
            mDatas.clear();
            CreateData project = new CreateData();
            project.isAddProject = true;
            mDatas.add(project);
            Observable.create(emitter -> {
                emitter.onNext(BcmHelperV2.getBcms(true));
            }).compose(ThreadScheduler.compose()).compose(bindRxLifeCycle()).subscribe(o -> {
                // Appends the loaded works after the placeholder. When BcmHelperV2.totalIds holds
                // ids, the server is asked which of them are invalid, and that check finishes the
                // load. Otherwise the tab count is posted and the list is shown right away.
                mDatas.addAll((List<?>) o);
                mLoadView.hide();
                if(BcmHelperV2.totalIds != null && BcmHelperV2.totalIds.size() > 0) {
                    getInvalidData(BcmHelperV2.totalIds);
                }
                else {
                    EventBus.getDefault().post(new MineTabEvent(0, mDatas.size()));
                    afterLoadData();
                }
            });
        }
    }


    /**
     * Creates mDatas and the adapter, and wires the CreateItemDelegate callbacks for each row
     * action. It registers the create and project delegates, and picks a grid or linear layout
     * plus the matching ad delegate depending on the device.
     */
    public final void initAdapter() {
        mDatas = new ArrayList<>();
        mAdapter = new RVBaseAdapter<>(getContext(), mDatas);
        mDelegate = new CreateItemDelegate(new CreateItemDelegate.CreateCallBack() {
            // Sends the click analytics first; course templates (template_type 2) also send term,
            // course and study-state params. Taps are ignored while the row shows its delete or
            // upload overlay, or while the list is animating. A work that is published and has a
            // work_id is checked against the cloud before it opens. Unpublished works and taps
            // made while offline open at once.
            @Override
            public void onEnter(RVBaseViewHolder holder, CreateData createData, int position) {
                if (createData.template_type == 2) {
                    Map<String, String> params = new HashMap<>();
                    params.put("term_id", createData.term_id + "");
                    params.put("course_id", createData.template_id + "");
                    params.put("study_state", createData.reviewState +"");
                    CmHelper.INSTANCE.sendClickEventWithParam(mContext, "我的作品", "点击作品卡片", params);
                } else {
                    CmHelper.INSTANCE.sendClickEvent(mContext, "我的作品", "点击作品卡片");
                }
                if (holder.getVisible(R.id.ll_delete) || holder.getVisible(R.id.ll_upload)) {
                    return;
                }
                if (rvContainer.isAnimating()) {
                    return;
                }
                // Arms the race flag before either path starts. See hasEnterTimeout for how the
                // timer and the network callback each claim it.
                hasEnterTimeOut = true;
                if (NetworkHelper.isConnect(getActivity())) {
                    if(TextUtils.isEmpty(createData.work_id) || createData.publishStatus != 2){
                        enter(createData);
                    }
                    else {
                        // The fallback: if the detail request has not answered within 1000 ms, the
                        // work opens with its local data. The flag then stops the late callback
                        // from opening it a second time.
                        new Handler().postDelayed(() -> {
                            if(hasEnterTimeOut){
                                hasEnterTimeOut = false;
                                enter(createData);
                            }
                        }, 1000);
                        // The cloud details are fetched by the numeric form of work_id. The
                        // callbacks below open the work only when hasEnterTimeout() returns false,
                        // meaning the timer has not fired yet.
                        long work_id = Long.parseLong(createData.work_id);
                        new DiscoveryNetUtil().getWorkDetail(work_id, new LocalNetCallBackV2<WorkDetailInfo>(){
                            @Override
                            public void onSuc(WorkDetailInfo obj) {
                                if(hasEnterTimeout()){
                                    return;
                                }
                                // Matching bcm_url means the local copy is current and opens
                                // directly. A differing URL brings up a dialog. Its right button
                                // first checks whether the app must be updated for the cloud
                                // bcm_version, and only if not downloads the newer work through
                                // updateBcm. Its left button opens the local copy.
                                if(obj.getBcm_url().equals(createData.bcm_url)){
                                    enter(createData);
                                }
                                else{
                                    CustomDialogTypeOne dialog = new CustomDialogTypeOne(getActivity()).leftBtnStr("不了")
                                            .rightBtnStr("更新").titleStr("").contentStr("该作品在云端有更新的版本，是否下载最新版本进行编辑？");
                                    dialog.setRightClickListener(v -> {
                                        dialog.dismiss();
                                        // 如果有版本更新
                                        boolean needUpdate = BcmHelperV2.showDownloadAppDialog(obj.getBcm_version(), getActivity());
                                        if(needUpdate){
                                            return;
                                        }
                                        updateBcm(obj);
                                    });
                                    dialog.setLeftClickListener(v -> {
                                        dialog.dismiss();
                                        enter(createData);
                                    });
                                    dialog.show();
                                }
                            }

                            @Override
                            public void onErr(String code, String msg) {
                                if(hasEnterTimeout()){
                                    return;
                                }
                                // For this one server code the work is marked as unpublished
                                // (publishStatus 1) and saved. Every other error still opens the
                                // local copy.
                                if(code.equals("40101002")){
                                    createData.publishStatus = 1;
                                    BcmHelperV2.updatePublishStatus(createData);
                                }
                                enter(createData);
                            }

                            @Override
                            public void onNetError() {
                                if(hasEnterTimeout()){
                                    return;
                                }
                                enter(createData);
                            }
                        });
                    }
                } else {
                    CreateFragment.this.enter(createData);
                }
            }

            // Rename is not offered for course templates or for position 0, which is the
            // add-project placeholder.
            @Override
            public void onRename(RVBaseViewHolder holder, CreateData createData, int position) {
                //课程模板不显示重命名
                if (createData.template_type == 2) {
                    return;
                }
                if ( position< 1) {
                    return;
                }
                showRenameDialog(position);
            }

            @Override
            public void onUpload(RVBaseViewHolder holder, CreateData createData, int position) {
                if (!NetworkHelper.isConnect(getActivity())) {
                    RxToastKt.toastError("网络不可用，请检查网络设置");
                    return;
                }
                // uploadStatus 3 marks the row as uploading before the work starts. The 30 s timer
                // and the callbacks below then move it to 2 on success or 1 on failure.
                createData.uploadStatus = 3;
                mAdapter.notifyItemChanged(position);
                BcmHelperV2.updatePublishStatus(createData);
                ThreadPoolUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        // 上传超时
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on `handler` 30000 ms after the upload starts. If the
                                // status has not yet reached 2 or 1, it cancels the upload by
                                // coverPath, marks it failed and sends message 11 to redraw the
                                // row. A callback that arrives late then finds the status already
                                // final.
                                if (createData.uploadStatus != 2 && createData.uploadStatus != 1) {
                                    CallUtil.cancelUploadById(createData.coverPath);
                                    createData.uploadStatus = 1;
                                    Message message = new Message();
                                    message.what = 11;
                                    message.obj = createData;
                                    handler.sendMessage(message);
                                    EventBus.getDefault().post(new UploadBcmEvent(createData, position));
                                }
                            }
                        }, 30000);

                        // resetWorkUrl is false for a plain upload and true for the commit flow in
                        // onCommitWork. The mode passed to uploadBcm is 2 when the work is already
                        // published and 1 otherwise.
                        createData.resetWorkUrl = false;
                        BcmHelperV2.uploadBcm(createData, createData.publishStatus != 2 ? 1
                                : 2, new UploadCallBack() {
                            @Override
                            public void onSuccess(String s, String s1, String s2) {
                                createData.work_id = s;
                                createData.uploadStatus = 2;
                                Message message = new Message();
                                message.what = 3;
                                message.obj = createData;
                                handler.sendMessage(message);
                                EventBus.getDefault().post(new UploadBcmEvent(createData, position));
                            }

                            @Override
                            public void onError(String s) {
                                // For this one server code, sendErrorMessage marks the work
                                // unpublished and sends message 12, and no UploadBcmEvent is
                                // posted. Every other failure marks the upload failed and sends
                                // message 4, the same as onIlleagal and needUpdate.
                                if(s.equals("40101005")) {
                                    sendErrorMessage(createData);
                                } else {
                                    Message message = new Message();
                                    createData.uploadStatus = 1;
                                    message.what = 4;
                                    message.obj = createData;
                                    handler.sendMessage(message);
                                    EventBus.getDefault().post(new UploadBcmEvent(createData, position));
                                }

                            }

                            @Override
                            public void onIlleagal() {
                                Message message = new Message();
                                createData.uploadStatus = 1;
                                message.what = 4;
                                message.obj = createData;
                                handler.sendMessage(message);
                                EventBus.getDefault().post(new UploadBcmEvent(createData, position));
                            }

                            @Override
                            public void needUpdate(String s) {
                                Message message = new Message();
                                createData.uploadStatus = 1;
                                message.what = 4;
                                message.obj = createData;
                                handler.sendMessage(message);
                                EventBus.getDefault().post(new UploadBcmEvent(createData, position));
                            }
                        });
                    }
                });
            }

            // Shows a progress dialog, then on a pool thread waits 500 ms before copying. The copy
            // result, or null, goes back to `handler` as message 1 with the source position in
            // arg1.
            @Override
            public void onCopy(RVBaseViewHolder holder, CreateData createData, int position) {
                showLoadingDialog("正在复制...");
                ThreadPoolUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        CreateData createData1 = BcmHelperV2.copyBcm(createData);
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = createData1;
                        message.arg1 = position;
                        handler.sendMessage(message);
                    }
                });
            }

            // Only one row at a time holds the delete overlay, and deleteHolder remembers it so
            // that scrolling or another tap can dismiss it. The confirmation text depends on
            // uploadStatus: anything other than 2 means no cloud backup exists, and the text warns
            // about that.
            @Override
            public void onDelete(RVBaseViewHolder holder, CreateData createData) {
                deleteHolder = holder;
                holder.setVisible(R.id.ll_delete, true);
                holder.getView(R.id.cb_choose).setAlpha(0.0f);
                if (createData.uploadStatus != 2) {
                    holder.setText(R.id.tv_delete, "本作品未上传云端备份，确定要彻底删除吗？");
                } else {
                    holder.setText(R.id.tv_delete, "确定删除该作品吗？");
                }
                Animation mLoadedAnim = AnimationUtils.loadAnimation(getContext(), R.anim
                        .alpha_out);
                mLoadedAnim.setDuration(200);
                mLoadedAnim.setFillAfter(false);
                holder.getView(R.id.ll_delete).startAnimation(mLoadedAnim);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim
                        .alpha_in_400);
                animation.setDuration(200);
                animation.setFillAfter(false);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hides the row's menu only after the fade has finished, so the two layers
                        // cross-fade instead of the menu disappearing at once.
                        holder.setVisible(R.id.ll_menu, false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                holder.getView(2131364551).startAnimation(animation);
            }


            // Reverses onDelete. It restores the menu and checkbox, and shows the local-work
            // marker again when the work is not published. The delete overlay is hidden only when
            // its fade-out ends.
            @Override
            public void onCancelDelete(RVBaseViewHolder holder, CreateData createData) {
                holder.setVisible(R.id.ll_menu, true);
                holder.getView(R.id.cb_choose).setAlpha(1.0f);
                if (createData.publishStatus != 2) {
                    holder.setVisible(R.id.rl_work_local, true);
                }
                new Handler().removeCallbacksAndMessages(null);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out_400);
                animation.setDuration(200);
                animation.setFillAfter(false);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        holder.setVisible(R.id.ll_delete, false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                holder.getView(R.id.ll_delete).startAnimation(animation);
                Animation mLoadedAnim = AnimationUtils.loadAnimation(getContext(), R.anim
                        .alpha_in);
                mLoadedAnim.setDuration(200);
                mLoadedAnim.setFillAfter(false);
                holder.getView(2131364551).startAnimation(mLoadedAnim);
            }

            // Deletes on a pool thread and sends message 2. Its obj is the deleted work on success
            // and null on failure; the null case only re-checks the empty state.
            @Override
            public void onConfirmDelete(RVBaseViewHolder holder, CreateData createData, int position) {
                showLoadingDialog("正在删除...");
                ThreadPoolUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean result = BcmHelperV2.deleteBcm(createData);
                        Message message = new Message();
                        message.what = 2;
                        if (result) {
                            message.obj = createData;
                        } else {
                            message.obj = null;
                        }
                        handler.sendMessage(message);
                    }
                });
            }

            // Both analytics events fire even when the device is offline; the network check only
            // stops the upload-and-share step.
            @Override
            public void onShare(RVBaseViewHolder holder, CreateData createData, int position) {
                if (createData.template_type == 2) {
                    Map<String, String> params = new HashMap<>();
                    params.put("term_id", createData.term_id + "");
                    params.put("course_id", createData.template_id + "");
                    params.put("study_state", createData.reviewState +"");
                    CmHelper.INSTANCE.sendClickEventWithParam(mContext, "我的作品", "点击分享作品", params);
                } else {
                    CmHelper.INSTANCE.sendClickEvent(mContext, "我的作品", "点击分享作品");
                }
                if (!NetworkHelper.isConnect(getContext())) {
                    ToastUtil.showNetErrorToast(getContext());
                    return;
                }
                CmHelper.INSTANCE.sendShareEntranceClick(requireContext(), "1", createData.template_id);
                checkUploadAndShare(createData, position);
            }

            // Acts only on downloadStatus 3, the value onDownloadBcmResult sets when a download
            // reports status 2. AppConstants.HAS_BCM_DOWNLOAD lets a single download run at a
            // time, so a second request gets a wait toast.
            @Override
            public void onContinueDownload(RVBaseViewHolder holder, CreateData createData, int position) {
                if (createData.downloadStatus != 3) {
                    return;
                }
                if (!NetworkHelper.isConnect(getActivity())) {
                    ToastUtil.showNetErrorToast(getContext());
                    return;
                }
                if (AppConstants.HAS_BCM_DOWNLOAD) {
                    RxToastKt.toastError(R.string.download_must_wait);
                    return;
                }
                AppConstants.HAS_BCM_DOWNLOAD = true;
                new Thread() {
                    @Override
                    public void run() {
                        // Sets downloadStatus 1 and posts it before resuming, so the row redraws
                        // as downloading. Both callbacks clear the global flag, and post a
                        // DownloadBcmResult carrying the row position and type 2.
                        createData.downloadStatus = 1;
                        EventBus.getDefault().post(new DownloadBcmResult(createData));
                        BcmHelperV2.continueDownload(createData, null, new BcmDownloadCallBack() {
                            @Override
                            public void onSuccess(CreateData createData) {
                                AppConstants.HAS_BCM_DOWNLOAD = false;
                                EventBus.getDefault().post(new DownloadBcmResult(createData,
                                        position, 1, 2));
                            }

                            @Override
                            public void onError(String msg) {
                                AppConstants.HAS_BCM_DOWNLOAD = false;
                                EventBus.getDefault().post(new DownloadBcmResult(createData,
                                        position, 2, 2));
                            }
                        });
                    }
                }.start();
            }

            // An active download (status 1) is cancelled by work_id first. The local files are
            // then deleted on a new thread. Only a successful delete posts the new count and sends
            // message 2, with the position in arg1.
            @Override
            public void onCancelDownload(RVBaseViewHolder holder, CreateData createData, int position) {
                if (createData.downloadStatus == 1) {
                    CallUtil.cancelDownloadById(createData.work_id);
                }
                new Thread() {
                    @Override
                    public void run() {
                        boolean result = BcmHelperV2.deleteBcm(createData);
                        if (result) {
                            EventBus.getDefault().post(new MineTabEvent(0, mDatas.size()));
                            Message message = new Message();
                            message.obj = createData;
                            message.what = 2;
                            message.arg1 = position;
                            handler.sendMessage(message);
                        }

                    }
                }.start();
            }

            // Course commit. An invalid (empty) work is refused with a toast. Otherwise the work
            // is uploaded with resetWorkUrl set to true. Success becomes message 6, which calls
            // commitWork; failure or the 30 s timeout becomes message 7.
            @Override
            public void onCommitWork(RVBaseViewHolder holder, CreateData createData, int position) {
                Map<String, String> params = new HashMap<>();
                params.put("term_id", createData.term_id + "");
                params.put("course_id", createData.template_id + "");
                params.put("study_state", createData.reviewState +"");
                CmHelper.INSTANCE.sendClickEventWithParam(mContext, "我的作品", "点击提交作品", params);
                if (!createData.isValid) {
                    RxToastKt.toastError("作品为空，现在还不可以提交哦~");
                } else {
                    showLoadingDialog("正在上传，请稍后...");
                    ThreadPoolUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            // 上传超时
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (createData.uploadStatus != 2 && createData.uploadStatus != 1) {
                                        CallUtil.cancelUploadById(createData.coverPath);
                                        createData.uploadStatus = 1;
                                        Message message = new Message();
                                        message.what = 7;
                                        message.obj = createData;
                                        handler.sendMessage(message);
                                    }
                                }
                            }, 30000);
                            createData.resetWorkUrl = true;
                            // This uploadBcm overload takes no publish mode, unlike the plain
                            // upload in onUpload. needUpdate does nothing here.
                            BcmHelperV2.uploadBcm(createData, new UploadCallBack() {
                                @Override
                                public void onSuccess(String s, String s1, String s2) {
                                    createData.work_id = s;
                                    createData.uploadStatus = 2;
                                    Message message = new Message();
                                    message.what = 6;
                                    message.obj = createData;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onError(String s) {
                                    Message message = new Message();
                                    createData.uploadStatus = 1;
                                    message.what = 7;
                                    message.obj = createData;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onIlleagal() {
                                    Message message = new Message();
                                    createData.uploadStatus = 1;
                                    message.what = 7;
                                    message.obj = createData;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void needUpdate(String s) {

                                }
                            });
                        }
                    });
                }
            }


            @Override
            public void onDismissDeleteHolder(RVBaseViewHolder holder, CreateData createData, int position) {
                // Called from the delegate; it uses the same dismissal as a drag scroll.
                dismissDeleteHolder();
            }
        });
        mAdapter.addItemViewDelegate(VIEW_TYPE_CREATE, new CreateProjectDelegate());
        mAdapter.addItemViewDelegate(VIEW_TYPE_PROJECT, mDelegate);

        // On pads, a two-column grid. Ad and create rows span both columns and project cards take
        // one. For example, [create, p1, p2, p3] lays out as create alone, then p1 with p2, then
        // p3.
        if (PadUtil.isPad(requireContext())) {
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(requireContext(), 2);
            mLayoutManager = mGridLayoutManager;
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Returns span 1 when the adapter is empty, before any view type is looked up.
                    if (mAdapter.getItemCount() <= 0) {
                        return 1;
                    }
                    return (mAdapter.getItemViewType(position) == VIEW_TYPE_AD || mAdapter.getItemViewType(position) == VIEW_TYPE_CREATE) ? 2 : 1;
                }
            });

            mAdapter.addItemViewDelegate(VIEW_TYPE_AD, new AdItemPadCenterWrapDelegate("EXPLORE_MYWORK_GRAPH"));
        } else {
            mAdapter.addItemViewDelegate(VIEW_TYPE_AD, new AdItemDelegate("EXPLORE_MYWORK_GRAPH"));
            mLayoutManager = new WrapLinearLayoutmanager(getContext());
        }


        rvContainer.setLayoutManager(mLayoutManager);
        rvContainer.setAdapter(mAdapter);
        rvContainer.setItemAnimator(new DefaultItemAnimator());
        rvContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag closes any open delete overlay, so the overlay cannot scroll
                // away still open.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dismissDeleteHolder();
                }
            }
        });
        // The load view's add button creates a new work and posts a RefreshEvent, which
        // onRefreshEvent turns into a full reload.
        mLoadView.setOnClickListener(v -> {
            BcmHelperV2.create(v.getContext());
            EventBus.getDefault().post(new RefreshEvent());
        }, R.id.iv_add_project);
    }

    /**
     * 发布并分享作品
     */
    public final void checkUploadAndShare(CreateData createData, int position) {
        // Uploads the work, and shares it only after the upload succeeds. It uses the same
        // in-progress status 3 and 30 s timeout (message 11) as onUpload. Here the callbacks save
        // the status and close the dialog themselves instead of sending handler messages.
        if (!NetworkHelper.isConnect(getActivity())) {
            RxToastKt.toastError("网络不可用，请检查网络设置");
            return;
        }
        showLoadingDialog("正在加载...");
        createData.uploadStatus = 3;
        BcmHelperV2.updatePublishStatus(createData);
        ThreadPoolUtil.post(() -> {
            //发布超时
            handler.postDelayed(() -> {
                if (createData.uploadStatus != 2 && createData.uploadStatus != 1) {
                    CallUtil.cancelUploadById(createData.coverPath);
                    createData.uploadStatus = 1;
                    Message message = new Message();
                    message.what = 11;
                    message.obj = createData;
                    handler.sendMessage(message);
                    EventBus.getDefault().post(new UploadBcmEvent(createData, position));
                }
            }, 30000);

            createData.resetWorkUrl = false;
            // The mode is 2 for an already published work and 1 otherwise, the same choice
            // onUpload makes.
            BcmHelperV2.uploadBcm(createData, createData.publishStatus != 2 ? 1
                    : 2, new UploadCallBack() {
                @Override
                public void onSuccess(String s, String s1, String s2) {
                    dismissDialog();
                    createData.work_id = s;
                    createData.uploadStatus = 2;
                    mAdapter.notifyItemChanged(position);
                    BcmHelperV2.updatePublishStatus(createData);
                    shareWork(createData);
                }

                @Override
                public void onError(String s) {
                    dismissDialog();
                    createData.uploadStatus = 1;
                    BcmHelperV2.updatePublishStatus(createData);
                }

                @Override
                public void onIlleagal() {
                    dismissDialog();
                    createData.uploadStatus = 1;
                    BcmHelperV2.updatePublishStatus(createData);
                }

                @Override
                public void needUpdate(String s) {
                    dismissDialog();
                    createData.uploadStatus = 1;
                    BcmHelperV2.updatePublishStatus(createData);
                }
            });
        });
    }

    /**
     * Does nothing when the fragment has no context. Otherwise it sets workType 1001 and an empty
     * stepId on the work before handing it to a new share popup helper with the code-sharing
     * option turned on.
     */
    public final void shareWork(CreateData createData) {
        Context context = getContext();
        if (context != null) {
            createData.workType = 1001;
            createData.stepId = "";
            // 实例化
            knShareWorkPopupHelper = new KnShareWorkPopupHelper();
            knShareWorkPopupHelper.enableMiaoCode();
            knShareWorkPopupHelper.showShare(context, createData, true, "作品列表");
        }
    }

    /**
     * Builds the adapter if it does not exist yet, refreshes every row, and then chooses between
     * the list and the empty view.
     */
    public final void afterLoadData() {
        if (mAdapter == null) {
            initAdapter();
        }
        mAdapter.notifyDataSetChanged();
        checkEmtpy();
    }

    /**
     * More than one item means at least one real work sits beside the placeholder. A list holding
     * only the placeholder (size 1), or nothing at all as in needFilt mode, shows the empty view.
     */
    public final void checkEmtpy() {
        if (mDatas.size() > 1) {
            mLoadView.hide();
        } else {
            mLoadView.showEmpty(true);
        }
    }

    /**
     * Asks the server which of the given work ids are invalid. Every outcome, failure included,
     * ends with a count post and afterLoadData, so loading always finishes.
     */
    public final void getInvalidData(final Set<Long> totalIds) {
        discoveryNetUtil.checkWork(totalIds, new LocalNetCallBackV2<List<Long>>() {
            @Override
            public void onSuc(List<Long> list) {
                if (list != null && list.size() > 0) {
                    boolean removed = false;
                    // Walks backwards so that removing index i does not shift entries not yet
                    // visited. For example, removing index 3 of 5 leaves indices 0 to 2 unchanged
                    // for the next steps.
                    for (int i = mDatas.size() - 1; i >= 0; i--) {
                        Object obj = mDatas.get(i);
                        if (obj instanceof CreateData) {
                            CreateData createData = (CreateData) obj;
                            if(createData.isAddProject){
                                continue;
                            }
                            // A work is dropped when its own work_id or its parent_id is in the
                            // returned list. Its local files are deleted as well, and a single
                            // toast reports all removals.
                            if ((!TextUtils.isEmpty(createData.work_id) && list.contains(Long.parseLong(createData.work_id)))
                                    || (createData.parent_id != null && list.contains(createData.parent_id))) {
                                mDatas.remove(i);
                                BcmHelperV2.deleteBcm(createData);
                                removed = true;
                            }
                        }
                    }
                    if (removed) {
                        RxToastKt.toastError("监测到违规作品，系统已自动删除");
                    }
                }
                //通知主页更新数量
                EventBus.getDefault().post(new MineTabEvent(0, mDatas.size()));
                afterLoadData();
            }

            @Override
            public void onErr(String s, String s1) {
                //通知主页更新数量
                EventBus.getDefault().post(new MineTabEvent(0, mDatas.size()));
                afterLoadData();
            }

            @Override
            public void onNetError() {
                //通知主页更新数量
                EventBus.getDefault().post(new MineTabEvent(0, mDatas.size()));
                afterLoadData();
            }
        });
    }

    /**
     * Restores the remembered row. ImageView.setAlpha(int) takes 0 to 255, so 255 makes the
     * checkbox fully opaque again.
     */
    public final void dismissDeleteHolder() {
        if (deleteHolder != null) {
            deleteHolder.setVisible(R.id.ll_delete, false);
            deleteHolder.setVisible(R.id.ll_menu, true);
            deleteHolder.getImageView(R.id.cb_choose).setAlpha(255);
            deleteHolder = null;
        }
    }

    /**
     * Makes the window touchable again, then decides the race described at hasEnterTimeOut. If the
     * flag is still set, it clears it and returns false, and the caller goes on. If it returns
     * true, the 1 s timer has already opened the work, and the caller must stop.
     */
    public final boolean hasEnterTimeout(){
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if(hasEnterTimeOut){
            hasEnterTimeOut = false;
            return false;
        }
        return true;
    }

    /**
     * Builds the WorksEvent that BcmHelperV2.enter opens. A template (isMould) becomes type 2,
     * with a generated name and a new destination directory. An existing work becomes type 1 and
     * keeps its name.
     */
    public final void enter(CreateData createData) {
        WorksEvent event = new WorksEvent();
        if(createData.isMould){
            //新建的作品
            event.type = 2;
            event.name = BcmHelperV2.getName(createData.worksName,1);
            event.desDirPath = BcmHelperV2.createNewPath();
        }else{
            //旧作品
            event.type = 1;
            event.name = createData.worksName;
        }
        event.setLandscapeStage(createData.isLandscape);
        event.havePublished = (createData.publishStatus == 2);
        event.havePublishStatus = createData.have_published_status;
        event.workId = createData.work_id;
        // The project file path is coverPath's prefix with ".bcm" added. Only the first material
        // URL is passed on, or an empty string when there is none.
        event.srcPath = BcmHelperV2.getPrefixPart(createData.coverPath) + ".bcm";
        event.materialsUrl = (createData.material_urls != null && !createData.material_urls.isEmpty()) ? createData.material_urls.get(0) : "";
        BcmHelperV2.enter(getContext(), event);
    }

    /**
     * Marks the upload as failed and the work as unpublished (publishStatus 0). Message 12 then
     * redraws the row and shows the toast that publishing was cancelled.
     */
    public final void sendErrorMessage(CreateData createData) {
        createData.uploadStatus = 1;
        createData.publishStatus = 0;
        Message message = new Message();
        message.what = 12;
        message.obj = createData;
        handler.sendMessage(message);
    }

    /**
     * 提交作品
     */
    public final void commitWork(CreateData createData, int position) {
        // Expects work_id to be numeric, as set by the upload that just succeeded. A null stepId
        // is sent as an empty string.
        WorkCommitInfo commitInfo = new WorkCommitInfo(Long.parseLong(createData.work_id), createData.term_id,
                createData.template_id, createData.linkId, TextUtils.isEmpty(createData.stepId) ? "" : createData.stepId,
                createData.bcm_url, createData.worksName, CreativeStoreUtils.getInstance().bcmVersion, "5.1.7", createData.publishPreview);
        // retry(4) re-subscribes up to four times after an error, so the request runs at most five
        // times before onFailure or onNetError is called.
        commonService.commitWork(commitInfo)
                .compose(ThreadScheduler.compose())
                .compose(bindRxLifeCycle())
                .retry(4)
                .subscribe(new CommonSubcriber<CommitWorkResult>() {
                    @Override
                    public void onSuccess(CommitWorkResult commitWorkResult) {
                        UploadSensor.INSTANCE.submitWorkSuccess();
                        dismissDialog();
                        createData.reviewState = 0;
                        mAdapter.notifyItemChanged(position);
                        // After a successful commit, the study record is uploaded and reviewState
                        // 0 is written into the work's .meta file, the path being coverPath with
                        // ".cover" replaced by ".meta" (for example a.cover becomes a.meta). Any
                        // exception is only printed, so the success toast still shows.
                        try {
                            uploadRecord(createData);
                            MetaVO metaData =
                                    FileUtil.parse(createData.coverPath.replace(".cover", ".meta"), MetaVO.class);
                            metaData.setReviewState(0);
                            FileUtil.writeToFile(createData.coverPath.replace(".cover", ".meta"), metaData.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        RxToastKt.toastSuccess("提交作品成功");
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        UploadSensor.INSTANCE.submitWorkWhenPushWorkIdFailed(msg);
                        dismissDialog();
                        RxToastKt.toastError("提交失败，请重试");
                    }

                    @Override
                    public void onNetError(String code, String msg) {
                        UploadSensor.INSTANCE.submitWorkWhenPushWorkIdFailed(msg);
                        dismissDialog();
                        RxToastKt.toastError("提交失败，请重试");
                    }
                });
    }

    /**
     * 检查并上传记录
     */
    public final void uploadRecord(CreateData createData) {
        //不是课程的 不上传记录
        if (createData.template_type != 2) {
            return;
        }
        // Only course works (template_type 2) get a record. Names with the challenge prefix always
        // use the step record. Others post a course-detail update and then pick the interactive
        // record for courseType 2 or the step record for courseType 1; any other courseType
        // uploads nothing.
        if (!TextUtils.isEmpty(createData.worksName) && createData.worksName.startsWith("挑战-")) {
            uploadNormalStepRecord(createData);
        } else {
            //课程更新状态
            EventBus.getDefault().post(new UpdateCourseDetailEV(createData.term_id, createData.template_id));
            //升级互动视频状态
            if (createData.courseType == 2) {
                uploadInteractRecord(createData);
            } else if (createData.courseType == 1) {
                uploadNormalStepRecord(createData);
            }
        }
    }

    /**
     * Fire-and-forget. Subscribing and observing both happen on Schedulers.io(), and the observer
     * ignores completion and errors.
     */
    public final void uploadInteractRecord(CreateData createData) {
        InteractiveVideoRecord body = new InteractiveVideoRecord(createData.packageId,
                createData.term_id, createData.template_id, createData.linkId, "", true);
        RetrofitManager.get().create(CommonService.class).uploadInteractVideoRecord(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }

    /**
     * 步骤模板提交
     */
    public final void uploadNormalStepRecord(CreateData createData) {
        // Sends one CourseRecord for the work's link; linkId is narrowed to int and stage 6 is
        // fixed. Nothing is sent when NetUtils reports no network, and the result is ignored.
        List<CourseRecord> record = new ArrayList<>();
        record.add(new CourseRecord(((int)createData.linkId), "", 6));
        CourseRecordReq body = new CourseRecordReq(createData.template_id, record);
        if (!NetUtils.isNetworkAvailable(requireContext())) {
            return;
        }
        RetrofitManager.get().create(CommonService.class).uploadNormalLink(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }

    /**
     * 重命名作品
     */
    public final void showRenameDialog(int choosePosition) {
        CreateData createData;
        Object object = mDatas.get(choosePosition);
        if (mContext == null) {
            return;
        }

        if (object instanceof CreateData) {
            createData = (CreateData) object;
            // Input passes through a fuzzy filter built from
            // StringUtil.getChineseEnglishNumberLineFilter, and is capped at 20 characters by
            // LengthFilter.
            InputFilter[] inputFilters = new InputFilter[]{
                    EditTextExtKt.addFuzzyInputFilter(cs -> StringUtil.getChineseEnglishNumberLineFilter(cs.toString())),
                    new InputFilter.LengthFilter(20)
            };
            EditTextBottomPop.Companion.show(mContext, createData.worksName,
                    getString(R.string.party),
                    "请输入作品名称", inputFilters, name -> {
                        BcmHelperV2.BcmCallBack callback = new BcmHelperV2.BcmCallBack() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(String msg) {
                            }
                        };

                        // The rename callback is empty. The row is redrawn only when
                        // BcmHelperV2.rename returns true, and the lambda returns null to satisfy
                        // the popup's listener type.
                        if (BcmHelperV2.rename(createData, createData.worksName, name, callback)) {
                            mAdapter.notifyItemChanged(choosePosition);
                        }
                        return null;
                    });
        }
    }

    /**
     * 收到下载事件时 需重新加载数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadBcmResult(DownloadBcmResult event) {
        // Ignored while logged out or in needFilt mode. A null event or null work only re-checks
        // the empty state.
        if (MelbeRixHelper.INSTANCE.getCachedUserInfo() == null) {
            return;
        }
        if(needFilt){
            return;
        }
        if (event == null || event.createData == null) {
            checkEmtpy();
            return;
        }
        // Status 0 sets the global one-download flag, and any other status clears it. Because this
        // subscriber runs for every download result, it is where download() gets the flag released
        // after success.
        if (event.status == 0) {
            AppConstants.HAS_BCM_DOWNLOAD = true;
        } else {
            AppConstants.HAS_BCM_DOWNLOAD = false;
        }

        CreateData cd = event.createData;
        int index = getPositionByPath(cd.coverPath);
        // Type 2 comes from onContinueDownload. Status 2 moves the row to downloadStatus 3, so it
        // can be continued again. Status 1 moves it to 2. The download fields are then copied onto
        // the listed item and saved.
        if (event.type == 2) {
            //只更新下载状态
            if (event.status == 2) {
                cd.downloadStatus = 3;
            } else if (event.status == 1) {
                cd.downloadStatus = 2;
            }
            BcmHelperV2.updateDownloadData(cd);
            parseCreateData(cd, (CreateData) mDatas.get(index));
            mAdapter.notifyItemChanged(index);
            checkEmtpy();
            return;
        } else
            if (index == -1) {
                // A work that is not in the list is added only when its download did not report
                // status 2. It is inserted ahead of the first real work, and the list scrolls to
                // the top.
                if (event.status == 2) {
                    checkEmtpy();
                    return;
                }
                add2First(cd);
                mAdapter.notifyDataSetChanged();
                rvContainer.scrollToPosition(0);
                EventBus.getDefault().post(new MineTabEvent(0, mDatas.size()));
            } else {
                // An existing row first receives the download fields from the event's copy. Status
                // 2 marks it downloadStatus 3 and stops there. Type 3, posted by download(), also
                // marks it uploaded and published and takes the event's work_id.
                CreateData createData = (CreateData) mDatas.get(index);
                parseCreateData(cd, createData);
                if (event.status == 2) {
                    createData.downloadStatus = 3;
                    BcmHelperV2.updatePublishStatus(createData);
                    mAdapter.notifyItemChanged(index);
                    checkEmtpy();
                    return;
                }

                if (event.type == 3) {
                    createData.uploadStatus = 2;
                    createData.publishStatus = 2;
                    createData.work_id = cd.work_id;
                }
                BcmHelperV2.updatePublishStatus(createData);
                mAdapter.notifyItemChanged(index);
            }
        checkEmtpy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadBcmEvent(DownloadBcmEvent event) {
        if (MelbeRixHelper.INSTANCE.getCachedUserInfo() != null) {
            throw null;
        }
    }

    /**
     * 云端有新版本时下载更新对应的作品
     */
    public final void updateBcm(WorkDetailInfo workDetailInfo) {
        // createData is reset to null at the end of every pass that does not break. After the loop
        // it is therefore non-null only for the work whose numeric work_id equals the cloud id,
        // and only that work is downloaded.
        CreateData createData = null;
        for (int i = 0; i < mDatas.size(); i++) {
            Object obj = mDatas.get(i);
            if (obj instanceof CreateData) {
                createData = (CreateData) obj;
                if (!createData.isAddProject && !TextUtils.isEmpty(createData.work_id)
                        && workDetailInfo.getId() == Long.parseLong(createData.work_id)) {
                    break;
                }
            }
            createData = null;
        }
        if (createData != null) {
            download(false, createData, workDetailInfo);
        }
        checkEmtpy();
    }

    /**
     * Replaces the matching row with the event's copy of the work and redraws the whole list. If
     * no row has that coverPath, the list is reloaded instead. Null events only re-check the empty
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadBcmEvent(UploadBcmEvent event) {
        if (MelbeRixHelper.INSTANCE.getCachedUserInfo() == null) {
            return;
        }
        if (event == null || event.data == null) {
            checkEmtpy();
            return;
        }
        int index = getPositionByPath(event.data.coverPath);
        if (index == -1) {
            refresh();
            return;
        }
        mDatas.set(index, event.data);
        mAdapter.notifyDataSetChanged();
        checkEmtpy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteBcmEvent(DeleteBcmEvent event) {
        if (MelbeRixHelper.INSTANCE.getCachedUserInfo() == null) {
            return;
        }
        if (event.createData != null) {
            // Matches by coverPath and skips the placeholder. When nothing matches, deleteSuccess
            // stays false and only the empty state is re-checked.
            int index = 0;
            boolean deleteSuccess = false;
            for (int i = 0; i < mDatas.size(); i++) {
                Object obj = mDatas.get(i);
                if (obj instanceof CreateData) {
                    CreateData createData = (CreateData) obj;
                    if(createData.isAddProject){
                        continue;
                    }
                    if (createData.coverPath.equals(event.createData.coverPath)) {
                        deleteSuccess = true;
                        index = i;
                        break;
                    }
                }
            }
            if (deleteSuccess) {
                mDatas.remove(index);
                mAdapter.notifyItemRemoved(index);
                mAdapter.notifyItemRangeChanged(index, mDatas.size() - index + 1);
                EventBus.getDefault().post(new MineTabEvent(0, mDatas.size()));
            }
        }
        checkEmtpy();
    }

    /**
     * Receives the result codes that the background work sends. It hides the load view first, and
     * every case that breaks instead of returning ends with checkEmtpy(). Codes: 1 copy finished,
     * 2 delete finished, 3 upload succeeded, 4 upload failed, 5 a WorksEvent came back, 6 commit
     * upload succeeded, 7 commit failed, 8 and 9 share-code result, 10 redraw and request a share
     * code, 11 upload timed out, 12 publishing cancelled.
     */
    public HandlerUtil<BaseFragment> handler = new HandlerUtil<>(CreateFragment.this, new HandlerUtil.HandleBack() {
        @Override
        public void handleMessage(Message message) {
            mLoadView.hide();
            switch (message.what) {
                // A copy of null means BcmHelperV2.copyBcm failed. Otherwise the copy goes ahead
                // of the first real work, usually index 1, and the rows from there on are rebound
                // and scrolled to.
                case 1:
                    dismissDialog();//关闭复制的dialog
                    CreateData createData = (CreateData) message.obj;
                    if (createData == null) {
                        RxToastKt.toastError("作品复制异常，请检查该作品");
                        return;
                    }
                    add2First(createData);
                    int mInsert = mDatas.indexOf(createData);
                    EventBus.getDefault().post(new MineTabEvent(0, mDatas.size()));
                    mAdapter.notifyItemInserted(mInsert);
                    mAdapter.notifyItemRangeChanged(mInsert, mDatas.size());
                    rvContainer.smoothScrollToPosition(mInsert);
                    break;
                // Rows are looked up again by coverPath, because positions can change while the
                // upload runs. A missing row triggers a full reload. Otherwise the listed instance
                // takes the new status and work_id.
                case 3:
                    CreateData data = (CreateData) message.obj;
                    int position = getPositionByPath(data.coverPath);
                    if (position == -1) {
                        refresh();
                        return;
                    }
                    CreateData uploadData = (CreateData) mDatas.get(position);
                    uploadData.uploadStatus = data.uploadStatus;
                    uploadData.work_id = data.work_id;
                    mAdapter.notifyItemChanged(position);
                    BcmHelperV2.updatePublishStatus(data);
                    break;
                // The commit upload has succeeded, so the row is redrawn and the course commit
                // request starts with the current position.
                case 6:
                    CreateData commitData = (CreateData) message.obj;
                    position = getPositionByPath(commitData.coverPath);
                    if (position == -1) {
                        dismissDialog();
                        refresh();
                        return;
                    }
                    mAdapter.notifyItemChanged(position);
                    commitWork(commitData, position);
                    break;
                case 7:
                    //提交失败
                    dismissDialog();
                    RxToastKt.toastError("提交失败，请检查网络后再试");
                    break;
                // Share-code success shows dialog type 2. Its callback copies a share text
                // containing the work name and the returned token to the clipboard, and adds the
                // token to AppConstants.GENERATE_MIAOCODE.
                case 8:
                    //生成喵口令成功
                    mGenerateMiaoCodeDialog.showByType(2);
                    GetMiaoCodeResponse          res    = (GetMiaoCodeResponse) message.obj;
                    mGenerateMiaoCodeDialog.setGenerateMiaoCodeCallback(new GenerateMiaoCodeDialog.GenerateMiaoCodeCallback() {
                        @Override
                        public void goParse() {
                            RxToastKt.toastSuccess("喵口令已粘贴成功");
                            mGenerateMiaoCodeDialog.dismiss();
                            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData          clipData         = ClipData.newPlainText("Label", "【喵口令】快看看我的作品[" + res.getName() + "]吧，复制这段文本，打开示例应用即可浏览，内容为:$&" + res.getToken() + "&$");
                            PrivacyProxyCall.Proxy.setPrimaryClip(clipboardManager, clipData);
                            AppConstants.GENERATE_MIAOCODE.add(res.getToken());

                        }
                    });
                    break;
                // generateMiaoCode sends message 9 without setting arg1, so arg1 keeps its default
                // of 0 and dialog type 3 is shown. Type 6 is used only when a sender sets arg1 to
                // 1.
                case 9:
                    if (message.arg1 == 1) {
                        mGenerateMiaoCodeDialog.showByType(6);
                    } else {
                        mGenerateMiaoCodeDialog.showByType(3);
                    }
                    break;
                case 10:
                    mAdapter.notifyItemChanged(message.arg1);
                    generateMiaoCode((CreateData) message.obj);
                    break;
                // Cases 11 and 12 only redraw the row, or reload when the row is gone. Case 12
                // also shows the toast that publishing was cancelled.
                case 11:
                    CreateData localData = (CreateData) message.obj;
                    position = getPositionByPath(localData.coverPath);
                    if (position == -1) {
                        refresh();
                        return;
                    }
                    mAdapter.notifyItemChanged(position);
                    break;
                case 12:
                    localData = (CreateData) message.obj;
                    position = getPositionByPath(localData.coverPath);
                    if (position == -1) {
                        refresh();
                        return;
                    }
                    RxToastKt.toastError("该作品已取消发布了哦～");
                    mAdapter.notifyItemChanged(position);
                    break;
                // Reloads the works synchronously on the handler thread, with the placeholder
                // first, and then finds the work matching the returned event. The match compares
                // coverPath before ".cover" with desDirPath before ".bcm", for example
                // "/d/w.cover" and "/d/w.bcm" both give "/d/w".
                case 5:
                    WorksEvent event = (WorksEvent) message.obj;
                    if (event == null) {
                        break;
                    }
                    mDatas.clear();
                    CreateData project = new CreateData();
                    project.isAddProject = true;
                    mDatas.add(project);
                    mDatas.addAll(BcmHelperV2.getBcms(true));
                    //通知主页更新数量
                    EventBus.getDefault().post(new MineTabEvent(0, mDatas.size()));
                    createData = null;
                    int location = -1;
                    for (int i = 0; i < mDatas.size(); i++) {
                        Object obj = mDatas.get(i);
                        if (obj instanceof CreateData) {
                            final CreateData cd = (CreateData) obj;
                            if(cd.isAddProject){
                                continue;
                            }
                            if (!TextUtils.isEmpty(cd.coverPath) && !TextUtils.isEmpty(event.desDirPath)) {
                                String cda = cd.coverPath.split(".cover")[0];
                                String ba   = event.desDirPath.split(".bcm")[0];
                                if (cda.equals(ba)) {
                                    createData = cd;
                                    location = i;
                                    break;
                                }
                            }
                        }
                    }
                    /* 如果作品不存在  将新建的作品放在第一个
                     * 新作品在第一个 老作品更新到第一个
                     */
                    if (message.arg1 == 0) {
                        // onWorksEvent always sets arg1 to 0, so it takes this branch. For a new
                        // work (type 2) the matched copy is deleted and removed. For an existing
                        // work, the match is marked not uploaded (1) and downloaded (2), then
                        // moved ahead of the other works.
                        if (event.type == 2) {
                            if (location != -1) {
                                BcmHelperV2.deleteBcm(createData);
                                mDatas.remove(location);
                                mAdapter.notifyDataSetChanged();
                                //通知主页更新数量
                                EventBus.getDefault().post(new MineTabEvent(0, mDatas.size()));
                            }
                            checkEmtpy();
                            return;
                        }
                        if (location != -1 && createData != null) {
                            createData.uploadStatus = 1;
                            createData.downloadStatus = 2;
                            BcmHelperV2.updatePublishStatus(createData);
                            mDatas.remove(location);
                            add2First(createData);
                            mAdapter.notifyDataSetChanged();
                            rvContainer.smoothScrollToPosition(0);
                        }
                        afterLoadData();
                        return;
                    }

                    // The other branch uploads the work, falling back to the first real work when
                    // no match was found. It marks the work uploading (3), moves it to position 1,
                    // and uploads it with the same callbacks as onUpload, which post
                    // UploadBcmEvent without a position.
                    final CreateData finalData;
                    if (createData == null) {
                        finalData = findFirstCreateData();
                    } else {
                        finalData = createData;
                    }
                    finalData.uploadStatus = 3;
                    if (location != -1) {
                        mDatas.remove(location);
                        add2First(finalData);
                        mAdapter.notifyItemMoved(location, 1);
                    }
                    mAdapter.notifyDataSetChanged();
                    rvContainer.smoothScrollToPosition(1);
                    ThreadPoolUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            BcmHelperV2.updatePublishStatus(finalData);
                            BcmHelperV2.uploadBcm(finalData, finalData.publishStatus != 2 ? 1
                                    : 2, new UploadCallBack() {
                                @Override
                                public void onSuccess(String s, String s1, String s2) {
                                    finalData.work_id = s;
                                    finalData.uploadStatus = 2;
                                    Message message = new Message();
                                    message.what = 3;
                                    message.obj = finalData;
                                    handler.sendMessage(message);
                                    EventBus.getDefault().post(new UploadBcmEvent(finalData));
                                }

                                @Override
                                public void onError(String s) {
                                    finalData.uploadStatus = 1;
                                    Message message = new Message();
                                    message.what = 4;
                                    message.obj = finalData;
                                    handler.sendMessage(message);
                                    EventBus.getDefault().post(new UploadBcmEvent(finalData));
                                }

                                @Override
                                public void onIlleagal() {
                                    finalData.uploadStatus = 1;
                                    Message message = new Message();
                                    message.what = 4;
                                    message.obj = finalData;
                                    handler.sendMessage(message);
                                    EventBus.getDefault().post(new UploadBcmEvent(finalData));
                                }

                                @Override
                                public void needUpdate(String s) {
                                    finalData.uploadStatus = 1;
                                    Message message = new Message();
                                    message.what = 4;
                                    message.obj = finalData;
                                    handler.sendMessage(message);
                                    EventBus.getDefault().post(new UploadBcmEvent(finalData));
                                }
                            });
                        }
                    });
                    break;
                // Redraws the failed row and saves the failure status set by the callback. A
                // missing row triggers a full reload instead.
                case 4:
                    CreateData uploadErrorData = (CreateData) message.obj;
                    position = getPositionByPath(uploadErrorData.coverPath);
                    if (position == -1) {
                        refresh();
                        return;
                    }
                    mAdapter.notifyItemChanged(position);
                    BcmHelperV2.updatePublishStatus(uploadErrorData);
                    break;

                // The delete dialog closes 300 ms later through a separate Handler. A null obj
                // means the delete failed, and only the empty state is re-checked. Otherwise the
                // row is removed and the rows after it are rebound.
                case 2:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    }, 300);
                    Object des = message.obj;
                    if (des == null) {
                        checkEmtpy();
                        return;
                    }
                    position = getPositionByPath(((CreateData) message.obj).coverPath);
                    if (position == -1) {
                        refresh();
                        return;
                    }
                    mDatas.remove(position);
                    //通知主页更新数量
                    EventBus.getDefault().post(new MineTabEvent(0, mDatas.size()));
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.notifyItemRangeChanged(position, mDatas.size() - position);
                    break;
                default:
                    checkEmtpy();
                    break;
            }

            checkEmtpy();
        }
    });


    /**
     * @param name 封面路径
     * @return 返回position
     */
    public final int getPositionByPath(String name) {
        // Returns the index of the first real work whose coverPath equals name, or -1. Placeholder
        // and template (isMould) entries are skipped, and TextUtils.equals makes two nulls count
        // as equal.
        for (int i = 0; i < mDatas.size(); i++) {
            Object obj = mDatas.get(i);
            if (obj instanceof CreateData) {
                CreateData cd = (CreateData) obj;
                if(cd.isAddProject || cd.isMould){
                    continue;
                }
                if (TextUtils.equals(name, cd.coverPath)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 把新的作品加入到最前方第一个位置
     */
    public final void add2First(CreateData createData) {
        // Inserts in front of the first real work, which is index 1 when the placeholder leads.
        // For example, [add, A, B] becomes [add, C, A, B]. When there is no real work, the item is
        // appended and lands right after the placeholder.
        CreateData project = findFirstCreateData();
        if (project != null) {
            int position = mDatas.indexOf(project);
            mDatas.add(position, createData);
        } else {
            mDatas.add(createData);
        }
    }

    /**
     * Returns the first CreateData that is not the placeholder, or null when the list holds no
     * real work.
     */
    public final CreateData findFirstCreateData() {
        for (Object obj : mDatas) {
            if (obj instanceof CreateData) {
                CreateData data = (CreateData) obj;
                if(data.isAddProject){
                    continue;
                }
                return data;
            }
        }
        return null;
    }

    /**
     * Declares no thread mode, so it may run on the posting thread. It therefore only sends
     * message 5, with arg1 0, and `handler` changes the list on its own looper.
     */
    @Subscribe
    public void onWorksEvent(WorksEvent event) {
        if (MelbeRixHelper.INSTANCE.getCachedUserInfo() == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = 5;
        message.arg1 = 0;
        message.obj = event;
        handler.sendMessage(message);
    }

    /**
     * 刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // Ignored while logged out; otherwise the whole list is reloaded from local storage.
        if (MelbeRixHelper.INSTANCE.getCachedUserInfo() == null) {
            return;
        }
        refresh();
    }

    public final void refresh() {
        mLoadView.showLoading();
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                // Reads the works on a pool thread and then rebuilds mDatas on `handler`. The list
                // is thus only changed on the handler's looper, while the adapter may still be
                // drawing it.
                List<CreateData> lists = BcmHelperV2.getBcms(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDatas.clear();
                        CreateData project = new CreateData();
                        project.isAddProject = true;
                        mDatas.add(project);
                        mDatas.addAll(lists);
                        afterLoadData();
                        //通知主页更新数量
                        EventBus.getDefault().post(new MineTabEvent(0, mDatas.size()));
                        mLoadView.hide();
                        if (rvContainer != null) {
                            // Scrolls to index 1, the first real work, rather than to the
                            // placeholder.
                            rvContainer.scrollToPosition(1);
                        }
                    }
                });
            }
        });
    }

    @Subscribe
    public void onUpdateWorkInfoEvents(UpdateWorkInfoEvents event) {
        throw null;
    }

    @Subscribe
    public void onBackHeaderEV(BackHeaderEV event) {
        throw null;
    }

    public final void showLoadingDialog(String str) {
        if (getActivity() == null) {
            return;
        }
        // Each call creates a new dialog and keeps only the latest in mDialog. An earlier dialog
        // that is still showing can no longer be closed through dismissDialog.
        mDialog = new LoadingDialog(getActivity(), str);
        mDialog.show();
    }

    public final void dismissDialog() {
        // Dismisses only while the dialog is showing and the hosting activity is alive and
        // attached.
        if (mDialog != null && mDialog.isShowing()) {
            if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * 为作品生成喵口令
     */
    public final void generateMiaoCode(CreateData createData) {
        // The request carries the work's id, URL, name and preview, plus the bcm version, the app
        // version string, the OS and the device brand.
        GetMiaoCodeRequest get = new GetMiaoCodeRequest();
        get.setBcm_version(CreativeStoreUtils.getInstance().bcmVersion);
        get.setApp_version("5.1.7");
        get.setName(createData.worksName);
        get.setOs("android");
        get.setWork_id(createData.work_id);
        get.setEquipment(Build.BRAND);
        get.setWork_url(createData.bcm_url);
        get.setPreview(createData.publishPreview);
        discoveryNetUtil.shareMiaoCode(get, new LocalNetCallBackV2<GetMiaoCodeResponse>() {
            @Override
            public void onSuc(GetMiaoCodeResponse getMiaoCodeResponse) {
                // The work name is copied onto the response because case 8 uses it in the
                // clipboard text. Both failure paths send message 9.
                getMiaoCodeResponse.setName(createData.worksName);
                Message message = new Message();
                message.what = 8;
                message.obj = getMiaoCodeResponse;
                handler.sendMessage(message);
            }

            @Override
            public void onErr(String s, String s1) {
                Message message = new Message();
                message.what = 9;
                handler.sendMessage(message);
            }

            @Override
            public void onNetError() {
                Message message = new Message();
                message.what = 9;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Copies the download, template, upload and publish-status fields from old onto newCreateData.
     * Despite the parameter names, the first argument is the source and the second is the listed
     * item that gets updated.
     */
    public final void parseCreateData(CreateData old, CreateData newCreateData) {
        newCreateData.downloadStatus = old.downloadStatus;
        newCreateData.roles = old.roles;
        newCreateData.blocks = old.blocks;
        newCreateData.downloadStatus = old.downloadStatus;
        newCreateData.isMould = old.isMould;
        newCreateData.uploadStatus = old.uploadStatus;

        newCreateData.have_published_status = old.have_published_status;
    }

    /**
     * With data null, a new CreateData is built from the cloud details. It counts as having a
     * published status when the preview URL differs from the screenshot cover URL.
     */
    public final void download(boolean showSuccess, final CreateData data, WorkDetailInfo workDetailInfo) {
        // AppConstants.HAS_BCM_DOWNLOAD allows one download at a time across the app. It is set on
        // the pool thread and cleared by the DownloadBcmResult handler, or by onError below.
        if (AppConstants.HAS_BCM_DOWNLOAD) {
            RxToastKt.toastError(R.string.download_must_wait);
            return;
        }
        if (!NetworkHelper.isConnect(getActivity())) {
            ToastUtil.showNetErrorToast(getActivity());
            return;
        }

        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                AppConstants.HAS_BCM_DOWNLOAD = true;
                CreateData createData = data;
                if (createData == null) {
                    createData = new CreateData(workDetailInfo.getWork_name(), workDetailInfo.getBcm_url(), workDetailInfo.getPreview());
                    createData.have_published_status =
                            !workDetailInfo.getPreview().equals(workDetailInfo.getScreenshot_cover_url());
                }
                BcmHelperV2.download(showSuccess, false, createData, workDetailInfo, new BcmDownloadCallBack() {

                    @Override
                    public void onSuccess(CreateData createData) {
                        // Updates the listed work's bcm_url to the cloud one, so the next onEnter
                        // comparison finds them equal and opens the work without prompting.
                        if (data != null) {
                            data.bcm_url = workDetailInfo.getBcm_url();
                        }
                        EventBus.getDefault().post(new DownloadBcmResult(createData, null, 1, 3));
                    }

                    @Override
                    public void onError(String msg) {
                        AppConstants.HAS_BCM_DOWNLOAD = false;
                        EventBus.getDefault().post(new DownloadBcmResult(null, null, 2, 3));
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mContext = getContext();
        // Records a share-entrance exposure each time the fragment resumes; the same method
        // refreshes mContext first.
        CmHelper.INSTANCE.sendShareEntranceExpose(getContext(), "1", 0L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10086 with RESULT_OK posts InstallPermissionResult(1); all other
        // results are ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == 10086) {
            EventBus.getDefault().post(new InstallPermissionResult(1));
        }
    }
}
