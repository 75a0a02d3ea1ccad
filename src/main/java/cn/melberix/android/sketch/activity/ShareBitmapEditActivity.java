/*
 * Lets the user place an image inside a landscape frame and save the result. initData reads the
 * image path, save path and initial offset and zoom from the intent. initView then builds the
 * layout, places the controls from the editor's measured size once layout completes, and loads the
 * image from assets or a file into ShareEditView. Confirming asks for storage permissions, takes
 * the view's final bitmap and writes it to the save path, then returns RESULT_OK with the view's
 * edit info under "resultInfo".
 */
package cn.melberix.android.sketch.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareBitmapEditActivity extends BaseActivity {
    public ShareEditView shareEditView;
    public ImageView btnBack, btnSure;
    /**
     * Frame rectangle computed by initLocation in editor-view pixels; the description and confirm
     * button are placed relative to it.
     */
    public RectF outEdgeRect;
    public String imagePath;
    public String fileName;
    public float zoomScale, offsetX, offsetY;
    /**
     * Start as display metrics from initData and are replaced by the editor view's measured size
     * on first layout.
     */
    public int screenWitdh, screenHeight;
    /**
     * Final bitmap taken in the permission callback; saveAsFile compresses it and then recycles
     * it.
     */
    public Bitmap mCacheBitmap;
    public RelativeLayout rlBack;
    public RelativeLayout rootView;
    public TextView tvDes;
    public ToastUtils toastUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first: initView passes offsetX, offsetY and zoomScale to the view and
        // uses toastUtils on a bad path.
        initData();
        initView();
    }

    public final void initLocation() {
        outEdgeRect = new RectF();
        // Frame width is 60.4% of the height and its height 94.2% of that width, centred both
        // ways; cx is the right edge. For a 2000x1000 view: width 604, height about 569, left 698,
        // right 1302, top about 215.5, bottom about 784.5.
        float outWidth = screenHeight * 0.604F;
        float outHeight = outWidth * 0.942f;
        float cx = (screenWitdh + outWidth) / 2;
        float cy = (screenHeight - outHeight) / 2;
        outEdgeRect.left = cx - outWidth;
        outEdgeRect.right = cx;
        outEdgeRect.top = cy;
        outEdgeRect.bottom = cy + outHeight;

    }

    public final void initView() {
        // Forced to landscape before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_share_bitmap_edit);
        shareEditView = findViewById(R.id.share_edit_view);
        btnBack = findViewById(R.id.btn_share_edit_back);
        btnSure = findViewById(R.id.btn_share_edit_sure);
        rlBack = findViewById(R.id.rl_share_edit_back);
        rootView = findViewById(R.id.rootview);
        tvDes = findViewById(R.id.tv_des);
        tvDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        shareEditView.initOffsetAndScale(offsetX, offsetY, zoomScale);
        shareEditView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once: the listener removes itself after re-measuring and placing the
                // controls from the real view size.
                screenWitdh = shareEditView.getWidth();
                screenHeight = shareEditView.getHeight();
                initLocation();
                RelativeLayout.LayoutParams lpLeft = (RelativeLayout.LayoutParams) rlBack.getLayoutParams();
                RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) btnSure.getLayoutParams();
                RelativeLayout.LayoutParams lpDes = (RelativeLayout.LayoutParams) tvDes.getLayoutParams();
                // The description sits 10% of the height above the frame top; at height 1000 with
                // top 215.5 the margin is 115 after the int cast.
                lpDes.setMargins(0, (int) (outEdgeRect.top - 0.1f * screenHeight), 0, 0);
                tvDes.setLayoutParams(lpDes);
                // Integer arithmetic multiplies before dividing: at height 1000 the confirm button
                // is 128 px square and the back area 64 px.
                lpRight.width = 16 * screenHeight / 125;
                lpRight.height = 16 * screenHeight / 125;
                lpLeft.width = 8 * screenHeight / 125;
                lpLeft.height = 8 * screenHeight / 125;

                // A left margin of W/2 - 8H/125 is half the button's width left of centre, so the
                // button is centred horizontally, with its top 10 px above the frame bottom. At
                // height 1000 the back area gets margins 32 and 42 px, since 16000/375 truncates.
                lpRight.setMargins((screenWitdh / 2 - 8 * screenHeight / 125), (int) (outEdgeRect.bottom - 10), 0, 0);
                lpLeft.setMargins(4 * screenHeight / 125, 16 * screenHeight / 375, 0, 0);
                rlBack.setLayoutParams(lpLeft);
                btnSure.setLayoutParams(lpRight);
                shareEditView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        shareEditView.setOrientation(0);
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
        // An empty or missing path closes the screen; the return skips the image load below.
        if (TextUtils.isEmpty(imagePath)) {
            toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
            finish();
            return;
        }
        // A path starting with "asset" is opened from the app's assets after removing "asset:/";
        // anything else is read as a file path.
        if (imagePath.startsWith("asset")) {
            initAssetImg(imagePath.replace("asset:/", ""));
        } else {
            initFileImg(imagePath);
        }

    }

    public final void initData() {
        toastUtils = new ToastUtils(this);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imagePath");
        fileName = intent.getStringExtra("savePath");
        zoomScale = intent.getFloatExtra("zoomScale", 1);
        offsetX = intent.getFloatExtra("offsetX", 0);
        offsetY = intent.getFloatExtra("offsetY", 0);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWitdh = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Runs during initView, so it divides by display-metric sizes. Open, read and decode failures
     * close the screen with a toast.
     */
    public final void initFileImg(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
            finish();
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream inputStream = new FileInputStream(filePath);
            // Bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // file is opened a second time for the real decode.
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            int opWidth = options.outWidth;
            int opHeight = options.outHeight;
            // The sample size is the larger whole-number ratio of image to screen size: a
            // 4000x3000 image on 2000x1000 gives max(2, 3) = 3. An image smaller than the screen
            // gives 0, which BitmapFactory treats as no subsampling.
            int sizeWidth = opWidth / screenWitdh;
            int sizeHeight = opHeight / screenHeight;
            int i = Math.max(sizeWidth, sizeHeight);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = i;
            FileInputStream is = new FileInputStream(filePath);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, option);
            is.close();
            if (bitmap == null) {
                toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
                finish();
                return;
            }
            shareEditView.setBackgroundBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
            finish();
        }
    }

    public final void initAssetImg(String assetsPath) {
        AssetManager assetManager = getResources().getAssets();
        InputStream assetInputStream = null;
        try {
            assetInputStream = assetManager.open(assetsPath);
            // Assets are decoded at full size, without subsampling.
            Bitmap bitmap = BitmapFactory.decodeStream(assetInputStream);
            if (assetInputStream != null) {
                assetInputStream.close();
            }
            if (bitmap == null) {
                toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
                finish();
                return;
            }
            shareEditView.setBackgroundBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
            finish();
        }
    }

    public final void saveBitmap() {
        requestPermission(100, new PermissionListener() {
            @Override
            public void permissionSuccess() {
                // The bitmap is captured once permission is reported granted, then the grants are
                // checked again before writing; if any is still missing they are requested with
                // code 1 and nothing is saved yet.
                mCacheBitmap = shareEditView.getFinalBackGroundBitmap();
                if (checkMorePermission(permissions)) {
                    saveAsFile();
                } else {
                    ActivityCompat.requestPermissions(ShareBitmapEditActivity.this, permissions, 1);
                }
            }

            @Override
            public void permissionFail() {
                toastUtils.showNoPermisson();
            }
        }, permissions);
    }

    public final void saveAsFile() {
        FileOutputStream fOut = null;
        // With no save path, nothing is written and no result is set.
        if (TextUtils.isEmpty(fileName)) {
            toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
            return;
        }
        try {
            File savefile = new File(fileName);
            // mkdir creates only the last directory level; an existing file at the path is deleted
            // before writing.
            File filedir = new File(savefile.getParent());
            if (!filedir.exists()) {
                filedir.mkdir();
            }
            if (savefile.exists()) {
                savefile.delete();
            }
            fOut = new FileOutputStream(savefile);
            // Names ending in .webp or .png are written as WEBP, all others as JPEG, both at
            // quality 100.
            if (fileName.endsWith(".webp") || fileName.endsWith(".png")) {
                mCacheBitmap.compress(Bitmap.CompressFormat.WEBP, 100, fOut);
            } else {
                mCacheBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            }
            fOut.flush();
            fOut.close();
            Intent intent = new Intent();
            intent.putExtra("resultInfo", shareEditView.getShareBitmapEditInfo());
            setResult(Activity.RESULT_OK, intent);
            // Recycled only after compressing and building the result intent, since compress reads
            // its pixels.
            if (!mCacheBitmap.isRecycled()) {
                mCacheBitmap.recycle();
            }
            finish();
        } catch (Exception e) {
            // Any failure closes the stream if it was opened, shows a toast and leaves the screen
            // open without a result.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
            toastUtils.showCenterShortToast(getResources().getString(R.string.nemoide_sketch_failed_to_save_image));
            e.printStackTrace();
        }
    }

    /**
     * Both storage permissions; passed to requestPermission and checked again by
     * checkMorePermission before writing.
     */
    public String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public boolean checkMorePermission(String[] permissions) {
        int result = 0;
        // Stops at the first permission not granted, so the method returns true only when all are
        // granted, including for an empty array.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                result = 1;
                break;
            }
        }
        if (result == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the editor view before the activity's own teardown.
        shareEditView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including the error paths, uses the fade transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
