/*
 * Shows a grid of local images for picking, optionally led by a camera cell at position 0 that
 * shifts every image position by one. Images come in through setData, and the selection lives in
 * two places: mSelectedImages, which select, setDefaultSelected and reseetMSelectImage change, and
 * resultList, a path list owned by the caller that every bind reads to draw the checkmarks, order
 * numbers and the limit cover. Taps on an image cell are passed to OnItemChooseListener and do not
 * change any state here. The caller changes resultList and then calls notifyDataSetChanged to
 * redraw.
 */
package com.melberix.creativecenter.adpater;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melberix.creativecenter.R;
import com.melberix.creativestore.bean.Image;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapterV2 extends BaseAdapter {
    /**
     * Width of one square cell in pixels, used as Glide's target size; for example, a 1080 px wide
     * display with 4 columns gives 270.
     */
    public final int mGridWidth;
    public Context mContext;
    public LayoutInflater mInflater;
    public boolean showCamera = true;
    /**
     * In single mode, select replaces the selection rather than adding to it, and taps on a path
     * already in resultList are ignored.
     */
    public boolean isMulti = true;
    public List<Image> mImages = new ArrayList<>();
    public List<Image> mSelectedImages = new ArrayList<>();
    /**
     * Compared with resultList's size, not with mSelectedImages, to decide when unpicked cells get
     * the cover.
     */
    public int maxCount = 99999;

    /**
     * The caller's list is kept by reference, so its later edits appear on the next bind.
     */
    public List<String> resultList;

    public OnItemChooseListener onItemChooseListener;

    /**
     * The column count must not be zero, since the width division would throw ArithmeticException.
     */
    public ImageGridAdapterV2(Context context, List<String> resultList, boolean showCamera, int column, OnItemChooseListener onItemChooseListener) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.resultList = resultList;
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        mGridWidth = size.x / column;
        this.onItemChooseListener = onItemChooseListener;
    }

    /**
     * Only sets the flag and does not refresh; the change shows when cells are next bound.
     */
    public void showSelectIndicator(boolean b) {
        isMulti = b;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * Returns early when nothing changes, to avoid a needless refresh; otherwise the count and
     * positions shift by one.
     */
    public void setShowCamera(boolean b) {
        if (showCamera == b) {
            return;
        }

        showCamera = b;
        notifyDataSetChanged();
    }

    /**
     * Tapping a selected image removes it; tapping an unselected one adds it, after clearing the
     * others in single mode.
     */
    public void select(Image image) {
        if (mSelectedImages.contains(image)) {
            mSelectedImages.remove(image);
        } else {
            if (!isMulti) {
                mSelectedImages.clear();
            }
            mSelectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to the current selection without clearing it; paths not found in mImages are skipped,
     * and a path given twice adds its image twice. It refreshes only when the selection ends up
     * non-empty.
     */
    public void setDefaultSelected(ArrayList<String> resultList) {
        for (String path : resultList) {
            Image image = getImageByPath(path);
            if (image != null) {
                mSelectedImages.add(image);
            }
        }
        if (mSelectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the selection in resultList's order, preferring the Image object already selected
     * and falling back to mImages; paths found in neither are dropped. A null list leaves
     * everything unchanged.
     */
    public void reseetMSelectImage(ArrayList<String> resultList) {
        if (resultList == null) return;
        List<Image> tempList = new ArrayList<>();
        for (int i = 0; i < resultList.size(); i++) {
            Image temp = getSelcetImageByPath(resultList.get(i));
            if (temp == null){
                temp = getImageByPath(resultList.get(i));
            }
            if (temp != null) {
                tempList.add(temp);
            }
        }
        mSelectedImages.clear();
        mSelectedImages.addAll(tempList);
        notifyDataSetChanged();
    }


    /**
     * Matching ignores case, and the first match wins.
     */
    public final Image getSelcetImageByPath(String path) {
        if (mSelectedImages != null && mSelectedImages.size() > 0) {
            for (Image image : mSelectedImages) {
                if (image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    /**
     * Null entries are skipped; paths match ignoring case.
     */
    public final Image getImageByPath(String path) {
        if (mImages != null && mImages.size() > 0) {
            for (Image image : mImages) {
                if (image != null && image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }

        return null;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 设置数据集
     */
    public void setData(List<Image> images) {
        // A new data set always drops the previous selection. A non-empty list is adopted by
        // reference; otherwise the list currently held is emptied, and that may be one a caller
        // passed in earlier.
        mSelectedImages.clear();

        if (images != null && images.size() > 0) {
            mImages = images;
        } else {
            mImages.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the camera cell and type 1 is an image cell, as returned by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (showCamera && position == 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public int getCount() {
        // For example, 10 images with the camera shown give 11 cells.
        return showCamera ? mImages.size() + 1 : mImages.size();
    }

    @Override
    public Image getItem(int i) {
        // The camera cell has no Image and returns null; image positions are offset by one, so
        // position 3 maps to mImages index 2.
        if (showCamera) {
            if (i == 0) {
                return null;
            }
            return mImages.get(i - 1);
        } else {
            return mImages.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The camera cell is inflated fresh on every call and never reuses convertView.
        if (isShowCamera() && position == 0) {
            View view = mInflater.inflate(R.layout.creative_mis_list_item_camerav2, parent, false);
            return view;
        }

        ViewHolder holder;
        // The ViewHolder constructor tags the view with itself, so recycled views get their holder
        // back from getTag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.creative_mis_list_item_image_v2, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            holder.bindData(getItem(position), position);
        }
        return convertView;
    }


    /**
     * Resets the view to invisible at 80% scale before animating, so the 300 ms fade and grow
     * replays on every bind.
     */
    public final void showIndicator(View indicator) {
        indicator.setAlpha(0.0f);
        indicator.setScaleX(0.8f);
        indicator.setScaleY(0.8f);
        ViewCompat.animate(indicator).alpha(1.0f)
                .scaleY(1.0f)
                .scaleX(1.0f)
                .setDuration(300)
                .start();
    }

    public  class ViewHolder{
        public ImageView image;
        public TextView indicator;
        public View viewCover;
        public FrameLayout flMark;

        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image);
            indicator = (TextView) view.findViewById(R.id.checkmark);
            viewCover =  view.findViewById(R.id.v_cover);
            flMark = (FrameLayout) view.findViewById(R.id.fl_mark);
            view.setTag(this);
        }

        /**
         * Listeners are set again on every bind, so recycled views capture the current image and
         * position. A null image leaves the views as they were.
         */
        public void bindData(final Image data, int position) {
            if (data == null) {
                return;
            }


            flMark.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (onItemChooseListener != null){
                        // A tap is forwarded only when a listener exists; in single mode a tap on
                        // the already chosen path is swallowed, and only the click tracking runs.
                        if (!isMulti && resultList.contains(data.path)){
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        onItemChooseListener.onItemSelect(data, position);
                    }
                    // The click-tracking call runs on every path through the handler, including
                    // the early return.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (onItemChooseListener != null){
                        if (!isMulti && resultList.contains(data.path)){
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        onItemChooseListener.onItemClick(data, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            viewCover.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (onItemChooseListener != null){
                       // Taps on the cover, which is shown once the limit is reached, are passed
                       // on without an image.
                       onItemChooseListener.onCoverClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // 显示选择指示器
            if (!isMulti) {
                // Single mode shows a plain animated check with no number and does not touch the
                // cover.
                if (resultList.contains(data.path)) {
                    indicator.setBackgroundResource(R.drawable.creative_bg_image_picked_single);
                    indicator.setText("");
                    indicator.setVisibility(View.VISIBLE);
                    showIndicator(indicator);
                }else {
                    indicator.setVisibility(View.GONE);
                }
            } else {
                if (resultList.contains(data.path)) {
                    // The number is the path's 1-based order in resultList; for example, index 2
                    // is shown as "3".
                    int selectedPosition = resultList.indexOf(data.path) + 1;
                    indicator.setBackgroundResource(R.drawable.creative_bg_image_picked);
                    indicator.setText("" + selectedPosition);
                    viewCover.setVisibility(View.GONE);
                } else {
                    indicator.setBackgroundResource(R.drawable.creative_bg_image_unpick);
                    indicator.setText("");
                    // Unpicked cells are covered once resultList holds maxCount paths; picked
                    // cells are never covered.
                    if (resultList.size() >= maxCount) {
                        viewCover.setVisibility(View.VISIBLE);
                    }else {
                        viewCover.setVisibility(View.GONE);
                    }
                }
            }

            // 显示图片
            File imageFile = new File(data.path);
            // A missing file shows the error drawable instead of starting a load; existing files
            // are decoded to a centre-cropped square of mGridWidth.
            if (imageFile.exists()) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(imageFile)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.creative_mis_default_error)
                                .override(mGridWidth, mGridWidth)
                                .centerCrop())
                        .into(image);
            } else {
                image.setImageResource(R.drawable.creative_mis_default_error);
            }
        }
    }

    /**
     * Callbacks for a tap on the check area, a tap on the image itself, and a tap on the limit
     * cover.
     */
    public interface OnItemChooseListener {
        void onItemSelect(Image image, int position);
        void onItemClick(Image image, int position);
        void onCoverClick();
    }

}
