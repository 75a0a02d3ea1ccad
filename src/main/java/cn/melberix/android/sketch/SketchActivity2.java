/*
 * Hosts a full-screen sketch editor around the SketchViewV5 held in sv5. onCreate reads the edit
 * type and stage flag from the intent and settles the shared notch margin, then delayInitView
 * loads bitmaps and binds every menu to sv5 in a posted runnable. The type value decides which
 * bitmaps are loaded, which canvas bitmap is exported on save and which report labels are sent.
 * Touches are dropped until hasInit is set. The done button either exports through saveBitmap and
 * saveAsFile, which write the image to savePath and return a ResultInfo, or simply finishes; close
 * and back go through quite.
 */
package cn.melberix.android.sketch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.melberix.android.sketch.activity.BaseActivity;
import cn.melberix.android.sketch.listener.CanvasVariableWather;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.model.ResultInfo;
import cn.melberix.android.sketch.notchlib.NotchScreenManager;
import cn.melberix.android.sketch.utils.AnimationUtil;
import cn.melberix.android.sketch.utils.BitmapUtil;
import cn.melberix.android.sketch.utils.EditorBitmapCache;
import cn.melberix.android.sketch.utils.ReportUtils;
import cn.melberix.android.sketch.utils.ScreenUtil;
import cn.melberix.android.sketch.utils.ToastUtils;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.CircleColorView;
import cn.melberix.android.sketch.view.SketchViewV5;
import cn.melberix.android.sketch.view.VerticalSeekBar;
import cn.melberix.android.sketch.view.dialog.QuiteSketchDialog;
import cn.melberix.android.sketch.view.menu.ColorMenu;
import cn.melberix.android.sketch.view.menu.MirrorMenu;
import cn.melberix.android.sketch.view.menu.OperateMenu;
import cn.melberix.android.sketch.view.menu.ScrawlMenu;
import cn.melberix.android.sketch.view.menu.ToolsMenu;
import cn.melberix.android.sketch.view.paint.IPaint;
import com.lanreza.commonui.xpopup.XPopup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;

public class SketchActivity2 extends BaseActivity implements View.OnClickListener, ChangePaintListener {
    public View rootview, iv_close, iv_done;
    public ToolsMenu tool_left;
    public OperateMenu operate_menu;
    public ScrawlMenu scrawlMenu;//画笔菜单
    public ColorMenu colorMenu;//颜色菜单
    public CircleColorView ccv_preview;
    public ToastUtils toastUtils;
    public MirrorMenu mirrorMenu;
    /**
     * For example, a screen height of 1080 px gives 2.88 px per unit; it is assigned in
     * delayInitView.
     */
    public float unitSize;//单位尺寸，屏幕高度按375个单位划分
    public ViewGroup.LayoutParams previewLayoutParams;
    public int screenHeight;
    public String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Holds the bitmap picked by saveBitmap for export; saveAsFile recycles it after compressing,
     * so it must not be drawn afterwards.
     */
    public Bitmap mCacheBitmap;
    public String fileName;
    public boolean isBackGroundEdit = false;
    /**
     * The initializer is always replaced in onCreate, where a missing "activity" extra gives 0,
     * not 3.
     */
    public int type = 3;
    /**
     * Set only after delayInitView has run; until then dispatchTouchEvent swallows every touch.
     */
    public boolean hasInit;
    public boolean hasNotch;
    /**
     * While true, dispatchTouchEvent drops all touch events even after initialization.
     */
    public boolean reject;
    public SketchViewV5 sv5;
    public String roleName;
    public Bitmap srcBitmap = null;
    public Bitmap bgBitmap = null;
    public Bitmap materialBitmap = null;
    /**
     * Static, so it is shared by every instance and survives this activity; it holds the
     * horizontal padding applied to both sides of the decor view and the toast offset used by
     * showToast.
     */
    public static int NOTCHMARGIN;
    public boolean isLandscapeStage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The type and stage flag are read before super.onCreate and before findView, which passes
        // isLandscapeStage to sv5 and the operate menu.
        type = getIntent().getIntExtra("activity", 0);
        isLandscapeStage = getIntent().getBooleanExtra("isLandscapeStage", false);
        super.onCreate(savedInstanceState);
        UiUtil.hideNavigationBar(this);
        setContentView(R.layout.activity_sketch2);
        findView();
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Immersive mode with a hidden navigation bar keeps the bars from taking space from the
        // drawing area.
        windowParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(windowParams);
        //处理异形屏
        if (NOTCHMARGIN <= 0) {
            // The notch lookup reports through a callback, so view setup runs there; a margin
            // stored by an earlier instance skips the lookup entirely, but a stored value of 0
            // triggers it again.
            NotchScreenManager.getInstance().getNotchInfo(this, notchScreenInfo -> {
                NOTCHMARGIN = 0;
                // A notch counts only when notchRects is also present, which guards the rect
                // access below.
                hasNotch = notchScreenInfo.hasNotch && notchScreenInfo.notchRects != null;
                //有刘海
                if (hasNotch) {
                    //刘海尺寸
                    if (notchScreenInfo.notchRects.size() > 0) {
                        // The right edge of the first notch rect becomes the margin, e.g. a rect
                        // from 0 to 90 px gives 90 px of padding on the left and right.
                        NOTCHMARGIN = notchScreenInfo.notchRects.get(0).right;
                    } else {
                        // With a notch but no rects, the status bar height stands in as the
                        // margin.
                        NOTCHMARGIN = ScreenUtil.getStatusBarHeight(SketchActivity2.this);
                    }
                    getWindow().getDecorView().setPadding(NOTCHMARGIN, 0, NOTCHMARGIN, 0);
                }
                delayInitView();
                hasInit = true;
            });
        } else {
            // Reuses the margin computed by an earlier instance so that no new lookup is needed.
            getWindow().getDecorView().setPadding(NOTCHMARGIN, 0, NOTCHMARGIN, 0);
            delayInitView();
            hasInit = true;
        }
        // Runs right after the lookup is started, so on the callback path it may run before
        // delayInitView.
        initSize();
    }

    /**
     * Only on pads, resizes the top buttons and side menus in dp; for example the close button
     * gets 103 - 63 = 40 dp of width and the operate menu 80 - 16 = 64 dp.
     */
    public final void initSize() {
        if (MelberixSketch.instance().isPad) {
            ((ViewGroup.MarginLayoutParams) iv_done.getLayoutParams()).setMarginEnd(UiUtil.dp2px(this, 15));
            ((ViewGroup.MarginLayoutParams) iv_done.getLayoutParams()).width = UiUtil.dp2px(this, 62);
            ((ViewGroup.MarginLayoutParams) iv_done.getLayoutParams()).height = UiUtil.dp2px(this, 36);
            ((ViewGroup.MarginLayoutParams) iv_done.getLayoutParams()).topMargin = UiUtil.dp2px(this, 10);
            iv_close.getLayoutParams().width = UiUtil.dp2px(this, 103 - 63);
            iv_close.getLayoutParams().height = UiUtil.dp2px(this, 40);
            tool_left.getLayoutParams().width = UiUtil.dp2px(this, 103);
            operate_menu.getLayoutParams().width = UiUtil.dp2px(this, 80 - 16);
            mirrorMenu.getLayoutParams().width = UiUtil.dp2px(this, 62);
            colorMenu.getLayoutParams().width = UiUtil.dp2px(this, 80);
            ((ViewGroup.MarginLayoutParams) iv_close.getLayoutParams()).setMargins(UiUtil.dp2px(this, 18), UiUtil.dp2px(this, 10), 0, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super discards the event, so nothing reaches sv5 or the
        // menus before setup or while reject is set.
        if (hasInit && !reject) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }


    /**
     * Must run before delayInitView, which uses every view found here.
     */
    public final void findView() {
        sv5 = (SketchViewV5) findViewById(R.id.sv5);
        iv_done = findViewById(R.id.tv_done);
        iv_close = findViewById(R.id.iv_close);
        scrawlMenu = findViewById(R.id.scrawlMenu);
        colorMenu = findViewById(R.id.colorMenu);
        rootview = findViewById(R.id.rootview);
        mirrorMenu = findViewById(R.id.mirrorMenu);
        tool_left = (ToolsMenu) findViewById(R.id.tool_left);
        operate_menu = (OperateMenu) findViewById(R.id.operate_menu);
        sv5.setLandscapeStage(isLandscapeStage);
        operate_menu.setLandscapeStage(isLandscapeStage);
    }

    /**
     * Reads the extras, loads the bitmaps that the type needs and wires every listener; it is
     * called once per onCreate, directly or from the notch callback.
     */
    public final void delayInitView() {
        sv5.bindActivity(this);
        roleName = getIntent().getStringExtra("roleName");
        fileName = getIntent().getStringExtra("savePath");
        toastUtils = new ToastUtils(this);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        iv_done.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // Type 0 and type 1 both prefer the cached background, type 3 loads only the image to
        // edit, and any other type, such as 2, loads no bitmap here.
        switch (type) {
            //角色编辑
            case 0:
                bgBitmap = getBgCacheBitmap();
                if (bgBitmap == null) {
                    bgBitmap = getBitmap(getIntent().getStringExtra("bgPath"), false);
                }
                // Passing false lets getBitmap return null without finishing, because its finish
                // rule skips type 0.
                materialBitmap = getBitmap(getIntent().getStringExtra("materialUrl"), false);
                break;
            //角色素材
            case 1:
                bgBitmap = getBgCacheBitmap();
                if (bgBitmap == null) {
                    bgBitmap = getBitmap(getIntent().getStringExtra("bgPath"), false);
                }
                // Only this load asks initFileImg to shrink large images to the 1124 by 1800
                // bound.
                srcBitmap = getBitmap(getIntent().getStringExtra("imagePath"), true);
                break;
            //背景编辑
            case 3:
                // isBackGroundEdit is false unless type is 3, and it feeds the second bindType
                // argument and the needCreateBitmap call in onClick.
                isBackGroundEdit = getIntent().getBooleanExtra("isBackGroundEdit", false);
                tool_left.setAutoShowFirst(isBackGroundEdit);
                srcBitmap = getBitmap(getIntent().getStringExtra("imagePath"), false);
                mirrorMenu.bindSkectroller(sv5);
                break;
            default:
                break;
        }
        // Posting defers the binding until the current message has finished, after the views have
        // been attached, so the menus are set up on views already in the hierarchy.
        operate_menu.post(new Runnable() {
            @Override
            public void run() {
                operate_menu.bindSkectroller(sv5, type);
                colorMenu.bindCanvas(sv5);
                scrawlMenu.bindSkectroller(sv5);
                tool_left.init(sv5, type, scrawlMenu, materialBitmap != null);

                // For type 3 the second argument is true only when this is not a background edit.
                sv5.bindType(type, !isBackGroundEdit && type == 3, bgBitmap, srcBitmap, materialBitmap);
                // After the hand-off the activity drops its own references to these two bitmaps;
                // materialBitmap stays set because sendReport checks it.
                bgBitmap = null;
                srcBitmap = null;

            }
        });

        //按屏幕高度375个单位算出单个单位的像素
        unitSize = screenHeight / 375.0f;
        ccv_preview = findViewById(R.id.ccv_preview);
        ccv_preview.setAutoDismiss();
        previewLayoutParams = ccv_preview.getLayoutParams();
        operate_menu.addOnSlideChangeListener(new VerticalSeekBar.SlideChangeListener() {
            @Override
            public void onProgress(VerticalSeekBar VerticalSlideBar, int progress) {
                super.onProgress(VerticalSlideBar, progress);
                // Progress is raised to at least 4, so the preview circle never shrinks below that
                // size.
                if (progress < 4) progress = 4;
                if (sv5.getCurIPaint() == null) return;
                // Preview diameter is the scaled brush size plus an unscaled size of 2, with 0.5
                // added so the int cast rounds to the nearest pixel.
                int width = (int) (sv5.getScaledSize(progress) + sv5.getUnScaledSize(2) + 0.5f);
                previewLayoutParams.height = width;
                previewLayoutParams.width = width;
                ccv_preview.setLayoutParams(previewLayoutParams);
                int color = 0;
                // Mode 0 previews the paint color, mode 8 previews white, and any other mode
                // leaves 0, a fully transparent color.
                switch (sv5.getCurIPaint().getMode()) {
                    case 0:
                        color = sv5.getCurPaint().getColor();
                        break;
                    case 8:
                        color = Color.WHITE;
                        break;
                }
                ccv_preview.setColor(color);
            }
        });
        // changePaint below receives paint changes and hides or shows the top buttons.
        sv5.addChangePaintListener(this);
        // Fades the done button and slides the close button while sv5 is in color-pick or cut
        // mode.
        sv5.addCanvasVariableWather(new CanvasVariableWather() {
            @Override
            public void pickColorModelChanged(boolean pickColorModel) {
                super.pickColorModelChanged(pickColorModel);
                //取色模式不需要进行完成操作、退出操作
                AnimationUtil.animAlpha(iv_done, pickColorModel);
                AnimationUtil.animHorAndAlpha(pickColorModel, iv_close, tool_left.getWidth());
            }

            @Override
            public void cutBitmapModelChanged(boolean cutBitmapModel) {
                super.cutBitmapModelChanged(cutBitmapModel);
                AnimationUtil.animScaleAlpha(cutBitmapModel, iv_done, 0.8f, cutBitmapModel);
                //裁剪框置于最上层,右上角处于隐藏状态,点击失效.
                iv_close.setVisibility(cutBitmapModel ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    public View getRootview() {
        return rootview;
    }

    /**
     * Returns null when no cache path is set or when reading or decoding fails for any reason,
     * because every exception is caught.
     */
    public final Bitmap getBgCacheBitmap() {
        String bgCachePath = MelberixSketch.mBgCachePath;
        if (!TextUtils.isEmpty(bgCachePath)) {
            try {
                // The file holds text in data-URL form; lines are joined with no separator and the
                // part after the first comma is Base64-decoded.
                FileInputStream fis = new FileInputStream(bgCachePath);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                String base64 = sb.toString();
                // Text with no comma makes the index throw, which the catch turns into a null
                // result.
                byte[] decodedString = Base64.decode(base64.split(",")[1], Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * An empty or null path gives null without a toast; a non-empty path that fails to decode
     * finishes the activity unless type is 0, and null is still returned.
     */
    public final Bitmap getBitmap(String path, boolean needCacleBitmap) {
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = null;
            path = path.replace("file://", "");
            // Paths under /android_asset/ are read from the APK assets after the prefix is
            // stripped.
            if (path.startsWith("/android_asset/")) {
                bitmap = initAssetImg(path.replace("/android_asset/", ""));
            } else {
                bitmap = initFileImg(path, needCacleBitmap);
            }
            if (bitmap == null && type != 0) {
                toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
                this.finish();
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Decodes a file in two passes: the first reads only the size, the second decodes with a
     * sample size that fits the screen; when asked, the result is then redrawn to fit within 1124
     * by 1800.
     */
    public final Bitmap initFileImg(String path, boolean needCacleBitmap) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        //只解析图片边沿，获取宽高
        opts.inJustDecodeBounds = true;
        FileInputStream inputStream = null;
        FileInputStream inputStream2 = null;
        try {
            inputStream = new FileInputStream(path);
            BitmapFactory.decodeStream(inputStream, null, opts);
            inputStream.close();
            // The original size from the first pass drives both the sampling and the later resize,
            // not the size of the sampled bitmap.
            int width = opts.outWidth, height = opts.outHeight;
            // A zero dimension means the bounds pass could not read the image.
            if (width == 0 || height == 0) return null;
            int currentWidth = getResources().getDisplayMetrics().widthPixels;
            int currentHeight = getResources().getDisplayMetrics().heightPixels;
            // Sampling happens only when the image is wider or taller than the screen.
            if (currentWidth < width || currentHeight < height) {
                // The larger ratio is truncated to an int; for a 4000 by 3000 image on a 1080 by
                // 2340 screen the ratios are 3.70 and 1.28, giving 3, which BitmapFactory rounds
                // down to a power of two, 2.
                float scale = Math.max((float) width / (float) currentWidth, (float) height / (float) currentHeight);
                opts.inSampleSize = (int) scale;
            }

            inputStream2 = new FileInputStream(path);
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream2, null, opts);
            if (bitmap == null) {
                return null;
            }
            // Without the resize flag, or when the original already fits within 1124 by 1800, the
            // sampled bitmap is returned as is.
            if (!needCacleBitmap || (width <= 1124 && height <= 1800)) {
                return bitmap;
            }
            int minWidth = 1124;
            int minHeight = 1800;
            int srcWidth;
            int srcHeight;
            // A wider aspect than the bound fixes width at 1124: 2000 by 2400 has ratio 0.83
            // against 0.62 and becomes 1124 by 1348; a taller one fixes height at 1800: 1000 by
            // 3000 becomes 600 by 1800.
            float radio = 1f * width / height;
            float minRadio = 1f * minWidth / minHeight;
            //原图较宽，以宽度相等为准
            if (radio > minRadio) {
                srcHeight = (int) (height * (minWidth * 1.0f / width));
                srcWidth = minWidth;
            } else {
                srcWidth = (int) (width * (minHeight * 1.0f / height));
                srcHeight = minHeight;
            }
            // JPEG files get RGB_565, with no alpha channel and half the memory per pixel; every
            // other extension keeps ARGB_8888.
            Bitmap reSizeBitmap = Bitmap.createBitmap(srcWidth, srcHeight, path.endsWith(".jpg") ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
            Canvas needCalculeCanvas = new Canvas(reSizeBitmap);
            RectF dst = new RectF(0, 0, srcWidth, srcHeight);
            // A null source rect draws the whole decoded bitmap, scaled into the target size.
            needCalculeCanvas.drawBitmap(bitmap, null, dst, null);
            // The decoded bitmap is no longer needed once it is drawn, so it is recycled to free
            // its pixels.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return reSizeBitmap;
        } catch (Exception E) {
            E.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream2 != null)
                    inputStream2.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 读取assets中的图片
    public final Bitmap initAssetImg(String path) {
        // Any IOException is printed and gives null; a stream that opens but does not decode also
        // gives null.
        AssetManager am = getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream inputStream = am.open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Does nothing without a save path, requests storage permission when the path lies outside the
     * app's files and cache dirs, then picks the bitmap for the type and hands off to saveAsFile.
     */
    public void saveBitmap() {
        if (TextUtils.isEmpty(fileName)) return;
        // 需要动态申请权限
        if (!fileName.startsWith(getFilesDir().getAbsolutePath()) && !fileName.startsWith(getCacheDir().getAbsolutePath()) && !checkMorePermission(permissions)) {
            // Uses request code 1 and returns without saving, so done must be tapped again once
            // the permission is granted.
            ActivityCompat.requestPermissions(this,
                    permissions, 1);
            return;
        }

        // Types 0 and 1 export the actor canvas, type 3 the bitmap background and type 2 the
        // canvas background; any other type leaves the previous mCacheBitmap.
        switch (type) {
            case 0:
            case 1:
                mCacheBitmap = sv5.getCanvasActor();
                break;
            case 3:
                mCacheBitmap = sv5.getBitmapBackGround();
                break;
            case 2:
                mCacheBitmap = sv5.getCanvasBackGround();
                break;
        }
        // A null bitmap means there is nothing to export, so a hint is shown instead of saving.
        if (mCacheBitmap == null) {
            showToast(getString(R.string.nemoide_sketch_look_required));
            return;
        }
        saveAsFile();
    }

    public void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        if (NOTCHMARGIN != 0) {
            int margin = NOTCHMARGIN;
            // On notched screens the toast sits at the bottom, offset by two thirds of the margin
            // sideways and the full margin up, e.g. 60 px and 90 px for a 90 px margin.
            toast.setGravity(Gravity.BOTTOM, 2 * margin / 3, margin);
        }
        toast.show();
    }


    /**
     * Writes mCacheBitmap to fileName, then sets RESULT_OK with a ResultInfo and finishes; a
     * failed compress or write shows a toast and keeps the activity open.
     */
    public final void saveAsFile() {
        if (TextUtils.isEmpty(fileName)) {
            toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_target_catalog));
            return;
        }
        File targetFile = new File(fileName);
        // 如果目标文件所在的目录不存在，则创建目录
        File dir = new File(targetFile.getParent());
        // Parent directories are created first, so a new nested save path can be written.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 如果目标文件已存在，则删除文件
        if (targetFile.exists()) {
            // An existing file is removed before the new bytes are written.
            targetFile.delete();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        boolean isSucess;
        // Bitmaps over 100 KiB by BitmapUtil's measure are compressed at quality 80, smaller ones
        // at 100.
        boolean data = BitmapUtil.getBitmapSize(mCacheBitmap) > 100 * 1024;
        // 压缩bitmap
        if (fileName.endsWith(".webp") || fileName.endsWith(".png")) {
            // Both .webp and .png names are written in WEBP format; every other name is written as
            // JPEG.
            isSucess = mCacheBitmap.compress(Bitmap.CompressFormat.WEBP, data ? 80 : 100, byteArrayOutputStream);
        } else {
            isSucess = mCacheBitmap.compress(Bitmap.CompressFormat.JPEG, data ? 80 : 100, byteArrayOutputStream);
        }
        // 回收bitmap对象
        if (!mCacheBitmap.isRecycled()) {
            // The bitmap is recycled whether or not compression succeeded, so a retry must fetch a
            // new bitmap through saveBitmap.
            mCacheBitmap.recycle();
        }

        if (!isSucess) {
            toastUtils.showCenterShortToast(getResources().getString(R.string.nemoide_sketch_failed_to_save_image));
            return;
        }
        try {
            try (FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                 FileChannel channel = fileOutputStream.getChannel()) {
                // The whole compressed buffer is written in one channel write, and the
                // try-with-resources closes the channel and stream.
                channel.write(ByteBuffer.wrap(byteArrayOutputStream.toByteArray()));
            }
            byteArrayOutputStream.close();
            Intent intent = new Intent();
            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setResultCode(ResultInfo.RESULT_CODE_SUCCESS);
            resultInfo.setFilePath(fileName);
            if (TextUtils.isEmpty(roleName)) {
                roleName = getString(R.string.nemoide_sketch_new_sprite);
            }
            resultInfo.setRoleName(roleName);
            // The stored file path comes from the savePath extra, the same source fileName was
            // read from in delayInitView.
            resultInfo.setFilePath(getIntent().getStringExtra("savePath"));
            intent.putExtra("resultInfo", resultInfo);
            // RESULT_OK is set only on this path; out() elsewhere finishes without setting a
            // result.
            setResult(RESULT_OK, intent);
            out();
        } catch (Exception e) {
            toastUtils.showCenterShortToast(getResources().getString(R.string.nemoide_sketch_failed_to_save_image));
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1235:
                //裁剪结果回调
                if (resultCode == 1235) {
                    // Only result code 1235 means a trimmed bitmap is waiting in EditorBitmapCache
                    // under the "TRIMMED_BITMAP" key.
                    Bitmap tempBitmap2 = EditorBitmapCache.getInstance().get("TRIMMED_BITMAP");
                    sv5.refreshSrcBitmap(tempBitmap2);
                }
                // Cut mode ends whatever the crop screen returned, which also restores the top
                // buttons through cutBitmapModelChanged.
                sv5.setCutBitmapModel(false, null);
                break;
        }
    }

    /**
     * Stops at the first permission not granted; an empty array counts as granted.
     */
    public boolean checkMorePermission(String[] perminssions) {
        boolean isSuccess = true;
        for (String permission : perminssions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                isSuccess = false;
                break;
            }
        }
        return isSuccess;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Fast repeat taps are still tracked for analytics but do nothing else.
        if (UiUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_done) {
            sendReport("保存", null);
            // needCreateBitmap decides whether there is anything to export; if not, the editor
            // just finishes.
            if (sv5.needCreateBitmap(isBackGroundEdit)) {
                saveBitmap();
            } else {
                out();
            }
        } else if (id == R.id.iv_close) {
            quite();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //物理返回键
    @Override
    public void onBackPressed() {
        quite();
    }

    /**
     * The single exit path, used after saving, after the done button when nothing needs exporting,
     * and from quite when nothing changed.
     */
    public void out() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then sv5 is told to release its resources.
        sv5.destroy();
    }


    /**
     * Sends the cancel report, then shows QuiteSketchDialog only when sv5 reports changes; without
     * changes it finishes at once.
     */
    public final void quite() {
        sendReport("取消", null);
        if (sv5.hasModify()) {
            new XPopup.Builder(this)
                    .asCustom(new QuiteSketchDialog(SketchActivity2.this)).show();
        } else {
            out();
        }
    }

    @Override
    public void changePaint(IPaint paint) {
        if (paint == null) {
            showCloseAndDone();
        } else {
            switch (paint.getMode()) {
                case 1:
                    hideCloseAndDone();
                    break;
            }
        }
    }

    /**
     * 显示右上角取消和完成按钮
     */
    public final void showCloseAndDone() {
        // A negative X translation means the close button was slid out by hideCloseAndDone.
        if (iv_close.getTranslationX() < 0) {
            AnimationUtil.animHorAndAlpha(false, iv_close, tool_left.getWidth());
        }
        // Done counts as hidden when its Y translation equals the offset hideCloseAndDone animates
        // it to, the negated colorMenu translation.
        if (iv_done.getTranslationY() == -colorMenu.getTranslationY()) {
            AnimationUtil.animVer(iv_done, colorMenu.getTranslationY());
        }
    }

    /**
     * 隐藏右上角的取消和完成按钮
     */
    public final void hideCloseAndDone() {
        // Each animation is started only when the button is not already hidden, so repeated calls
        // do not restart it.
        if (iv_close.getTranslationX() >= 0) {
            AnimationUtil.animHorAndAlpha(true, iv_close, tool_left.getWidth());
        }
        if (iv_done.getTranslationY() >= 0) {
            AnimationUtil.animVer(iv_done, -colorMenu.getTranslationY());
        }
    }


    /**
     * Picks a description and title from the type and, for types 0 and 3, from whether a material
     * bitmap or a background edit is present, then logs the title followed by the action label.
     */
    public void sendReport(String action, Map<String, String> customParams) {
        String content;
        String desc;
        // Unknown types fall back to the same labels as type 0 without a material bitmap.
        switch (type) {
            case 0:
                if (materialBitmap != null) {
                    desc = getString(R.string.nemoide_sketch_sprite_reedit_des);
                    content = getString(R.string.nemoide_sketch_sprite_reedit_title);
                } else {
                    desc = getString(R.string.nemoide_sketch_sprite_canvas_des);
                    content = getString(R.string.nemoide_sketch_sprite_canvas_title);
                }
                break;
            case 1:
                desc = getString(R.string.nemoide_sketch_upload_sprite_material);
                content = getString(R.string.nemoide_sketch_sprite_material_title);
                break;
            case 3:
                if (isBackGroundEdit) {
                    desc = getString(R.string.nemoide_sketch_background_reedit_des);
                    content = getString(R.string.nemoide_sketch_background_reedit_title);
                } else {
                    desc = getString(R.string.nemoide_sketch_upload_background_material);
                    content = getString(R.string.nemoide_sketch_background_material_title);
                }
                break;
            case 2:
                desc = getString(R.string.nemoide_sketch_background_canvas_des);
                content = getString(R.string.nemoide_sketch_background_canvas_title);
                break;
            default:
                desc = getString(R.string.nemoide_sketch_sprite_canvas_des);
                content = getString(R.string.nemoide_sketch_sprite_canvas_title);
                break;
        }
        // The action is appended right after the title, for example the save or cancel labels
        // passed from onClick and quite.
        ReportUtils.getInstance().sendEventLog(desc, content + action, customParams);
    }

    /**
     * Returns the type read from the intent in onCreate.
     */
    public int getType() {
        return type;
    }

}
