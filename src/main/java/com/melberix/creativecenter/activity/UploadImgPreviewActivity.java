/*
 * Shows one local image full screen and lets the user add it to or remove it from an ordered list
 * of chosen images, send it to a MelberixSketch editor, and save the list. The list is drawn as a
 * centred row of up to nine thumbnails. The starting list, the shown image, the save folder and
 * the editor mode arrive as Intent extras, and imgs, chooseImg and selectPostion are the state
 * that the click handlers, animations and setListData all read and change. Edited files come back
 * through onActivityResult, replace their source in imgs and are mapped to the original path in
 * imgRecords. Leaving by the back icon posts the list with originals restored, while commit
 * re-encodes or copies each image into filePath and posts the saved paths; both events carry
 * curWorkUid.
 */
package com.melberix.creativecenter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import cn.melberix.android.sketch.MelberixSketch;
import cn.melberix.android.sketch.model.ResultInfo;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.BlurringView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.customview.CreativeScaleImageView;
import com.melberix.creativecenter.customview.UploadPreviewItemView;
import com.melberix.creativecenter.event.UpdateResulListEvent;
import com.melberix.creativecenter.event.UpdateResulListEventWrapper;
import com.melberix.creativecenter.event.UploadImgEvent;
import com.melberix.creativecenter.event.UploadImgEventWrapper;
import com.melberix.creativecenter.pop.CreativeLoadingDialog;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeImageUtils;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.utils.CreativeStatusBarUtil;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.melberix.creativestore.CreativeStoreConstants;
import com.melberix.creativestore.bean.MaterialActorBean;
import com.melberix.creativestore.jsbridge.utils.CreateConfigUtils;
import com.melberix.creativestore.utils.CreativeFileUtil;
import com.lanreza.commonui.BaseNemoUIActivity;
import com.lanreza.commonui.NemoUIConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UploadImgPreviewActivity extends BaseNemoUIActivity {

  public ImageView ivPick;
  public ImageView ivNotPick;
  public CreativeScaleImageView ivSelect;
  public FrameLayout flList;
  public FrameLayout flPick;
  public RelativeLayout rlList;
  public RelativeLayout root;
  /**
   * Only compared in onActivityResult; an edit result is handled only when it arrives with this
   * request code.
   */
  private static final int REQUEST_CODE_FOR_PEN = 7777;
  public BlurringView blurringView;
  /**
   * Width used to centre the thumbnail row; initSize fills it from the screen, and after layout it
   * is replaced by the longer side of root.
   */
  public int screenWitdh;
  public CreativeLoadingDialog loadingDialog;
  public TextView tvAdd;
  public ImageView ivBack;
  public TextView ivEdit;
  /**
   * Scratch folder under getFilesDir() with a trailing slash; edited files are written here, and
   * the whole folder is deleted in onDestroy.
   */
  public String cachePath;
  /**
   * Ordered paths of the chosen images; an index into it is also the thumbnail slot. Read from the
   * "imgs" extra, which must be present because onCreate calls size() on it at once.
   */
  public ArrayList<String> imgs;
  /**
   * Editor mode from "select_type": 1 or 2 opens the actor editor and 3 opens the background
   * editor.
   */
  public int type = 1;
  public TextView ivEditSingle;
  public String chooseImg;
  /**
   * Destination folder for commit. saveImg appends a file name directly, so it needs a trailing
   * separator, and bean paths are cut after "nemo_users_db/" inside it.
   */
  public String filePath;
  public String bgPath;
  /**
   * Maps an edited file path to the path the user first picked, so the back action can report
   * originals.
   */
  public Map<String, String> imgRecords;
  public String title;
  public String curWorkUid;
  public String end;

  /**
   * Per source path, whether the file was larger than the threshold computed in initFileImg;
   * saveImg uses it to choose quality 80 or 100.
   */
  public Map<String, Boolean> needToZipMap = new HashMap<>();
  public boolean isLandscapeStage = false;

  public final void initView() {
    rlList = findViewById(R.id.rl_list);
    flList = findViewById(R.id.fl_list);
    root = findViewById(R.id.root);
    flPick = findViewById(R.id.fl_pick);
    ivNotPick = findViewById(R.id.iv_not_pick);
    blurringView = findViewById(R.id.blur);
    ivPick = findViewById(R.id.iv_pick);
    tvAdd = findViewById(R.id.commit);
    ivEdit = findViewById(R.id.iv_edit);
    ivSelect = findViewById(R.id.iv_select);
    ivBack = findViewById(R.id.iv_back);
    ivEditSingle = findViewById(R.id.iv_edit_single);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Edited files are written here, so the folder must exist before any edit.
    cachePath = getFilesDir() + "/nemocache/";
    File file = new File(cachePath);
    CreativeStatusBarUtil.hideNavigationBar(UploadImgPreviewActivity.this);
    if (!file.exists()) {
      file.mkdirs();
    }
    setContentView(R.layout.creative_activity_upload_preview);

    initView();

    getWindow().getDecorView().setBackgroundColor(Color.BLACK);
    // Pads the left and right of the window by the notch margin when one is set.
    if(CreativeStoreConstants.NOTCHMARGIN!=0){
      getWindow().getDecorView().setPadding(CreativeStoreConstants.NOTCHMARGIN,0,CreativeStoreConstants.NOTCHMARGIN,0);
    }
      // On the low animation level the blur layer is removed from the tree and nulled, and every
      // later use checks for null. The list then gets a different background colour instead.
      boolean lowAnimationLevel = NemoUIConfigManager.INSTANCE.getLowAnimationLevel();
    if (lowAnimationLevel) {
      root.removeView(blurringView);
      blurringView = null;
      rlList.setBackgroundColor(Color.parseColor("#D90D0B1A"));
    } else {
      // The blur samples ivSelect, so it is invalidated wherever that image loads or scales.
      blurringView.setBlurredView(ivSelect);
      rlList.setBackgroundColor(Color.parseColor("#770D0B1A"));
    }

    isLandscapeStage = getIntent().getBooleanExtra("extra_is_landscape_stage", false);
    curWorkUid = getIntent().getStringExtra("extra_work_uid");
    imgs = getIntent().getStringArrayListExtra("imgs");
    chooseImg = getIntent().getStringExtra("chooseImg");
    imgRecords = new HashMap<>();
    type = getIntent().getIntExtra("select_type", 1);
    filePath = getIntent().getStringExtra("select_path");
    bgPath = getIntent().getStringExtra("select_bgpath");
    // Extension for new files: jpg for type 3, webp for all others. It also decides the encoder in
    // saveImg.
    end = ".webp";
    if (type == 3) {
      end = ".jpg";
    }
    title = getIntent().getStringExtra("select_title");
    if (imgs.size() > 0) {
      tvAdd.setText(
        getResources().getString(R.string.creative_nemo_library_add_with_num, imgs.size()));
    } else {
      tvAdd.setText(getResources().getString(R.string.creative_nemo_library_add));
    }
    // When the shown image is already chosen, its index becomes the selection and the check mark
    // shows. The slide-in is posted because doShowAnim translates by rlList.getHeight(), which is
    // 0 until layout.
    if (imgs.contains(chooseImg)) {
      selectPostion = imgs.indexOf(chooseImg);
      setImgSelect(true);
      rlList.post(new Runnable() {
        @Override
        public void run() {
          doShowAnim(true);
        }
      });
    } else {
      // With nothing chosen, the list is hidden and the single edit button is shown instead.
      if (imgs.size() == 0) {
        setBottomVisible(false);
      }
      setImgSelect(false);
      rlList.post(new Runnable() {
        @Override
        public void run() {
          doShowAnim(imgs.size() != 0);
        }
      });
    }
    // initSize sets itemWitdh and padding, initListView builds the nine slots with them, and
    // setListData fills and places them, so this order is required.
    initImg();
    initSize();
    initListView();
    setListData();

    // After layout, the larger of root's width and height is used as the row width. If it differs
    // from the estimate, the row is rebuilt; the old slots are removed first because initListView
    // always adds nine more.
    rlList.post(new Runnable() {
      @Override
      public void run() {
        final int width = root.getWidth();
        final int height = root.getHeight();
        int temp = width;
        if (width < height) {
          temp = height;
        }
        if (screenWitdh != temp) {
          screenWitdh = temp;
          initSize();
          flList.removeAllViews();
          initListView();
          setListData();
        }
      }
    });

    // Reports the list with each edited path swapped back to the original it came from. For
    // example, imgs [a, e] with imgRecords {e to b} posts [a, b]. A second tap within 1000 ms is
    // dropped.
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (UiUtil.isFastClick(1000)) {
          return;
        }
        ArrayList<String> result = new ArrayList<>();
        for (String path : imgs) {
          if (TextUtils.isEmpty(imgRecords.get(path))) {
            result.add(path);
          } else {
            result.add(imgRecords.get(path));
          }
        }
        EventBus.getDefault().post(new UpdateResulListEventWrapper(curWorkUid,new UpdateResulListEvent(result)));
        finish();
        overridePendingTransition(R.anim.creative_alpha_in_preview, R.anim.creative_alpha_out_preview);
      }
    });

    // A tap toggles the toolbar and list based on whether ivBack is GONE, which doHideAnim sets
    // only when its animation ends or is cancelled.
    ivSelect.setOnImageClick(new CreativeScaleImageView.OnImageClick() {
      @Override
      public void onClick(View view) {
        if (UiUtil.isFastClick(500)) {
          return;
        }
        if (ivBack.getVisibility() == View.GONE) {
          showTool();
        } else {
          hideTool();
        }
      }

      @Override
      public void onScaleChange(float scale) {
        if (blurringView != null) {
          blurringView.invalidate();
        }
      }

      // When the image's left edge reaches 50 px short of the back button's right edge or further
      // left, the back icon switches to the white variant with a background; otherwise the plain
      // icon is restored with no background. isBitmapOut records which state is shown.
      @Override
      public void onLeftChange(int left) {
        if (ivBack != null) {
          if (left <= ivBack.getRight() - 50) {
            if (!isBitmapOut) {
              isBitmapOut = true;
            }
            ivBack.setImageResource(R.drawable.creative_ic_upload_preview_back_white);
            ivBack.setBackgroundResource(R.drawable.creative_bg_upload_back);
          } else {
            if (isBitmapOut) {
              isBitmapOut = false;
            }
            ivBack.setImageResource(R.drawable.creative_ic_upload_preview_back);
            ivBack.setBackgroundResource(0);
          }
        }
      }
    });

    // Toggles whether the shown image is in imgs. Removing the only item happens at once;
    // otherwise doDeletAnim removes it when its fade ends, so the count used for the label below
    // is still the old one. Adding appends at the end, which doAddAnim animates as the last slot.
    flPick.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (UiUtil.isFastClick(400)) {
          return;
        }
        if (imgs.contains(chooseImg)) {
          if (imgs.size() == 1) {
            imgs.remove(selectPostion);
            selectPostion = -99;
            setImgSelect(false);
            setBottomVisible(imgs.size() != 0);
            setListData();
          } else {
            donNotSelectAnim();
            doDeletAnim(selectPostion);
          }
        } else {
          imgs.add(chooseImg);
          selectPostion = imgs.indexOf(chooseImg);
          doSelectAnim();
          setBottomVisible(true);
          doAddAnim();
        }
        if (imgs.size() > 0) {
          tvAdd.setText(
            getResources().getString(R.string.creative_nemo_library_add_with_num, imgs.size()));
        } else {
          tvAdd.setText(getResources().getString(R.string.creative_nemo_library_add));
        }
      }
    });


    // Opens the editor for chooseImg and passes a fresh path under cachePath built from a new uuid
    // and end. A type other than 1, 2 or 3 only plays the transition.
    View.OnClickListener editClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          if (type == 1 || type == 2) {
                  MelberixSketch.instance().goBitmapActorActivity(UploadImgPreviewActivity.this,
                          chooseImg,
                          bgPath,
                          title,
                          cachePath
                                  + CreateConfigUtils.createUUId()
                                  + end,isLandscapeStage
                  );
          } else if (type == 3) {
              MelberixSketch.instance().goBitmapBackgroundActivity(UploadImgPreviewActivity.this,
                      chooseImg,
                      cachePath
                              + CreateConfigUtils.createUUId()
                              + end, isLandscapeStage);

          }
          overridePendingTransition(R.anim.creative_alpha_in_preview, R.anim.creative_alpha_out_preview);
        }
    };

    ivEdit.setOnClickListener(editClickListener);
    ivEditSingle.setOnClickListener(editClickListener);
    tvAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (UiUtil.isFastClick(1000)) {
          return;
        }
        commit();
      }
    });
  }

  /**
   * Strips the trailing slash from cachePath and deletes that whole folder, including every edited
   * file that commit has not copied out.
   */
  public final void deleteNotUse() {
    String dirPath = cachePath.substring(0, cachePath.lastIndexOf("/"));
    CreativeFileUtil.deleteDirectory(dirPath);
  }

  public final void hideTool() {
    if (blurringView != null) {
      blurringView.setVisibility(View.GONE);
    }
    doHideAnim();
  }

  /**
   * Undoes doHideAnim by making the views it set GONE visible again; the list returns only if imgs
   * is not empty.
   */
  public final void showTool() {
    ivBack.setVisibility(View.VISIBLE);
    tvAdd.setVisibility(View.VISIBLE);
    setBottomVisible(imgs.size() != 0);
    doShowAnim(imgs.size() != 0);
  }

  /**
   * Fades in the back button and add label, and slides rlList up from one list height below. With
   * images, the blur stays hidden during the slide and is shown at translation 0 once it ends,
   * undoing the offset doHideAnim gives it. Without images, the list stays shifted down and the
   * single edit button fades in instead.
   */
  public final void doShowAnim(boolean hasImg) {
    ivBack.setAlpha(0f);
    ViewCompat.animate(ivBack)
      .alpha(1f)
      .setDuration(300)
      .start();
    tvAdd.setAlpha(0f);
    ViewCompat.animate(tvAdd)
      .alpha(1f)
      .setDuration(300)
      .start();
    rlList.setTranslationY(rlList.getHeight());
    ViewPropertyAnimatorCompat listAnim = ViewCompat.animate(rlList);
    if (hasImg) {
      if (blurringView != null) {
        blurringView.setVisibility(View.INVISIBLE);
      }
      listAnim.translationY(0)
        .setDuration(300)
        .setListener(new ViewPropertyAnimatorListener() {
          @Override
          public void onAnimationStart(View view) {
          }

          @Override
          public void onAnimationEnd(View view) {
            if (blurringView != null) {
              blurringView.setVisibility(View.VISIBLE);
              blurringView.setTranslationY(0);
              blurringView.invalidate();
            }
          }

          @Override
          public void onAnimationCancel(View view) {
          }
        })
        .start();
    } else {
      ivEditSingle.setAlpha(0f);
      ViewCompat.animate(ivEditSingle)
        .alpha(1f)
        .setDuration(300)
        .start();
    }
  }

  /**
   * Fades out the toolbar and slides the list and blur down by the list height. Both end and
   * cancel set the views GONE, so an animation cut short leaves the same state.
   */
  public final void doHideAnim() {
    ivBack.setAlpha(1f);
    ViewCompat.animate(ivBack)
      .alpha(0f)
      .setDuration(300)
      .start();
    tvAdd.setAlpha(1f);
    ViewCompat.animate(tvAdd)
      .alpha(0f)
      .setDuration(300)
      .start();
    if (ivEditSingle.getVisibility() == View.VISIBLE) {
      ivEditSingle.setAlpha(1f);
      ViewCompat.animate(ivEditSingle)
        .alpha(0f)
        .setDuration(300)
        .start();
    }
    ViewCompat.animate(rlList)
      .translationY(rlList.getHeight())
      .setDuration(300)
      .setListener(new ViewPropertyAnimatorListener() {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
          ivBack.setVisibility(View.GONE);
          tvAdd.setVisibility(View.GONE);
          rlList.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(View view) {
          ivBack.setVisibility(View.GONE);
          tvAdd.setVisibility(View.GONE);
          rlList.setVisibility(View.GONE);
        }
      })
      .start();

    if (blurringView != null) {
      ViewCompat.animate(blurringView)
        .translationY(rlList.getHeight())
        .setDuration(300)
        .setListener(new ViewPropertyAnimatorListener() {
          @Override
          public void onAnimationStart(View view) {
          }

          @Override
          public void onAnimationEnd(View view) {
            ivBack.setVisibility(View.GONE);
            blurringView.setVisibility(View.INVISIBLE);
            tvAdd.setVisibility(View.GONE);
            rlList.setVisibility(View.GONE);
          }

          @Override
          public void onAnimationCancel(View view) {
            ivBack.setVisibility(View.GONE);
            blurringView.setVisibility(View.INVISIBLE);
            tvAdd.setVisibility(View.GONE);
            rlList.setVisibility(View.GONE);
          }
        })
        .start();
    }
  }

  public boolean isBitmapOut = false;

  /**
   * resetScale clears the zoom left from the previous image. The listener only invalidates the
   * blur after a load or a failure; returning false lets Glide put the bitmap into ivSelect as
   * usual.
   */
  public final void initImg() {
    final File file = new File(chooseImg);
    ivSelect.resetScale();
    Glide.with(this)
      .asBitmap()
      .load(file)
      .listener(new RequestListener<Bitmap>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model,
          Target<Bitmap> target, boolean isFirstResource) {
          if (blurringView != null) {
            blurringView.invalidate();
          }
          return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model,
          Target<Bitmap> target, DataSource dataSource,
          boolean isFirstResource) {
          if (blurringView != null) {
            blurringView.invalidate();
          }
          return false;
        }
      })
      .into(ivSelect);
  }

  /**
   * Saves every chosen image into filePath and posts the resulting beans. The work runs in a
   * Runnable posted on the main thread 300 ms after the non-cancellable dialog is shown.
   */
  public final void commit() {
    if (loadingDialog == null) {
      loadingDialog = new CreativeLoadingDialog(this,
        getResources().getString(R.string.creative_nemo_saving_material));
      loadingDialog.setCancelable(false);
      loadingDialog.setCanceledOnTouchOutside(false);
    }
    loadingDialog.show();
    ivBack.postDelayed(new Runnable() {
      @Override
      public void run() {

        String img;
        List<MaterialActorBean> actorBeans = new ArrayList<>();
        try {
          // With an empty list, only the shown image is saved.
          if (imgs.size() == 0) {
            MaterialActorBean bean = new MaterialActorBean();
            bean.setName(title);
            img = chooseImg;
            // Files outside cachePath are decoded, scaled down and re-encoded under a new name.
            // Files inside cachePath are copied under the same name into filePath, since cachePath
            // is deleted in onDestroy.
            if (!chooseImg.startsWith(cachePath)) {
              img = saveImg(initFileImg(chooseImg), chooseImg);
            } else {
              img = chooseImg.replace(cachePath, filePath);
              File file = new File(img);
              if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
              }
              CreativeFileUtil.copyFile(new File(chooseImg), file);
            }
            // Keeps the part after "nemo_users_db/", which is 14 characters long. If the marker is
            // absent, indexOf gives -1 and only the first 13 characters are dropped.
            bean.setPath(img.substring(img.indexOf("nemo_users_db/") + 14));
            actorBeans.add(bean);
          } else {
            for (int i = 0; i < imgs.size(); i++) {
              MaterialActorBean bean = new MaterialActorBean();
              bean.setName(title);
              img = imgs.get(i);
              if (!imgs.get(i).startsWith(cachePath)) {
                img = saveImg(initFileImg(imgs.get(i)), imgs.get(i));
              } else {
                img = imgs.get(i).replace(cachePath, filePath);
                CreativeFileUtil.copyFile(new File(imgs.get(i)), new File(img));
              }

              bean.setPath(img.substring(img.indexOf("nemo_users_db/") + 14));
              actorBeans.add(bean);
            }
          }
        } catch (Exception e) {
          // Any failure, including a null bitmap passed to saveImg, dismisses the dialog, shows a
          // toast and keeps the screen open.
          if (loadingDialog != null) {
            loadingDialog.dismiss();
          }
          CreativeToastUtil.showDefaultShortToast(UploadImgPreviewActivity.this,
            getResources().getString(R.string.creative_nemo_ide_add_style_fail));
          return;
        }

        UploadImgEvent event = new UploadImgEvent();
        event.setActorBeans(actorBeans);
        EventBus.getDefault().post(new UploadImgEventWrapper(curWorkUid,event));
        // finish runs one second after the event is posted; the dialog is still showing then and
        // is dismissed in onDestroy.
        rlList.postDelayed(new Runnable() {
          @Override
          public void run() {
            finish();
          }
        }, 1000);
      }
    }, 300);
  }

  /**
   * The system back key is ignored, so the screen closes only through ivBack or commit.
   */
  @Override
  public void onBackPressed() {
  }

  /**
   * Returns a downscaled copy of the file, or null if the file is missing or decoding fails. A
   * bounds-only pass reads the size, inSampleSize is chosen from it, and then the real decode
   * runs.
   */
  public final Bitmap initFileImg(String file) {
    File temp = new File(file);
    if (temp.exists()) {
      try {
        int targetHeight = 562;
        int targetWidth = 900;
        int screenWidth = CreativeScreenUtils.getScreenWidth(UploadImgPreviewActivity.this);
        int screenHeight = CreativeScreenUtils.getScreenHeight(UploadImgPreviewActivity.this);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        FileInputStream fis = new FileInputStream(file);
        BitmapFactory.decodeFile(file, opts);
        fis.close();
        // Sample the image down to about 1.5 times the screen size
        opts.inSampleSize = CreativeImageUtils.calculateInSampleSize(opts, (int) (screenWidth * 1.5), (int) (screenHeight * 1.5));

        opts.inJustDecodeBounds = false;
        Bitmap result = BitmapFactory.decodeFile(file, opts);

        // The threshold in KB is the decoded pixel count times 200 divided by 505800, but at least
        // 200. For a decoded 1080x1920 bitmap, 2073600*200/505800 = 819, so a source file over
        // 819*1024 bytes is marked for quality 80.
        int PPI = 1;
        float size;
        if (PPI * result.getWidth() * result.getHeight() * 200L / 505800L < 200) {
          size = 200;
        } else {
          size = PPI * result.getWidth() * result.getHeight() * 200L / 505800L;
        }

        if (temp.length() > size * 1024) {
          needToZipMap.put(file, true);
        } else {
          needToZipMap.put(file, false);
        }

        // Fits the bitmap within 562 px wide and 900 px high while keeping its ratio. For
        // 1080x1920, 562/1080 = 0.52 and 900/1920 = 0.469; the smaller factor wins, giving
        // 506x900. A bitmap already inside both limits is returned unchanged.
        if (result.getWidth() <= targetHeight && result.getHeight() <= targetWidth) {

        } else {
          float widhScale = targetHeight / (float) result.getWidth();
          float heightScale = targetWidth / (float) result.getHeight();
          float scale = widhScale < heightScale ? widhScale : heightScale;
          int width = (int) (result.getWidth() * scale);
          int height = (int) (result.getHeight() * scale);
          Bitmap temp2 = Bitmap.createScaledBitmap(result, width, height, true);
          // createScaledBitmap may return the same object, so the larger bitmap is recycled only
          // when a distinct one came back.
          if (result != temp2) {
            if (!result.isRecycled()) {
              result.recycle();
            }
            result = temp2;
          }
        }
        return result;
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
    return null;
  }

  /**
   * Writes the bitmap under a new uuid name in filePath and returns that path; path is used only
   * to look up needToZipMap. Quality is 80 when the map says true or has no entry, and 100
   * otherwise. Names ending in .webp or .png get WEBP and others get JPEG, so type 3 files are
   * JPEG. The bitmap is recycled, so the caller must not use it afterwards.
   */
  public final String saveImg(Bitmap bitmap, String path) throws Exception {
    String newPath = filePath + CreateConfigUtils.createUUId() + end;
    File file = new File(newPath);
    File dir = new File(file.getParent());

    if (!dir.exists()) {
      dir.mkdirs();
    }

    if (file.exists()) {
      file.delete();
    }
    // Checked after the old file is deleted, so a null bitmap leaves no file behind; the exception
    // is caught in commit.
    if (bitmap == null) {
      throw new IllegalArgumentException("bitmap is null");
    }
    FileOutputStream stream = new FileOutputStream(file);
    if (needToZipMap.get(path) == null || needToZipMap.get(path)) {
      if (!newPath.endsWith(".webp") && !newPath.endsWith(".png")) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
      } else {
        bitmap.compress(Bitmap.CompressFormat.WEBP, 80, stream);
      }
    } else {
      if (!newPath.endsWith(".webp") && !newPath.endsWith(".png")) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
      } else {
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream);
      }
    }

    stream.flush();
    stream.close();
    if (!bitmap.isRecycled()) {
      bitmap.recycle();
    }

    return newPath;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_FOR_PEN) {
      if (resultCode == RESULT_OK) {
        if (data != null) {
          ResultInfo resultInfo = (ResultInfo) data.getExtras().getSerializable("resultInfo");
          if (resultInfo != null) {
            String resultPath = resultInfo.getFilePath();
            // Records which original the edited file stands for, and chains through repeated
            // edits. If a.jpg was edited to c1 and c1 is then edited to c2, imgRecords.get(c1) is
            // a.jpg, so c2 maps to a.jpg too.
            if (TextUtils.isEmpty(imgRecords.get(chooseImg))) {
              imgRecords.put(resultPath, chooseImg);
            } else {
              imgRecords.put(resultPath, imgRecords.get(chooseImg));
            }
            int pos;
            // An edited image already in the list replaces its source in place; otherwise it is
            // appended and selected.
            if (imgs.contains(chooseImg)) {
              pos = imgs.indexOf(chooseImg);
              imgs.set(pos, resultPath);
              selectPostion = pos;
            } else {
              imgs.add(resultPath);
              selectPostion = imgs.size() - 1;
            }
            doSelectAnim();
            setBottomVisible(imgs.size() != 0);
            setListData();
            // chooseImg is updated after setListData, which takes the selection from
            // selectPostion, and before initImg, which loads chooseImg.
            chooseImg = resultPath;
            initImg();
          }
        }
      }
    }
  }

  /**
   * Index of chooseImg in imgs, or -99 when it is not in the list; setListData highlights this
   * slot.
   */
  public int selectPostion = -99;

  /**
   * Shows either the list and blur or the single edit button, and refreshes the add label with the
   * count in brackets.
   */
  public final void setBottomVisible(boolean visible) {
    if (visible) {
      rlList.setVisibility(View.VISIBLE);
      ivEditSingle.setVisibility(View.GONE);
      if (blurringView != null) {
        blurringView.setVisibility(View.VISIBLE);
      }
    } else {
      rlList.setVisibility(View.GONE);
      ivEditSingle.setVisibility(View.VISIBLE);
      if (blurringView != null) {
        blurringView.setVisibility(View.GONE);
      }
    }
    if (imgs.size() > 0) {
      String addStr =
        getResources().getString(R.string.creative_nemo_library_add) + "(" + imgs.size() + ")";
      tvAdd.setText(addStr);
    } else {
      tvAdd.setText(getResources().getString(R.string.creative_nemo_library_add));
    }
  }

  public int itemWitdh = 0;
  public int padding = 0;

  /**
   * The item size is 40 dp, or 68 dp on a pad. It shrinks when nine items plus a reserved 248 dp
   * (442 dp on a pad) would be wider than screenWitdh. At density 2 and a width of 1000 px,
   * 9*80+496 = 1216 > 1000, so itemWitdh = (1000-496)/9 = 56 px.
   */
  public final void initSize() {
    if (screenWitdh == 0) {
      screenWitdh = CreativeScreenUtils.getScreenWidth(UploadImgPreviewActivity.this);
    }
    int statusWidth = CreativeScreenUtils.getStatusHeight(UploadImgPreviewActivity.this);
    // screenWitdh is raised to at least the value returned by getStatusHeight.
    if (screenWitdh < statusWidth) {
      screenWitdh = statusWidth;
    }
    // On a pad, the add label, pick and back buttons and their margins are also enlarged.
    if (CreateConfigManager.getInstance().isPad) {

      tvAdd.getLayoutParams().height = CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this, 32);
      tvAdd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
      tvAdd.setMinWidth(CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this, 76));

      RelativeLayout.LayoutParams iv1 = (RelativeLayout.LayoutParams) flPick.getLayoutParams();
      iv1.setMarginStart(CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this, 40));
      RelativeLayout.LayoutParams iv2 = (RelativeLayout.LayoutParams) ivEdit.getLayoutParams();
      iv2.setMarginStart(CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this, 45));

      flPick.getLayoutParams().width = CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this, 30);
      flPick.getLayoutParams().height = CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this, 30);

      ivBack.getLayoutParams().width = CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this, 40);
      ivBack.getLayoutParams().height = CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this, 40);

      itemWitdh = CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this,
        68);
      if (itemWitdh * 9 + CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this, 442)
        > screenWitdh) {
        itemWitdh =
          (screenWitdh - CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this, 442)) / 9;
      }
      // The row is as tall as one square item.
      flList.getLayoutParams().height = itemWitdh;

      padding = CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this, 16);
    } else {
      itemWitdh = CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this,
        40);
      if (itemWitdh * 9 + CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this, 248)
        > screenWitdh) {
        itemWitdh =
          (screenWitdh - CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this, 248)) / 9;
      }
      flList.getLayoutParams().height = itemWitdh;
      padding = CreativeScreenUtils.dp2px(UploadImgPreviewActivity.this, 13);
    }
  }

  /**
   * Creates the nine thumbnail slots, each tagged with its index. A tap on an empty slot or on the
   * selected one does nothing; otherwise that image is shown and, if its check mark is hidden, the
   * mark is animated in.
   */
  public final void initListView() {
    for (int i = 0; i < 9; i++) {
      UploadPreviewItemView itemView = new UploadPreviewItemView(UploadImgPreviewActivity.this);
      itemView.setItemWitdh(itemWitdh);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWitdh, itemWitdh);
      itemView.setLayoutParams(params);
      itemView.setTag(i);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int pos = (int) v.getTag();
          if (pos == selectPostion) {
            return;
          }
          if (pos >= imgs.size()) {
            return;
          }
          selectPostion = pos;
          chooseImg = imgs.get(pos);
          setListData();
          initImg();
          if (ivPick.getVisibility() == View.GONE) {
            doSelectAnim();
          }
        }
      });
      flList.addView(itemView);
    }
  }

  /**
   * Slot i shows imgs[i] at startX + i*(itemWitdh+padding), and slots past the end of the list are
   * hidden. Scale and alpha are reset because the add and delete animations leave them changed.
   * Expects flList to hold nine UploadPreviewItemView children.
   */
  public final void setListData() {
    int startX = getListLeft(imgs.size());
    for (int i = 0; i < 9; i++) {
      UploadPreviewItemView itemView = (UploadPreviewItemView) flList.getChildAt(i);
      itemView.setVisibility(View.VISIBLE);
      if (i < imgs.size()) {
        itemView.setScaleY(1f);
        itemView.setScaleX(1f);
        itemView.setAlpha(1f);
        if (i == selectPostion) {
          itemView.setSelectOrNot(true);
        } else {
          itemView.setSelectOrNot(false);
        }
        itemView.setImageFile(imgs.get(i));
        itemView.setTranslationX((padding + itemWitdh) * i + startX);
      } else {
        itemView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Left offset that centres size items with padding between them. With 3 items of 40 px, padding
   * 13 and width 800, 3*40+2*13 = 146, so startX = (800-146)/2 = 327.
   */
  public final int getListLeft(int size) {
    int margin = size * itemWitdh + (size - 1) * padding;
    int startX = (screenWitdh - margin) / 2;
    return startX;
  }

  /**
   * Expects the new image to be already appended to imgs. Earlier items slide to their new centred
   * slots, and the last one grows from 0.8 and fades in at its final place.
   */
  public final void doAddAnim() {
    int startX = getListLeft(imgs.size());
    for (int i = 0; i < 9; i++) {
      UploadPreviewItemView itemView = (UploadPreviewItemView) flList.getChildAt(i);
      itemView.setVisibility(View.VISIBLE);
      int transX = (padding + itemWitdh) * i + startX;
      ViewPropertyAnimatorCompat anim = ViewCompat.animate(itemView);
      // The animator of a view is reused, so a listener set by doDeletAnim would stay attached; it
      // is cleared here.
      anim.setListener(null);
      if (i < imgs.size() - 1) {
        anim.translationX(transX)
          .setDuration(300)
          .start();
      } else if (i == imgs.size() - 1) {
        itemView.setSelectOrNot(true);
        itemView.setImageFile(imgs.get(i));
        itemView.setScaleX(0.8f);
        itemView.setScaleY(0.8f);
        itemView.setAlpha(0f);
        itemView.setTranslationX(transX);
        anim.alpha(1f)
          .scaleX(1f)
          .scaleY(1f)
          .setDuration(300)
          .start();
      } else {
        itemView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Slides the items around pos into the centred layout for one fewer item: earlier ones keep
   * their slot index and later ones move back one slot. For example, removing index 1 of [a, b, c]
   * keeps a in slot 0 and moves c to slot 1. Only the item at pos animates out, and its listener
   * performs the actual removal.
   */
  public final void doDeletAnim(int pos) {
    int startX = getListLeft(imgs.size() - 1);
    for (int i = 0; i < imgs.size(); i++) {
      UploadPreviewItemView itemView = (UploadPreviewItemView) flList.getChildAt(i);
      itemView.setVisibility(View.VISIBLE);
      ViewPropertyAnimatorCompat anim = ViewCompat.animate(itemView);
      anim.setListener(null);
      if (i < pos) {
        int transX = (padding + itemWitdh) * i + startX;
        anim.translationX(transX)
          .setDuration(300)
          .start();
      } else if (i > pos) {
        int transX = (padding + itemWitdh) * (i - 1) + startX;
        anim.translationX(transX)
          .setDuration(300)
          .start();
      } else {
        anim.setListener(new ViewPropertyAnimatorListener() {
          @Override
          public void onAnimationStart(View view) {

          }

          @Override
          public void onAnimationEnd(View view) {
            // Removal uses pos, the faded item's index, so a tap on another item during this
            // 350 ms animation does not change which image is removed, and that item stays
            // selected at its index after the removal; the slot and the list are only updated
            // here, after the neighbours' 300 ms shifts have finished.
            imgs.remove(pos);
            selectPostion = imgs.contains(chooseImg) ? imgs.indexOf(chooseImg) : -99;
            setBottomVisible(imgs.size() != 0);
            setListData();
          }

          @Override
          public void onAnimationCancel(View view) {
            // A cancelled fade removes the item the same way, so imgs and the row stay in step.
            imgs.remove(pos);
            selectPostion = imgs.contains(chooseImg) ? imgs.indexOf(chooseImg) : -99;
            setBottomVisible(imgs.size() != 0);
            setListData();
          }
        });
        anim.alpha(0f)
          .scaleX(0.8f)
          .scaleY(0.8f)
          .setDuration(350)
          .start();
      }
    }
  }

  /**
   * Shows the filled check mark when selected and the empty one otherwise, without animation.
   */
  public final void setImgSelect(boolean select) {
    if (select) {
      ivPick.setVisibility(View.VISIBLE);
      ivNotPick.setVisibility(View.GONE);
    } else {
      ivPick.setVisibility(View.GONE);
      ivNotPick.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Grows the check mark from nothing while the empty mark fades out, then hides the empty mark.
   * ivPick's alpha is set back to 1 because donNotSelectAnim fades it to 0.
   */
  public final void doSelectAnim() {
    ivPick.setVisibility(View.VISIBLE);
    ivNotPick.setVisibility(View.VISIBLE);
    ivPick.setScaleY(0f);
    ivPick.setScaleX(0f);
    ivPick.setAlpha(1f);
    ivNotPick.setAlpha(1f);
    ViewPropertyAnimatorCompat anim1 = ViewCompat.animate(ivPick);
    ViewPropertyAnimatorCompat anim2 = ViewCompat.animate(ivNotPick);
    anim2.setListener(null);
    anim1.scaleX(1f)
      .scaleY(1f)
      .setDuration(300)
      .start();
    anim2.alpha(0f)
      .setDuration(300)
      .setListener(new ViewPropertyAnimatorListener() {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
          ivPick.setScaleX(1f);
          ivPick.setScaleY(1f);

          ivNotPick.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(View view) {
          ivPick.setScaleX(1f);
          ivPick.setScaleY(1f);
          ivNotPick.setVisibility(View.GONE);
        }
      })
      .start();
  }

  /**
   * Reverse of doSelectAnim: the check mark shrinks and fades while the empty mark grows and fades
   * in, then ivPick is hidden.
   */
  public final void donNotSelectAnim() {
    ivPick.setVisibility(View.VISIBLE);
    ivNotPick.setVisibility(View.VISIBLE);
    ivNotPick.setScaleY(0f);
    ivNotPick.setScaleX(0f);
    ivNotPick.setAlpha(0f);

    ViewPropertyAnimatorCompat anim1 = ViewCompat.animate(ivPick);
    ViewPropertyAnimatorCompat anim2 = ViewCompat.animate(ivNotPick);
    anim2.setListener(null);
    anim1.scaleX(0.4f)
      .scaleY(0.4f)
      .alpha(0f)
      .setDuration(300)
      .start();
    anim2.scaleX(1f)
      .scaleY(1f)
      .alpha(1f)
      .setListener(new ViewPropertyAnimatorListener() {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
          ivPick.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(View view) {
          ivPick.setVisibility(View.GONE);
        }
      })
      .start();
  }


  @Override
  public void onDestroy() {
    // Deletes cachePath before finishing, so any edited file that commit did not copy into
    // filePath is lost here.
    deleteNotUse();
    super.onDestroy();
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }
}
