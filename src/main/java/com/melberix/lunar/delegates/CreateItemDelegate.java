/*
 * Binds one CreateData row of a RecyclerView list, claiming only entries whose isAddProject is
 * false. It fills in the name, role and block counts, cover, modified time and the upload, publish
 * and download indicators, then installs one click listener that routes each tapped view to a
 * CreateCallBack method. The public keyword and renameable fields are read on every convert call,
 * so changes show on the next bind. The status blocks run in a fixed order, and later blocks
 * override visibility set by earlier ones. Any exception while binding is caught and printed,
 * leaving the row partly bound.
 */
package com.melberix.lunar.delegates;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melberix.live.R;
import com.melberix.lunar.MainApplication;
import com.melberix.lunar.bean.CreateData;
import com.melberix.lunar.util.CommonUtil;
import com.melberix.lunar.util.GlideUtils;
import com.melberix.lunar.util.ScreenUtils;
import com.melberix.lunar.util.StringUtil;
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate;
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CreateItemDelegate implements ItemViewDelegate<Object> {

    /**
     * Receives every click routed by the listener built in convert; when null, taps are only
     * tracked and nothing is dispatched.
     */
    public CreateCallBack mCreateCallBack;

    /**
     * When false, the rename area llrl is made INVISIBLE and rename taps on tv_name_short or llrl
     * are ignored.
     */
    public boolean renameable = true;
    /**
     * A non-empty value switches name rendering from plain text with a middle ellipsis to
     * highlighted text with an end ellipsis.
     */
    public String keyword;

    public CreateItemDelegate(CreateCallBack callback) {
        mCreateCallBack = callback;
    }

    @Override
    public int getItemViewLayoutId() {
        // The tablet check uses the application context rather than the holder's, so the layout id
        // depends only on the device.
        if (ScreenUtils.isPad(MainApplication.context)) return R.layout.item_create_child_layout_pad;
        return R.layout.item_create_child_layout;
    }

    @Override
    public View getItemView(Context context) {
        // Returning null means rows are built from getItemViewLayoutId instead.
        return null;
    }

    @Override
    public boolean isForViewType(List<Object> data, int position) {
        // A null list is rejected, but position is not range-checked, so an out-of-range index
        // throws from get.
        if (data == null) return false;
        Object object = data.get(position);
        if (object instanceof CreateData) {
            CreateData createData = (CreateData) object;
            // CreateData entries flagged isAddProject are rejected so that this delegate does not
            // bind them.
            return !createData.isAddProject;
        }
        return false;
    }

    @Override
    public void convert(final RVBaseViewHolder holder, List<Object> parentData, final int parentPosition) {
        try {
            Object object = parentData.get(parentPosition);
            CreateData createData = null;
            if (object instanceof CreateData) createData = (CreateData) object;
            // Anything other than CreateData at this position is left unbound.
            if (createData == null) return;
            final CreateData finalData = createData;
            // Both the short and long name views get the same text, so switching layouts shows the
            // same name.
            if (TextUtils.isEmpty(keyword)) {
                holder.getTextView(R.id.tv_name_short).setEllipsize(TextUtils.TruncateAt.MIDDLE);
                holder.setText(R.id.tv_name_short, createData.worksName);
                holder.getTextView(R.id.tv_name_long).setEllipsize(TextUtils.TruncateAt.MIDDLE);
                holder.setText(R.id.tv_name_long, createData.worksName);
            } else {
                holder.getTextView(R.id.tv_name_short).setEllipsize(TextUtils.TruncateAt.END);
                holder.getTextView(R.id.tv_name_long).setEllipsize(TextUtils.TruncateAt.END);
                StringUtil.setHighLight(holder.getTextView(R.id.tv_name_short), createData.worksName, keyword, "#6F60DD", 1, ScreenUtils.dp2px(holder.itemView.getContext(), 150));
                StringUtil.setHighLight(holder.getTextView(R.id.tv_name_long), createData.worksName, keyword, "#6F60DD", 1, ScreenUtils.dp2px(holder.itemView.getContext(), 150));
            }

            // Labels read role count and block count; the progress values come from
            // CommonUtil.convertRole and convertBlock applied to the raw counts.
            holder.setText(R.id.tv_role_short, "角色数:" + createData.roles)
                    .setText(R.id.tv_block_short, "积木数:" + createData.blocks)
                    .setProgress(R.id.pb_role_short, CommonUtil.convertRole(createData.roles))
                    .setProgress(R.id.pb_block_short, CommonUtil.convertBlock(createData.blocks));
            final String coverPath = createData.coverPath;
            // Only paths ending in .cover are decoded; a null path or any other suffix shows the
            // placeholder.
            if (coverPath != null && coverPath.endsWith(".cover")) {
                try {
                    // The encoded cover is cached on the item in coverStringTemp, so the file is
                    // read only on the first bind; if encoding or loading throws, the placeholder
                    // is shown instead.
                    if (TextUtils.isEmpty(createData.coverStringTemp)) {
                        createData.coverStringTemp = CommonUtil.encodeBase64File(false, createData.coverPath);
                    }
                    GlideUtils.loadBcm(createData.coverStringTemp, holder.getImageView(R.id.img_logo));
                } catch (Exception e) {
                    GlideUtils.load(R.drawable.logo_placeholder, holder.getImageView(R.id.img_logo));
                }
            } else {
                GlideUtils.load(R.drawable.logo_placeholder, holder.getImageView(R.id.img_logo));
            }
            // Recycled holders keep the previous row's visibility, so every indicator is reset
            // here before the status blocks below turn individual views back on.
            holder.setVisible(R.id.botBtns, true).setVisible(R.id.llRenameTip, true).setVisible(R.id.llDeleteTip,
                    false).setVisible(R.id.rlDownloadLayout, false)
                    .setVisible(R.id.llCopyTip, false);
            holder.setVisible(R.id.tvTime, true).setVisible(R.id.tvCopy, true).setVisible(R.id.imgShare,
                    true);
            // The first 16 characters keep "yyyy-MM-dd HH:mm" out of "yyyy-MM-dd HH:mm:ss"; a null
            // or shorter string throws and is caught by the outer catch, which skips the remaining
            // binding.
            holder.setText(R.id.tvTime, createData.modifiedTime.substring(0, 16));    //去掉时间的秒数
            holder.setVisible(R.id.tvPublish, false);
            // uploadStatus 3 shows the copy tip with the uploading animation, 2 hides both tips,
            // and any other value shows the cloud tip, drawn as published when publishStatus is 2.
            if (createData.uploadStatus == 3) {
                holder.setVisible(R.id.llCopyTip, true);
                holder.setVisible(R.id.tvCloudTip, false);
                GlideUtils.loadGif(R.drawable.uploading, holder.getImageView(R.id.ivCopy));
            } else if (createData.uploadStatus == 2) {
                holder.setVisible(R.id.llCopyTip, false);
                holder.setVisible(R.id.tvCloudTip, false);
            } else {
                holder.setVisible(R.id.llCopyTip, false);
                holder.setVisible(R.id.tvCloudTip, true);
                if (createData.publishStatus == 2) {
                    holder.setImageResource(R.id.tvCloudTip, R.drawable.publish_done_shape);
                } else {
                    holder.setImageResource(R.id.tvCloudTip, R.drawable.cloud_tip_shape);
                }
            }
            // For template_type 2, the cloud tip is hidden whatever the upload block chose, and
            // tvPublish appears only when reviewState is 3.
            if (createData.template_type == 2) {
                holder.setVisible(R.id.tvCloudTip, false);
                if (createData.reviewState == 3) {
                    holder.setVisible(R.id.tvPublish, true);
                } else {
                    holder.setVisible(R.id.tvPublish, false);
                }
            }
            // downloadStatus 1 shows the animated download state and 3 shows a static icon, both
            // hiding the copy tip; 2, and any other value, leave the download layout hidden from
            // the reset above.
            if (createData.downloadStatus == 1) {
                GlideUtils.loadGif(R.drawable.work_download_ing, holder.getImageView(R.id.ivDownload));
                holder.setVisible(R.id.rlDownloadLayout, true);
                holder.setVisible(R.id.llCopyTip, false);
            } else if (createData.downloadStatus == 2) {
                holder.setVisible(R.id.rlDownloadLayout, false);
            } else if (createData.downloadStatus == 3) {
                holder.setImageResource(R.id.ivDownload, R.drawable.download_new);
                holder.setVisible(R.id.rlDownloadLayout, true);
                holder.setVisible(R.id.llCopyTip, false);
            }
            // INVISIBLE rather than GONE keeps the row's layout size the same whether or not
            // renaming is allowed.
            if (!renameable) {
                holder.getView(R.id.llrl).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(R.id.llrl).setVisibility(View.VISIBLE);
            }
            // This runs after the renameable check, so template_type 2 always hides llrl and the
            // delete button.
            if (createData.template_type == 2) {
                holder.setVisible(R.id.llShareTip, true);
                holder.getView(R.id.llrl).setVisibility(View.INVISIBLE);
                holder.setImageResource(R.id.llShareTip, R.drawable.match_finished);
                holder.setVisible(R.id.tvDelete, false);
            } else {
                holder.setVisible(R.id.llShareTip, false);
                holder.setVisible(R.id.tvDelete, true);
            }
            // One listener serves all the listed ids; it captures finalData and parentPosition as
            // they were at bind time.
            holder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            // Tracking still happens when no callback is set, so every tap is
                            // recorded.
                            if (mCreateCallBack == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                return;
                            }
                            // Every tap except the cover and placeholder first calls
                            // onDismissDeleteHolder, including the delete confirm and cancel taps,
                            // before the specific action below. llCopyTip and rlDownloadLayout
                            // have no case of their own, so a tap on them triggers only this call.
                            if (view.getId() != R.id.placeholder && view.getId() != R.id.img_logo) {
                                mCreateCallBack.onDismissDeleteHolder(holder, finalData, parentPosition);
                            }
                            switch (view.getId()) {
                                case R.id.tvCopy:
                                    mCreateCallBack.onCopy(holder, finalData, parentPosition);
                                    break;
                                case R.id.tv_name_short:
                                case R.id.llrl:
                                    if (!renameable) {
                                        break;
                                    }
                                    // Renaming is also refused for mould items, published items
                                    // (publishStatus 2), and while the delete tip is visible.
                                    if (finalData.isMould || finalData.publishStatus == 2 ||
                                            holder.getVisible(R.id.llDeleteTip)) {
                                        break;
                                    }
                                    mCreateCallBack.onRename(holder, finalData, parentPosition);
                                    break;
                                case R.id.placeholder:
                                case R.id.img_logo:
                                    mCreateCallBack.onEnter(holder, finalData, parentPosition);
                                    break;
                                case R.id.tvCancelCreateHolder:
                                    mCreateCallBack.onCancelDelete(holder, finalData);
                                    break;
                                case R.id.tvConfirmDelete:
                                    mCreateCallBack.onConfirmDelete(holder, finalData, parentPosition);
                                    break;
                                case R.id.imgShare:
                                    mCreateCallBack.onShare(holder, finalData, parentPosition);
                                    break;
                                case R.id.tvDelete:
                                    mCreateCallBack.onDelete(holder, finalData);
                                    break;
                                case R.id.ivDownload:
                                    mCreateCallBack.onContinueDownload(holder, finalData, parentPosition);
                                    break;
                                case R.id.tvPublish:
                                    mCreateCallBack.onCommitWork(holder, finalData, parentPosition);
                                    break;
                                case R.id.tvCloudTip:
                                    mCreateCallBack.onUpload(holder, finalData, parentPosition);
                                    break;
                                case R.id.flv:
                                    mCreateCallBack.onCancelDownload(holder, finalData, parentPosition);
                                    break;
                            }
                            // Tracking runs after the callback for every registered view, handled
                            // or not.
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    }, R.id
                            .tv_name_short, R.id.llrl, R.id.tvCloudTip, R.id.tvCopy, R.id.tvDelete, R.id
                            .tvCancelCreateHolder, R.id.tvConfirmDelete, R.id
                            .imgShare, R.id.ivDownload, R.id.flv, R.id.img_logo, R.id.tvPublish, R.id.placeholder,
                    R.id.llCopyTip, R.id.rlDownloadLayout);
        } catch (Exception e) {
            // Binding errors are only printed, so a failure leaves the holder showing a mix of new
            // and recycled state.
            e.printStackTrace();
        }
    }

    /**
     * No per-holder setup; all view work happens in convert.
     */
    @Override
    public void onCreateHolder(RVBaseViewHolder holder) {

    }

    //回调接口
    public interface CreateCallBack {
        void onEnter(RVBaseViewHolder holder, CreateData data, int position);

        void onRename(RVBaseViewHolder holder, CreateData data, int position);

        void onUpload(RVBaseViewHolder holder, CreateData data, int position);

        void onCopy(RVBaseViewHolder holder, CreateData data, int position);

        /**
         * The delete and cancel-delete callbacks receive no position, unlike the others.
         */
        void onDelete(RVBaseViewHolder holder, CreateData data);

        void onCancelDelete(RVBaseViewHolder holder, CreateData data);

        void onConfirmDelete(RVBaseViewHolder holder, CreateData data, int position);

        void onShare(RVBaseViewHolder holder, CreateData data, int position);

        void onContinueDownload(RVBaseViewHolder holder, CreateData data, int position);

        void onCancelDownload(RVBaseViewHolder holder, CreateData data, int position);

        void onDismissDeleteHolder(RVBaseViewHolder holder, CreateData data, int position);

        void onCommitWork(RVBaseViewHolder holder, CreateData data, int position);
    }
}
