/*
 * Full-screen popup that lists image folders in a ListView through FolderAdapterV2, with the
 * current folder name in a top text view that dismisses the popup when tapped. The item click
 * listener may be set before or after the content is inflated. setItemClickListener stores the
 * listener and applies it if the list already exists, and initPopupContent applies any stored one.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.adpater.FolderAdapterV2;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativestore.bean.Folder;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ChooseImageFolderListView extends FullScreenPopupView {

  public ListView lv;

  public FolderAdapterV2 adapterV2;
  public String chooseFolderName;
  public ArrayList<Folder> mResultFolder = new ArrayList<>();
  public AdapterView.OnItemClickListener onItemClickListener;
  public TextView tvTop;

  public ChooseImageFolderListView(Context context, ArrayList<Folder> folders,
      String chooseFolderName) {
    super(context);
    adapterV2 = new FolderAdapterV2(context);
    this.chooseFolderName = chooseFolderName;
    // Adds the folders to this popup's own list, so later changes to the caller's list do not
    // reach the adapter; the Folder objects themselves are shared.
    mResultFolder.addAll(folders);
    adapterV2.setData(mResultFolder);
  }

  @Override
  public int getImplLayoutId() {
    return R.layout.creative_pop_choose_image_folder;
  }

  @Override
  public void initPopupContent() {
    super.initPopupContent();
    lv = findViewById(R.id.lv);
    tvTop = findViewById(R.id.tv_name);
    lv.setAdapter(adapterV2);
    tvTop.setText(chooseFolderName);
    tvTop.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        ChooseImageFolderListView.this.dismiss();
        // Reports the click to Sensors analytics after dismissing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    if (onItemClickListener != null) {
      lv.setOnItemClickListener(onItemClickListener);
    }
    // On pads the title gets a 64 dp minimum height and 20 dp text.
    if (CreateConfigManager.getInstance().isPad) {
      tvTop.setMinimumHeight(CreativeScreenUtils.dp2px(getContext(), (float) 64.0));
      tvTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    }
  }

  public void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
    if (lv != null) {
      lv.setOnItemClickListener(onItemClickListener);
    }
  }
}
