/*
 * Opens the sketch screen for cutting out a character image, loading it from assets or a file and
 * adding it to the board as an editable bitmap. When type is 25 the edit bar stays visible with
 * the cut-out control. Otherwise only a title bar showing roleName and the cut-out control remain.
 * Loading failures show a toast and close the screen, and no centre offset is set.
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

public class CharacterEditActivity extends SketchActivity {

    public String imgUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgUrl = getIntent().getStringExtra("imagePath");
        // type and roleName are inherited from SketchActivity; both branches hide the figure panel
        // and the eraser.
        if (type == 25) {
            findViewById(R.id.rl_edit).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_figure).setVisibility(View.GONE);
            findViewById(R.id.rl_cut_out).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_eraser).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_center).setVisibility(View.GONE);
            findViewById(R.id.rl_edit).setVisibility(View.GONE);
            findViewById(R.id.rl_figure).setVisibility(View.GONE);
            findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_cut_out).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_eraser).setVisibility(View.GONE);
            TextView textView = (TextView) findViewById(R.id.tv_title);
            textView.setVisibility(View.VISIBLE);
            textView.setText(roleName);
        }

        // An empty or absent imagePath extra shows the error toast and finishes before any loading
        // starts.
        if (TextUtils.isEmpty(imgUrl)) {
            toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
            finish();
            return;
        }

        // asset:/ paths load from the APK assets with the prefix removed; other values are file
        // paths.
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
            // Bounds-only pass: outWidth and outHeight are filled without decoding pixels, and the
            // consumed stream is replaced by a new one for the real decode.
            options.inJustDecodeBounds = true;
            FileInputStream fileInputStream;
            fileInputStream = new FileInputStream(getIntent().getStringExtra("imagePath"));
            BitmapFactory.decodeStream(fileInputStream, null, options);
            fileInputStream.close();
            //获取资源图片
            int srcWidth = options.outWidth;
            int srcHeight = options.outHeight;
            int size = Math.max(srcWidth / screenWitdh, srcHeight / screenHeight);
            options = new BitmapFactory.Options();
            // One more than the size ratio, e.g. 4000x3000 on a 1080x1920 screen gives max(3, 1) +
            // 1 = 4, while an image smaller than the screen gives 0 + 1 = 1, which is full size.
            options.inSampleSize = size + 1;

            fileInputStream = new FileInputStream(getIntent().getStringExtra("imagePath"));
            Bitmap backgroundBmp = BitmapFactory.decodeStream(fileInputStream, null, options);
            fileInputStream.close();
            // A null bitmap means the data could not be decoded, and it is handled like a missing
            // file.
            if (backgroundBmp == null) {
                toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
                finish();
                return;
            }
            boardView.addEditBitmap(backgroundBmp);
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
            // Assets are decoded at full size, with no subsampling.
            final Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            if (bitmap == null) {
                toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
                finish();
                return;
            }
            boardView.addEditBitmap(bitmap);
        } catch (IOException ex) {
            ex.printStackTrace();
            toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
            finish();
        }
    }
}
