package com.melberix.creativecenter.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanreza.commonui.xpopup.XPopup;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.adpater.ImageGridAdapterV2;
import com.melberix.creativecenter.customview.ChooseImageFolderListView;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.melberix.creativestore.bean.Folder;
import com.melberix.creativestore.bean.Image;
import com.melberix.creativestore.utils.CreativeThreadPoolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of the image picker: the device's pictures, newest first, optionally after a
 * camera tile, all of them or one folder's. Taps on a picture's mark select or unselect it (up to
 * the maximum count), taps on the picture open it for editing; the host hears each change.
 */
public class MultiImageSelectorFragmentV2 extends Fragment {

    public interface Callback {
        void onFolderSelect(String folderName);

        void onImageSelected(String path);

        void onImageSelectedChange(ArrayList<String> list);

        void onImageUnselected(String path);

        void onCameraShot(File imageFile);

        void onToEdit(String url);

        void showCarmera();
    }

    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE};

    private final ArrayList<String> resultList = new ArrayList<>();
    private final ArrayList<Folder> folders = new ArrayList<>();
    private final List<Image> allImages = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private ImageGridAdapterV2 imageAdapter;
    private int maxCount;
    private boolean isMulti;
    private String currentFolderName;
    private boolean showCamera;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Callback) {
            callback = (Callback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.creative_mis_fragment_multi_imagev2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        maxCount = args.getInt(MultiImageSelectorActivityV2.EXTRA_SELECT_COUNT, MultiImageSelectorActivityV2.MAX_SELECT_COUNT);
        isMulti = args.getInt(MultiImageSelectorActivityV2.EXTRA_SELECT_MODE, MultiImageSelectorActivityV2.MODE_MULTI)
                == MultiImageSelectorActivityV2.MODE_MULTI;
        showCamera = args.getBoolean(MultiImageSelectorActivityV2.EXTRA_SHOW_CAMERA, true);
        ArrayList<String> defaults = args.getStringArrayList(MultiImageSelectorActivityV2.EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null) {
            resultList.addAll(defaults);
        }
        currentFolderName = getString(R.string.creative_mis_folder_all);
        int column = CreateConfigManager.getInstance().isPad ? 6 : 4;
        imageAdapter = new ImageGridAdapterV2(requireContext(), resultList, showCamera, column, new ImageGridAdapterV2.OnItemChooseListener() {
            @Override
            public void onItemSelect(Image image, int position) {
                selectImage(image);
            }

            @Override
            public void onItemClick(Image image, int position) {
                if (callback != null) callback.onToEdit(image.path);
            }

            @Override
            public void onCoverClick() {
                CreativeToastUtil.showDefaultShortToast(getContext(),
                        getString(R.string.creative_mis_msg_amount_limit, maxCount));
            }
        });
        imageAdapter.showSelectIndicator(isMulti);
        imageAdapter.setMaxCount(maxCount);
        GridView grid = view.findViewById(R.id.grid);
        grid.setNumColumns(column);
        grid.setAdapter(imageAdapter);
        grid.setOnItemClickListener((parent, v, position, id) -> {
            if (imageAdapter.isShowCamera() && position == 0 && callback != null) {
                callback.showCarmera();
            }
        });
        loadImages();
    }

    /** Selects or unselects one picture, within the maximum in multi mode. */
    private void selectImage(Image image) {
        if (resultList.contains(image.path)) {
            resultList.remove(image.path);
            if (callback != null) callback.onImageUnselected(image.path);
        } else {
            if (isMulti && resultList.size() >= maxCount) {
                CreativeToastUtil.showDefaultShortToast(getContext(),
                        getString(R.string.creative_mis_msg_amount_limit, maxCount));
                return;
            }
            if (!isMulti) resultList.clear();
            resultList.add(image.path);
            if (callback != null) callback.onImageSelected(image.path);
        }
        imageAdapter.reseetMSelectImage(resultList);
        if (callback != null) callback.onImageSelectedChange(new ArrayList<>(resultList));
    }

    /** Shows the folder list; picking a folder shows its pictures. */
    public void showChooseList() {
        if (getContext() == null) return;
        ChooseImageFolderListView folderView = new ChooseImageFolderListView(getContext(), folders, currentFolderName);
        folderView.setItemClickListener((parent, view, position, id) -> {
            Folder folder = folders.get(position);
            currentFolderName = folder.name;
            imageAdapter.setData(folder.images);
            imageAdapter.setShowCamera(position == 0 && showCamera);
            imageAdapter.reseetMSelectImage(resultList);
            if (callback != null) callback.onFolderSelect(folder.name);
            folderView.dismiss();
        });
        new XPopup.Builder(getContext()).asCustom(folderView).show();
    }

    /** A new picture (a camera shot) goes first in the grid and is selected. */
    public void addFile(File imageFile) {
        if (imageFile == null || !imageFile.exists()) return;
        Image image = new Image(imageFile.getAbsolutePath(), imageFile.getName(), imageFile.lastModified());
        allImages.add(0, image);
        if (!folders.isEmpty()) {
            folders.get(0).images = allImages;
        }
        imageAdapter.setData(allImages);
        selectImage(image);
    }

    private void loadImages() {
        final Context context = requireContext().getApplicationContext();
        final String allName = currentFolderName;
        CreativeThreadPoolUtil.post(() -> {
            List<Image> images = new ArrayList<>();
            ArrayList<Folder> found = new ArrayList<>();
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION, MediaStore.Images.Media.SIZE + ">0", null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path == null || !new File(path).exists()) continue;
                    Image image = new Image(path, cursor.getString(1), cursor.getLong(2));
                    images.add(image);
                    File dir = new File(path).getParentFile();
                    if (dir == null) continue;
                    Folder folder = null;
                    for (Folder f : found) {
                        if (f.path.equalsIgnoreCase(dir.getAbsolutePath())) {
                            folder = f;
                            break;
                        }
                    }
                    if (folder == null) {
                        folder = new Folder();
                        folder.name = dir.getName();
                        folder.path = dir.getAbsolutePath();
                        folder.cover = image;
                        folder.images = new ArrayList<>();
                        found.add(folder);
                    }
                    folder.images.add(image);
                }
            } catch (SecurityException e) {
                // Without the storage permission the grid stays empty.
            }
            mainHandler.post(() -> {
                if (!isAdded()) return;
                allImages.clear();
                allImages.addAll(images);
                folders.clear();
                Folder all = new Folder();
                all.name = allName;
                all.path = "";
                all.cover = images.isEmpty() ? null : images.get(0);
                all.images = allImages;
                folders.add(all);
                folders.addAll(found);
                imageAdapter.setData(allImages);
                imageAdapter.reseetMSelectImage(resultList);
            });
        });
    }
}
