/*
 * Opens the sketch screen for moving an image's centre point. It reads the image path and centre
 * offsets from the intent, loads the image from assets or the file system, and hands it to the
 * board with those offsets. An empty path, missing file, unreadable stream or undecodable image
 * shows a toast and closes the screen.
 */
package cn.melberix.android.sketch.activity;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CenterPointEditActivity extends SketchActivity {

    public String imgUrl;
    /**
     * Centre offsets passed in as centerDx and centerDy; both default to 0 when the extras are
     * absent.
     */
    public float dx = 0f;
    public float dy = 0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgUrl = getIntent().getStringExtra("imagePath");
        dx = getIntent().getFloatExtra("centerDx", 0.0f);
        dy = getIntent().getFloatExtra("centerDy", 0.0f);
        findViewById(R.id.bottom_rg).setVisibility(View.GONE);
        findViewById(R.id.rl_edit).setVisibility(View.GONE);
        findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setVisibility(View.VISIBLE);
        textView.setText(getResources().getString(R.string.nemoide_sketch_adjust_center_point));//调整中心点
        if (TextUtils.isEmpty(imgUrl)) {
            toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
            finish();
            return;
        }
        // Paths starting with asset are opened from the APK assets after the asset:/ prefix is
        // removed, e.g. asset:/img/a.png becomes img/a.png; any other value is treated as a file
        // path.
        if (imgUrl.startsWith("asset")) {
            initAssetImg(imgUrl.replace("asset:/", ""));
        } else {
            initFileImg();
        }
    }

    public final void initFileImg() {
        File imageFile = new File(imgUrl);
        if (!imageFile.exists()) {
            toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
            finish();
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the image bounds into options without decoding pixels; it
            // consumes the stream, so a fresh stream is opened for the real decode.
            options.inJustDecodeBounds = true;
            FileInputStream fileInputStream;
            fileInputStream = new FileInputStream(getIntent().getStringExtra("imagePath"));
            BitmapFactory.decodeStream(fileInputStream, null, options);
            fileInputStream.close();
            //获取资源图片
            int srcWidth = options.outWidth;
            int srcHeight = options.outHeight;
            // Integer ratio of image to screen size on the larger side, e.g. a 4000x3000 image on
            // a 1080x1920 screen gives max(3, 1) = 3; an image smaller than the screen gives 0,
            // which the decoder treats as no subsampling.
            int inSampleSize = Math.max(srcWidth / screenWitdh, srcHeight / screenHeight);
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            fileInputStream = new FileInputStream(getIntent().getStringExtra("imagePath"));
            Bitmap backgroundBmp = BitmapFactory.decodeStream(fileInputStream, null, options);
            fileInputStream.close();
            // decodeStream returns null for data it cannot decode, and that ends the screen the
            // same way a missing file does.
            if (backgroundBmp == null) {
                toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
                finish();
                return;
            }
            boardView.addEditBitmap(backgroundBmp);
            boardView.setCenterXY(dx, dy);
        } catch (IOException e) {
            e.printStackTrace();
            toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
            finish();
        }

    }

    public final void initAssetImg(String path) {
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(path);
            // Asset images are decoded at full size, without the screen-based subsampling used for
            // files.
            final Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            if (bitmap == null) {
                toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
                finish();
                return;
            }
            boardView.addEditBitmap(bitmap);
            boardView.setCenterXY(dx, dy);
        } catch (IOException ex) {
            ex.printStackTrace();
            toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
            finish();
        }
    }
}
