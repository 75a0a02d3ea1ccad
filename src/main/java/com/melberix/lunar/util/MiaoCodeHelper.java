/*
 * Turns a share code into a downloaded work. showMiaoCode checks the network, rebuilds both
 * dialogs and asks BcmHelperV2 on a pool thread to resolve the code; on success it stores the data
 * in code and posts message 1 to handler one second later. Handler case 1 stops works rejected by
 * the version check, then shows a dialog chosen by type, and the dialog's callbacks call download.
 * download is guarded by the global AppConstants.HAS_BCM_DOWNLOAD flag and keeps the unfinished
 * CreateData in createData. A finished download posts message 3, which opens the work through
 * enter, unless the user deferred it; a failed one posts message 4. code, type, mActivity and both
 * dialogs are shared state that each showMiaoCode call overwrites.
 */
package com.melberix.lunar.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melberix.creativestore.CreativeStoreUtils;
import com.melberix.creativestore.bean.WorksEvent;
import com.melberix.lunar.bean.CreateData;
import com.melberix.lunar.bean.GetMiaoCode;
import com.melberix.lunar.bean.MiaoCode;
import com.melberix.lunar.event.DeleteBcmEvent;
import com.melberix.lunar.event.DownloadBcmResult;
import com.melberix.lunar.event.DownloadProgressEvent;
import com.melberix.lunar.hook.PrivacyProxyCall;
import com.melberix.lunar.listener.BcmDownloadCallBack;
import com.melberix.lunar.listener.GetMiaoCodeCallBack;
import com.melberix.lunar.view.GenerateMiaoCodeDialog;
import com.melberix.lunar.view.GenerateMiaoCodeLandScapeDialog;
import com.melberix.lunar.view.ReWorkSuccessDialog;
import com.prinetia.xzz.utils.HandlerUtil;
import com.prinetia.xzz.utils.NetworkHelper;
import com.prinetia.xzz.utils.ThreadPoolUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiaoCodeHelper {
    public static MiaoCodeHelper mInstance;
    /**
     * Selects the flow handler case 1 runs. 1 is the download dialog with open and later choices,
     * 2 is the portrait type 8 view, and 3 is the landscape type 8 view; any other value shows
     * nothing.
     */
    public int                   type;
    public GenerateMiaoCodeDialog          generateMiaoCodeDialog;
    public GenerateMiaoCodeLandScapeDialog        generateMiaoCodeLandScapeDialog;
    /**
     * Uses double-checked locking. The outer null test skips the lock once an instance exists, and
     * the inner test stops a second instance when two threads both pass the outer test.
     */
    public static MiaoCodeHelper getInstance() {
        if (mInstance == null) {
            synchronized (MiaoCodeHelper.class) {
                if (mInstance == null) {
                    mInstance = new MiaoCodeHelper();
                }
            }
        }
        return mInstance;
    }
    /**
     * Registers with the default EventBus so that onDownloadPorgressEvent receives progress events
     * on the main thread.
     */
    public MiaoCodeHelper() {
        EventBus.getDefault().register(this);
    }
    public void showMiaoCode(Activity context, int type, String miaoCode) {
        try {
            // The activity and type are stored before the network check, so later callbacks and
            // clearClip use this call's activity.
            mActivity = context;
            this.type = type;
            if (!NetworkHelper.isConnect(context)) {
                ToastUtil.showNetErrorToast(context);
                return;
            }
            // Dialogs from an earlier call are dismissed before both orientation dialogs are
            // recreated, each with closeDialog as its close action.
            if (generateMiaoCodeDialog != null) {
                generateMiaoCodeDialog.dismiss();
            }
            if (generateMiaoCodeLandScapeDialog != null) {
                generateMiaoCodeLandScapeDialog.dismiss();
            }
            generateMiaoCodeDialog = new GenerateMiaoCodeDialog(context);
            generateMiaoCodeDialog.setCloseCallback(() -> closeDialog());
            generateMiaoCodeLandScapeDialog = new GenerateMiaoCodeLandScapeDialog(context);
            generateMiaoCodeLandScapeDialog.setCloseCallback(() -> closeDialog());
            // The code lookup runs off the main thread, and its result reaches the dialogs only
            // through handler.
            ThreadPoolUtil.post(new Thread() {
                @Override
                public void run() {
                    BcmHelperV2.getMiaoCode(miaoCode, new GetMiaoCodeCallBack() {
                        @Override
                        public void onSuccess(GetMiaoCode getMiaoCode) {
                            // A null result or onError leaves the dialogs unshown and posts
                            // nothing.
                            if (getMiaoCode == null) {
                                return;
                            }
                            code = getMiaoCode.data;
                            BcmHelperV2.getBcms();
                            code.name = BcmHelperV2.getName(code.name, 2);
                            Message message = new Message();
                            message.what = 1;
                            message.obj = getMiaoCode;
                            // Case 1 reads the code field, not message.obj, so code must be set
                            // before this send.
                            handler.sendMessageDelayed(message, 1000);
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when StringUtil.compareVersion of the app's bcmVersion against targetBcmVersion
     * is positive, after showing an error toast and clearing the clipboard. Callers then stop the
     * flow.
     */
    public final boolean showDownloadAppDialog(String targetBcmVersion) {

        if (StringUtil.compareVersion(CreativeStoreUtils.getInstance().bcmVersion, targetBcmVersion) > 0) {
            RxToastKt.toastError(" 该作品bcm版本高于当前app,请前往更新，或者下载示例应用");
            clearClip();
            return true;
        } else {
            return false;
        }

    }

    /**
     * Handles three messages. what 1 shows the dialog for the resolved code, 3 opens a finished
     * download, and 4 moves a visible dialog to state 6.
     */
    public HandlerUtil<MiaoCodeHelper> handler = new HandlerUtil<MiaoCodeHelper>(this, new HandlerUtil.HandleBack() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (showDownloadAppDialog(code.bcm_version)) {
                        return;
                    }
                    if (type == 1) {
                        // Type 1 refuses while another download holds the global flag. It also
                        // skips a finishing activity, so show() is never called on a closing
                        // window.
                        if (AppConstants.HAS_BCM_DOWNLOAD) {
                            RxToastKt.toastError("当前有作品在下载中，无法下载该作品，请稍后再试");
                            return;
                        }
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        generateMiaoCodeDialog.setTitleText(code.name).setType(4).show();
                        // showLater downloads in the background and shows a toast. dismiss only
                        // sets mShowLater and shows the toast, without downloading. open moves the
                        // dialog to state 5 and downloads, so message 3 later opens the work.
                        generateMiaoCodeDialog.setShowMiaoCodeCallback(new GenerateMiaoCodeDialog.ShowMiaoCodeCallback() {
                            @Override
                            public void showLater() {
                                generateMiaoCodeDialog.dismiss();
                                clearClip();
                                download(true);
                                showLaterDialog();
                            }

                            @Override
                            public void dismiss() {
                                generateMiaoCodeDialog.dismiss();
                                mShowLater = true;
                                clearClip();
                                showLaterDialog();
                            }

                            @Override
                            public void open() {
                                generateMiaoCodeDialog.showByType(5);
                                clearClip();
                                download(false);

                            }
                        });
                        // With false, a retry returns the dialog to state 5 and resumes with
                        // download(false, true), so a successful retry still opens the work.
                        setNetErrorCallback(false);
                    } else if (type == 2) {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        generateMiaoCodeDialog.setTitleText(code.name).setType(8).show();
                        generateMiaoCodeDialog.setNotSupportCallback(new GenerateMiaoCodeDialog.NotSupportCallback() {
                            @Override
                            public void showLater() {
                                generateMiaoCodeDialog.dismiss();
                                clearClip();
                                download(true);   //点击稍后再看，下载作品
                            }
                        });
                        // With true, a retry shows the type 8 view again and downloads with
                        // showLater set, so success does not open the work.
                        setNetErrorCallback(true);
                    } else if (type == 3) {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        // The landscape flow registers no retry callback.
                        generateMiaoCodeLandScapeDialog.setTitleText(code.name).setType(8).show();
                        generateMiaoCodeLandScapeDialog.setNotSupportCallback(new GenerateMiaoCodeLandScapeDialog.NotSupportCallback() {
                            @Override
                            public void showLater() {
                                generateMiaoCodeLandScapeDialog.dismiss();
                                clearClip();
                                download(true);
                            }
                        });
                    }
                    break;
                //下载作品完成
                case 3:
                    // Posted by download's onSuccess when mShowLater is false. srcPath is the
                    // cover path's prefix from getPrefixPart with .bcm appended.
                    CreateData createData = (CreateData) msg.obj;
                    WorksEvent enterBean = new WorksEvent();
                    enterBean.type = 1;
                    enterBean.name = createData.worksName;
                    enterBean.setLandscapeStage(createData.isLandscape);
                    enterBean.srcPath = BcmHelperV2.getPrefixPart(createData.coverPath) + ".bcm";
                    enterBean.havePublishStatus = createData.have_published_status;
                    generateMiaoCodeDialog.dismiss();
                    clearClip();
                    enter(enterBean);
                    break;
                case 4:
                    // Posted after a failed download that was not deferred while the user is
                    // logged in; it changes the dialog only if the dialog is still showing.
                    if (generateMiaoCodeDialog.isShowing()) {
                        generateMiaoCodeDialog.showByType(6);
                    }
                    break;
            }
        }
    });

    /**
     * 关闭，删除本地已下载bcm
     */
    public final void closeDialog() {
        // The clipboard is cleared on every close, whether or not a download exists.
        clearClip();
        // createData is non-null only while a download started here has not succeeded. It is
        // nulled before the thread starts, so a second close does not delete the same data again.
        if (createData != null) {
            final CreateData data = createData;
            createData = null;
            new Thread() {
                @Override
                public void run() {
                    // DeleteBcmEvent is posted only when deleteBcm reports success, while
                    // removeDownloadData runs either way.
                    if (BcmHelperV2.deleteBcm(data)) {
                        EventBus.getDefault().post(new DeleteBcmEvent(data));
                    }
                    BcmHelperV2.removeDownloadData(data);
                }
            }.start();
        }
        generateMiaoCodeDialog.dismiss();
    }

    /**
     * Set by download and by the dismiss callback; onSuccess reads it to decide whether to post
     * message 3.
     */
    public boolean mShowLater; //是否稍后再看
    /**
     * The resolved data from showMiaoCode. handler and download read its name, URLs, work_id and
     * bcm_version, so they rely on a successful lookup first.
     */
    public MiaoCode code;

    public Activity mActivity;
    public CreateData createData;

    /**
     * When restartDownload is true, the method reuses the createData kept from a failed attempt
     * instead of building a new one, and passes false for both leading flags of
     * BcmHelperV2.download.
     */
    public final void download(boolean showLater, boolean restartDownload) {
        mShowLater = showLater;
        // The flag is global: it is set here and cleared in both callbacks, so callers that check
        // it never start a second download alongside this one.
        if (AppConstants.HAS_BCM_DOWNLOAD) {
            RxToastKt.toastError(2131888511);
        } else {
            AppConstants.HAS_BCM_DOWNLOAD = true;
            if (!restartDownload) {
                this.createData = new CreateData(code.name, code.work_url, code.preview);

            }
            // work_id and bcmVersion are refreshed from code on restarts as well.
            this.createData.work_id = String.valueOf(code.work_id);
            this.createData.bcmVersion = code.bcm_version;

            BcmHelperV2.download(!restartDownload, !restartDownload, createData, null, new BcmDownloadCallBack() {
                @Override
                public void onSuccess(CreateData msgCreateData) {
                    if (msgCreateData == null) {
                        return;
                    }
                    AppConstants.HAS_BCM_DOWNLOAD = false;
                    // Clearing createData here means a later closeDialog deletes nothing.
                    createData = null;
                    // When the user is logged out, no result is broadcast and BcmHelperV2.logout
                    // runs instead.
                    if (MelbeRixHelper.INSTANCE.isLogin()) {
                        EventBus.getDefault().post(new DownloadBcmResult(msgCreateData, null, 1, 1)); //下载成功

                        if (!mShowLater) {
                            Message message = new Message();
                            message.what = 3;
                            message.obj = msgCreateData;
                            handler.sendMessage(message);
                        }

                    } else {
                        BcmHelperV2.logout();
                    }
                }

                @Override
                public void onError(String msg) {
                    AppConstants.HAS_BCM_DOWNLOAD = false;
                    // createData is left in place after a failure, so a retry through
                    // setNetErrorCallback resumes with the same object.
                    EventBus.getDefault().post(new DownloadBcmResult(createData, null, 2, 1)); //下载失败
                    // Tests the showLater parameter, not mShowLater, which the dismiss callback
                    // may have changed since the call.
                    if (!showLater && MelbeRixHelper.INSTANCE.isLogin()) {
                        Message message = new Message();
                        message.what = 4;
                        handler.sendMessage(message);
                    }

                    if (!MelbeRixHelper.INSTANCE.isLogin()) {
                        // A logged-out failure sets dialog state 4 directly, not through handler.
                        generateMiaoCodeDialog.showByType(4);
                    }
                }
            });

        }
    }

    /**
     * Always starts a fresh download with new CreateData.
     */
    public final void download(boolean showLater) {
        download(showLater, false);
    }

    /**
     * 直接进入作品
     *
     * @param enterBean 进入对象
     */
    public final void enter(WorksEvent enterBean) {
        // The work opens only while the activity is neither finishing nor destroyed.
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            ReWorkSuccessDialog reWorkSuccessDialog = new ReWorkSuccessDialog(mActivity);
            reWorkSuccessDialog.show();
            // Shows the success dialog for 500 ms, dismisses it, sleeps another 200 ms on the
            // posting thread, then enters the work. new Handler() binds to the looper of the
            // calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reWorkSuccessDialog.dismiss();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    BcmHelperV2.enter(mActivity, enterBean);
                }
            }, 500);
        }
    }

    /**
     * 重新请求一次
     */
    public final void setNetErrorCallback(boolean showLater) {
        // If the device is offline here, no retry callback is registered at all. tryAgain checks
        // the network again at click time.
        if (!NetworkHelper.isConnect(mActivity)) {
            ToastUtil.showNetErrorToast(mActivity);
            return;
        }

        generateMiaoCodeDialog.setGenerateMiaoCodeErrorCallback(new GenerateMiaoCodeDialog.GenerateMiaoCodeErrorCallback() {
            @Override
            public void tryAgain() {
                if (!NetworkHelper.isConnect(mActivity)) {
                    ToastUtil.showNetErrorToast(mActivity);
                    return;
                }
                if (showLater) {
                    generateMiaoCodeDialog.setTitleText(code.name).setType(8).show();
                } else {
                    generateMiaoCodeDialog.showByType(5);
                }
                download(showLater, true);

            }
        });

    }

    /**
     * 稍后再看提示
     */
    public final void showLaterDialog() {
        RxToastKt.toastSuccess("已加入我的作品，稍后可在\"我的\"中查看");
    }

    /**
     * Replaces the primary clip with a blank plain-text clip through PrivacyProxyCall. Any
     * exception, such as one from a null mActivity, is printed and ignored.
     */
    public final void clearClip() {
        try {
            ClipboardManager manager = (ClipboardManager) mActivity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, "");
            PrivacyProxyCall.Proxy.setPrimaryClip(manager, clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //---------------------------------事件监听

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadPorgressEvent(DownloadProgressEvent event) {
        if (event != null) {
            int downloadCount = event.downloadCount;
            // Events with a zero total are skipped, so the dialog only ever gets a non-zero count.
            if (downloadCount != 0) {
                generateMiaoCodeDialog.setProgress(event.downloadSuccessCount, downloadCount);
            }
        }
    }
    /**
     * Resolves a code on a pool thread and passes the caller's callback straight through. It does
     * not touch the dialogs or the code field.
     */
    public void getMiaoCode(String miaoCode, GetMiaoCodeCallBack getMiaoCodeCallBack) {
        ThreadPoolUtil.post(new Thread() {
            @Override
            public void run() {
                BcmHelperV2.getMiaoCode(miaoCode, getMiaoCodeCallBack);
            }
        });
    }

}
