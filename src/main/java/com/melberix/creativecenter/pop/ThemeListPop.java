/*
 * Shows a full-screen, horizontally scrolling list of theme materials fetched from
 * ThemeMaterialApiService. A shimmer skeleton shows while the list loads, and an error panel with
 * retry appears when offline or when the request fails. The datas list is the same instance handed
 * to the adapter, so fetched items, the reorder in updateSort and the status changes from download
 * events all act on what the adapter shows. A download click builds a MaterialTask and hands it to
 * ThemeMaterialDownloadQueueManager. EventBus events about that queue then update each item's
 * progress and status on the main thread, between the register in onCreate and the unregister in
 * onDismiss.
 */
package com.melberix.creativecenter.pop;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.base.BaseCreativeActivity;
import com.melberix.creativecenter.event.ThemeMaterialDownloadErrorEvent;
import com.melberix.creativecenter.event.ThemeMaterialDownloadStartEvent;
import com.melberix.creativecenter.http.CommonSubcriber;
import com.melberix.creativecenter.http.CreativeRetrofitManager;
import com.melberix.creativecenter.http.CreativeThreadTransformer;
import com.melberix.creativecenter.service.ThemeMaterialApiService;
import com.melberix.creativecenter.theme.ThemeMaterialListAdapter;
import com.melberix.creativecenter.utils.CreativeNetworkHelper;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.utils.CreativeSprefUtil;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.melberix.creativecenter.utils.ThemePopUtils;
import com.melberix.creativecenter.utils.down.DownloadFile;
import com.melberix.creativecenter.utils.down.MaterialTask;
import com.melberix.creativecenter.utils.down.ThemeMaterialDownloadQueueManager;
import com.melberix.creativecenter.utils.zip.UnzipInfo;
import com.melberix.creativestore.bean.ThemeMaterialList;
import com.melberix.creativestore.bean.ThemeMaterialListItem;
import com.melberix.creativestore.utils.CreativeFileUtil;
import com.melberix.creativestore.utils.CreativeThemeMaterialUtils;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.lanreza.commonui.xpopup.XPopup;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class ThemeListPop extends FullScreenPopupView {
    public BaseCreativeActivity activity;
    public ImageView ivClose;
    public ConstraintLayout clError;
    public RecyclerView recyclerView;
    public ThemeMaterialListAdapter adapter;
    public PopupWindow.OnDismissListener onDismissListener;

    /**
     * The list is shared with the adapter and the item decoration, and it is changed in place. It
     * is assigned only in the constructor.
     */
    public List<ThemeMaterialListItem> datas;

    public ThemeListPop(BaseCreativeActivity activity, PopupWindow.OnDismissListener onDismissListener) {
        super(activity);
        this.activity = activity;
        datas = new ArrayList<>();
        this.onDismissListener = onDismissListener;
    }

    @Override
    public int getImplLayoutId() {
        return CreativeScreenUtils.isPad() ? R.layout.creative_pop_fullscreen_theme_list_pad :
                    R.layout.creative_pop_fullscreen_theme_list;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);

        ivClose = findViewById(R.id.iv_close);
        clError = findViewById(R.id.cl_theme_error);
        tvRetry = findViewById(R.id.tv_theme_marterial_retry);

        ivClose.setOnClickListener(v -> dismiss());
        adapter = new ThemeMaterialListAdapter(activity, datas, new ThemeMaterialListAdapter.OnClickItemListener() {
            @Override
            public void clickDownload(View view, ThemeMaterialListItem item, int screenX, int offsetX) {
                // When offline, a click only shows a toast: no guide, no task and no status
                // change.
                if (!CreativeNetworkHelper.isConnect(getContext())) {
                    CreativeToastUtil.showNetErrorToast(getContext());
                    return;
                }
                // The guide is shown before the task is queued, and only for the first download
                // ever (see showGuide).
                showGuide(view, screenX, offsetX);
                String id = "" + item.getId();
                // The archive and unpack paths differ only in the .zip suffix. For package name
                // spring they are basePath + zipcache/spring.zip and basePath + zipcache/spring.
                String zipPath = CreativeCenterUtils.getInstance().basePath + "zipcache/" + item.getPackage_name() + ".zip";
                String unzipPath = CreativeCenterUtils.getInstance().basePath + "zipcache/" + item.getPackage_name();
                DownloadFile downloadFile = new DownloadFile(item.getDownload_url(), zipPath);
                UnzipInfo unzipInfo = new UnzipInfo(zipPath, unzipPath);
                // The item id as a string becomes the task's id, which is what
                // onThemeDownloadProgressChange compares with task.getUuid().
                MaterialTask task = new MaterialTask(id, downloadFile, unzipInfo);
                ThemeMaterialDownloadQueueManager.getInstance().addTask(task);
                // Status 1 is the same value onThemeMaterialDownloadStart sets for items the queue
                // reports as downloading. It is set here at once, without waiting for that event.
                item.setStatus(1);
            }

            @Override
            public void clickToDetail(ThemeMaterialListItem item) {
                // The popup is kept in a field so that onThemeMaterialDownloadError can tell
                // whether it is showing.
                themeDetailPop = new ThemeDetailPop(activity, item.getId());
                new XPopup.Builder(getContext())
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(false)
                        .popupAnimation(PopupAnimation.TranslateFromBottom) //将弹窗的出现动画onShow设置为TranslateFromBottom
                        .asCustom(themeDetailPop)
                        .show();
            }
        });

        recyclerView = findViewById(R.id.rv_theme_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // Every item gets a left gap of 20dp on pads or 16dp otherwise, and only the last real
        // item gets a matching right gap. For three items, position 2 gets both. While the
        // skeleton shows, each placeholder gets the left gap only, and the datas bounds are not
        // checked.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            int dp20 = CreativeScreenUtils.dp2px(20);
            int dp16 = CreativeScreenUtils.dp2px(16);

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);
                if (holder == null) {
                    return;
                }
                int position = holder.getAdapterPosition();
                // A holder that is being removed or is not yet bound reports
                // RecyclerView.NO_POSITION, which is negative, so it gets no offsets.
                if (position < 0) {
                    return;
                }
                if (isShowSkeleton) {
                    outRect.left = CreativeScreenUtils.isPad() ? dp20 : dp16;
                } else if (datas != null && position < datas.size()) {
                    outRect.left = CreativeScreenUtils.isPad() ? dp20 : dp16;
                    if (position == datas.size() - 1) {
                        outRect.right = CreativeScreenUtils.isPad() ? dp20 : dp16;
                    }
                }
            }

        });

        // Retry hides the error panel first. If the device is still offline, getThemList shows the
        // panel again at once.
        tvRetry.setOnClickListener(v -> {
            hideError();
            getThemList();
        });

        getThemList();

    }

    public SkeletonScreen mListSkeleton;
    public boolean isShowSkeleton;
    public TextView tvRetry;
    public ThemeDetailPop themeDetailPop;

    /**
     * When offline, the method calls showError and sends no request. Otherwise it binds the
     * skeleton over the recycler once and reuses it on later calls, and it sets isShowSkeleton so
     * the item decoration pads the placeholders.
     */
    @SuppressLint("ResourceType")
    private void getThemList() {
        if (!CreativeNetworkHelper.isConnect(getContext())) {
            showError();
            return;
        }
        if (mListSkeleton == null) {
            mListSkeleton = Skeleton.bind(recyclerView)
                    .adapter(adapter)
                    .shimmer(true)
                    .color(R.color.creative_shimmer_color)
                    .angle(0)
                    .duration(3000)
                    .count(4)
                    .load(CreativeScreenUtils.isPad() ? R.layout.creative_skeleton_item_theme_list_pad :
                            R.layout.creative_skeleton_item_theme_list)
                    .show();

        } else {
            mListSkeleton.show();
        }

        isShowSkeleton = true;
        // The request passes through the activity's bindRxLifeCycle transformer before the thread
        // transformer. Failure and network errors both end in showError.
        CreativeRetrofitManager.get().create(ThemeMaterialApiService.class)
                .getThemeMaterialList()
                .compose(activity.<Response<ThemeMaterialList>>bindRxLifeCycle())
                .compose(CreativeThreadTransformer.<Response<ThemeMaterialList>>create())
                .subscribe(
                        new CommonSubcriber<ThemeMaterialList>() {

                            @Override
                            public void onSuccess(ThemeMaterialList obj) {
                                // A null body or a null item list leaves the skeleton visible and
                                // isShowSkeleton true, and shows no error panel.
                                if (obj != null && obj.getItems() != null) {
                                    datas.clear();
                                    datas.addAll(obj.getItems());
                                    // updateSort runs before the notify call, so the adapter
                                    // redraws with local themes already at the end.
                                    updateSort();
                                    adapter.notifyDataSetChanged();
                                    if (mListSkeleton != null) {
                                        mListSkeleton.hide();
                                    }
                                    isShowSkeleton = false;
                                }
                            }

                            @Override
                            public void onFailure(String errorType, String message) {
                                showError();
                            }

                            @Override
                            public void onNetError(String fileNotFound, String message) {
                                showError();
                            }
                        });

    }

    /**
     * The skeleton is hidden as well, and isShowSkeleton is cleared so the item decoration pads by
     * datas again.
     */
    public final void showError() {
        clError.setVisibility(VISIBLE);
        if (mListSkeleton != null) {
            mListSkeleton.hide();
        }
        isShowSkeleton = false;
    }

    public final void hideError() {
        clError.setVisibility(GONE);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // The caller's listener runs first. The popup then unregisters from EventBus, which pairs
        // with the register in onCreate.
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 主题下载进度变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeDownloadProgressChange(MaterialTask task) {
        // Only the first item whose id string equals the task's uuid is updated. It takes the
        // download progress, and it gets status 2 only once the unzip progress is exactly 100.
        for (ThemeMaterialListItem item : datas) {
            if (("" + item.getId()).equals(task.getUuid())) {
                item.setProgress(task.getDownloadFile().getProgress());
                if (task.getUnZipInfo().getProgress() == 100) {
                    item.setStatus(2);
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeMaterialDownloadStart(ThemeMaterialDownloadStartEvent event) {
        // Every item the queue reports as downloading gets status 1, not just one tied to this
        // event, since the event's fields are not read.
        for (ThemeMaterialListItem item : datas) {
            if (ThemeMaterialDownloadQueueManager.getInstance().isDownloaing("" + item.getId())) {
                item.setStatus(1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeMaterialDownloadError(ThemeMaterialDownloadErrorEvent event) {
        // Items the queue still reports as downloading drop back to status 0.
        for (ThemeMaterialListItem item : datas) {
            if (ThemeMaterialDownloadQueueManager.getInstance().isDownloaing("" + item.getId())) {
                item.setStatus(0);
            }
        }
        // The toast is skipped while the detail popup is showing. If no detail popup was ever
        // opened, the toast always appears.
        if (themeDetailPop == null || !themeDetailPop.isShow()) {
            CreativeToastUtil.showDefaultShortToast(getContext(), getContext().getString(R.string.creative_theme_download_error));
        }
    }

    // Moves locally available themes to the end of the list, in the local order
    public final void updateSort() {
        // The shared local id list is copied, so the loop reads a fixed set of ids.
        List<String> loaclIds = new ArrayList<>(CreativeThemeMaterialUtils.getInstance().loaclThemeIds);
        List<ThemeMaterialListItem> localThemes = new ArrayList<>();
        // Walking backwards lets remove(i) run without shifting the indices still to be visited,
        // so localThemes is gathered in reverse list order before orderByListPostion rearranges it
        // against loaclIds. For ids A, L1, B, L2 with L1 and L2 local, datas becomes A, B and the
        // loop collects L2, L1.
        for (int i = datas.size() - 1; i >= 0; i--) {
            if (loaclIds.contains("" + datas.get(i).getId())) {
                localThemes.add(datas.get(i));
                datas.remove(i);
            }
        }
        CreativeFileUtil.orderByListPostion(localThemes, loaclIds);
        datas.addAll(localThemes);
    }

    public final void showGuide(View clickView, int screenX, int offsetX) {
        // The flag is set before the guide is shown, so the guide appears at most once.
        if (CreativeSprefUtil.isThemeGuideShowed()) {
            return;
        }
        CreativeSprefUtil.showThemeGuide();

        // The recycler's top is added to the item's top inside the recycler. For an item at 12 in
        // a recycler at 200, the guide is placed at 212.
        int top = clickView.getTop() + recyclerView.getTop() ;

        // The horizontal position is the recycler's scrollX plus the offsetX from the adapter plus
        // the item's left edge. For 0, 30 and 150 it is 180.
        int left = recyclerView.getScrollX() + offsetX + clickView.getLeft() ;
        ThemePopUtils.showPopForRemind(activity, clickView, left, top, false);
    }

}
