/*
 * Lets the user frame a picture in a CircleEditView, saves the framed result as a JPEG file and
 * uploads it, then broadcasts the local path and the remote URL over EventBus. onCreate reads the
 * source path, picks one of three loaders (asset, Base64 text file or plain image file) and wires
 * the save and title-bar buttons. Saving runs saveBitmap, then saveAsFile, then uploadImage, then
 * uploadBcmFile. The last two are chained Retrofit callbacks: first an upload token is fetched,
 * then the file is posted with it. The loading dialog stays up across the chain until hideLoading
 * runs on a failure or on the final response.
 */
package com.melberix.lunar.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.melberix.live.R;
import com.melberix.lunar.MainApplication;
import com.melberix.lunar.bean.BucketData;
import com.melberix.lunar.bean.BucketVO;
import com.melberix.lunar.bean.UploadRequestVO;
import com.melberix.lunar.bean.UploadResponseVO;
import com.melberix.lunar.dialog.LoadingDialog;
import com.melberix.lunar.event.InstallPermissionResult;
import com.melberix.lunar.event.UserAvatarEditEvents;
import com.melberix.lunar.http.DiscoveryNetUtil;
import com.melberix.lunar.retro2.api.BcmService;
import com.melberix.lunar.util.BcmHelperV2;
import com.melberix.lunar.util.CompatUtilKt;
import com.melberix.lunar.util.PermissionUtils;
import com.melberix.lunar.util.RequestPermissionHelper;
import com.melberix.lunar.util.RxToastKt;
import com.melberix.lunar.util.StatusBarUtil;
import com.melberix.lunar.util.ToastUtil;
import com.melberix.lunar.view.CircleEditView;
import com.melberix.utils.util.PadUtilKt;
import com.prinetia.xzz.http.RetrofitManager;
import com.prinetia.xzz.utils.NetworkHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAvatarEditActivity extends BaseActivity2 {
    /**
     * Holds the picture being framed; every loader hands it the decoded bitmap, and saving reads
     * the framed result back from it.
     */
    public CircleEditView shareEditView;
    /**
     * Screen size in pixels, used only to pick a decode sample size, so large images are shrunk
     * toward screen size.
     */
    public int screenHeight;
    public int screenWitdh;
    /**
     * Local output path, set once in initData2. It is reused as the event's local-path argument
     * after upload.
     */
    public String fileName;
    public String imagePath;
    /**
     * Framed bitmap handed from saveBitmap to saveAsFile, which compresses it to fileName.
     */
    public Bitmap mCacheBitmap;
    public DiscoveryNetUtil discoveryNetUtil;
    public LoadingDialog loadingDialog;
    /**
     * Permissions checked before saving; when they are missing, storage write permission is
     * requested instead.
     */
    public String[] permissions = CompatUtilKt.buildImagePermissions();


    @Override
    public int contentViewId() {
        return R.layout.activity_user_avatar_edit;
    }

    @Override
    public String viewName() {
        return "相册页面";
    }

    @Override
    public void initData() {

    }

    /**
     * Opens the pad layout subclass on pad devices and this class otherwise; the source path
     * travels as the "imagePath" extra that initData2 reads.
     */
    public static void start(Context context, String imagePath) {
        Intent intent = new Intent(context, PadUtilKt.isPadDevice(context) ?
                PadUserAvatarEditActivity.class : UserAvatarEditActivity.class);
        intent.putExtra("imagePath", imagePath);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        discoveryNetUtil = new DiscoveryNetUtil(this);
        // Runs before initView because the loaders need imagePath and the screen size, and before
        // any save, which needs fileName.
        initData2();
        initView();
        initListener();
    }

    public final void initData2() {
        // The name ends in ".jpeg", so saveAsFile always takes its JPEG branch for this path.
        fileName = BcmHelperV2.getBasePath(this) + "/edited_avatar.jpeg";

        imagePath = getIntent().getStringExtra("imagePath");
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWitdh = getResources().getDisplayMetrics().widthPixels;
    }

    public final void initView() {
        StatusBarUtil.setMarginSmart(this, findViewById(R.id.user_avatar_edit_title_layout));

        shareEditView = (CircleEditView) findViewById(R.id.share_edit);

        // An empty path shows an error toast and finishes the screen, and no loader runs.
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showCenterShortToast(this, "请传入正确的图片目录");
            finish();
        } else {
            // A leading "asset" picks the assets loader with the "asset:/" prefix removed, so
            // "asset:/a/b.png" opens "a/b.png". A ".cover" suffix marks a Base64 text file, and
            // anything else is read as an image file.
            if (imagePath.startsWith("asset")) {
                initAssetImg(imagePath.replace("asset:/", ""));
            } else if (imagePath.endsWith(".cover")) {
                initBase64(imagePath);
            } else {
                initFileImg(imagePath);
            }
        }
    }

    public final void initListener() {
        findViewById(R.id.user_avatar_edit_title_save).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                saveBitmap();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        findViewById(R.id.user_avatar_edit_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                cancel(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Decodes an image file in two passes: first only the bounds, to size a sample, then the
     * pixels. Any exception is printed, leaving the view without a background.
     */
    public final void initFileImg(String imageFile) {
        File file = new File(imageFile);
        if (!file.exists()) {
            ToastUtil.showCenterShortToast(this, "请传入正确的图片目录");
            finish();
            return;
        }
        try {
            BitmapFactory.Options jeOptions = new BitmapFactory.Options();
            jeOptions.inJustDecodeBounds = true;
            FileInputStream jeInFile = new FileInputStream(imageFile);
            BitmapFactory.decodeStream(jeInFile, null, jeOptions);
            jeInFile.close();
            int imgWidth = jeOptions.outWidth;
            int imgHeight = jeOptions.outHeight;
            // Both divisions are integer before the float conversion. For example, a 4000x3000
            // image on a 1080x2340 screen gives 3 and 1, so inSampleSize is 3. An image smaller
            // than the screen gives 0, and BitmapFactory treats a value of 1 or less as full size.
            float sampleSize1 = imgWidth / screenWitdh;
            float sampleSize2 = imgHeight / screenHeight;
            int max = (int) Math.max(sampleSize1, sampleSize2);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = max;
            FileInputStream inFile = new FileInputStream(imageFile);
            Bitmap background = BitmapFactory.decodeStream(inFile, null, options);
            inFile.close();
            // A null result means the data could not be decoded, and this is handled like a
            // missing file.
            if (background == null) {
                ToastUtil.showCenterShortToast(this, "请传入正确的图片目录");
                finish();
                return;
            }
            shareEditView.setBackgroundBitmap(background);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a text file whose Base64 image data follows the first comma. Decoding is done as in
     * initFileImg: bounds first, then pixels at a computed sample size.
     */
    public final void initBase64(String imgPath) {
        File file = new File(imgPath);
        if (!file.exists()) {
            ToastUtil.showCenterShortToast(this, "请传入正确的图片目录");
            finish();
            return;
        }
        try {
            BitmapFactory.Options jeOptions = new BitmapFactory.Options();
            jeOptions.inJustDecodeBounds = true;

            FileInputStream jeInFile = new FileInputStream(imgPath);
            BitmapFactory.decodeStream(jeInFile, null, jeOptions);
            jeInFile.close();
            int imgWidth = jeOptions.outWidth;
            int imgHeight = jeOptions.outHeight;
            float sampleSize1 = imgWidth / screenWitdh;
            float sampleSize2 = imgHeight / screenHeight;
            int max = (int) Math.max(sampleSize1, sampleSize2);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = max;

            FileInputStream inFile = new FileInputStream(imgPath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inFile));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine drops line breaks, so Base64 that is split across lines joins back into one
            // string.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            String base64 = builder.toString();
            String[] split = base64.split(",");
            // Takes the text after the first comma. With no comma, split[1] throws; the catch
            // below only prints it, and the screen stays open with no picture.
            String realBase64 = split[1];
            byte[] buff = Base64.decode(realBase64, Base64.DEFAULT);
            BitmapFactory.decodeByteArray(buff, 0, buff.length, jeOptions);
            // Recomputes the sample size from the decoded bytes' bounds, replacing the value
            // computed from the raw file above.
            options.inSampleSize = (int) Math.max((float) (jeOptions.outWidth / screenWitdh),
                    (float) (jeOptions.outHeight / screenHeight));

            Bitmap background = BitmapFactory.decodeByteArray(buff, 0, buff.length, options);

            if (background == null) {
                ToastUtil.showCenterShortToast(this, "请传入正确的图片目录");
                finish();
                return;
            }
            shareEditView.setBackgroundBitmap(background);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a bundled asset at full size, without sampling.
     */
    public final void initAssetImg(String assetPath) {
        AssetManager assetManager = getResources().getAssets();
        try {
            InputStream inputStream = assetManager.open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

            if (bitmap == null) {
                ToastUtil.showCenterShortToast(this, "请传入正确的图片目录");
                finish();
                return;
            }
            shareEditView.setBackgroundBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a connection first. When the permissions are held, it shows the loading dialog and
     * saves. Otherwise, when CompatUtilKt.isAtLeastT() is true, it saves without the dialog.
     * Otherwise it asks for storage write permission and calls itself again once that is granted.
     */
    public void saveBitmap() {
        if (!NetworkHelper.isConnect(this)) {
            ToastUtil.showNetErrorToast(this);
            return;
        }
        if (PermissionUtils.checkPermission(this, permissions)) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, "正在上传");
            }
            loadingDialog.show();
            mCacheBitmap = shareEditView.getFinalBackGroundBitmap();
            saveAsFile();
            return;
        }
        if (CompatUtilKt.isAtLeastT()) {
            // No loading dialog is shown here, so hideLoading later finds none or only one from an
            // earlier save.
            mCacheBitmap = shareEditView.getFinalBackGroundBitmap();
            saveAsFile();
            return;
        }
        RequestPermissionHelper.INSTANCE.checkPermission(this,
                "需要文件读写权限",
                "打开相册需要文件读写权限",
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                false,
                true,
                allGranted -> {
                    if (allGranted) {
                        saveBitmap();
                    } else {
                        RxToastKt.toastError("无访问权限，图片保存失败");
                    }
                    return null;
                }
        );
    }

    public void cancel(View view) {
        finish();
    }

    /**
     * Writes mCacheBitmap to fileName and starts the upload only after the stream is closed. Any
     * exception hides the loading dialog and shows an upload-failure toast.
     */
    public final void saveAsFile() {
        try {
            OutputStream outStream;
            if (TextUtils.isEmpty(fileName)) {
                ToastUtil.showCenterShortToast(this, "请传入目标目录");
                hideLoading();
                return;
            }
            File jeFile = new File(fileName);
            // getParent of an absolute path is non-null. mkdir creates only the last directory
            // level.
            File parent = new File(jeFile.getParent());
            if (!parent.exists()) {
                parent.mkdir();
            }
            // Any previous output is deleted first, so each save replaces the file rather than
            // appending to it.
            if (jeFile.exists()) {
                jeFile.delete();
            }
            outStream = new FileOutputStream(jeFile);
            // The format follows the file extension, at quality 80 in both cases.
            if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
                mCacheBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
            } else {
                mCacheBitmap.compress(Bitmap.CompressFormat.WEBP, 80, outStream);
            }
            outStream.flush();
            outStream.close();

            if (mCacheBitmap.isRecycled()) {
                mCacheBitmap.recycle();
            }

            // The file is now complete on disk, which the multipart upload reads later.
            uploadImage(fileName);
        } catch (Exception e) {
            hideLoading();
            ToastUtil.showCenterShortToast(UserAvatarEditActivity.this, "图片上传失败");
            e.printStackTrace();
        }
    }

    /**
     * Asks the configured host for an upload token and uses the first bucket entry. A failed call,
     * an empty body or an empty data list hides the dialog and toasts a failure without uploading.
     */
    public final void uploadImage(String filePath) {
        String url = MainApplication.configVO.getApi_tiger().getHost() + "/tiger/cdn/token/1?" +
                "type=jpeg&prefix=nemo";
        Call<BucketVO> tokenCall = RetrofitManager.get().create(BcmService.class).getBucket(url);

        tokenCall.enqueue(new Callback<BucketVO>() {
            @Override
            public void onResponse(Call<BucketVO> call, Response<BucketVO> response) {
                BucketVO baseVO = response.body();
                if (response.isSuccessful() && baseVO != null && baseVO.getData() != null
                        && !baseVO.getData().isEmpty()) {
                    BucketData bucketData = baseVO.getData().get(0);


                    File jeFile = new File(filePath);

                    UploadRequestVO requestVO = new UploadRequestVO();
                    requestVO.setToken(bucketData.getToken());
                    requestVO.setFile(jeFile);

                    // The bucket URL from the token response is carried along so the final remote
                    // address can be built from the returned key.
                    uploadBcmFile("https://upload.qiniup.com", requestVO, baseVO.getBucket_url());
                } else {
                    hideLoading();
                    ToastUtil.showCenterShortToast(UserAvatarEditActivity.this, "图片上传失败");
                }
            }

            @Override
            public void onFailure(Call<BucketVO> call, Throwable t) {
                hideLoading();
                ToastUtil.showCenterShortToast(UserAvatarEditActivity.this, "图片上传失败");
            }
        });
    }

    /**
     * Posts the file as multipart form field "file" with the token as a separate part. On success,
     * bucket URL B and returned key K give "B/K", which is posted with the local path before the
     * screen finishes.
     */
    public void uploadBcmFile(String url, UploadRequestVO requestVO, final String bucketUrl) {
        RequestBody tokenBody = RequestBody.create(MediaType.parse("application/json"), requestVO.getToken());
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), requestVO.getFile());
        MultipartBody.Part part = MultipartBody.Part.createFormData("file",
                requestVO.getFile().getName(), fileBody);


        Call<UploadResponseVO> uploadCall = RetrofitManager.get().create(BcmService.class).uploadFile(
                url,
                tokenBody,
                part
        );

        uploadCall.enqueue(new Callback<UploadResponseVO>() {

            @Override
            public void onResponse(Call<UploadResponseVO> call, Response<UploadResponseVO> response) {
                // Hidden before the status is checked, so the dialog clears on every response,
                // successful or not.
                hideLoading();
                if (response.isSuccessful()) {

                    UploadResponseVO uploadResponseVO = response.body();
                    // This local fileName is the remote URL; the outer field, still the local
                    // path, is passed separately.
                    String fileName = bucketUrl + "/" + uploadResponseVO.getKey();

                    EventBus.getDefault().post(UserAvatarEditEvents.creatAvatarEditEvent(UserAvatarEditActivity.this.fileName, fileName));

                    finish();
                } else {
                    ToastUtil.showCenterShortToast(UserAvatarEditActivity.this, "图片上传失败");
                }
            }

            @Override
            public void onFailure(Call<UploadResponseVO> call, Throwable t) {
                hideLoading();
                ToastUtil.showCenterShortToast(UserAvatarEditActivity.this, "图片上传失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the edit view's resources and dismisses the dialog before the base teardown.
        shareEditView.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs for every finish call, including the error exits in the loaders, so each exit uses
        // the same animation.
        overridePendingTransition(R.anim.translate_keep, R.anim.quick_exit);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code posts InstallPermissionResult(1); other results
        // are ignored.
        if (resultCode == RESULT_OK && requestCode == 10086) {
            EventBus.getDefault().post(new InstallPermissionResult(1));
        }
    }

    /**
     * Checks both null and showing, because the save path that skips the dialog can still reach
     * every failure branch.
     */
    public final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
    }

}
