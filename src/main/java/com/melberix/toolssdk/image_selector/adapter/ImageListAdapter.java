/*
 * Shows selectable images in a RecyclerView. When showCamera is set, position 0 is a take-photo
 * tile and every later position is an image tile. Taps on either kind go to the
 * OnItemClickListener as onImageClick. In multi-select mode each image also has a check badge
 * whose taps go to onCheckedClick. The badge's state comes from the shared Constant.imageList,
 * which the listener keeps. The showCamera and mutiSelect flags take effect on the next bind, so
 * set them before data is shown.
 */
package com.melberix.toolssdk.image_selector.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melberix.toolssdk.R;
import com.melberix.toolssdk.image_selector.ISNav;
import com.melberix.toolssdk.image_selector.bean.Image;
import com.melberix.toolssdk.image_selector.common.Constant;
import com.melberix.toolssdk.image_selector.common.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class ImageListAdapter extends EasyRVAdapter<Image> {

    public Context context;
    public boolean showCamera;
    public boolean mutiSelect;
    public OnItemClickListener listener;

    public ImageListAdapter(Context context, List<Image> dataList) {
        // getItemViewType returns 1 for the camera slot, matching the take-photo layout listed
        // second. Image rows use the first layout.
        super(context, dataList, R.layout.toolsdk_item_img_sel, R.layout.toolsdk_item_img_sel_take_photo);
        this.context = context;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setMutiSelect(boolean mutiSelect) {
        this.mutiSelect = mutiSelect;
    }

    @Override
    public int getItemViewType(int position) {
        // With showCamera true, position 0 gives 1 and position 3 gives 0. With showCamera false,
        // every position gives 0.
        if (position == 0 && showCamera) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override
    public void onBindData(EasyRVHolder viewHolder, int position, Image item) {
        // The item bound at position 0 is still passed to the listener as is, so the camera tile
        // reports the same position and item as a normal tap would.
        if (position == 0 && showCamera) {
            int res = R.drawable.toolsdk_ic_take_photo;

            ImageView ivImage = viewHolder.getView(R.id.ivTakePhoto);
            ivImage.setImageResource(res);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        // The camera tile uses onImageClick, so the listener must tell it apart by
                        // position 0 and the showCamera flag.
                        listener.onImageClick(position, item);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            if (mutiSelect) {
                /**
                 * 多选点击事件
                 */
                viewHolder.getView(R.id.ivPhotoCheaked).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The badge is redrawn only when onCheckedClick returns 1. It is read back
                        // from Constant.imageList, so the listener must update that list before
                        // returning. For example, if the list gains item.path, the badge shows
                        // checked.
                        if (listener != null && listener.onCheckedClick(position, item) == 1) {
                            if (Constant.imageList.contains(item.path)) {
                                viewHolder.setImageResource(R.id.ivPhotoCheaked, R.drawable.toolsdk_ic_checked);
                            } else {
                                viewHolder.setImageResource(R.id.ivPhotoCheaked, R.drawable.toolsdk_ic_uncheck);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            /**
             * 整个Item的点击事件
             */
            viewHolder.setOnItemViewClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onImageClick(position, item);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            ImageView imageView = viewHolder.getView(R.id.ivImage);
            // Loading goes through ISNav, so a custom loader set there applies to the grid.
            ISNav.getInstance().displayImage(context, item.path, imageView);


            // The badge is set again on every bind because views are recycled. Without this, a
            // reused row would keep the previous image's checked state or visibility.
            if (mutiSelect) {
                int ivSelt = R.id.ivPhotoCheaked;
                viewHolder.setVisible(ivSelt, true);
                if (Constant.imageList.contains(item.path)) {
                    viewHolder.setImageResource(ivSelt, R.drawable.toolsdk_ic_checked);
                } else {
                    viewHolder.setImageResource(ivSelt, R.drawable.toolsdk_ic_uncheck);
                }
            } else {
                // In single-select mode the badge is hidden, including on rows reused from
                // multi-select binds.
                viewHolder.setVisible(R.id.ivPhotoCheaked, false);
            }
        }
    }
}
