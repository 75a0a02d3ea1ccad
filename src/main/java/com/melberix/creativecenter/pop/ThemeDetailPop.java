/*
 * Shows one theme's material package in a full-screen popup: it fetches the package detail for
 * themeId over Retrofit, shows shimmer skeletons while loading, then fills in the name, the
 * description and a grid of materials. The download button builds a MaterialTask (download a zip,
 * then unzip it) and adds it to the shared ThemeMaterialDownloadQueueManager. Progress and error
 * events arrive over EventBus and are written to themeMaterialListItem. A property-change callback
 * on that item moves the values to the button. EventBus is registered in onCreate and unregistered
 * in dismiss. An error panel with a retry view runs the fetch again. Status values used: 0 not
 * downloaded, 1 downloading, 2 downloaded.
 */
package com.melberix.creativecenter.pop;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.BR;
import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.base.BaseCreativeActivity;
import com.melberix.creativecenter.customview.CreativeDownLoadThemeButton;
import com.melberix.creativecenter.customview.CreativeSmartDragLayout;
import com.melberix.creativecenter.customview.CreativeWrapGridLayoutmanager;
import com.melberix.creativecenter.event.ThemeMaterialDownloadErrorEvent;
import com.melberix.creativecenter.http.CommonSubcriber;
import com.melberix.creativecenter.http.CreativeRetrofitManager;
import com.melberix.creativecenter.http.CreativeThreadTransformer;
import com.melberix.creativecenter.service.ThemeMaterialApiService;
import com.melberix.creativecenter.theme.ThemeMaterialDetailAdapter;
import com.melberix.creativecenter.utils.CreativeNetworkHelper;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.utils.CreativeSprefUtil;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.melberix.creativecenter.utils.ThemePopUtils;
import com.melberix.creativecenter.utils.down.DownloadFile;
import com.melberix.creativecenter.utils.down.MaterialTask;
import com.melberix.creativecenter.utils.down.ThemeMaterialDownloadQueueManager;
import com.melberix.creativecenter.utils.zip.UnzipInfo;
import com.melberix.creativestore.bean.ThemeMaterialDetail;
import com.melberix.creativestore.bean.ThemeMaterialInfo;
import com.melberix.creativestore.bean.ThemeMaterialListItem;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeDetailPop extends FullScreenPopupView {

    public RecyclerView recyclerView;
    public ImageView ivClose;

    public long themeId;

    public TextView tvName;
    public TextView tvDes;
    public CreativeDownLoadThemeButton downLoadThemeButton;

    public CreativeSmartDragLayout clBody;
    public ConstraintLayout clError;
    public ConstraintLayout clTitle;
    public TextView tvRetry;

    /**
     * The adapter holds this same list object; onSuccess clears and refills it rather than
     * replacing it, so the adapter sees the new items.
     */
    public List<ThemeMaterialDetail> datas;
    public ThemeMaterialDetailAdapter adapter;
    /**
     * Null until a fetch succeeds; the download click and both event handlers check for null
     * first.
     */
    public ThemeMaterialListItem themeMaterialListItem;

    public SkeletonScreen mItemSkeleton;
    public SkeletonScreen mViewSkeleton;
    /**
     * True while skeleton placeholders are shown; the item decoration reads it to decide whether
     * positions outside datas still get spacing.
     */
    public boolean isShowSkeleton;
    public BaseCreativeActivity activity;

    public ThemeDetailPop(@NonNull BaseCreativeActivity activity, long themeId) {
        super(activity);
        this.themeId = themeId;
        this.activity = activity;
        this.datas = new ArrayList<>();
    }

    @Override
    public int getImplLayoutId() {
        return CreativeScreenUtils.isPad() ? R.layout.creative_pop_fullscreen_theme_detail_pad : R.layout.creative_pop_fullscreen_theme_detail;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Needed for the two @Subscribe handlers; paired with the unregister in dismiss.
        EventBus.getDefault().register(this);
        ivClose = findViewById(R.id.iv_close);
        clBody = findViewById(R.id.cl_body);
        tvDes = findViewById(R.id.tv_theme_des);
        tvName = findViewById(R.id.tv_theme_name);
        clError = findViewById(R.id.cl_theme_error);
        clTitle = findViewById(R.id.cl_title);
        tvRetry = findViewById(R.id.tv_theme_marterial_retry);
        downLoadThemeButton = findViewById(R.id.tv_theme_marterial_download);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Dragging the body closed is treated the same as tapping the close icon.
        clBody.setOnCloseListener(new CreativeSmartDragLayout.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void onDrag(int dragBottom, float percent, boolean success) {

            }

            @Override
            public void onOpen() {

            }
        });

        adapter = new ThemeMaterialDetailAdapter(activity, datas);
        recyclerView = findViewById(R.id.rv_theme_list);
        // Six columns on pad, five on phone.
        recyclerView.setLayoutManager(new CreativeWrapGridLayoutmanager(getContext(), CreativeScreenUtils.isPad() ? 6 : 5));
        recyclerView.setAdapter(adapter);
        // Each item gets equal side padding and bottom spacing, e.g. on phone 3dp per side gives
        // 6dp between neighbours plus 6dp below.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public int dp8 = CreativeScreenUtils.dp2px(8);
            public int dp6 = CreativeScreenUtils.dp2px(6);
            public int dp4 = CreativeScreenUtils.dp2px(4);
            public int dp3 = CreativeScreenUtils.dp2px(3);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A view without a holder, or with a negative adapter position, keeps zero
                // offsets.
                RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);
                if (viewHolder == null) {
                    return;
                }
                int position = viewHolder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                if (isShowSkeleton) {
                    outRect.left = CreativeScreenUtils.isPad() ? dp4 : dp3;
                    outRect.right = CreativeScreenUtils.isPad() ? dp4 : dp3;
                    outRect.bottom = CreativeScreenUtils.isPad() ? dp8 : dp6;
                } else {
                    // Once the skeleton is hidden, only positions backed by datas get spacing.
                    if (datas == null || position >= datas.size()) {
                        return;
                    }
                    outRect.left = CreativeScreenUtils.isPad() ? dp4 : dp3;
                    outRect.right = CreativeScreenUtils.isPad() ? dp4 : dp3;
                    outRect.bottom = CreativeScreenUtils.isPad() ? dp8 : dp6;
                }
            }
        });

        downLoadThemeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps only show a toast; no task is queued.
                if (!CreativeNetworkHelper.isConnect(getContext())) {
                    CreativeToastUtil.showNetErrorToast(getContext());
                    return;
                }
                if (themeMaterialListItem == null) {
                    return;
                }
                // The guide is shown at most once, on the first download tap.
                showGuide(v);
                String uuid = themeMaterialListItem.getId() + "";
                // The zip goes to basePath + "zipcache/" + package name + ".zip" and is extracted
                // to the same path without ".zip"; a package "forest" gives zipcache/forest.zip
                // unpacked into zipcache/forest.
                String finalPath = CreativeCenterUtils.getInstance().basePath + "zipcache/"
                        + themeMaterialListItem.getPackage_name() + ".zip";
                String unzipPath = CreativeCenterUtils.getInstance().basePath + "zipcache/"
                        + themeMaterialListItem.getPackage_name();

                DownloadFile downloadFile = new DownloadFile(themeMaterialListItem.getDownload_url(), finalPath);

                UnzipInfo unzipInfo = new UnzipInfo(finalPath, unzipPath);
                // The uuid is the theme id as a string; onThemeDownloadProgressChange matches
                // events against it.
                MaterialTask materialTask = new MaterialTask(uuid, downloadFile, unzipInfo);
                ThemeMaterialDownloadQueueManager.getInstance().addTask(materialTask);
                // 1：下载中
                themeMaterialListItem.setStatus(1);
            }
        });

        tvRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error panel is hidden first, and the skeletons then cover the reload.
                hideError();
                getThemeDetail();
            }
        });
        getThemeDetail();
    }

    public final void showGuide(View v) {
        // A stored preference flag; once it is set, the guide never shows again.
        if (CreativeSprefUtil.isThemeGuideShowed()) {
            return;
        }
        CreativeSprefUtil.showThemeGuide();
        // The anchor's top is offset by the title container's top to reach the popup coordinates
        // that ThemePopUtils receives.
        ThemePopUtils.showPopForRemind(this.activity, v, v.getLeft(), v.getTop() + clTitle.getTop(),
                true);
    }

    /**
     * 检查当前下载状态
     */
    public final void checkDownloadStatus() {
        // The theme counts as downloaded when baseThemePath + id exists. Otherwise, if the queue
        // reports this id as downloading, a queue error gives 0 and no error gives 1. In every
        // other case it is 0.
        File file = new File(CreativeCenterUtils.getInstance().baseThemePath + themeMaterialListItem.getId());
        if (file.exists()) {
            themeMaterialListItem.setStatus(2);
        }
        if (file.exists()) {
            // 2：已下载
            themeMaterialListItem.setStatus(2);
        } else {
            //如果正在下载的话，显示获取进度和正在下载状态
            if (ThemeMaterialDownloadQueueManager.getInstance().isDownloaing(themeMaterialListItem.getId() + "")) {
                //如果下载错误，显示可以重试
                if (ThemeMaterialDownloadQueueManager.getInstance().isError()) {
                    themeMaterialListItem.setStatus(0);
                } else {
                    themeMaterialListItem.setStatus(1);
                }
            } else {
                // 0：未下载
                themeMaterialListItem.setStatus(0);
            }
        }
    }

    public final void updateUI() {
        // The callback is attached to the item object from the latest fetch; progress goes to
        // setProgress and status to changeStatus.
        themeMaterialListItem.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (propertyId == BR.progress) {
                    downLoadThemeButton.setProgress(themeMaterialListItem.getProgress());
                } else if (propertyId == BR.status) {
                    downLoadThemeButton.changeStatus(themeMaterialListItem.getStatus());
                }
            }
        });
        // Runs after the callback is attached, so any status change notification it raises reaches
        // the button.
        checkDownloadStatus();
        tvName.setText(themeMaterialListItem.getPackage_name());
        tvDes.setText(themeMaterialListItem.getPackage_description());
    }

    @Override
    public void dismiss() {
        // Unregistering here stops events reaching a closed popup.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    private void getThemeDetail() {
        // Offline requests go straight to the error panel without building skeletons.
        if (!CreativeNetworkHelper.isConnect(getContext())) {
            showError();
            return;
        }
        // Skeletons are built on the first load and only shown again on retries.
        if (mViewSkeleton == null) {
            mViewSkeleton = Skeleton.bind(clTitle)
                    .shimmer(true)
                    .duration(3000)
                    .color(R.color.creative_shimmer_color)
                    .angle(0)
                    .color(R.color.creative_shimmer_color)
                    .load(CreativeScreenUtils.isPad() ? R.layout.creative_skeleton_theme_title_pad : R.layout.creative_skeleton_theme_title)
                    .show();
        } else {
            mViewSkeleton.show();
        }

        if (mItemSkeleton == null) {
            mItemSkeleton = Skeleton.bind(recyclerView)
                    .adapter(adapter)
                    .shimmer(true)
                    .color(R.color.creative_shimmer_color)
                    .angle(0)
                    .duration(3000)
                    .load(R.layout.creative_skeleton_item_theme)
                    .show();
        } else {
            mItemSkeleton.show();
        }
        isShowSkeleton = true;

        // bindRxLifeCycle ties the request to the activity's lifecycle; CreativeThreadTransformer
        // sets the threads the request and its results use.
        CreativeRetrofitManager.get().create(ThemeMaterialApiService.class)
                .getThemeMaterialDetail(themeId)
                .compose(activity.bindRxLifeCycle())
                .compose(CreativeThreadTransformer.create())
                .subscribe(new CommonSubcriber<ThemeMaterialInfo>() {
                    @Override
                    public void onSuccess(ThemeMaterialInfo themeMaterialInfo) {
                        // A missing response or package counts as a failure and shows the error
                        // panel.
                        if (themeMaterialInfo == null || themeMaterialInfo.getMaterial_package() == null) {
                            showError();
                            return;
                        }
                        themeMaterialListItem = themeMaterialInfo.getMaterial_package();
                        // The status and texts are set before the skeleton hides, so the title
                        // area appears already filled.
                        updateUI();
                        hideSkeleton();
                        // A null material list leaves the previous items in place.
                        if (themeMaterialInfo.getMaterial_info_list() != null) {
                            datas.clear();
                            datas.addAll(themeMaterialInfo.getMaterial_info_list());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String failText, String errorCode) {
                        showError();
                    }

                    @Override
                    public void onNetError(String errorMsg, String errorCode) {
                        showError();
                    }
                });
    }

    public final void hideSkeleton() {
        if (mViewSkeleton != null) {
            mViewSkeleton.hide();
        }
        if (mItemSkeleton != null) {
            mItemSkeleton.hide();
        }
        // Clearing the flag makes the decoration bound-check positions against datas again.
        isShowSkeleton = false;
    }

    public final void showError() {
        clError.setVisibility(View.VISIBLE);
        // An error also removes the skeletons, so the panel is not covered.
        hideSkeleton();
    }

    public final void hideError() {
        clError.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeDownloadProgressChange(MaterialTask materialTask) {
        if (themeMaterialListItem == null) {
            return;
        }
        String def = themeMaterialListItem.getId() + "";
        // Events come for every queued task; only the one whose uuid equals this theme's id string
        // is applied.
        if (def.equals(materialTask.getUuid())) {
            int progress = materialTask.getDownloadFile().getProgress();
            themeMaterialListItem.setProgress(progress);
            //如果解压完毕，显示完成
            if (materialTask.getUnZipInfo().getProgress() == 100) {
                themeMaterialListItem.setStatus(2);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeMaterialDownloadError(ThemeMaterialDownloadErrorEvent event) {
        // The error event carries no task id, so the status resets only if the queue reports this
        // theme as downloading; the toast shows in every case, even before a package has loaded.
        if (themeMaterialListItem != null && ThemeMaterialDownloadQueueManager.getInstance().isDownloaing(themeMaterialListItem.getId() + "")) {
            themeMaterialListItem.setStatus(0);
        }
        CreativeToastUtil.showDefaultShortToast(getContext(), getContext().getString(R.string.creative_theme_download_error));
    }
}
