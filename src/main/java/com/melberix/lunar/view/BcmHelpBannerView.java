/*
 * A centred popup that pages through a list of image URLs one at a time, showing a 1-based
 * "n/total" counter and loading the current image through GlideUtils. Previous and next taps and
 * updateBannerImage all go through updateCurrentItem, which clamps the index and redraws through
 * showCurrent. currentIndex is kept when the image list is replaced, so a caller can restore a
 * position. The view fields exist only after initPopupContent, so earlier updates change state
 * only and the first draw happens there.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melberix.lunar.R;
import com.melberix.lunar.bean.course.TipsMaterial;
import com.melberix.lunar.util.GlideUtils;
import com.lanreza.commonui.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑器里的“帮助”图片轮播：逐张查看课程给的提示图，记住看到第几张。
 * type 为页面来源（0 创作，1 课程）。
 */
public class BcmHelpBannerView extends CenterPopupView {
    public final int type;
    private final List<String> images = new ArrayList<>();
    private List<TipsMaterial> resList;
    private final Map<String, Object> commonMap = new HashMap<>();
    private final int[] iconPos = new int[2];
    private int currentIndex = 0;
    private ImageView ivBanner;
    private TextView tvIndex;

    public BcmHelpBannerView(@NonNull Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.bcm_help_banner_view;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        ivBanner = findViewById(R.id.iv_help_banner);
        tvIndex = findViewById(R.id.tv_help_index);
        View prev = findViewById(R.id.iv_help_prev);
        View next = findViewById(R.id.iv_help_next);
        View close = findViewById(R.id.cl_close);
        // At either end the buttons pass an out-of-range index; updateCurrentItem clamps it, so
        // tapping previous on the first image stays at 0.
        if (prev != null) prev.setOnClickListener(v -> updateCurrentItem(currentIndex - 1));
        if (next != null) next.setOnClickListener(v -> updateCurrentItem(currentIndex + 1));
        if (close != null) close.setOnClickListener(v -> dismiss());
        // First draw. An updateBannerImage call made before the popup was built only changed
        // images and currentIndex, because the view fields were still null then.
        showCurrent();
    }

    /** 切到第 index 张（超出范围时取最近的一张） */
    public void updateCurrentItem(int index) {
        // With no images max is 0, so the index becomes 0. Example with 3 images: index 5 gives
        // min(5, 2) = 2, and index -1 gives max(0, -1) = 0.
        int max = images.isEmpty() ? 0 : images.size() - 1;
        currentIndex = Math.max(0, Math.min(index, max));
        showCurrent();
    }

    /** 当前看到的位置，用于下次打开时恢复 */
    public int getCurrentItemCount() {
        return currentIndex;
    }

    public int getCurrentItemIndex() {
        return currentIndex;
    }

    public void setCommonMap(Map<String, ?> map) {
        // Copies the entries rather than keeping the caller's map; null leaves it empty.
        // getCommonMap returns this same mutable instance.
        commonMap.clear();
        if (map != null) commonMap.putAll(map);
    }

    public Map<String, Object> getCommonMap() {
        return commonMap;
    }

    /** 帮助按钮在屏幕上的位置（弹出动画的起点） */
    public BcmHelpBannerView updateIconPos(int[] pos, int notchMargin) {
        if (pos != null && pos.length >= 2) {
            // x is moved left by notchMargin. A null array or one shorter than 2 is ignored and
            // the previous position is kept.
            iconPos[0] = pos[0] - notchMargin;
            iconPos[1] = pos[1];
        }
        return this;
    }

    public BcmHelpBannerView updateBannerImage(List<String> urls) {
        images.clear();
        if (urls != null) images.addAll(urls);
        // Re-clamps the kept index against the new list: index 4 with a new 2-image list becomes
        // 1.
        updateCurrentItem(currentIndex);
        return this;
    }

    public void setResList2(List<TipsMaterial> list) {
        resList = list;
    }

    public List<TipsMaterial> getResList2() {
        return resList;
    }

    private void showCurrent() {
        if (tvIndex != null) {
            // Index 0 of 3 images shows "1/3"; an empty list clears the text.
            tvIndex.setText(images.isEmpty() ? "" : (currentIndex + 1) + "/" + images.size());
        }
        // With no images nothing is loaded, so the ImageView keeps whatever it showed before.
        if (ivBanner != null && !images.isEmpty()) {
            GlideUtils.load(images.get(currentIndex), ivBanner);
        }
    }
}
