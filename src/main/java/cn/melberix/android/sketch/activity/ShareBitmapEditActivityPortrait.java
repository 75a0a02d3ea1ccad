/*
 * Shows a background picture in a ShareEditView in portrait, lets the user work on it, and saves
 * the final image to a file path given by the caller. onCreate fills the fields from the intent in
 * initData first. initView then builds the screen, loads the picture from assets or a file, and on
 * the first layout pass sizes the caption and buttons around a frame rectangle built by
 * initLocation. Tapping the sure button goes through a storage permission request, takes the
 * view's final bitmap into mCacheBitmap, writes it in saveAsFile and returns the view's edit info
 * to the caller. Every exit, including load errors, passes through finish with a fade animation.
 */
package cn.melberix.android.sketch.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.listener.PermissionListener;
import cn.melberix.android.sketch.utils.ToastUtils;
import cn.melberix.android.sketch.view.ShareEditView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * desc   : 竖屏分享图片编辑页面
 */
public class ShareBitmapEditActivityPortrait extends BaseActivity {


    /**
     * 绘制展现画板的View
     */
    public ShareEditView shareEditView;
    /**
     * 退出按钮
     */
    public ImageView btnBack;
    /**
     * Tappable container around the back icon; its click finishes the activity, and its size and
     * margins are set from the view width after the first layout.
     */
    public RelativeLayout rlBack;

    /**
     * 保存按钮
     */
    public ImageView btnSure;
    /**
     * Caption above the frame; its top margin is set from outEdgeRect.top after the first layout.
     */
    public TextView tvDes;

    /**
     * 画板背景图片的URl 可以是Asset和文件路径的形式
     */
    public String imagePath;

    /**
     * 预留保存的文件
     */
    public String fileName;

    /**
     * 用作点击保存获取最终背景图片的缓存
     */
    public Bitmap mCacheBitmap;

    /**
     * 已经绘制的内容图片相对于传入画板背景的偏移量 横坐标
     */
    public float offsetX;

    /**
     * 已经绘制的内容图片相对于传入画板背景的偏移量 纵坐标
     */
    public float offsetY;

    /**
     * 已经绘制的内容图片相对于传入画板背景的缩放比例
     */
    public float zoomScale;

    public RelativeLayout rootView;

    /**
     * Created in initData, before initView, because the load-error paths in initView show toasts
     * through it.
     */
    public ToastUtils toastUtils;

    /**
     * Starts as the display height from initData and is replaced by the ShareEditView height on
     * the first layout pass; initFileImg runs before that pass, so it uses the display value.
     */
    public int screenHeight;

    /**
     * Width counterpart of screenHeight with the same two sources; the button sizes below are
     * fractions of it.
     */
    public int screenWitdh;

    /**
     * Frame rectangle in view coordinates, rebuilt by initLocation; tvDes sits above its top and
     * btnSure near its bottom.
     */
    public RectF outEdgeRect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initView reads imagePath, the offsets, zoomScale and
        // toastUtils that it fills in.
        initData();
        initView();
    }

    /**
     * Builds a horizontally centred frame 72% of the width wide and 0.942 times that tall, centred
     * vertically and then lifted by 6.2% of the height. For a 1000x2000 view: left 140, right 860,
     * height 678.24, top 660.88 moved to 536.88, bottom 1215.12.
     */
    public final void initLocation() {
        outEdgeRect = new RectF();
        float EdgeLength = screenWitdh * 0.72f;
        float right = (screenWitdh - EdgeLength) / 2f + EdgeLength;
        float edgeHeight = 0.942f * EdgeLength;
        outEdgeRect.right = right;
        outEdgeRect.left = right - EdgeLength;
        outEdgeRect.top = (screenHeight - edgeHeight) / 2f;
        outEdgeRect.bottom = outEdgeRect.top + edgeHeight;
        outEdgeRect.offset(0, -screenHeight * 0.062f);
    }

    /**
     * 初始化UI 包括绘制的View的背景的初始化
     */
    public final void initView() {
        setContentView(R.layout.activity_share_bitmap_edit);
        shareEditView = findViewById(R.id.share_edit_view);
        btnBack = findViewById(R.id.btn_share_edit_back);
        btnSure = findViewById(R.id.btn_share_edit_sure);
        rlBack = findViewById(R.id.rl_share_edit_back);
        tvDes = findViewById(R.id.tv_des);
        rootView = findViewById(R.id.rootview);
        rootView.setBackgroundResource(R.mipmap.bg_share_edit_por);
        //画板内容绘制点
        shareEditView.initOffsetAndScale(offsetX, offsetY, zoomScale);
        // OnGlobalLayoutListener回调触发的时机,可以再 Activity 布局完成之后 以及 View 的可见状态变化的时候触发
        shareEditView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Uses the measured editor size rather than the display size, so the frame
                        // and buttons fit the space the view actually received.
                        screenWitdh = shareEditView.getWidth();
                        screenHeight = shareEditView.getHeight();
                        initLocation();
                        RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams) rlBack.getLayoutParams();
                        RelativeLayout.LayoutParams btnSureLayoutParams = (RelativeLayout.LayoutParams) btnSure.getLayoutParams();
                        RelativeLayout.LayoutParams tvDesLayoutParams = (RelativeLayout.LayoutParams) tvDes.getLayoutParams();
                        // Places the caption 6% of the height above the frame top; with top 536.88
                        // and height 2000 the margin is (int) 416.88 = 416.
                        tvDesLayoutParams.setMargins(0, (int) (outEdgeRect.top - screenHeight * 0.06f), 0, 0);
                        tvDes.setLayoutParams(tvDesLayoutParams);

                        // The sure button is a square of 16/125 of the width, and a left margin of
                        // half the width minus half that size centres it: for width 1000, size 128
                        // and margin 500 - 64 = 436. Its top sits 10 px above the frame bottom.
                        btnSureLayoutParams.width = 16 * screenWitdh / 125;
                        btnSureLayoutParams.height = 16 * screenWitdh / 125;
                        btnSureLayoutParams.setMargins(screenWitdh / 2 - (8 * screenWitdh / 125), (int) (outEdgeRect.bottom - 10), 0, 0);
                        // The back button is a square of 8/125 of the width, with margins of 4/125
                        // and 16/375 of the width; for width 1000 that is 64, 32 and 42, the last
                        // truncated by integer division.
                        backLayoutParams.width = 8 * screenWitdh / 125;
                        backLayoutParams.height = 8 * screenWitdh / 125;
                        backLayoutParams.setMargins(4 * screenWitdh / 125, 16 * screenWitdh / 375, 0, 0);
                        rlBack.setLayoutParams(backLayoutParams);
                        btnSure.setLayoutParams(btnSureLayoutParams);
                        // Removing the listener makes this sizing run once; setting layout params
                        // requests a new layout, which would otherwise call it again.
                        shareEditView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        shareEditView.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                saveBitmap();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //根据imagePath 进行背景图片的展现
        if (TextUtils.isEmpty(imagePath)) {
            // A missing or empty imagePath extra leaves nothing to edit, so the activity closes
            // after the toast.
            toastUtils.showCenterShortToast(this.getString(R.string.nemoide_sketch_enter_correct_image));
            finish();
        } else {
            // Paths starting with "asset" are read from the app assets after the "asset:/" prefix
            // is removed, e.g. "asset:/bg/a.png" becomes "bg/a.png"; anything else is treated as a
            // file path.
            if (imagePath.startsWith("asset")) {
                initAssetImg(imagePath.replace("asset:/", ""));
            } else {
                initFileImg(imagePath);
            }
        }
    }


    /**
     * 获取传的参数
     */
    public final void initData() {
        toastUtils = new ToastUtils(this);
        imagePath = getIntent().getStringExtra("imagePath");
        fileName = getIntent().getStringExtra("savePath");
        // Defaults when the extras are absent are zoomScale 1 and offsets 0; initView passes them
        // to the view.
        zoomScale = getIntent().getFloatExtra("zoomScale", 1);
        offsetX = getIntent().getFloatExtra("offsetX", 0);
        offsetY = getIntent().getFloatExtra("offsetY", 0);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWitdh = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 传递的参数为文件路径的背景图片加载
     *
     * @param imagePath
     */
    public final void initFileImg(String imagePath) {
        File file = new File(imagePath);
        // A path that does not exist is handled like a missing one: toast and close.
        if (!file.exists()) {
            toastUtils.showCenterShortToast(this.getString(R.string.nemoide_sketch_enter_correct_image));
            finish();
        } else {
            InputStream is = null;
            InputStream mRealImageIS = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image size, without allocating pixels, so a sample
                // size can be chosen before the real decode.
                options.inJustDecodeBounds = true;
                is = new FileInputStream(imagePath);
                BitmapFactory.decodeStream(is, null, options);
                is.close();
                // The sample size is the larger integer ratio of image to screen: 4000x3000 on
                // 1000x2000 gives max(4, 1) = 4, a quarter in each direction. An image smaller
                // than the screen gives 0, which BitmapFactory treats as 1.
                int bitmapW = options.outWidth;
                int bitmapH = options.outHeight;
                //压缩图片，这里设置将图片缩小为原来的几分之一
                int inSampleSize = Math.max((bitmapW / screenWitdh), (bitmapH / screenHeight));
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inSampleSize = inSampleSize;
                // A fresh stream is needed because the bounds pass has already consumed and closed
                // the first one.
                mRealImageIS = new FileInputStream(imagePath);
                Bitmap backGbBitmap = BitmapFactory.decodeStream(mRealImageIS, null, option);
                // decodeStream returns null for data it cannot decode, which is handled as a bad
                // image.
                if (backGbBitmap == null) {
                    toastUtils.showCenterShortToast(this.getString(R.string.nemoide_sketch_enter_correct_image));
                    finish();
                    return;
                }
                shareEditView.setBackgroundBitmap(backGbBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                toastUtils.showCenterShortToast(this.getString(R.string.nemoide_sketch_enter_correct_image));
                finish();
            } finally {
                // Runs on every path, including the early return, so both streams are closed even
                // when decoding fails.
                closeQuietly(is);
                closeQuietly(mRealImageIS);
            }
        }
    }

    /**
     * 传递的参数为Asset类型的背景图片加载
     *
     * @param imagePath
     */
    public final void initAssetImg(String imagePath) {
        // Decodes the asset at full size, with no sampling, unlike initFileImg; an unreadable
        // asset and undecodable data both end in the same toast and finish.
        AssetManager assetManager = getResources().getAssets();
        InputStream is = null;
        try {
            is = assetManager.open(imagePath);
            Bitmap backGbBitmap = BitmapFactory.decodeStream(is);
            is.close();
            if (backGbBitmap == null) {
                toastUtils.showCenterShortToast(this.getString(R.string.nemoide_sketch_enter_correct_image));
                finish();
                return;
            }
            shareEditView.setBackgroundBitmap(backGbBitmap);
        } catch (IOException e) {
            e.printStackTrace();
            toastUtils.showCenterShortToast(this.getString(R.string.nemoide_sketch_enter_correct_image));
            finish();
        }
    }

    /**
     * Closes a non-null stream and swallows any IOException, so cleanup in finally or catch blocks
     * cannot throw.
     */
    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Calls requestPermission with request code 100 for both storage permissions. On success, the
     * composed bitmap is taken from the view and written only if checkMorePermission finds every
     * permission granted; otherwise the system request is made again with code 1.
     */
    public final void saveBitmap() {
        requestPermission(100, new PermissionListener() {
            @Override
            public void permissionSuccess() {
                mCacheBitmap = shareEditView.getFinalBackGroundBitmap();
                if (checkMorePermission(permissions)) {
                    saveAsFile();
                } else {
                    ActivityCompat.requestPermissions(ShareBitmapEditActivityPortrait.this, permissions, 1);
                }
            }

            @Override
            public void permissionFail() {
                toastUtils.showNoPermisson();
            }
        }, permissions);
    }

    /**
     * Needs mCacheBitmap set by saveBitmap. An empty fileName shows a toast and keeps the activity
     * open.
     */
    public final void saveAsFile() {
        FileOutputStream fos = null;
        try {
            if (TextUtils.isEmpty(fileName)) {
                toastUtils.showCenterShortToast(this.getString(R.string.nemoide_sketch_enter_correct_image));
                return;
            }
            File file = new File(fileName);
            File dir = new File(file.getParent());
            // mkdir creates only the last directory level, so any directories above it must
            // already exist.
            if (!dir.exists()) {
                dir.mkdir();
            }
            // An existing file is deleted first, so the new image replaces it.
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            //保存图片文件
            if (fileName.endsWith(".webp") || fileName.endsWith(".png")) {
                // Names ending in .webp or .png are written as WEBP and all others as JPEG, both
                // at quality 100; a file named a.png therefore holds WEBP data.
                mCacheBitmap.compress(Bitmap.CompressFormat.WEBP, 100, fos);
            } else {
                mCacheBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            fos.flush();
            fos.close();
            //保存内容相关的信息告知调用端
            Intent intent = new Intent();
            // The caller receives the view's edit info under "resultInfo" with RESULT_OK.
            intent.putExtra("resultInfo", shareEditView.getShareBitmapEditInfo());
            setResult(RESULT_OK, intent);
            //销毁相关资源
            if (!mCacheBitmap.isRecycled()) {
                // The bitmap is recycled only after compress has finished writing it.
                mCacheBitmap.recycle();
            }
            finish();
        } catch (Exception e) {
            // On any failure the stream is closed, a save-failed toast is shown, and the activity
            // stays open so the user can try again.
            closeQuietly(fos);
            toastUtils.showCenterShortToast(getResources().getString(R.string.nemoide_sketch_failed_to_save_image));
            e.printStackTrace();
        }
    }

    /**
     * Both storage permissions are checked together: saveBitmap passes this array to
     * requestPermission, checkMorePermission and the system request.
     */
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public boolean checkMorePermission(String[] permissions) {
        // flag becomes true at the first permission not granted, so the method returns true only
        // when all are granted; an empty array returns true.
        boolean flag = false;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(ShareBitmapEditActivityPortrait.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                flag = true;
                break;
            }
        }
        return flag == false;
    }


    @Override
    public void onDestroy() {
        shareEditView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish path, including the error exits in initView and the loaders, gets the fade
        // transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
