/*
 * Hosts a WebView page that is opened from an intent URL, signs it in with the account token, and
 * hands file uploads from the page to the camera or the gallery. onCreate finds the views, wires
 * the buttons, reads the URL, configures the WebView and its two clients, writes the token cookie
 * and then loads the page. The clients keep the back and forward arrows, the title and the error
 * view up to date, and send non-http links to other handlers. When the page asks for a file, the
 * chooser callback is stored in mFilePathCallback and answered later from onActivityResult,
 * usually with a compressed image. Each path out of the chooser, including a cancel, a denied
 * permission or a failed compression, resolves that callback with either a file or null.
 */
package com.melberix.lunar.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.melberix.android.share.MelbeRixShare;
import cn.melberix.android.share.interfaces.IshareResult;

import com.callera.cutils.util.AppUtils;
import com.callera.cutils.util.LogUtils;
import com.melberix.cmlog.CMLog;
import com.melberix.creativestore.dsbridge.DWebView;
import com.melberix.live.R;
import com.melberix.lunar.MainApplication;
import com.melberix.lunar.bean.ShareModel;
import com.melberix.lunar.componentbase.log.MLog;
import com.melberix.lunar.dialog.LocalWebShareDialog;
import com.melberix.lunar.event.InstallPermissionResult;
import com.melberix.lunar.event.WebLoginEvent;
import com.melberix.lunar.http.DiscoveryNetUtil;
import com.melberix.lunar.http.DsbridgeApi;
import com.melberix.lunar.util.MelbeRixHelper;
import com.melberix.lunar.util.LocalJumpHelper;
import com.melberix.lunar.util.RequestPermissionHelper;
import com.melberix.lunar.util.RxToastKt;
import com.melberix.lunar.util.UriUtils;
import com.melberix.lunar.view.LoadView2;
import com.melberix.lunar.view.WebViewProgressBar;
import com.prinetia.xzz.utils.ImageCompressUtil;
import com.prinetia.xzz.utils.NetworkHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Activity whose screen is one WebView with a title bar, back and forward arrows, share, close and
 * reload buttons. It reads the extras "url", "canShare" and "viewName".
 */
public class LocalWebviewActivity extends BaseActivity2 {

    public LoadView2 mLoadView;
    public String url;
    public String title;
    public ShareModel shareModel;

    public ImageView ivLast;
    public ImageView ivNext;
    public ImageView ivClose;
    public TextView btnRefresh;
    /**
     * Built with the activity as its context and disposed in onDestroy.
     */
    public DiscoveryNetUtil discoveryNetUtil = new DiscoveryNetUtil(this);
    public RxPermissions mRxPermissions;
    public static String KEY_URL = "url";
    public static int REQUEST_PHOTO_CODE = 100;//打开相册申请码

    public static int REQUEST_CAMREA_CODE = 101;//打开相机申请码
    /**
     * Pending callback from the page's file chooser. onShowFileChooser sets it, and it is set back
     * to null once a result (a Uri array or null) has been delivered, so a later chooser starts
     * clean.
     */
    public ValueCallback<Uri[]> mFilePathCallback;

    public LocalWebShareDialog shareDialog;

    public boolean isLoadFinish = false;
    public boolean isLoadFail = false;

    public DWebView wv_Game;
    public WebViewProgressBar progressBar;
    public TextView tvTitle;
    public ImageView ivBack;
    public ImageView loadviewBack;
    public ImageView mIvShare;
    public TextView tvTopTitle;
    public Uri mTakePhotoOutPutUri;//拍摄图片的uri
    /**
     * Bridge object that the page reaches as window.androidApi. Its methods are called from page
     * script rather than from the UI thread.
     */
    public class JavaScriptinterface {
        public Context context;

        public JavaScriptinterface(Context context) {
            this.context = context;
        }

        /**
         * Called by the page once it is ready. It hops to the UI thread, because the JavaScript
         * bridge calls in on a background thread and both evaluateJavascript and the progress bar
         * need the main thread. There it pushes the account token through set_token and hides the
         * progress bar.
         */
        @JavascriptInterface
        public void onLoadFinished() {
            isLoadFinish = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript("javascript:set_token(\"" + MelbeRixHelper.INSTANCE.getAccountToken() + "\")", null);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }


        /**
         * Called by the page to report a failed load; it only records the flag.
         */
        @JavascriptInterface
        public void onLoadFailed() {
            isLoadFail = true;
        }
    }

    /**
     * Layout inflated for this screen; every view id looked up in initView comes from it.
     */
    @Override
    public int contentViewId() {
        return R.layout.activity_local_webview;
    }

    /**
     * Looks up every view. It must run before initListener and initWebview, since both use these
     * fields without null checks.
     */
    public final void initView() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        wv_Game = (DWebView) findViewById(R.id.wv_Game);
        progressBar = (WebViewProgressBar) findViewById(R.id.progress);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivLast = (ImageView) findViewById(R.id.iv_last);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        mLoadView = (LoadView2) findViewById(R.id.loadView);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        btnRefresh = (TextView) this.findViewById(R.id.textView_reload);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        loadviewBack = (ImageView) findViewById(R.id.loadview_back);
        tvTopTitle = (TextView) findViewById(R.id.tv_top_titile);
    }

    @Override
    public void initData() {
    }

    /**
     * Wires the header and error-view buttons. Back, load-view back and close all finish the
     * activity, while share, last and next delegate to the methods of the same names.
     */
    public final void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LocalWebviewActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        loadviewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LocalWebviewActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reload only when the device has a connection, so pressing it while offline
                // leaves the error view in place.
                if (NetworkHelper.isConnect(LocalWebviewActivity.this)) {
                    mLoadView.hide();
                    wv_Game.reload();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                share(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivLast.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                last(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                next(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * EventBus handler: after a web login event it reloads the page, so that
     * shouldInterceptRequest writes the new token cookie on the next requests.
     */
    @Subscribe
    public void logingEvent(WebLoginEvent event) {
        LogUtils.d("web login");
        wv_Game.reload();
    }


    /**
     * The order matters: views and listeners first, then the URL from the intent, then the WebView
     * setup, which wipes every cookie, then synCookies writes the token cookie, and only then is
     * the page loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        // Lets the layout draw under the status bar and asks for dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Both arrows start disabled because a fresh WebView has no history; the client callbacks
        // enable them once history exists.
        ivNext.setEnabled(false);
        ivLast.setEnabled(false);
        mRxPermissions = new RxPermissions(this);
        initData2();
        initWebview();
        /**
         * 同步登录信息
         */
        synCookies(url);

        // The analytics hook is told about the load first, and then the WebView really loads the
        // same URL; each loadUrl in this class follows this pattern.
        JSHookAop.loadUrl(wv_Game, url);
        wv_Game.loadUrl(url);
        // Sharing is hidden only when the caller passes canShare=false; a missing extra defaults
        // to true, which keeps the button.
        if (!getIntent().getBooleanExtra("canShare", true)) {
            mIvShare.setVisibility(View.INVISIBLE);
            mIvShare.setClickable(false);
        }
    }

    /**
     * Reads the launch URL, which may be null if the extra is absent, and builds the share model
     * from it.
     */
    public final void initData2() {
        this.url = getIntent().getStringExtra(KEY_URL);
        initShareModel();
    }

    /**
     * Reuses any existing model and resets it. The copy link and the description both start as the
     * launch URL, and there is a single empty image entry and no bitmap. The title comes from the
     * title field and is filled in later by onReceivedTitle when that field is empty.
     */
    public final void initShareModel() {
        if (shareModel == null) {
            shareModel = new ShareModel(2);
        }
        shareModel.setCopyLink(url);
        shareModel.setTitle(title);
        shareModel.setDescription(url);
        shareModel.setImgUrl("");
        ArrayList<String> imgUrls = new ArrayList<>();
        imgUrls.add("");
        shareModel.setImgUrls(imgUrls);
        shareModel.setBitmap(null);
    }

    /**
     * Wipes all WebView cookies, session ones included, and flushes the change through
     * CookieSyncManager.
     */
    @SuppressWarnings("deprecation")
    public final void clearWebCookie() {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
        cookieSyncManager.startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        //无session cookie
        cookieManager.removeSessionCookie();
        //删除所有cookie
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
    }

    /**
     * Sets up both JavaScript bridges, the storage, zoom and file-access settings, and the chrome
     * and view clients. It starts with clearWebCookie, so the only login cookie the page sees is
     * the one synCookies writes afterwards.
     */
    @SuppressWarnings("deprecation")
    public final void initWebview() {

        //清除原有cookie
        clearWebCookie();
        WebSettings settings = wv_Game.getSettings();

        String userAgent = settings.getUserAgentString();

        // Registers DsbridgeApi with the DWebView under no namespace, beside the plain androidApi
        // interface added next.
        wv_Game.addJavascriptObject(new DsbridgeApi(this), null);

        wv_Game.addJavascriptInterface(new JavaScriptinterface(this), "androidApi");// 添加方法
        settings.setJavaScriptEnabled(true);//是否允许执行js
        settings.setDomStorageEnabled(true);

        // JavaScript and DOM storage are on, but file URLs may not read other files or other
        // origins, and saved passwords are off.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setSavePassword(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDatabaseEnabled(true);
        // The web database lives in the app's private "database" directory.
        settings.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        // cache path
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        DisplayMetrics metrics = new DisplayMetrics();
        // A fixed text zoom of 100 keeps the page's font size independent of the system font scale
        // setting.
        settings.setTextZoom(100);
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String their_title) {
                // The page title is used only when no title field was set. In that case it becomes
                // both the header text and the share title.
                if (TextUtils.isEmpty(title)) {
                    shareModel.setTitle(their_title);
                    tvTitle.setText(their_title);
                }

                // The title arrives after each navigation, so the arrows are refreshed here as
                // well as in onPageStarted and onPageFinished.
                if (wv_Game.canGoForward()) {
                    ivNext.setEnabled(true);
                } else {
                    ivNext.setEnabled(false);
                }


                if (wv_Game.canGoBack()) {
                    ivLast.setEnabled(true);
                } else {
                    ivLast.setEnabled(false);
                }
                super.onReceivedTitle(view, their_title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            }

            // Takes over the page's file input. Returning true means the WebView waits for
            // mFilePathCallback to be answered, and each branch of showUploadPhotoDialog and
            // onActivityResult makes sure it is.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stored before the dialog opens, because the result comes back later through
                // onActivityResult.
                mFilePathCallback = filePathCallback;

                // The bottom sheet must be built on the main thread, so a call from any other
                // thread is posted to the WebView.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    showUploadPhotoDialog();
                } else {
                    if (webView != null)
                        webView.post(() -> showUploadPhotoDialog());
                }
                return true;
            }
        };
        wv_Game.setWebChromeClient(webChromeClient);

        WebViewClient webViewClient = new WebViewClient() {

            // Runs for every resource request, off the UI thread. It writes the token cookie for
            // each requested URL, so subresources on other paths carry it too.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                if (request != null) {
                    synCookies(request.getUrl().toString());
                }
                if (!isGetAuthorizedDomainName) {
                    authorizedDomainName = "https://" + request.getUrl().getHost();
                    isGetAuthorizedDomainName = true;
                }
                return super.shouldInterceptRequest(view, request);
            }

            // Older error callback (integer code); it shows the error view for network failures
            // and logs the code and description.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {


                LogUtils.e("code:" + errorCode);
                showError(errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
                CMLog.INSTANCE.createCustomLog()
                        .addIndex("error", errorCode + "")
                        .addIndex("msg", description)
                        .commitLogAndException("LocalWebViewActivity", "onReceivedError1");

            }

            // Newer error callback, which carries the request; it handles the error the same way
            // as the older overload.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtils.e("code:" + error.getErrorCode());
                showError(error.getErrorCode());
                CMLog.INSTANCE.createCustomLog()
                        .addIndex("error", error.getErrorCode() + "")
                        .addIndex("msg", error.getDescription().toString())
                        .commitLogAndException("LocalWebViewActivity", "onReceivedError2");
                super.onReceivedError(view, request, error);
            }

            // Only DNS lookup, connection and timeout failures switch to the error view; other
            // error codes are logged and the page stays on screen.
            private void showError(int code) {
                if (code == WebViewClient.ERROR_HOST_LOOKUP || code == WebViewClient.ERROR_CONNECT || code == WebViewClient.ERROR_TIMEOUT) {
                    mLoadView.showError(true, null);
                }
            }

            // Every navigation is taken over and the method always returns true. The AppUtils
            // referer helper gets first claim, using the authorized domain; the pay helpers then
            // see the URL; and then the scheme decides whether it is loaded here, routed, or
            // ignored.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // If this helper reports that it handled the URL, nothing else runs for it, not
                // even the log.
                if (AppUtils.startWechatPayRefer(wv_Game, url, authorizedDomainName)) {
                    return true;
                }

                AppUtils.startAlipay(LocalWebviewActivity.this, url);
                AppUtils.startWechatPay(LocalWebviewActivity.this, url);
                CMLog.INSTANCE.createCustomLog()
                        .addIndex("url", url)
                        .commitLogAndException("LocalWebviewActivity", "shouldOverrideUrlLoading");
                // Any URL that starts with "http" (https too) is loaded in this same WebView
                // rather than in an outside browser.
                if (url.startsWith("http")) {
                    JSHookAop.loadUrl(wv_Game, url);
                    wv_Game.loadUrl(url);
                } else if (url.startsWith("nemo")) {
                    Uri uri = Uri.parse(url);
                    int templateType;
                    try {
                        // A missing template_type also ends up here: Integer.parseInt(null) throws
                        // NumberFormatException, so it falls back to -1, just like non-numeric
                        // text does.
                        templateType = Integer.parseInt(uri.getQueryParameter("template_type"));
                    } catch (NumberFormatException e) {
                        templateType = -1;
                    }
                    if (templateType == 5) {
                        String webUrl = uri.getQueryParameter("url");
                        JSHookAop.loadUrl(wv_Game, webUrl);
                        wv_Game.loadUrl(webUrl);
                    } else {
                        LocalJumpHelper.jump(uri, LocalWebviewActivity.this, false, false);
                    }

                }
                return true;
            }


            // Logs the URL and refreshes the arrows as soon as a navigation begins, so they follow
            // history before the page finishes.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                CMLog.INSTANCE.createCustomLog()
                        .addIndex("url", url)
                        .commitLogAndException("LocalWebviewActivity", "onPageStarted");

                if (wv_Game.canGoForward()) {
                    ivNext.setEnabled(true);
                } else {
                    ivNext.setEnabled(false);
                }

                if (wv_Game.canGoBack()) {
                    ivLast.setEnabled(true);
                } else {
                    ivLast.setEnabled(false);
                }
            }

            // After the arrows are refreshed, the token is pushed again, but only into pages on
            // the launch URL's host.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                CMLog.INSTANCE.createCustomLog()
                        .addIndex("url", url)
                        .commitLogAndException("LocalWebviewActivity", "onPageFinished");

                if (wv_Game.canGoForward()) {
                    ivNext.setEnabled(true);
                } else {
                    ivNext.setEnabled(false);
                }

                if (wv_Game.canGoBack()) {
                    ivLast.setEnabled(true);
                } else {
                    ivLast.setEnabled(false);
                }
                // isStartHost is false for pages on other hosts, so those pages never receive the
                // token through set_token.
                if (isStartHost(url)) {
                    evaluateJavascript("javascript:set_token(\"" + MelbeRixHelper.INSTANCE.getAccountToken() + "\")", null);
                }
            }
        };
        wv_Game.setWebViewClient(webViewClient);
    }

    /**
     * Default domain passed to the AppUtils referer helper; shouldInterceptRequest replaces it
     * with the host of the first request.
     */
    public String authorizedDomainName = "https://mobile.learnapp.example";
    public boolean isGetAuthorizedDomainName = false;

    private boolean isStartHost(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        // Only the host is compared; scheme, port and path are ignored.
        String host = Uri.parse(pageUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Shows a bottom sheet offering camera, gallery or cancel for the pending file request. Each
     * choice ends by handing a value to mFilePathCallback, either here or later in
     * onActivityResult.
     */
    @SuppressLint("CheckResult")
    public final void showUploadPhotoDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        View root = LayoutInflater.from(this).inflate(R.layout.layout_upload_photos_bottom_sheet, null);
        bottomSheetDialog.setContentView(root);
        TextView tvCamera = root.findViewById(R.id.tv_camera);
        TextView tvPhotos = root.findViewById(R.id.tv_picture);
        TextView tvCancel = root.findViewById(R.id.tv_cancel);
        // Cancel answers the page with null so that its file input can be used again.
        tvCancel.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The sheet cannot be dismissed by back or an outside tap; without this the callback would
        // be left unanswered, because only the three buttons resolve it.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        tvPhotos.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            openPictures();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The camera path needs the CAMERA permission first; the helper reports the outcome
        // through the lambda, and the lambda returns null as its Unit result.
        tvCamera.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            //检测相机权限
            RequestPermissionHelper.INSTANCE.checkPermission(this,
                    "需要相机权限",
                    "进行拍照需要相机权限",
                    new String[]{Manifest.permission.CAMERA},
                    false,
                    true, (Boolean granted) -> {
                        // When the permission is granted, a new file named after the current time
                        // in milliseconds is created in the cache directory and shared through the
                        // FileProvider with the package-based authority. The camera then writes to
                        // it and returns with REQUEST_CAMREA_CODE.
                        if (granted) {
                            // The camera writes the photo to this uri; the REQUEST_CAMREA_CODE result reads it from there.
                            mTakePhotoOutPutUri = FileProvider.getUriForFile(this, getPackageName() + ".takePhoto.fileprovider",
                                    new File(getCacheDir(), System.currentTimeMillis() + ".jpg"));
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePhotoOutPutUri);
                            // Grants the camera app write access to the content uri, which it
                            // needs in order to save the photo there.
                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            startActivityForResult(cameraIntent, REQUEST_CAMREA_CODE);
                        } else {
                            // When the permission is refused, two error toasts are shown and the
                            // pending request is answered with null.
                            RxToastKt.toastError("无访问权限，图片保存失败");
                            RxToastKt.toastError("您拒绝访问图片的权限了，打开相册失败");
                            if (mFilePathCallback != null) {
                                mFilePathCallback.onReceiveValue(null);
                                mFilePathCallback = null;
                            }
                        }
                        return null;
                    });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        bottomSheetDialog.show();
    }

    /**
     * Opens the system content picker limited to openable images; the result comes back with
     * REQUEST_PHOTO_CODE.
     */
    public final void openPictures() {
        //开启Filesystem筛选图片
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "image Chooser"), REQUEST_PHOTO_CODE);
    }


    /**
     * 同步登录信息方法
     */
    public void synCookies(String url) {
        // Writes the token cookie for the given URL, and does so only when a token exists. The
        // flush runs either way.
        CookieManager cookieManager = CookieManager.getInstance();
        if (!TextUtils.isEmpty(MelbeRixHelper.INSTANCE.getAccountToken())) {
            String tokenValue = MelbeRixHelper.INSTANCE.getAccountToken();
            // The cookie string is the application's token key directly followed by the token,
            // with a Domain attribute and a root Path, so every matching subdomain gets it.
            cookieManager.setCookie(url, MainApplication.getTokenKey() + tokenValue + ";Domain=.learnapp.example;Path = /");
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Opens the share dialog with the current state of the share model.
     */
    public final void share(View v) {
        // The dialog is built once and then reused; its result callbacks do nothing.
        if (shareDialog == null) {
            shareDialog = new LocalWebShareDialog(this, shareModel, 1);
            shareDialog.setShareListener(new IshareResult() {
                @Override
                public void onSuccess(String msg) {
                }

                @Override
                public void onFailure(String msg) {
                }

                @Override
                public void onCancel(String msg) {
                }
            });
        }

        // The copy link follows the page now on screen, and falls back to the launch URL while the
        // WebView has no URL yet. The description always stays the launch URL.
        String real_url = wv_Game != null ? wv_Game.getUrl() : null;
        if (TextUtils.isEmpty(real_url)) {
            shareModel.setCopyLink(url);
        } else {
            shareModel.setCopyLink(real_url);
        }

        shareModel.setDescription(url);
        shareDialog.setShareModel(shareModel).show();

    }

    /**
     * last and next move through WebView history only when that direction exists, matching the
     * arrows' enabled state.
     */
    public final void last(View v) {
        if (wv_Game != null)
            if (wv_Game.canGoBack()) {
                wv_Game.goBack();
            }

    }

    public final void next(View v) {
        if (wv_Game != null)
            if (wv_Game.canGoForward()) {
                wv_Game.goForward();
            }
    }


    /**
     * Dismisses any open share dialog when the screen comes back, then resumes the WebView.
     * Reflection failures are caught and printed so that they cannot stop the activity from
     * resuming.
     */
    @Override
    public void onResume() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        try {
            if (wv_Game != null) {
                wv_Game.getClass().getMethod("onResume").invoke(wv_Game);
                wv_Game.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();

    }


    /**
     * Pauses the WebView, catching reflection failures, before the activity pauses.
     */
    @Override
    public void onPause() {
        try {
            if (wv_Game != null) {
                wv_Game.getClass().getMethod("onPause").invoke(wv_Game);
                wv_Game.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Tears down the WebView, the network helper and the share dialog before the base class
     * finishes destruction.
     */
    @Override
    public void onDestroy() {
        if (wv_Game != null) {
            // The WebView is detached from its parent and stopped before it is destroyed, and
            // JavaScript is turned off so no more script runs during teardown.
            ViewGroup parent = (ViewGroup) wv_Game.getParent();
            if (parent != null) {
                parent.removeView(wv_Game);
            }
            wv_Game.stopLoading();
            wv_Game.getSettings().setJavaScriptEnabled(false);
            wv_Game.clearHistory();
            wv_Game.clearView();
            wv_Game.removeAllViews();
            wv_Game.destroy();
        }

        // Disposes the work held by the DiscoveryNetUtil created with this activity.
        discoveryNetUtil.dispose();

        if (shareDialog != null) {
            shareDialog.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * Routes activity results. The share SDK sees every result first. A successful result for
     * request code 10086 posts InstallPermissionResult(1). Photo and camera results are compressed
     * and handed to the page, and any other result, cancels included, answers the pending chooser
     * with null.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handed every result unfiltered, so that the share SDK can finish its own flows.
        MelbeRixShare.onActivityResult(requestCode, resultCode, data);
        // The switch has a single case and no break. The 10086 result still falls through to the
        // final else below, which clears any pending chooser.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10086:
                    EventBus.getDefault().post(new InstallPermissionResult(1));
            }
        }
        // A gallery pick: the chosen uri is turned into a file path, checked, compressed and
        // returned.
        if (requestCode == REQUEST_PHOTO_CODE && resultCode == RESULT_OK) {
            if (mFilePathCallback != null) {
                // A result with no data or no uri means nothing was picked, so the page gets null.
                if (data == null || data.getData() == null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                    return;
                }
                String photoPath = UriUtils.getPathFromUri(this, data.getData());

                // A picture that ImageCompressUtil reports as unusable is logged and refused with
                // null rather than compressed.
                if (!ImageCompressUtil.isUsefulPic(photoPath)) {
                    MLog.w("LocalWebviewActivity", "image  is damaged");
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                    return;
                }

                // Luban writes its output under getPath(). It leaves pictures under 200 KB as they
                // are, and the filter below also skips empty paths and GIFs, so GIFs are passed
                // through uncompressed.
                Luban.with(this)
                        .load(photoPath)
                        .ignoreBy(200)
                        .setTargetDir(getPath())
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String liveUrl) {
                                // The check lowercases the path first, so .GIF and .gif are
                                // treated alike.
                                return !(TextUtils.isEmpty(liveUrl) || liveUrl.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // Any file longer than 10 bytes counts as a usable result and is
                                // sent as a file uri; a missing or tiny file is reported as null.
                                if (file != null && file.length() > 10) {
                                    mFilePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(file)});
                                    mFilePathCallback = null;
                                } else {
                                    mFilePathCallback.onReceiveValue(null);
                                    mFilePathCallback = null;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                mFilePathCallback.onReceiveValue(null);
                                mFilePathCallback = null;
                            }
                        }).launch();
            }
        } else if (requestCode == REQUEST_CAMREA_CODE && resultCode == RESULT_OK) {
            // A camera result: the photo is read from the uri that the camera wrote to, not from
            // the result intent.
            if (mFilePathCallback != null) {
                // Turns the FileProvider uri stored before the camera started back into a file
                // path.
                String mPhotoPath = UriUtils.getTakePhotoPath(this, mTakePhotoOutPutUri);
                // If no output uri was recorded or the photo is unusable, the page is answered
                // with null.
                if (mTakePhotoOutPutUri == null || !ImageCompressUtil.isUsefulPic(mPhotoPath)) {
                    mFilePathCallback.onReceiveValue(null);
                    return;
                }

                // Same compression as for gallery picks; afterwards the output uri is cleared as
                // well as the callback, so a later capture starts fresh.
                Luban.with(this)
                        .load(mPhotoPath)
                        .ignoreBy(200)
                        .setTargetDir(getPath())
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String liveUrl) {
                                return !(TextUtils.isEmpty(liveUrl) || liveUrl.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {

                                // The same 10-byte floor decides between a file uri and null for
                                // camera pictures.
                                if (file != null && file.length() > 10) {
                                    mFilePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(file)});
                                    mTakePhotoOutPutUri = null;
                                    mFilePathCallback = null;
                                } else {
                                    mFilePathCallback.onReceiveValue(null);
                                    mTakePhotoOutPutUri = null;
                                    mFilePathCallback = null;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                mFilePathCallback.onReceiveValue(null);
                                mTakePhotoOutPutUri = null;
                                mFilePathCallback = null;
                            }
                        }).launch();
            }
        } else {
            // This branch covers cancelled pickers, cancelled captures and unrelated request
            // codes, so a pending file input never waits forever.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }

    /**
     * Compression target folder: an images folder inside the app's external cache, created on
     * demand. The result of mkdirs is not checked.
     */
    public final String getPath() {
        String path = MainApplication.get().getExternalCacheDir() + "/images";
        File file = new File(path);
        file.mkdirs();// 创建文件夹
        return path;
    }


    /**
     * When request 101, the same value as REQUEST_CAMREA_CODE, comes back with its first
     * permission denied, the page is told through check_permission(0).
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check guards an empty results array, which Android can return when the
        // request is interrupted.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            evaluateJavascript("javascript:check_permission(0)", null);
        }
    }

    /**
     * Back first walks the WebView's own history and leaves the screen only when there is nowhere
     * left to go back to.
     */
    @Override
    public void onBackPressed() {
        if (wv_Game == null) {
            super.onBackPressed();
        } else {
            if (wv_Game.canGoBack()) {
                wv_Game.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }


    /**
     * Runs a script in the page. A null callback is replaced with a no-op one.
     */
    public final void evaluateJavascript(String function, ValueCallback<String> valueCallback) {
        try {
            // The class always passes a "javascript:" prefixed string, so the same text also works
            // as a URL in the fallback below.
            wv_Game.evaluateJavascript(function, valueCallback != null ? valueCallback : new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } catch (IllegalStateException e) {
            // If evaluateJavascript throws IllegalStateException, the script is run by loading it
            // as a javascript: URL instead.
            JSHookAop.loadUrl(wv_Game, function);
            wv_Game.loadUrl(function);
        }
    }

    /**
     * Screen name taken from the "viewName" extra; it is null when the caller did not pass one.
     */
    @Override
    public String viewName() {
        return getIntent().getStringExtra("viewName");
    }
}
