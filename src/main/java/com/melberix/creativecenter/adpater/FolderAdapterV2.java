/*
 * Backs a list of image folders: setData copies the given folders into the adapter's own list and
 * asks the list to redraw, and getCount, getItem and getView then read that copy. Each row shows
 * the folder's name, its picture count and its cover image, which is loaded from the cover's path.
 */
package com.melberix.creativecenter.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.utils.CreativeGlideUtils;
import com.melberix.creativestore.bean.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder list of the image picker: each folder's cover, name and number of pictures.
 */
public class FolderAdapterV2 extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * The adapter's own copy of the shown folders, cleared and refilled by setData. Later changes
     * to the caller's list do not reach the rows until setData is called again.
     */
    private final List<Folder> folders = new ArrayList<>();

    public FolderAdapterV2(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Shows these folders; a null list shows none. */
    public void setData(List<Folder> folders) {
        this.folders.clear();
        if (folders != null) {
            this.folders.addAll(folders);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Folder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across calls to setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is offered. Every field below is
        // rewritten, so no value from the row's earlier folder stays.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.creative_mis_list_item_folderv2, parent, false);
        }
        Folder folder = getItem(position);
        ImageView cover = convertView.findViewById(R.id.cover);
        TextView name = convertView.findViewById(R.id.name);
        TextView size = convertView.findViewById(R.id.size);
        name.setText(folder.name);
        // A folder with a null picture list shows a count of 0.
        size.setText(String.valueOf(folder.images == null ? 0 : folder.images.size()));
        if (folder.cover != null) {
            CreativeGlideUtils.loadFitCenter(folder.cover.path, cover);
        } else {
            // Clearing the image keeps a recycled row from showing another folder's cover.
            cover.setImageDrawable(null);
        }
        return convertView;
    }
}
