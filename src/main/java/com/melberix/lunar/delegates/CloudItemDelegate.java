/*
 * Binds one row of a list of cloud-stored works and handles the row's buttons. convert fills in
 * the cover, the name (highlighting the search keyword if one is set), the publish or update time
 * and the download icon state, then attaches one click listener. Downloads run through BcmHelperV2
 * on a thread pool. AppConstants.HAS_BCM_DOWNLOAD and DOWNLOADING_BCM_ID are global state that
 * allow one download at a time and let a rebound row show it again. Delete, open and close slide
 * the row between its info and control panels and report changes through EventBus. The measured
 * name width and the download spinner are single fields shared by every row this delegate binds.
 */
package com.melberix.lunar.delegates;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melberix.live.R;
import com.melberix.lunar.MainApplication;
import com.melberix.lunar.bean.CloudData;
import com.melberix.lunar.bean.CreateData;
import com.melberix.lunar.componentbase.log.MLog;
import com.melberix.lunar.event.CloudDetEV;
import com.melberix.lunar.event.DownloadBcmResult;
import com.melberix.lunar.event.ViewHolderEV;
import com.melberix.lunar.listener.BcmDownloadCallBack;
import com.melberix.lunar.retro2.api.CloudService;
import com.melberix.lunar.retro2.response.CommonSubcriber;
import com.melberix.lunar.util.AppConstants;
import com.melberix.lunar.util.BcmHelperV2;
import com.melberix.lunar.util.GlideUtils;
import com.melberix.lunar.util.PadUtil;
import com.melberix.lunar.util.RxToastKt;
import com.melberix.lunar.util.ScreenUtils;
import com.melberix.lunar.util.StringUtil;
import com.melberix.lunar.util.ToastUtil;
import com.prinetia.xzz.adapter.rv.RVBaseAdapter;
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate;
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder;
import com.prinetia.xzz.http.RetrofitManager;
import com.prinetia.xzz.http.transform.ThreadTransformer;
import com.prinetia.xzz.utils.DateFormats;
import com.prinetia.xzz.utils.NetworkHelper;
import com.prinetia.xzz.utils.ThreadPoolUtil;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves every position, since isForViewType accepts all items, and reuses one set of fields
 * across all rows it binds.
 */
public class CloudItemDelegate implements ItemViewDelegate<CloudData> {
    public CloudService mCloudService;
    /**
     * The only spinner animator; starting one on any row ends the previous one, so at most one
     * icon spins.
     */
    public ObjectAnimator downloadAnim;
    public RVBaseAdapter adapter;
    /**
     * Slide distance in pixels for the open and close animations, taken from the dp_58 dimension.
     */
    public int transX1;
    public Context context;
    /**
     * Width of the name view, cached after the first keyword bind; 0 means not measured yet.
     */
    public int nameWitdh = 0;
    /**
     * Empty or null means no search is active and names are shown without highlighting.
     */
    public String keyword;

    public CloudItemDelegate(Context context, RVBaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        mCloudService = RetrofitManager.get().create(CloudService.class);
        // getDimension returns pixels as a float; the cast drops the fraction.
        transX1 = (int) MainApplication.get().getResources().getDimension(R.dimen.dp_58);
    }

    @Override
    public int getItemViewLayoutId() {
        // Tablets get a separate row layout, but both must contain the view ids used below.
        return PadUtil.isPad(context) ? R.layout.item_cloud_pad : R.layout.item_cloud;
    }

    @Override
    public boolean isForViewType(List<CloudData> items, int position) {
        // Always true, so this delegate claims every row of the adapter it is registered with.
        return true;
    }

    @Override
    public void onCreateHolder(RVBaseViewHolder holder) {

    }

    @Override
    public void convert(final RVBaseViewHolder holder, final List<CloudData> datas, final int position) {
        try {
            final CloudData data = datas.get(position);
            GlideUtils.loadWorkCover(data.preview, holder.getImageView(R.id.iv_cloud_ic));
            // Replaces the name on the data object itself, so the stripped name persists, shows on
            // later binds and becomes worksName for a download.
            data.name = (data.name.contains(".") && BcmHelperV2.isEndOf(data.name, "bcm")) ? BcmHelperV2.getPrefixPart(data.name) : data.name; //处理后缀名为bcm的“作品名”
            MLog.d("StringUtil", "keyword isEmpty = " + TextUtils.isEmpty(keyword));
            if (TextUtils.isEmpty(keyword)) {
                // Without a keyword, a middle ellipsis keeps both the start and the end of a long
                // name visible.
                holder.getTextView(R.id.tv_cloud_name).setEllipsize(TextUtils.TruncateAt.MIDDLE);
                holder.setText(R.id.tv_cloud_name, data.name);
            } else {
                holder.getTextView(R.id.tv_cloud_name).setEllipsize(TextUtils.TruncateAt.END);
                // The view width is 0 before layout, so the first keyword bind posts to run after
                // layout, stores the width and highlights then. Later binds reuse that stored
                // width for every row.
                if (nameWitdh <= 0) {
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            nameWitdh = holder.getView(R.id.tv_cloud_name).getWidth();
                            StringUtil.setHighLight(holder.getTextView(R.id.tv_cloud_name), data.name, keyword, "#FF5B57", 1, nameWitdh);
                        }
                    });
                } else {
                    StringUtil.setHighLight(holder.getTextView(R.id.tv_cloud_name), data.name, keyword, "#FF5B57", 1, nameWitdh);
                }
            }
            long publishTime = data.publish_time;
            // publish_time is in seconds, so it is multiplied by 1000 for milliseconds:
            // 1,545,469,200 becomes 1,545,469,200,000.
            if (publishTime != 0) {
                String time = DateFormats.formatYmdHm(publishTime * 1000);
                holder.setVisible(R.id.tv_cloud_off, true);
                holder.setText(R.id.tv_cloud_time, time + " 发布");
                holder.getView(R.id.tv_cloud_right).setVisibility(View.INVISIBLE);
            } else {
                // Unpublished works use update_time, a numeric string; a non-numeric value throws
                // here and the outer catch leaves the rest of the row unbound.
                String time = DateFormats.formatYmdHm(Long.parseLong(data.update_time) * 1000);
                holder.setVisible(R.id.tv_cloud_off, false);
                holder.setText(R.id.tv_cloud_time, time + " 更新");
                holder.setVisible(R.id.tv_cloud_right, true);
            }
            // Decides tv_cloud_right again after the time branch: template type 2 always hides it,
            // and published works hide it too.
            if (data.template_type == 2) {
                holder.getView(R.id.tv_cloud_right).setVisibility(View.INVISIBLE);
            } else if (data.publish_time != 0) {
                holder.getView(R.id.tv_cloud_right).setVisibility(View.INVISIBLE);
            } else {
                holder.setVisible(R.id.tv_cloud_right, true);
            }
            // Runs after layout so widths are real. If the sample time text plus 83dp is wider
            // than tv_cloud_set, tv_cloud_right moves below the time with a 5dp gap; otherwise it
            // is centred vertically on tv_cloud_set. For example, 300px of text plus 249px exceeds
            // a 500px container, so it wraps.
            holder.getView(R.id.tv_cloud_time).post(new Runnable() {
                @Override
                public void run() {
                    holder.getView(R.id.tv_cloud_set).measure(-2, -2);
                    Paint paint = holder.getTextView(R.id.tv_cloud_time).getPaint();
                    // Measures a fixed sample in the date format, not the row's own text, so rows
                    // using the same paint and container width reach the same decision.
                    int timeWidth = (int) paint.measureText("2018-12-22 17:00 发布");
                    int allWidth = holder.getView(R.id.tv_cloud_set).getWidth();
                    // The cast requires tv_cloud_right to sit directly in a ConstraintLayout in
                    // both layouts.
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.getView(R.id.tv_cloud_right).getLayoutParams();
                    if (timeWidth + ScreenUtils.dp2px(83) > allWidth) {
                        lp.topToBottom = R.id.tv_cloud_time;
                        lp.topToTop = ConstraintLayout.LayoutParams.UNSET;
                        lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                        lp.topMargin = ScreenUtils.dp2px(5);
                        holder.getView(R.id.tv_cloud_right).setLayoutParams(lp);
                    } else {
                        lp.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        lp.topToTop = R.id.tv_cloud_set;
                        lp.bottomToBottom = R.id.tv_cloud_set;
                        lp.topMargin = 0;
                        holder.getView(R.id.tv_cloud_right).setLayoutParams(lp);
                    }
                }
            });
            // The overlay is shown only for template type 2 and is cleared otherwise, so a
            // recycled row does not keep it.
            if (data.template_type == 2) {
                holder.getView(R.id.flt_coming_soon).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.flt_coming_soon).setVisibility(View.GONE);
            }
            //该作品仍在后台下载时，恢复下载中状态
            if (!TextUtils.isEmpty(AppConstants.DOWNLOADING_BCM_ID) && AppConstants.DOWNLOADING_BCM_ID.equals(String.valueOf(data.work_id))
                    && AppConstants.HAS_BCM_DOWNLOAD) {
                // Forces the downloading state on rebind, because the list item may have been
                // rebuilt while the global download kept running.
                data.downloadStatus = 1;
            }
            // Status 1 is downloading and 2 is done. Anything else, including 3 set after a failed
            // download, falls through to resetUI.
            if (data.downloadStatus == 1) {//下载中
                holder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadStartUI(holder);
                    }
                }, 500);
                // Hidden at once, because the spinner itself only starts after the 500ms delay.
                holder.getView(R.id.tv_cloud_right).setVisibility(View.INVISIBLE);
            } else if (data.downloadStatus == 2) {//下载完毕
                downloadEndUI(holder, data);
            } else {//未下载
                resetUI(holder);
            }
            // One listener handles the four view ids passed at the end of the call and branches on
            // the clicked id.
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_cloud_download:
                            // Only one download may run in the whole app; a second tap anywhere
                            // gets an error toast.
                            if (AppConstants.HAS_BCM_DOWNLOAD) {
                                RxToastKt.toastError(R.string.only_one_work);
                                return;
                            }
                            if (!NetworkHelper.isConnect(context)) {
                                ToastUtil.showNetErrorToast(context);
                                return;
                            }
                            // A true result from the version check stops the download before any
                            // state changes.
                            boolean version = BcmHelperV2.showDownloadAppDialog(data.bcm_version, context);
                            if (version) return;
                            //标记全局下载任务
                            AppConstants.HAS_BCM_DOWNLOAD = true;
                            data.downloadStatus = 1;
                            downloadStartUI(holder);
                            ThreadPoolUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    final CreateData createData = new CreateData();
                                    createData.worksName = data.name;
                                    createData.bcm_url = data.work_url;
                                    int typePs = data.template_type;
                                    // Template type 2 becomes 3 in the download request; every
                                    // other type is copied unchanged.
                                    if (typePs == 2) {
                                        createData.template_type = 3;
                                    } else {
                                        createData.template_type = typePs;
                                    }
                                    createData.template_id = data.template_id;
                                    createData.bcmVersion = data.bcm_version;
                                    createData.publishPreview = data.preview;
                                    // The chained assignment stores the same id string in the
                                    // request and in the global that convert checks on rebind.
                                    AppConstants.DOWNLOADING_BCM_ID = createData.work_id = String.valueOf(data.work_id);
                                    BcmHelperV2.download(createData, null, new BcmDownloadCallBack() {
                                        @Override
                                        public void onSuccess(CreateData createData) {
                                            // Clears the global state before the row is refreshed,
                                            // so the rebind does not force status 1 back on.
                                            AppConstants.HAS_BCM_DOWNLOAD = false;
                                            AppConstants.DOWNLOADING_BCM_ID = null;
                                            data.downloadStatus = 2;
                                            // The holder may have been recycled, so the row that now shows this item is rebound.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // indexOf returns -1 if the item was deleted during
                                                    // the download; in that case nothing is refreshed.
                                                    int index = datas.indexOf(data);
                                                    if (index >= 0) {
                                                        adapter.notifyItemChanged(index);
                                                    }
                                                }
                                            });
                                            // position is looked up from the item's current place in the list.
                                            EventBus.getDefault().post(new DownloadBcmResult(createData, datas.indexOf(data), 1, 1));
                                            // The success toast is shown even when the item is no
                                            // longer in the list.
                                            RxToastKt.toastSuccess(R.string.download_success);
                                        }

                                        @Override
                                        public void onError(String msg) {
                                            // Clears the global state on every error, including
                                            // cancellations.
                                            AppConstants.HAS_BCM_DOWNLOAD = false;
                                            AppConstants.DOWNLOADING_BCM_ID = null;
                                            // Messages containing "Socket closed" or "Canceled"
                                            // count as a cancellation, and the status and UI are
                                            // left alone. An empty message counts as a failure.
                                            if (TextUtils.isEmpty(msg)
                                                    || !(msg.contains("Socket closed") || msg.contains("Canceled"))) {
                                                data.downloadStatus = 3;
                                                // Updates the holder captured at click time, and the
                                                // event carries the position captured when the row
                                                // was bound.
                                                downloadEndUI(holder, data);
                                                EventBus.getDefault().post(new DownloadBcmResult(createData, position, 2, 1));
                                            }
                                        }
                                    });
                                }
                            });

                            break;
                        case R.id.tv_cloud_right:
                            // Opening slides the controls in and posts this holder, so a
                            // subscriber can track which row is open.
                            removeOpenAnim(holder);
                            EventBus.getDefault().post(new ViewHolderEV(CloudItemDelegate.class.getSimpleName(), holder));
                            break;
                        case R.id.tv_cloud_del:
                            // Delete needs a connection before anything changes locally.
                            if (!NetworkHelper.isConnect(context)) {
                                ToastUtil.showNetErrorToast(context);
                                return;
                            }
                            removeCloseAnim(holder);
                            // Removes the item locally before the server call, using the bind-time
                            // position. The range notify then rebinds the following rows so their
                            // captured positions shift: with 5 items, deleting index 1 refreshes
                            // indices 1 to 3.
                            datas.remove(position);
                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemRangeChanged(position, datas.size() - position);
                            // Reports the removed position and the new list size.
                            EventBus.getDefault().post(new CloudDetEV(position, datas.size()));
                            // A null holder signals that no row is open any more.
                            EventBus.getDefault().post(new ViewHolderEV(CloudItemDelegate.class.getSimpleName(), null));
                            // The server delete runs after the item is already gone from the list;
                            // a failure only shows a toast and does not restore the item.
                            mCloudService.deleteCloudWorks(data.work_id).compose(new ThreadTransformer<>())
                                    .subscribe(new CommonSubcriber<ResponseBody>() {

                                        @Override
                                        public void onSuccess(ResponseBody body) {

                                        }

                                        @Override
                                        public void onFailure(String code, String msg) {
                                            RxToastKt.toastError(R.string.delte_error);
                                        }

                                        @Override
                                        public void onNetError(String code, String msg) {
                                            ToastUtil.showNetErrorToast(context);
                                        }
                                    });
                            break;
                        case R.id.tv_cloud_close:
                            // Closing slides the row back and posts a null holder, like delete.
                            removeCloseAnim(holder);
                            EventBus.getDefault().post(new ViewHolderEV(CloudItemDelegate.class.getSimpleName(), null));
                            break;
                        default:
                            break;
                    }
                }
            }, R.id.iv_cloud_download, R.id.tv_cloud_right, R.id.tv_cloud_close, R.id.tv_cloud_del);
        } catch (Exception e) {
            // Any exception while binding is printed and the row stays as far as it got.
            e.printStackTrace();
        }
    }

    /**
     * Over 333ms, the cover and tv_cloud_set slide left by transX1 while tv_cloud_set fades out,
     * and the info block and tv_cloud_ctrl slide in from the right while tv_cloud_ctrl fades in.
     * The visibility flags are set right after start, not when the animation ends.
     */
    public void removeOpenAnim(RVBaseViewHolder holder) {
        ObjectAnimator cloudIc = ObjectAnimator.ofFloat(holder.getView(R.id.iv_cloud_ic), "translationX", 0, -transX1);
        ObjectAnimator cloudInfo = ObjectAnimator.ofFloat(holder.getView(R.id.cl_cloud_info), "translationX", transX1, 0);
        ObjectAnimator cloudSet = ObjectAnimator.ofFloat(holder.getView(R.id.tv_cloud_set), "translationX", 0, -transX1);
        ObjectAnimator cloudSet1 = ObjectAnimator.ofFloat(holder.getView(R.id.tv_cloud_set), "alpha", 1, 0);
        ObjectAnimator cloudCtrl = ObjectAnimator.ofFloat(holder.getView(R.id.tv_cloud_ctrl), "translationX", transX1, 0);
        ObjectAnimator cloudCtrl1 = ObjectAnimator.ofFloat(holder.getView(R.id.tv_cloud_ctrl), "alpha", 0, 1);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(333);
        set.playTogether(cloudIc, cloudInfo, cloudSet, cloudSet1, cloudCtrl, cloudCtrl1);
        set.start();

        holder.setVisible(R.id.tv_cloud_set, false);
        holder.setVisible(R.id.ll_cloud_ctrl, true);
        holder.setVisible(R.id.iv_cloud_ic, false);

    }

    /**
     * Plays the reverse of removeOpenAnim with mirrored start and end values, then shows the cover
     * and tv_cloud_set again and hides the control row.
     */
    public void removeCloseAnim(RVBaseViewHolder holder) {
        ObjectAnimator cloudIc = ObjectAnimator.ofFloat(holder.getView(R.id.iv_cloud_ic), "translationX", -transX1, 0);
        ObjectAnimator cloudInfo = ObjectAnimator.ofFloat(holder.getView(R.id.cl_cloud_info), "translationX", 0, transX1);
        ObjectAnimator cloudSet = ObjectAnimator.ofFloat(holder.getView(R.id.tv_cloud_set), "translationX", -transX1, 0);
        ObjectAnimator cloudSet1 = ObjectAnimator.ofFloat(holder.getView(R.id.tv_cloud_set), "alpha", 0, 1);
        ObjectAnimator cloudCtrl = ObjectAnimator.ofFloat(holder.getView(R.id.tv_cloud_ctrl), "translationX", 0, transX1);
        ObjectAnimator cloudCtrl1 = ObjectAnimator.ofFloat(holder.getView(R.id.tv_cloud_ctrl), "alpha", 1, 0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(333);
        set.playTogether(cloudIc, cloudInfo, cloudSet, cloudSet1, cloudCtrl, cloudCtrl1);
        set.start();

        holder.setVisible(R.id.tv_cloud_set, true);
        holder.setVisible(R.id.ll_cloud_ctrl, false);
        holder.setVisible(R.id.iv_cloud_ic, true);
    }

    /**
     * Ends any spinner on another row first, then spins this row's icon one turn per 500ms at
     * constant speed, repeating until stopped.
     */
    public void startDownloadAnim(RVBaseViewHolder holder) {
        stopDownloadAnim();
        downloadAnim = ObjectAnimator.ofFloat(holder.getView(R.id.iv_cloud_download), "rotation", 0, 360);
        downloadAnim.setInterpolator(new LinearInterpolator());
        downloadAnim.setDuration(500);
        downloadAnim.setRepeatCount(-1);
        downloadAnim.start();
    }

    public void stopDownloadAnim() {
        if (downloadAnim != null && downloadAnim.isRunning()) {
            // end() jumps to the final 360-degree value, which looks the same as no rotation.
            downloadAnim.end();
        }
    }

    /**
     * The global flag is cleared only when this row's work is the one recorded as downloading.
     */
    public void downloadEndUI(final RVBaseViewHolder holder, final CloudData data) {
        //记在全局下载为：未下载的状态
        if (String.valueOf(data.work_id).equals(AppConstants.DOWNLOADING_BCM_ID)) {
            AppConstants.HAS_BCM_DOWNLOAD = false;
        }
        // Stops the shared spinner whichever row it belongs to, then restores the idle icon and
        // the tv_cloud_right rule used in convert.
        holder.getView(R.id.iv_cloud_ic).post(new Runnable() {
            @Override
            public void run() {
                stopDownloadAnim();
                holder.setImageResource(R.id.iv_cloud_download, R.mipmap.img_cloud_oper_download_down);
                if (data.template_type == 2) {
                    holder.getView(R.id.tv_cloud_right).setVisibility(View.INVISIBLE);
                } else if (data.publish_time != 0) {
                    holder.getView(R.id.tv_cloud_right).setVisibility(View.INVISIBLE);
                } else {
                    holder.setVisible(R.id.tv_cloud_right, true);
                }
            }
        });
    }

    /**
     * Posted to the view queue so it runs after any pending layout. It swaps in the in-progress
     * icon and starts the shared spinner on this row.
     */
    public void downloadStartUI(final RVBaseViewHolder holder) {
        holder.getView(R.id.iv_cloud_ic).post(new Runnable() {
            @Override
            public void run() {
                holder.setImageResource(R.id.iv_cloud_download, R.mipmap.img_cloud_oper_download_ing);
                startDownloadAnim(holder);
                if (holder.getView(R.id.tv_cloud_right).getVisibility() != View.INVISIBLE) {
                    holder.getView(R.id.tv_cloud_right).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void resetUI(final RVBaseViewHolder holder) {
        holder.getView(R.id.iv_cloud_ic).post(new Runnable() {
            @Override
            public void run() {
                // Stops the spinner only if it targets this row's icon, so resetting a recycled
                // row does not stop another row's download spinner.
                if (downloadAnim != null && downloadAnim.getTarget() == holder.getView(R.id.iv_cloud_download)) {
                    stopDownloadAnim();
                }
                holder.setImageResource(R.id.iv_cloud_download, R.mipmap.img_cloud_oper_download_down);
            }
        });
    }

    @Override
    public View getItemView(Context context) {
        // No view is built here; the row layout comes only from getItemViewLayoutId.
        return null;
    }

    /**
     * Takes effect on the next bind; the cached name width is kept.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
