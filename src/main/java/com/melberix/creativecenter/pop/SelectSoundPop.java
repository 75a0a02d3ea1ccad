/*
 * Shows a full-screen grid of sounds, marks the current choice and returns the chosen sound's id
 * through a CompletionHandler when the confirm view is tapped. The constructor reads the bundled
 * sound index from assets into a colon-joined name string. onCreate then passes that string, with
 * createUtils and indexId, to the adapter. addSounds hands new sounds to createUtils, then posts
 * insert notifications and moves the selection to the last item. Closing the popup, or calling
 * onStop, stops any playback the adapter started.
 */
package com.melberix.creativecenter.pop;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.adpater.SelectSoundAdapter;
import com.melberix.creativecenter.customview.CreativeWrapGridLayoutmanager;
import com.melberix.creativecenter.customview.GridItemDecoration;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativestore.bean.MaterialActorBean;
import com.melberix.creativestore.bean.SoundVO;
import com.melberix.creativestore.dsbridge.CompletionHandler;
import com.melberix.creativestore.presenter.CreateUtils;
import com.melberix.creativestore.utils.CreativeFileUtil;
import com.melberix.creativestore.utils.CreativeGsonUtil;
import com.melberix.creativestore.utils.CreativeLoggerUtil;
import com.google.gson.reflect.TypeToken;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;

import java.util.List;

public class SelectSoundPop extends FullScreenPopupView implements View.OnClickListener {


    /**
     * Read once per instance; it picks the layout, the grid column count (5 or 4) and the value
     * given to the item decoration (4 or 2).
     */
    public final boolean isPad = CreateConfigManager.getInstance().isPad;
    public SelectSoundAdapter selectSoundAdapter;

    //声音列表
    public RecyclerView rv_styles;

    //本地声音素材名称，以冒号分隔
    public String materialNames;
    public String indexId;
    public CreateUtils createUtils;
    public PopupWindow.OnDismissListener dismissListener;
    public CompletionHandler callBack;

    public SelectSoundPop(@NonNull Activity activity, CreateUtils createUtils, String indexId, CompletionHandler callBack) {
        super(activity);
        this.createUtils = createUtils;
        this.indexId = indexId;
        this.callBack = callBack;
        // Must run here, before onCreate, because the adapter built there receives materialNames.
        initMaterialNames();
    }

    /**
     * 加载本地声音素材文件，获取文件名称，用于列表选中状态
     */
    public final void initMaterialNames() {
        String fileName = getResources().getString(R.string.creative_nemo_sound_index);
        String audioJson = CreativeFileUtil.readAssertResource(getContext(), fileName);
        // The asset's JSON text is parsed as a list of MaterialActorBean; only each entry's name
        // is kept.
        List<MaterialActorBean> nemoSounds = (List<MaterialActorBean>) CreativeGsonUtil.getInstance().parseJson(audioJson, new TypeToken<List<MaterialActorBean>>() {
        }.getType());
        StringBuilder names = new StringBuilder();
        for (MaterialActorBean soundBean : nemoSounds) {

            // The separator goes only between names, so "a", "b", "c" become "a:b:c"; one entry
            // gives no colon and an empty list gives an empty string.
            if (names.length() > 0) {
                names.append(":");
            }
            String name = soundBean.getName();
            names.append(name);
        }
        materialNames = names.toString();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        rv_styles = findViewById(R.id.rv_styles);
        findViewById(R.id.sure).setOnClickListener(this);
        rv_styles.setLayoutManager(new CreativeWrapGridLayoutmanager(getContext(), isPad ? 5 : 4));
        CreativeLoggerUtil.d("onCreate--isPad:" + isPad);

        rv_styles.addItemDecoration(new GridItemDecoration(getContext(), !isPad ? 2 : 4));
        // A zero change duration makes change animations finish at once, so selection refreshes do
        // not cross-fade.
        rv_styles.getItemAnimator().setChangeDuration(0L);
        selectSoundAdapter = new SelectSoundAdapter(getContext(), createUtils, indexId, materialNames);
        // With stable ids, RecyclerView matches item views by the adapter's item ids across
        // notifyDataSetChanged.
        selectSoundAdapter.setHasStableIds(true);
        rv_styles.setAdapter(selectSoundAdapter);
        // Posted so the scroll runs after the current layout pass, once the adapter is attached
        // and the current index is known.
        rv_styles.post(new Runnable() {
            @Override
            public void run() {
                rv_styles.scrollToPosition(selectSoundAdapter.getCurrentIndex());
            }
        });

    }

    @Override
    public int getImplLayoutId() {
        return isPad ? R.layout.creative_pop_fullscreen_select_sound_pad : R.layout.creative_pop_fullscreen_select_sound;

    }

    /**
     * 回调当前所选声音的id并关闭弹窗
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int currentIndex = selectSoundAdapter.getCurrentIndex();
        // A negative index means no sound is selected, so the popup closes without calling back.
        if (currentIndex < 0) {
            dismiss();
            return;
        }
        SoundVO sound = selectSoundAdapter.getSounds().get(currentIndex);
        if (callBack != null) {
            // A null entry reports an empty id instead of skipping the callback.
            callBack.complete(sound != null ? sound.getId() : "");
        }
        dismiss();
    }

    /**
     * 选中素材被修改，更新名称并刷新UI
     */
    public void updateSelectDate(MaterialActorBean materialActorBean) {

        // Renames the selected entry in place and clears its url, then redraws the whole list.
        selectSoundAdapter.getSounds().get(selectSoundAdapter.getCurrentIndex()).setName(materialActorBean.getName());
        selectSoundAdapter.getSounds().get(selectSoundAdapter.getCurrentIndex()).setUrl("");
        if (selectSoundAdapter != null) {
            selectSoundAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加声音素材
     *
     * @param sounds :声音素材数据
     */
    public void addSounds(final List<MaterialActorBean> sounds) {
        // Record names are resolved through createUtils before the sounds are added.
        createUtils.getNewRecordNameByNum(sounds);
        final int changeIndex = createUtils.addSounds(sounds);
        // A negative index means nothing was inserted, so the list is left untouched.
        if (changeIndex >= 0) {
            rv_styles.post(new Runnable() {
                @Override
                public void run() {
                    // One sound uses a single insert; otherwise the range runs from changeIndex to
                    // the end, e.g. size 10 and changeIndex 7 notify 3 items at 7 to 9.
                    if (sounds != null && sounds.size() == 1) {
                        selectSoundAdapter.notifyItemInserted(changeIndex);
                    } else {
                        selectSoundAdapter.notifyItemRangeInserted(changeIndex, selectSoundAdapter.getSounds().size() - changeIndex);
                    }
                    // The newest item becomes the selection and is scrolled into view.
                    int lastIndex = selectSoundAdapter.getSounds().size() - 1;
                    selectSoundAdapter.setCurrentIndex(lastIndex);
                    RecyclerView.LayoutManager layoutManager = rv_styles.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.scrollToPosition(lastIndex);
                    }

                }
            });

        }

    }

    public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Playback stops before the external listener runs.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        if (selectSoundAdapter != null) {
            selectSoundAdapter.stopMusic();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }


    /**
     * Stops playback but leaves the popup open.
     */
    public void onStop() {
        // 停止播放音乐
        if (selectSoundAdapter != null) {
            selectSoundAdapter.stopMusic();
        }
    }
}
