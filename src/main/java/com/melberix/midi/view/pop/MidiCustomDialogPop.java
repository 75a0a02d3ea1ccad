/*
 * Centred confirm and cancel popup whose title, message, button texts, colours and click handlers
 * are set through fields or chained setters. Values set before the popup is created are applied in
 * onCreate, and the chained setters also update the views directly once they exist. A button with
 * no handler of its own falls back to one that dismisses the popup and records the click with
 * Sensors Data tracking.
 */
package com.melberix.midi.view.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melberix.midi.R;
import com.melberix.midi.util.MidiConfigManager;
import com.lanreza.commonui.xpopup.core.CenterPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定义弹窗
 */
public class MidiCustomDialogPop extends CenterPopupView {

  public TextView tvCancel;
  public TextView tvTitle;
  public TextView tvConfirm;
  public TextView tvContent;
  public View.OnClickListener leftClickListener;
  public View.OnClickListener rightClickListener;
  public String confirmStr;
  public String cancelStr;
  public String title;
  /**
   * A value of -1 means unset and keeps the layout's styling; otherwise these three fields hold
   * resource ids, for a colour or for a background drawable.
   */
  public int rightColorId = -1;
  public int rightBgResourceId = -1;
  public int leftTextColor = -1;
  /**
   * message
   */
  public String content;
  public boolean isPad = MidiConfigManager.INSTANCE.isPad();


  public MidiCustomDialogPop(Context context) {
    super(context);
  }

  @Override
  public int getImplLayoutId() {
    return R.layout.midi_creative_custom_dialog_create;
  }


  @Override
  public void onCreate() {
    super.onCreate();
    tvCancel = findViewById(R.id.tv_cancel);
    tvTitle = findViewById(R.id.tv_title);
    tvConfirm = findViewById(R.id.tv_confirm);
    tvContent = findViewById(R.id.tv_content);

    // Listeners set before creation reach the views only here, since the setters skip views that
    // are still null.
    if (leftClickListener != null) {
      tvCancel.setOnClickListener(leftClickListener);
    } else {
      tvCancel.setOnClickListener(onClickListener);
    }

    if (rightClickListener != null) {
      tvConfirm.setOnClickListener(rightClickListener);
    } else {
      tvConfirm.setOnClickListener(onClickListener);
    }
    // A null title keeps whatever the layout shows, an empty one hides the title view, and any
    // other text is shown.
    if (title != null) {
      if (TextUtils.isEmpty(title)) {
        tvTitle.setVisibility(GONE);
      } else {
        tvTitle.setText(title);
        tvTitle.setVisibility(VISIBLE);
      }
    }
    if (!TextUtils.isEmpty(cancelStr)) {
      tvCancel.setText(cancelStr);
    }
    if (leftTextColor != -1) {
      tvCancel.setTextColor(getResources().getColor(leftTextColor));
    }
    if (rightBgResourceId != -1) {
      tvConfirm.setBackgroundResource(rightBgResourceId);
    }

    if (!TextUtils.isEmpty(confirmStr)) {
      tvConfirm.setText(confirmStr);
    }
    // An empty message is set and then hidden; null leaves the layout's text and visibility alone.
    if (content != null) {
      tvContent.setText(content);
      if ("".equals(content)) {
        tvContent.setVisibility(GONE);
      }
    }
    if (rightColorId != -1) {
      tvConfirm.setTextColor(getResources().getColor(rightColorId));
    }

  }

  /**
   * Each chained setter stores its value for onCreate and also writes it to the view if onCreate
   * has already run.
   */
  public MidiCustomDialogPop rightBtnStr(String str) {
    confirmStr = str;
    if (tvConfirm != null) {
      tvConfirm.setText(str);
    }
    return this;
  }

  public MidiCustomDialogPop leftBtnStr(String str) {
    cancelStr = str;
    if (tvCancel != null) {
      tvCancel.setText(str);
    }
    return this;
  }

  public MidiCustomDialogPop contentStr(String str) {
    content = str;
    if (tvContent != null) {
      tvContent.setText(str);
    }
    return this;
  }

  public MidiCustomDialogPop setLeftClickListener(OnClickListener leftClickListener) {
    this.leftClickListener = leftClickListener;
    if (tvCancel != null) {
      tvCancel.setOnClickListener(leftClickListener);
    }
    return this;
  }


  public MidiCustomDialogPop setRightClickListener(OnClickListener rightClickListener) {
    this.rightClickListener = rightClickListener;
    if (tvConfirm != null) {
      tvConfirm.setOnClickListener(rightClickListener);
    }
    return this;
  }

  /**
   * Default handler for either button: it dismisses the popup and then passes the clicked view to
   * the tracking helper.
   */
  public final OnClickListener onClickListener = new OnClickListener() {
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
      dismiss();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
  };

}
