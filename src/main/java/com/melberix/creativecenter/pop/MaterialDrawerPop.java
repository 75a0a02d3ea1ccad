/*
 * Opens a drawer listing the selected materials in a three-column grid under a label that counts
 * them. The list sits in an ObservableField shared with the caller and the adapter. onCreate
 * registers a callback on it that rewrites the count and refreshes the grid on each change, and
 * onDismiss removes that callback. isbgaction picks the background or sprite wording and is passed
 * to the adapter, and the confirm button only closes the drawer.
 */
package com.melberix.creativecenter.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.adpater.MaterialDrawerAdapter;
import com.melberix.creativecenter.customview.CreativeWrapGridLayoutmanager;
import com.melberix.creativecenter.customview.GridItemDecoration;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativestore.bean.MaterialActorBean;
import com.lanreza.commonui.xpopup.core.DrawerPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 素材库的选择
 */
public class MaterialDrawerPop extends DrawerPopupView implements View.OnClickListener {

    public ObservableField<List<MaterialActorBean>> datas;
    public RecyclerView rv_material;
    public MaterialDrawerAdapter materialActorAdapter;
    public TextView tv_select;
    /**
     * True for backgrounds, false for sprites; chooses the count string and is passed to the
     * adapter.
     */
    public boolean isbgaction;

    public MaterialDrawerPop(Context context, ObservableField<List<MaterialActorBean>> datas, boolean isbgaction) {
        super(context);
        this.datas = datas;
        this.isbgaction = isbgaction;
    }

    @Override
    public int getImplLayoutId() {
        // Pads and phones use different layouts, and both must contain rv_material, tv_select and
        // sure.
        if (CreateConfigManager.getInstance().isPad) {
            return R.layout.creative_layout_pop_selected_material_pad;
        } else {
            return R.layout.creative_layout_pop_selected_material;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        rv_material = findViewById(R.id.rv_material);
        tv_select = findViewById(R.id.tv_select);
        findViewById(R.id.sure).setOnClickListener(this);

        // A null list counts as zero selected items.
        int size = (datas.get() != null) ? datas.get().size() : 0;
        tv_select.setText(isbgaction ? getResources().getString(R.string.creative_nemo_ide_background_s_chosen, size) : getResources().getString(R.string.creative_nemo_ide_sprite_s_chosen, size));

        datas.addOnPropertyChangedCallback(onPropertyChangedCallback);
        rv_material.setLayoutManager(new CreativeWrapGridLayoutmanager(getContext(), 3));
        rv_material.addItemDecoration(new GridItemDecoration(getContext()));

        // The adapter receives the same observable field and the RecyclerView, so it reads the
        // caller's list directly.
        materialActorAdapter = new MaterialDrawerAdapter(getContext(), datas, isbgaction, rv_material);
        rv_material.setAdapter(materialActorAdapter);
    }

    /**
     * Runs on each change of datas; it repeats the count logic from onCreate and redraws every
     * cell, since the change carries no position.
     */
    public Observable.OnPropertyChangedCallback onPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            int size = (datas.get() != null) ? datas.get().size() : 0;
            tv_select.setText(isbgaction ? getResources().getString(R.string.creative_nemo_ide_background_s_chosen, size) : getResources().getString(R.string.creative_nemo_ide_sprite_s_chosen, size));
            materialActorAdapter.notifyDataSetChanged();
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (datas != null) {
            datas.removeOnPropertyChangedCallback(onPropertyChangedCallback);
        }
    }
}
