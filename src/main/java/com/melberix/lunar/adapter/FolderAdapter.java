/*
 * Feeds a list view of image folders: row 0 is an extra entry that sums the images of every folder
 * and shows the first folder's cover, and each later row maps to the folder one index lower.
 * setData replaces the folders and setSelectIndex moves the highlight. Both call
 * notifyDataSetChanged so getView rebinds the rows. Rows are recycled through ViewHolder, which
 * stores itself as the row view's tag, and lastSelected decides which single row shows its
 * indicator.
 */
package com.melberix.lunar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melberix.live.R;
import com.melberix.creativestore.bean.Folder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

    public Context mContext;
    public List<Folder> mFolders = new ArrayList<>();
    public LayoutInflater mInflater;
    public int mImageSize;
    /**
     * Row index, not folder index, of the highlighted row; it stays 0, the summary row, until
     * setSelectIndex changes it.
     */
    public int lastSelected = 0;

    public FolderAdapter(Context context) {
        mContext = context;
        // The inflater comes from the application context, while Glide and resource lookups use
        // mContext.
        mInflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Pixel size for the Glide override, so each cover decodes as a square of this size.
        mImageSize = mContext.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
    }

    /**
     * 设置数据集
     */
    public void setData(List<Folder> folders) {
        // A non-empty list is stored itself. Null or empty clears the held list instead, which
        // leaves only the summary row.
        if (null != folders && folders.size() > 0) {
            mFolders = folders;
        } else {
            mFolders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for the summary: three folders give four rows, and no folders still give
        // one.
        return mFolders.size() + 1;
    }

    @Override
    public Folder getItem(int i) {
        // Row 0 has no folder of its own, so it returns null. Row i reads folder i-1.
        if (i == 0) {
            return null;
        }
        return mFolders.get(i - 1);

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_folder, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            if (position == 0) {
                holder.name.setText(R.string.item_name);
                // The total count is followed by the localized unit string, e.g. folders holding 4
                // and 8 images show 12 and then the unit.
                holder.size.setText(String.format("%d%s", getTotalImageSize(), mContext.getResources().getString(R.string.piece)));
                if (mFolders.size() > 0) {

                    Folder f = mFolders.get(0);
                    if (f == null || f.cover == null) {
                        holder.cover.setImageResource(R.mipmap.default_error);
                    } else {
                        Glide.with(mContext)
                                .load(new File(f.cover.path))
                                .apply(new RequestOptions()
                                        .placeholder(R.mipmap.default_error)
                                        .override(mImageSize, mImageSize)
                                        .centerCrop())
                                .into(holder.cover);
                    }
                }
            } else {
                holder.bindData(getItem(position));
            }

            // Every bound row sets its indicator either way, so a recycled view never keeps an old
            // highlight.
            if (lastSelected == position) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    public final int getTotalImageSize() {
        int result = 0;
        if (mFolders != null && mFolders.size() > 0) {
            for (Folder f : mFolders) {
                // Sums the image counts; folders holding 3 and 5 images give 8.
                result += f.images.size();
            }
        }
        return result;
    }

    public void setSelectIndex(int i) {
        // Skips the redraw when the index is unchanged.
        if (lastSelected == i) return;

        lastSelected = i;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return lastSelected;
    }

    public class ViewHolder {
        public ImageView cover;
        public TextView name;
        public TextView size;
        public ImageView indicator;

        public ViewHolder(View view) {
            cover = view.findViewById(R.id.cover);
            name = view.findViewById(R.id.name);
            size = view.findViewById(R.id.size);
            indicator = view.findViewById(R.id.indicator);
            // The tag lets getView fetch this holder again when the view is recycled.
            view.setTag(this);
        }

        public void bindData(Folder data) {
            if (data == null) {
                return;
            }
            name.setText(data.name);
            // A folder without an image list shows an asterisk in place of the count.
            if (data.images != null) {
                size.setText(String.format("%d%s", data.images.size(), mContext.getResources().getString(R.string.piece)));
            } else {
                size.setText("*" + mContext.getResources().getString(R.string.piece));
            }
            // 显示图片
            if (data.cover != null) {
                Glide.with(mContext)
                        .load(new File(data.cover.path))
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.default_error)
                                .override(mImageSize, mImageSize)
                                .centerCrop())
                        .into(cover);
            } else {
                cover.setImageResource(R.mipmap.default_error);
            }
        }
    }

}
