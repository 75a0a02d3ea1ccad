/*
 * A full-width dialog that shows upload progress and lets the user cancel. onCreate inflates the
 * layout and then sets up the window and cancel button, so progress_bar exists only after the
 * dialog is first created. Progress and maximum are stored at 100 times the counts passed in, and
 * neither goes down until resetProgress clears both.
 */
package com.melberix.lunar.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melberix.live.R;
import com.melberix.lunar.bean.CreateData;
import com.melberix.lunar.util.CallUtil;

/**
 * 展示上传进度的dialog
 *
 */
public class ReactUploadDialog extends Dialog {

  public ProgressBar progress_bar;// 进度条
  public ImageView cancel_upload;
  public int beforeProgress;
  public Context mContext;
  public CreateData data;
  /**
   * Read only in initView, so it must be set before the dialog is first created to change the tip
   * text.
   */
  public boolean mIsEngineCourse = false;

  public void setIsEngineCourse(boolean isEngineCourse) {
    mIsEngineCourse = isEngineCourse;
  }

  public ReactUploadDialog(Context context, CreateData data) {
    super(context, R.style.share_dialog);
    mContext = context;
    this.data = data;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    init();
  }

  @Override
  public void onStart() {
    // Runs on every start and puts the window into full-screen immersive mode, hiding the status
    // and navigation bars.
    super.onStart();
    Window window = getWindow();
    // 全屏沉浸式显示
    window.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
  }

  public void setProgress(int completedNum) {
    // Counts are scaled by 100 and lower values are ignored: after 3 (300), a later 2 (200) leaves
    // the bar at 300.
    int progress = completedNum * 100;
    if (progress >= beforeProgress) {
      beforeProgress = progress;
      progress_bar.setProgress(progress);
    }
  }

  public void setMax(int max) {
    // The maximum only grows: after 5 (500), a later 4 (400) is ignored; a maximum of 0, as set in
    // init and resetProgress, accepts any new value.
    max = max * 100;
    if (progress_bar.getMax() == 0 || progress_bar.getMax() < max) {
      progress_bar.setMax(max);
    }
  }

  public void resetProgress() {
    beforeProgress = 0;
    // progress_bar is null until onCreate, so a reset before the first show only clears
    // beforeProgress.
    if (progress_bar != null) {
      progress_bar.setProgress(0);
      progress_bar.setMax(0);
    }
  }

  public final void initView() {
    setContentView(LayoutInflater.from(mContext).inflate(R.layout.share_progress_dialog, null,
        false));
    progress_bar = findViewById(R.id.progress_bar);
    cancel_upload = findViewById(R.id.cancel_upload);
    if (mIsEngineCourse) {
      TextView textView = findViewById(R.id.upload_tip);
      textView.setText("程序提交...");
    }
  }

  public final void init() {
    Window window = this.getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    // Full width and content height, with the decor padding removed so the layout reaches the
    // screen edges.
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.getDecorView().setPadding(0, 0, 0, 0);
    window.setAttributes(attributes);
    cancel_upload.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismisses first, then asks CallUtil to cancel the upload identified by the cover path of
        // the data given at construction.
        ReactUploadDialog.this.dismiss();
        CallUtil.cancelUploadById(data.coverPath);
      }
    });
    progress_bar.setMax(0);
  }
}
