/*
 * Full-screen material picker, opened for result in actor, style, background or sound mode; the
 * static jump helpers pick the mode through the Intent action. onCreate turns the action into
 * currentType and sets up a left category list and a right grid. markDatas then fills the flat
 * list mDatas with header rows, section titles and MaterialActorBean items, and records in
 * indexSparseMap and indexRevertSparseMap how grid positions and left-list slots map to each
 * other. Adding a selection, recording, MIDI, upload or an EventBus image result ends with an
 * "actorBeans" list passed to setResult, followed by finish. EventBus download events refresh the
 * header status and can insert new sections while the screen is open.
 */
package com.melberix.creativecenter.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.melberix.android.sketch.MelberixSketch;
import cn.melberix.android.sketch.model.ResultInfo;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.NewBcmFragmentBiz;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.adpater.MaterialActorAdapter;
import com.melberix.creativecenter.adpater.MaterialLeftAdapter;
import com.melberix.creativecenter.base.BaseCreativeActivity;
import com.melberix.creativecenter.bean.CreativeGetImagePathResult;
import com.melberix.creativecenter.bean.MaterialCollectHeaderBean;
import com.melberix.creativecenter.bean.MaterialDetailLoadingInfo;
import com.melberix.creativecenter.bean.MaterialHeaderInfo;
import com.melberix.creativecenter.bean.MaterialLeftBean;
import com.melberix.creativecenter.bean.MaterialUploadBean;
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface;
import com.melberix.creativecenter.customview.CreativeWrapGridLayoutmanager;
import com.melberix.creativecenter.customview.GridItemDecoration;
import com.melberix.creativecenter.databinding.CreativeActivityMaterialBinding;
import com.melberix.creativecenter.event.BaseMaterialDownloadErrorEvent;
import com.melberix.creativecenter.event.BaseMaterialDownloadSuccessEvent;
import com.melberix.creativecenter.event.CreateViewLevelVisibleEvent;
import com.melberix.creativecenter.event.CreativeGetImagePathResultEvent;
import com.melberix.creativecenter.event.ThemeActorMaterialUpdateEvent;
import com.melberix.creativecenter.event.ThemeBgMaterialUpdateEvent;
import com.melberix.creativecenter.event.ThemeMaterialDownloadErrorEvent;
import com.melberix.creativecenter.event.ThemeMaterialDownloadStartEvent;
import com.melberix.creativecenter.event.UploadImgEvent;
import com.melberix.creativecenter.event.UploadImgEventWrapper;
import com.melberix.creativecenter.http.CommonSubcriber;
import com.melberix.creativecenter.http.CreativeRetrofitManager;
import com.melberix.creativecenter.http.CreativeThreadTransformer;
import com.melberix.creativecenter.pop.MaterialDrawerPop;
import com.melberix.creativecenter.pop.ThemeListPop;
import com.melberix.creativecenter.service.ThemeMaterialApiService;
import com.melberix.creativecenter.utils.AudioUploadHelper;
import com.melberix.creativecenter.utils.CommonUtils;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativePermissionNoticeTool;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.utils.CreativeSprefUtil;
import com.melberix.creativecenter.utils.CreativeStatusBarUtil;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.melberix.creativecenter.utils.INotchScreen;
import com.melberix.creativecenter.utils.MultiImageSelectorV2;
import com.melberix.creativecenter.utils.NotchScreenManager;
import com.melberix.creativecenter.utils.bcm.DownloadCollectionImageManager;
import com.melberix.creativecenter.utils.bcm.DownloadImageItem;
import com.melberix.creativecenter.utils.bcm.MaterialImageListData;
import com.melberix.creativecenter.utils.bcm.MaterialsDownloadManager;
import com.melberix.creativecenter.utils.bcm.api.MaterialService;
import com.melberix.creativecenter.utils.bcm.bean.CollectionMaterialItem;
import com.melberix.creativecenter.utils.bcm.bean.Material;
import com.melberix.creativecenter.utils.bcm.bean.MaterialsItemInfo;
import com.melberix.creativecenter.utils.bcm.bean.NameUrlMap;
import com.melberix.creativecenter.utils.down.BaseMaterialDownloadManager;
import com.melberix.creativecenter.utils.down.ThemeMaterialDownloadQueueManager;
import com.melberix.creativestore.CreativeStoreConstants;
import com.melberix.creativestore.bean.CreativeReportParams;
import com.melberix.creativestore.bean.MaterialActorBean;
import com.melberix.creativestore.bean.MaterialActorListBean;
import com.melberix.creativestore.bean.MaterialActorSubListBean;
import com.melberix.creativestore.bean.MaterialSoundBean;
import com.melberix.creativestore.bean.MaterialSoundSubListBean;
import com.melberix.creativestore.bean.ThemeMaterialVersionInfo;
import com.melberix.creativestore.config.ConfigPageLoad;
import com.melberix.creativestore.jsbridge.utils.CreateConfigUtils;
import com.melberix.creativestore.jsbridge.utils.NemoReocrdUtils;
import com.melberix.creativestore.presenter.CreateUtils;
import com.melberix.creativestore.utils.CreativeBaseMaterialUtils;
import com.melberix.creativestore.utils.CreativeThemeMaterialUtils;
import com.melberix.midi.CMMidiHelper;
import com.melberix.midi.bean.MidiMaterialBean;
import com.lanreza.commonui.xpopup.XPopup;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;
import com.lanreza.commonui.xpopup.enums.PopupPosition;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialActivity extends BaseCreativeActivity implements MaterialActorAdapter.OnOtherListener,
        View.OnClickListener,
        CreativeLocalAudioMoveInterface {

    /**
     * Opens the picker in actor mode: onCreate maps action "actor" to currentType 1 and shows the
     * sprite title. The result comes back to the caller under requestCode. bgPath is read again
     * later by startBlackActivity and passed to the canvas and the image selector.
     */
    public static void jumpActorMaterial(Activity activity,
                                         String roleName,
                                         int requestCode,
                                         String workUUid,
                                         String workId,
                                         String bgPath,
                                         String materialsUrl,
                                         boolean isLandscapeStage) {
        Intent intent = new Intent(activity, MaterialActivity.class);
        intent.setAction("actor");
        intent.putExtra("name", roleName);
        intent.putExtra("workId", workId);
        intent.putExtra("workUid", workUUid);
        intent.putExtra("bgPath", bgPath);
        intent.putExtra("materialsUrl", materialsUrl);
        intent.putExtra("isLandscapeStage", isLandscapeStage);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.creative_from_bottom, R.anim.creative_material_exit_top);
    }

    /**
     * Same extras as the actor helper, but action "style" gives currentType 2. Every switch in
     * this class handles type 2 together with type 1, so the two modes build the same lists and
     * send the same events.
     */
    public static void jumpStyleMaterial(Activity activity,
                                         String roleName,
                                         int requestCode,
                                         String workUUid,
                                         String workId,
                                         String bgPath,
                                         String materialsUrl,
                                         boolean isLandscapeStage) {
        Intent intent = new Intent(activity, MaterialActivity.class);
        intent.setAction("style");
        intent.putExtra("name", roleName);
        intent.putExtra("workId", workId);
        intent.putExtra("workUid", workUUid);
        intent.putExtra("bgPath", bgPath);
        intent.putExtra("materialsUrl", materialsUrl);
        intent.putExtra("isLandscapeStage", isLandscapeStage);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.creative_from_bottom, R.anim.creative_material_exit_top);
    }

    /**
     * Action "background" gives currentType 3. No bgPath extra is put, so startBlackActivity reads
     * null for it in this mode. Background mode stores user images with a ".jpg" suffix and the
     * selector allows a single pick.
     */
    public static void jumpBackgroundMaterial(Activity activity,
                                              String backgroundName,
                                              int requestCode,
                                              String workUUid,
                                              String workId,
                                              String materialsUrl,
                                              boolean isLandscapeStage) {
        Intent intent = new Intent(activity, MaterialActivity.class);
        intent.setAction("background");
        intent.putExtra("workId", workId);
        intent.putExtra("workUid", workUUid);
        intent.putExtra("name", backgroundName);
        intent.putExtra("materialsUrl", materialsUrl);
        intent.putExtra("isLandscapeStage", isLandscapeStage);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.creative_from_bottom, R.anim.creative_material_exit_top);
    }

    /**
     * Action "sound" gives currentType 7, the only mode that reads parentPath, exitVoiceName and
     * exitRecordName. parentPath is the folder that receives recordings, uploads and MIDI files.
     * exitRecordName is split on ":" to enforce the recording limit.
     */
    public static void jumpSoundMaterial(Activity activity,
                                         int requestCode,
                                         String parentPath,
                                         String exitVoiceName,
                                         String exitRecordName,
                                         String workUUid,
                                         String workId,
                                         String materialsUrl,
                                         boolean isLandscapeStage) {
        Intent intent = new Intent(activity, MaterialActivity.class);
        intent.setAction("sound");
        intent.putExtra("workUid", workUUid);
        intent.putExtra("workId", workId);
        intent.putExtra("parentPath", parentPath);
        intent.putExtra("exitVoiceName", exitVoiceName);
        intent.putExtra("exitRecordName", exitRecordName);
        intent.putExtra("materialsUrl", materialsUrl);
        intent.putExtra("isLandscapeStage", isLandscapeStage);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.creative_from_bottom, R.anim.creative_material_exit_top);
    }

    /**
     * Read once when the instance is created. It selects the pad package icon, the wider grid
     * spacing and, in sound mode, a five-column grid instead of four.
     */
    public final boolean isPad = CreateConfigManager.getInstance().isPad;
    /**
     * Colon-separated names. onCreate sets canRecord to false when the name splits into 30 or more
     * parts. For example, "a:b:c" gives 3 parts and recording stays allowed.
     */
    public String exitRecordName;
    /**
     * Starts the colon-joined name list that goRecord and clickMidi pass on. After it come the
     * names of every MaterialActorBean currently in mDatas.
     */
    public String exitVoiceName;
    /**
     * Target folder for recorder output, uploaded audio, imported audio and MIDI files (the ".mid"
     * path is built under "/record/" inside it).
     */
    public String parentPath;
    /**
     * When non-empty, markDatas uses it to locate the course MaterialsItemInfo config and the
     * local resource folders for the current mode.
     */
    public String materialsUrl;
    public String workId;
    /**
     * Work id from the launching screen. Image-path events compare against it case-insensitively,
     * and it is passed to the recorder and the image selector.
     */
    public String curWorkUid;

    /**
     * Starts as the locally stored theme version and is replaced by the server value in
     * getThemeVersion. clickTheme writes it back to preferences, which clears the "new" flag on
     * the next comparison.
     */
    public int themeVersion;
    public String roleName;
    /**
     * Used only by clickAlubm. onCreate replaces the two storage permissions with
     * READ_MEDIA_IMAGES on API 33 and above.
     */
    public String[] permissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Cached on first use by the theme converters, so later rebuilds reuse the same bean instances
     * and reset their category and selection flags.
     */
    public List<MaterialActorSubListBean> themeActorStyle;
    public List<MaterialActorSubListBean> themeBackgroundStyle;
    /**
     * Generated once in markDatas and reused when the lists are rebuilt. A generation failure is
     * caught there, shows a toast and closes the screen.
     */
    public List<MaterialActorListBean> webViewActorStyleList;
    public List<MaterialActorSubListBean> webviewBackgroundStyleList;


    public CreativeActivityMaterialBinding dataBinding;
    /**
     * Lazily loaded by convertBackGroundData and reloaded unconditionally by addBaseCloudMaterial
     * when a base download finishes.
     */
    public List<MaterialActorSubListBean> baseBackgroundStyle;
    /**
     * Holds the same MaterialActorBean instances that sit in mDatas under category -3. Changing
     * the download or delete state here therefore shows in the grid after a notify, and counting
     * pending downloads only needs this list.
     */
    public List<MaterialActorBean> collectMaterialDataList = new ArrayList<>();


    /**
     * Single five-second timer that hides the notice. It is set to null when it finishes or on
     * destroy, so startDissmissCountDown knows to create a fresh one.
     */
    public CountDownTimer countDownTimer;

    // 音效相关
    public int REQUEST_AUDIO = 55;
    /**
     * Permission request codes sent with the recording and upload requests.
     * onRequestPermissionsResult uses them, together with the album code 111, to decide what to
     * resume.
     */
    public int REQUEST_STORAGE = 56;

    // 数据源启动类型
    public int currentType;
    /**
     * Flat adapter list that mixes MaterialHeaderInfo, MaterialDetailLoadingInfo, String section
     * titles, MaterialCollectHeaderBean and MaterialActorBean. The span lookup gives every
     * non-bean row the full grid width.
     */
    public List<Object> mDatas = new ArrayList<>();
    /**
     * Receives mDatas and selectDatas by reference, so changes made here only appear after a
     * notify call on this adapter.
     */
    public MaterialActorAdapter materialActorAdapter;
    /**
     * Maps the grid position of a section start to its 1-based left slot. Example: after the
     * header and loading rows at 0 and 1, the first section starts at 2 with slot 1, so the map
     * holds 2→1.
     */
    public SparseIntArray indexSparseMap = new SparseIntArray();
    /**
     * Inverse of indexSparseMap, from left slot to grid position (1→2 in the same example).
     * SparseIntArray.get returns 0 for a missing slot, which means the top of the grid.
     */
    public SparseIntArray indexRevertSparseMap = new SparseIntArray();
    public MaterialLeftAdapter materialLeftAdapter;
    public List<MaterialLeftBean> leftBeans = new ArrayList<>();
    /**
     * Category id to 1-based left slot, one map per mode. Ids -1 (theme), -2 (course materials)
     * and -3 (collection) are used for sections this class builds itself.
     */
    public HashMap<Integer, Integer> idPositionActor = new HashMap<>();
    public HashMap<Integer, Integer> idPositionBg = new HashMap<>();
    public HashMap<Integer, Integer> idPositionSound = new HashMap<>();
    /**
     * Top and bottom rows, created with true and false. Both carry the "new theme version" flag
     * that updateVersion and clickTheme switch together.
     */
    public MaterialHeaderInfo materialHeaderInfo;
    public MaterialHeaderInfo materialBottomInfo;
    public MaterialsItemInfo materialsItemInfo;
    /**
     * Selected items, shared with the adapter and the drawer popup. Its size is mirrored in tvNum,
     * and its contents are returned when tv_add is clicked.
     */
    public ObservableField<List<MaterialActorBean>> selectDatas = new ObservableField<>(new ArrayList<>());
    /**
     * Both flags are only changed in sound mode in onCreate. Recording, upload and import check
     * them, and the adapter gets their combined value through setCanRecordVoice.
     */
    public boolean canRecord = true;
    public boolean hasAvailableMemory = true;

    /**
     * Passed unchanged to the canvas and image selector so they match the stage orientation.
     */
    public boolean isLandscapeStage = false;
    /**
     * Kept so showFirstThemeSuccess can check whether the popup is showing; while it is, the
     * popup's dismiss listener starts the countdown instead.
     */
    public ThemeListPop themeListPop;

    /**
     * Reapplies the dark status bar and the hidden navigation bar that onCreate set, when the user
     * returns from another screen such as the canvas or the recorder.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        CreativeStatusBarUtil.setStatusBarDark(this, true, 0);
        CreativeStatusBarUtil.hideNavigationBar(this);
    }

    /**
     * Loads the course MaterialsItemInfo before converting because every converter checks
     * materialsItemInfo to decide whether to add the course section. For types 1 and 2 it reads
     * the actor config, for 3 the scene config and for 7 the audio config. Any other type, or an
     * empty materialsUrl, leaves materialsItemInfo null.
     */
    public final void markDatas() {
        if (!TextUtils.isEmpty(materialsUrl)) {
            switch (currentType) {
                case 1:
                case 2:
                    materialsItemInfo = MaterialsDownloadManager.Companion.readMaterialsItemInfo(MaterialsDownloadManager.Companion.getActorConfigPath(materialsUrl));
                    break;
                case 3:
                    materialsItemInfo = MaterialsDownloadManager.Companion.readMaterialsItemInfo(MaterialsDownloadManager.Companion.getSceneConfigPath(materialsUrl));
                    break;
                case 7:
                    materialsItemInfo = MaterialsDownloadManager.Companion.readMaterialsItemInfo(MaterialsDownloadManager.Companion.getAudioConfigPath(materialsUrl));
                    break;
            }
        }
        // Only the actor and background branches catch exceptions; a failure there shows the
        // parse-failed toast and closes the picker. The sound branch has no such guard.
        switch (currentType) {
            case 1:
            case 2: {
                try {
                    // Generated only while null, so a second markDatas call rebuilds the grid from
                    // the cached category list instead of generating it again.
                    if (webViewActorStyleList == null) {
                        webViewActorStyleList = CreativeBaseMaterialUtils.getInstance().generalWebViewActorStyle(this);
                    }
                    convertActorData(webViewActorStyleList);
                } catch (Exception e) {
                    e.printStackTrace();
                    CreativeToastUtil.showDefaultShortToast(this, MaterialActivity.this.getString(R.string.creative_material_analyze_failed));
                    finish();
                }
            }
            break;
            case 3: {
                try {
                    if (webviewBackgroundStyleList == null) {
                        webviewBackgroundStyleList = CreativeBaseMaterialUtils.getInstance().generalWebViewBackgroundStyle(this);
                    }
                    convertBackGroundData(webviewBackgroundStyleList);
                } catch (Exception e) {
                    e.printStackTrace();
                    CreativeToastUtil.showDefaultShortToast(this, MaterialActivity.this.getString(R.string.creative_material_analyze_failed));
                    finish();
                }
            }
            break;
            case 7:
                convertSoundData();
                break;
        }
    }

    /**
     * The order of steps matters here. Extras and currentType must be set before initRightRv,
     * because the adapter and span count read currentType when they are created. Both adapters
     * must exist before markDatas, because the collection callback calls notifyDataSetChanged on
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any UI is built because the canvas and selector launches use it later.
        isLandscapeStage = getIntent().getBooleanExtra("isLandscapeStage", false);
        materialHeaderInfo = new MaterialHeaderInfo(true);
        materialBottomInfo = new MaterialHeaderInfo(false);
        CreativeStatusBarUtil.setStatusBarDark(MaterialActivity.this, true, 0);
        themeVersion = CreativeSprefUtil.getThemeVersion();

        CreativeStatusBarUtil.hideNavigationBar(this);
        materialsUrl = getIntent().getStringExtra("materialsUrl");
        workId = getIntent().getStringExtra("workId");
        curWorkUid = getIntent().getStringExtra("workUid");
        // When a notch is reported, the right edge of the first notch rectangle is stored in the
        // shared NOTCHMARGIN and applied as left and right padding of the decor view.
        NotchScreenManager.getInstance().getNotchInfo(MaterialActivity.this, (INotchScreen.NotchScreenInfo notchScreenInfo) -> {
            boolean hasNotch = notchScreenInfo.hasNotch;
            if (hasNotch && notchScreenInfo.notchRects != null && notchScreenInfo.notchRects.size() > 0) {
                CreativeStoreConstants.NOTCHMARGIN = notchScreenInfo.notchRects.get(0).right;
                getWindow().getDecorView().setPadding(CreativeStoreConstants.NOTCHMARGIN, 0, CreativeStoreConstants.NOTCHMARGIN, 0);
            }
        });
        // Inflates the layout through data binding. Every view reference in this class goes
        // through dataBinding, so no view lookup is valid before this call.
        dataBinding = DataBindingUtil.setContentView(MaterialActivity.this, R.layout.creative_activity_material);
        dataBinding.setIsPad(isPad);
        Intent intent = getIntent();
        String action = intent.getAction();
        roleName = intent.getStringExtra("name");
        // The notice banner and its icon both just hide the banner. Hiding it early makes the
        // countdown's later GONE call have no visible effect.
        dataBinding.clNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataBinding.clNotice.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dataBinding.ivSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataBinding.clNotice.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // An unknown or missing action leaves currentType at 0. In that case markDatas adds
        // nothing, no title is set and the grid uses five columns.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "actor":
                    currentType = 1;
                    dataBinding.tvTitle.setText(getResources().getString(R.string.creative_nemo_library_selected_sprite));
                    break;
                case "style":
                    currentType = 2;
                    dataBinding.tvTitle.setText(getResources().getString(R.string.creative_nemo_library_selected_sprite));
                    break;
                case "background":
                    currentType = 3;
                    dataBinding.tvTitle.setText(getResources().getString(R.string.creative_nemo_library_selected_backgroud));
                    break;
                case "sound":
                    currentType = 7;
                    // These extras exist only for sound mode; the other modes leave these fields
                    // null.
                    parentPath = getIntent().getStringExtra("parentPath");
                    exitVoiceName = getIntent().getStringExtra("exitVoiceName");
                    exitRecordName = getIntent().getStringExtra("exitRecordName");
                    // An empty or missing exitRecordName skips the check and keeps recording
                    // allowed. Example: 30 names separated by 29 colons give 30 parts and disable
                    // recording, upload and import.
                    if (!TextUtils.isEmpty(exitRecordName)) {
                        canRecord = exitRecordName.split(":").length < 30;
                    }
                    dataBinding.tvAdd.setBackgroundResource(R.drawable.creative_bg_rectangle_light_purple);
                    // Integer division by 1024 twice, so any value below 1048576 gives 0 and marks
                    // memory as unavailable.
                    hasAvailableMemory = (CommonUtils.getAvailableInternalMemorySize() / 1024 / 1024) >= 1;
                    dataBinding.tvTitle.setText(getResources().getString(R.string.creative_nemo_ide_choose_audio));
                    break;
            }
        }
        // Gives the layout the mode before the lists are built, so the binding can switch between
        // the sound and image variants.
        dataBinding.setType(currentType);
        initLeftRv();
        initRightRv();
        markDatas();

        // Each set or notifyChange on selectDatas rewrites the badge number, for example after
        // clickCollectDelete removes deleted items from the selection.
        selectDatas.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                dataBinding.tvNum.setText(selectDatas.get().size() + "");
            }
        });

        dataBinding.tvAdd.setOnClickListener(this);
        dataBinding.ivClose.setOnClickListener(this);
        dataBinding.tvNum.setOnClickListener(this);
        dataBinding.tvNum.setBackgroundResource(isPad ? R.drawable.creative_icon_material_package_pad : R.drawable.creative_icon_material_pakage);
        // Registered before the version request and any download events. onDestroy unregisters it,
        // so the Subscribe handlers only run while this screen is alive.
        EventBus.getDefault().register(this);
        getThemeVersion();


        // When image-source input is disabled, the canvas opens straight away. onActivityResult
        // then closes this picker on any non-OK result, so the user never sees the empty list.
        if (!ConfigPageLoad.imageSourcesInput) {
            clickCanves();
        }

        /*判断权限*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Replaces the permission set checked by clickAlubm on API 33 and above, where image
            // access is requested through READ_MEDIA_IMAGES.
            permissions = new String[] {
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        }

        // Visibility event with a fixed id and true. onDestroy posts the same id with false, so
        // listeners can pair the two.
        EventBus.getDefault().post(new CreateViewLevelVisibleEvent(952785, true));
    }

    /**
     * Left rows are 0-based in the callback while selections and the index maps are 1-based.
     * Tapping row 0 selects slot 1 and scrolls the grid to indexRevertSparseMap.get(1), for
     * example position 2.
     */
    public final void initLeftRv() {
        dataBinding.rvLeft.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        materialLeftAdapter = new MaterialLeftAdapter(leftBeans);
        dataBinding.rvLeft.setAdapter(materialLeftAdapter);
        materialLeftAdapter.setOnItemClickListener(new MaterialLeftAdapter.OnItemChoose() {
            @Override
            public void onChoose(int position) {
                // Suppresses the next onScrolled call, so the programmatic scroll does not move
                // the left selection back to whatever category is on top.
                isClickSelection = true;
                materialLeftAdapter.setSelection(position + 1);
                // Only the first slot is placed 100dp below the top edge; every other slot is
                // scrolled flush to the top.
                int padding = position == 0 ? CreativeScreenUtils.dp2px(MaterialActivity.this, 100.0F) : 0;
                ((GridLayoutManager) (dataBinding.rvMaterial.getLayoutManager())).scrollToPositionWithOffset(indexRevertSparseMap.get(position + 1), padding);
            }
        });
        // Starts with slot 1 highlighted, matching the first section near the top of the grid.
        materialLeftAdapter.setSelection(1);

    }

    /**
     * Matches the label against localized category names and returns the selector icon; any
     * unmatched label gets the theme icon. Pattern and shape share the star icon, and music and
     * audio share the music icon.
     */
    public final int getLeftDrawableRes(String leftBean) {
        int id = R.drawable.creative_selector_icon_material_theme;
        if (leftBean.equals(MaterialActivity.this.getString(R.string.creative_nemo_library_collect))) {
            id = R.drawable.creative_selector_icon_material_collect;
        } else if (leftBean.equals(MaterialActivity.this.getString(R.string.creative_nemo_library_course))) {
            id = R.drawable.creative_selector_icon_material_course;
        } else if (leftBean.equals(MaterialActivity.this.getString(R.string.creative_nemo_library_theme))) {
            id = R.drawable.creative_selector_icon_material_theme;
        } else if (leftBean.equals(MaterialActivity.this.getString(R.string.creative_nemo_library_sprite))) {
            id = R.drawable.creative_selector_icon_material_roler;
        } else if (leftBean.equals(MaterialActivity.this.getString(R.string.creative_nemo_library_interface))) {
            id = R.drawable.creative_selector_icon_material_face;
        } else if (leftBean.equals(MaterialActivity.this.getString(R.string.creative_nemo_library_promps))) {
            id = R.drawable.creative_selector_icon_material_daoju;
        } else if (leftBean.equals(MaterialActivity.this.getString(R.string.creative_nemo_library_animation))) {
            id = R.drawable.creative_selector_icon_material_light;
        } else if (leftBean.equals(MaterialActivity.this.getString(R.string.creative_nemo_ide_pattern))
                || leftBean.equals(MaterialActivity.this.getString(R.string.creative_nemo_library_shape))) {
            id = R.drawable.creative_selector_icon_material_star;
        } else if (leftBean.equals(MaterialActivity.this.getString(R.string.creative_nemo_library_life))) {
            id = R.drawable.creative_selector_icon_material_life;
        } else if (leftBean.equals(MaterialActivity.this.getString(R.string.creative_nemo_library_nature))) {
            id = R.drawable.creative_selector_icon_material_nature;
        } else if (leftBean.equals(MaterialActivity.this.getString(R.string.creative_nemo_library_game))) {
            id = R.drawable.creative_selector_icon_material_game;
        } else if (leftBean.equals(MaterialActivity.this.getString(R.string.creative_nemo_library_music)) || leftBean.equals(MaterialActivity.this.getString(R.string.creative_nemo_library_audio))) {
            id = R.drawable.creative_selector_icon_material_music;
        } else if (leftBean.equals(MaterialActivity.this.getString(R.string.creative_nemo_library_sound_effect))) {
            id = R.drawable.creative_selector_icon_material_sound;
        }
        return id;
    }

    /**
     * One-shot flag set by a left-row tap and cleared by the first following onScrolled call.
     */
    public boolean isClickSelection = false;

    /**
     * Sound mode on a phone uses four columns; every other case uses five. The span lookup repeats
     * the same expression so non-bean rows fill exactly one row.
     */
    public final void initRightRv() {
        GridLayoutManager gridLayoutManager = new CreativeWrapGridLayoutmanager(MaterialActivity.this,
                currentType == 7 && !isPad ? 4 : 5);
        // Every MaterialActorBean takes one cell. Titles, headers, loading info and the collection
        // header take the full width, which keeps each section starting on a new row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // mDatas is read by position here, so it must never shrink without a notify before
                // the next layout pass.
                if (mDatas.get(position) instanceof MaterialActorBean) {
                    return 1;
                } else {
                    return currentType == 7 && !isPad ? 4 : 5;
                }
            }
        });
        dataBinding.rvMaterial.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The scroll caused by a left tap is skipped once, and the left selection set by
                // that tap is kept.
                if (MaterialActivity.this.isClickSelection) {
                    isClickSelection = false;
                    return;
                }
                GridLayoutManager layoutManager = (GridLayoutManager) dataBinding.rvMaterial.getLayoutManager();
                // Finds the left slot for the first visible row. A section title uses
                // indexSparseMap, while an item uses its category id in the map for the current
                // mode. Other row types, and titles that are not section starts, keep index 0.
                int position = layoutManager.findFirstVisibleItemPosition();
                int index = 0;
                if (position >= 0 && position < mDatas.size()) {
                    Object object = mDatas.get(position);
                    if (object instanceof String) {
                        // indexOfKey returns -1 for positions that are not section starts, and
                        // those give slot 0, which leaves the selection unchanged.
                        index = indexSparseMap.indexOfKey(position) != -1 ? indexSparseMap.get(position) : 0;
                    } else if (object instanceof MaterialActorBean) {
                        // Items carry the category id set by the converters, including -1, -2 and
                        // -3 for theme, course and collection. Each of these has an entry in the
                        // mode's map.
                        int categoryId = ((MaterialActorBean) object).getCategory_id();
                        switch (currentType) {
                            case 1:
                            case 2:
                                index = idPositionActor.get(categoryId);
                                break;
                            case 3:
                                index = idPositionBg.get(categoryId);
                                break;
                            default:
                                index = idPositionSound.get(categoryId);
                                break;
                        }
                    }
                    // Slot 0 means no match, so the highlight only changes for a real slot. rvLeft
                    // is scrolled to slot minus one because the adapter positions start at 0.
                    if (index > 0) {
                        materialLeftAdapter.setSelection(index);
                        dataBinding.rvLeft.scrollToPosition(index - 1);
                    }
                }
            }
        });
        dataBinding.rvMaterial.setLayoutManager(gridLayoutManager);
        dataBinding.rvMaterial.setNestedScrollingEnabled(true);
        dataBinding.rvMaterial.setHasFixedSize(true);
        // Item spacing argument of 3 on pads and 2 on phones.
        dataBinding.rvMaterial.addItemDecoration(new GridItemDecoration(MaterialActivity.this, isPad ? 3 : 2));
        // Turns off change animations, so notifyItemChanged calls from collection downloads redraw
        // a cell in place instead of cross-fading.
        dataBinding.rvMaterial.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) dataBinding.rvMaterial.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter receives currentType and workId once here; later mode changes would not
        // reach it.
        materialActorAdapter = new MaterialActorAdapter(this, mDatas, selectDatas, this, currentType, dataBinding.rvMaterial, workId);

        // Recording is offered in the grid only when both the name-count limit and the memory
        // check passed in onCreate.
        if (canRecord && hasAvailableMemory) {
            materialActorAdapter.setCanRecordVoice(true);
        } else {
            materialActorAdapter.setCanRecordVoice(false);
        }
        dataBinding.rvMaterial.setAdapter(materialActorAdapter);

    }

    public final void convertMaterialActorData(int count) {
        MaterialLeftBean leftBean = new MaterialLeftBean(MaterialActivity.this.getString(R.string.creative_nemo_library_course), getLeftDrawableRes(MaterialActivity.this.getString(R.string.creative_nemo_library_course)));
        leftBeans.add(leftBean);
        // Reserved id -2 always refers to the course materials; addNewThemeMaterial relies on this
        // when it shifts the other slots.
        idPositionActor.put(-2, count);


        // mDatas.size() at this point is the position the title is about to take, so the key
        // points at the section's first row.
        indexSparseMap.put(mDatas.size(), count);
        indexRevertSparseMap.put(count, mDatas.size());
        if (materialsItemInfo != null) {
            List<Material> materialList = materialsItemInfo.getMaterialList();
            if (materialList != null) {

                // The title is only added when materialList is non-null, but the slot was
                // registered before this check.
                mDatas.add(MaterialActivity.this.getString(R.string.creative_nemo_library_materials));
                MaterialActorBean actorBean;
                for (Material material : materialList) {
                    if (material.getNameUrlMap() != null) {
                        // Course materials have no server id, so each bean gets a random int from
                        // a UUID hash. The id therefore changes every time the screen opens.
                        int id = UUID.randomUUID().hashCode();
                        List<String> urls = new ArrayList<>();
                        List<String> filePaths = new ArrayList<>();
                        actorBean = new MaterialActorBean();
                        actorBean.setId(id);
                        actorBean.setName(material.getName());
                        actorBean.setUrl(urls);
                        actorBean.setResourcePathList(filePaths);
                        // urls and filePaths are filled in the same order, one entry per name-url
                        // pair, so index i of both lists refers to the same resource.
                        for (NameUrlMap nameUrlMap : material.getNameUrlMap()) {
                            filePaths.add("file://" + MaterialsDownloadManager.Companion.getResourcePath(nameUrlMap, MaterialsDownloadManager.Companion.getActorPath(materialsUrl)));
                            urls.add(nameUrlMap.getUrl());
                        }

                        // These beans get category -2 and are marked unselected. Sound course
                        // beans keep whatever selection state their constructor gives them.
                        actorBean.setCategory_id(-2);
                        actorBean.setSelected(false);
                        mDatas.add(actorBean);
                    }
                }
            }
        }
    }


    /**
     * Builds the theme section under reserved id -1. Each theme sub-list becomes a title followed
     * by its items. The items are cached shared instances, so their category and selection flags
     * are reset on every rebuild.
     */
    public final void converThemeActorData(int count) {
        MaterialLeftBean leftBean = new MaterialLeftBean(MaterialActivity.this.getString(R.string.creative_nemo_library_theme), getLeftDrawableRes(MaterialActivity.this.getString(R.string.creative_nemo_library_theme)));
        leftBeans.add(leftBean);
        // Theme slot registered at count, which is 1 without course materials and 2 with them.
        idPositionActor.put(-1, count);


        // Key taken before the first sub-list title is added, so the section starts at the title.
        indexSparseMap.put(mDatas.size(), count);
        indexRevertSparseMap.put(count, mDatas.size());
        // Generated once and cached in this activity, although convertActorData decides whether to
        // call this method by checking the utility's own themeAcotorStyle list.
        if (themeActorStyle == null) {
            themeActorStyle = CreativeThemeMaterialUtils.getInstance().generalThemeActorStyle();
        }
        for (int i = 0; i < themeActorStyle.size(); i++) {
            MaterialActorSubListBean actorSubListBean = themeActorStyle.get(i);
            mDatas.add(actorSubListBean.getName());
            // Each item's category is overwritten with -1, so scrolling to it highlights the theme
            // slot.
            for (MaterialActorBean item : actorSubListBean.getItems()) {
                item.setCategory_id(-1);
                item.setSelected(false);
                mDatas.add(item);
            }

        }
    }

    /**
     * Background version of the course section. It uses the scene resource folder and a single
     * blank " " title instead of a label, and it registers reserved id -2 in idPositionBg.
     */
    public final void convertMaterialBgData(int count) {
        MaterialLeftBean leftBean = new MaterialLeftBean(MaterialActivity.this.getString(R.string.creative_nemo_library_course), getLeftDrawableRes(MaterialActivity.this.getString(R.string.creative_nemo_library_course)));
        leftBeans.add(leftBean);
        idPositionBg.put(-2, count);

        indexSparseMap.put(mDatas.size(), count);
        indexRevertSparseMap.put(count, mDatas.size());

        if (materialsItemInfo != null) {
            List<Material> materialList = materialsItemInfo.getMaterialList();
            if (materialList != null) {
                //插入标题
                mDatas.add(" ");
                // Materials without a name-url map are skipped and leave no empty cell.
                for (Material material : materialList) {
                    MaterialActorBean actorBean;
                    if (material.getNameUrlMap() != null) {
                        int id = UUID.randomUUID().hashCode();
                        List<String> urls = new ArrayList<>();
                        List<String> filePaths = new ArrayList<>();
                        actorBean = new MaterialActorBean();
                        actorBean.setId(id);
                        actorBean.setName(material.getName());
                        actorBean.setUrl(urls);
                        actorBean.setResourcePathList(filePaths);
                        for (NameUrlMap nameUrlMap : material.getNameUrlMap()) {
                            filePaths.add("file://" + MaterialsDownloadManager.Companion.getResourcePath(nameUrlMap, MaterialsDownloadManager.Companion.getScenePath(materialsUrl)));
                            urls.add(nameUrlMap.getUrl());
                        }
                        actorBean.setCategory_id(-2);
                        actorBean.setSelected(false);
                        mDatas.add(actorBean);
                    }
                }
            }
        }

    }

    /**
     * Background version of the theme section: id -1 in idPositionBg, a title for each sub-list,
     * and items reset to category -1 and unselected.
     */
    public final void converThemeBgData(int count) {
        MaterialLeftBean leftBean = new MaterialLeftBean(MaterialActivity.this.getString(R.string.creative_nemo_library_theme), getLeftDrawableRes(MaterialActivity.this.getString(R.string.creative_nemo_library_theme)));
        leftBeans.add(leftBean);
        idPositionBg.put(-1, count);


        indexSparseMap.put(mDatas.size(), count);
        indexRevertSparseMap.put(count, mDatas.size());


        // Cached after the first call, so a later rebuild reuses the same bean instances.
        if (themeBackgroundStyle == null) {
            themeBackgroundStyle = CreativeThemeMaterialUtils.getInstance().generalThemeBackgroundStyle();
        }
        for (int i = 0; i < themeBackgroundStyle.size(); i++) {
            MaterialActorSubListBean bgSubListBean = themeBackgroundStyle.get(i);
            mDatas.add(bgSubListBean.getName());
            MaterialActorBean actorBean;
            // The same bean objects are modified in place, so any other holder of these items sees
            // the new category id.
            for (MaterialActorBean item : bgSubListBean.getItems()) {
                actorBean = item;
                actorBean.setCategory_id(-1);
                actorBean.setSelected(false);
                mDatas.add(actorBean);
            }
        }
    }


    /**
     * Clears the list and both index maps, then adds the top header (omitted in sound mode unless
     * MIDI input is on) and one loading-status row. An error in either download manager gives
     * status 2, an active download gives 1, otherwise 0; an error takes priority over downloading.
     */
    public final void initHeader() {
        mDatas.clear();
        indexSparseMap.clear();
        indexRevertSparseMap.clear();
        // In sound mode without MIDI input there is no header, so the loading row sits at position
        // 0 instead of 1.
        if (ConfigPageLoad.midiInput || currentType != 7) {
            mDatas.add(materialHeaderInfo);
        }
        // The status chosen here matches updateHeader, which repeats the same priority when
        // download events arrive later.
        if (ThemeMaterialDownloadQueueManager.getInstance().isError() || BaseMaterialDownloadManager.getInstance().isError()) {
            mDatas.add(new MaterialDetailLoadingInfo(2));
        } else if (ThemeMaterialDownloadQueueManager.getInstance().isHasItemDownloading() || BaseMaterialDownloadManager.getInstance().isDownloading()) {
            mDatas.add(new MaterialDetailLoadingInfo(1));
        } else {
            mDatas.add(new MaterialDetailLoadingInfo(0));
        }
    }

    /**
     * The callback always runs, with false when the user is not logged in or the request fails, so
     * the caller still adds the footer and notifies the adapters. categoryId is the next free left
     * slot; for example, course and theme sections plus four categories give index 3 + 4 = 7.
     */
    public final void requestCollectMaterialData(int categoryId,
                                                 Function1<Boolean, Object> action) {
        // Without a login, no collection section or listener is set up, and the callback runs
        // synchronously.
        if (!CreativeCenterUtils.getInstance().isLogin()) {
            //未登录
            action.invoke(false);
            return;
        }

        // Installs the download listener before the list arrives, so progress for collected items
        // that start downloading reaches this activity.
        initCollectionDownloadListener();

        // The first loading-status row is kept so the network callbacks can change its status
        // without searching again.
        MaterialDetailLoadingInfo finalHeaderInfo = null;
        for (int i = 0; i < mDatas.size(); i++) {
            Object obj = mDatas.get(i);
            if (obj instanceof MaterialDetailLoadingInfo) {
                finalHeaderInfo = (MaterialDetailLoadingInfo) obj;
                break;
            }
        }
        MaterialDetailLoadingInfo finalHeaderInfo1 = finalHeaderInfo;
        // The request is not bound to the activity lifecycle, unlike getThemeVersion; its
        // callbacks modify mDatas on the thread chosen by CreativeThreadTransformer.
        CreativeRetrofitManager.get().createByNemoHost(MaterialService.class).getCollectMaterialList()
                .compose(CreativeThreadTransformer.create())
                .subscribe(new CommonSubcriber<List<CollectionMaterialItem>>() {
                    @Override
                    public void onSuccess(List<CollectionMaterialItem> collectionMaterialItems) {
                        //角色还是背景
                        List<CollectionMaterialItem> filterList = new ArrayList<>();

                        // Collected type 2 goes to background mode and type 1 to actor and style
                        // modes. Sound mode keeps nothing, so no collection section appears there.
                        for (CollectionMaterialItem item : collectionMaterialItems) {
                            if (item.getType() == 2 && currentType == 3) {
                                filterList.add(item);
                            } else if (item.getType() == 1 && (currentType == 1 || currentType == 2)) {
                                filterList.add(item);
                            }
                        }


                        // The collection header row, left entry and -3 mapping are only added when
                        // at least one item matches the mode.
                        if (filterList.size() > 0) {
                            mDatas.add(new MaterialCollectHeaderBean());
                            collectMaterialDataList.clear();
                            MaterialLeftBean leftBean = new MaterialLeftBean(MaterialActivity.this.getString(R.string.creative_nemo_library_collect), getLeftDrawableRes(MaterialActivity.this.getString(R.string.creative_nemo_library_collect)));
                            leftBeans.add(leftBean);
                            if (currentType == 3) {
                                idPositionBg.put(-3, categoryId);
                            } else if (currentType == 1 || currentType == 2) {
                                idPositionActor.put(-3, categoryId);
                            }
                            // mDatas.size() - 1 is the collection header just added, so a left tap
                            // on the collection slot scrolls to that header.
                            indexSparseMap.put(mDatas.size() - 1, categoryId);
                            indexRevertSparseMap.put(categoryId, mDatas.size() - 1);

                            for (CollectionMaterialItem item : filterList) {
                                addMaterialActorBean(-3, item);
                            }
                        }

                        // A status of 4 together with the count shows that some collected items
                        // still need downloading; with none pending, the status returns to 0.
                        int notDownloadCount = getCollectionHasNotDownloadCount();
                        if (finalHeaderInfo1 != null) {
                            if (notDownloadCount > 0) {
                                finalHeaderInfo1.setDownloadItemNum(notDownloadCount);
                                finalHeaderInfo1.setDownlaodStatus(4);
                            } else {
                                finalHeaderInfo1.setDownlaodStatus(0);
                            }
                        }
                        action.invoke(true);
                    }

                    // Item type 1 means every non-empty URL already has a local file. Otherwise
                    // the type is 2 and the paths are cleared, so the "fewer paths than URLs"
                    // check counts the item as pending. Example: three URLs with two cached files
                    // gives type 2 with no paths. An item with no URLs counts as fully downloaded.
                    public final void addMaterialActorBean(int collectId, CollectionMaterialItem item) {
                        MaterialActorBean actorBean;
                        List<String> urls = new ArrayList<>();
                        List<String> filePaths = new ArrayList<>();
                        actorBean = new MaterialActorBean();
                        actorBean.setId(item.getId());
                        actorBean.setName(item.getResource_name());
                        actorBean.setUrl(urls);
                        actorBean.setResourcePathList(filePaths);

                        // Empty URLs are skipped entirely, so they are neither downloaded nor
                        // counted against the item.
                        boolean isAllDown = true;
                        for (String url : item.getResource_url()) {
                            if (!TextUtils.isEmpty(url)) {
                                urls.add(url);
                                boolean isExists = DownloadCollectionImageManager.INSTANCE.checkFileExists(url);
                                if (isExists) {
                                    filePaths.add("file://" + DownloadCollectionImageManager.INSTANCE.getFilePathFromUrl(url));
                                } else {
                                    isAllDown = false;
                                }
                            }
                        }
                        // Clearing the partial paths keeps a partly cached item from showing with
                        // only some of its images.
                        if (isAllDown) {
                            actorBean.setItemType(1);
                        } else {
                            actorBean.setItemType(2);
                            filePaths.clear();
                        }
                        // Collected items all use category -3, which idPositionActor or
                        // idPositionBg maps to the collection slot.
                        actorBean.setCategory_id(collectId);
                        actorBean.setSelected(false);
                        actorBean.setDeleteSelect(false);
                        mDatas.add(actorBean);
                        collectMaterialDataList.add(actorBean);
                    }

                    // Server failure and network error are handled the same way: status 2 on the
                    // loading row and false for the callback.
                    @Override
                    public void onFailure(String s, String s1) {
                        if (finalHeaderInfo1 != null) {
                            finalHeaderInfo1.setDownlaodStatus(2);
                        }
                        action.invoke(false);
                    }

                    @Override
                    public void onNetError(String s, String s1) {
                        if (finalHeaderInfo1 != null) {
                            finalHeaderInfo1.setDownlaodStatus(2);
                        }
                        action.invoke(false);
                    }
                });
    }

    /**
     * Counts collected items whose local path list is shorter than their URL list;
     * addMaterialActorBean and the download listener keep these two lists consistent.
     */
    public final int getCollectionHasNotDownloadCount() {
        int count = 0;
        for (MaterialActorBean materialActorBean : collectMaterialDataList) {
            // A fully downloaded item has one path per non-empty URL, so an equal or longer path
            // list counts as done.
            if (materialActorBean.getResourcePathList().size() < materialActorBean.getUrl().size()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Replaces any listener held by the shared download manager. The callbacks may come from a
     * worker thread, so each one moves to the UI thread before touching mDatas or the adapters.
     * onDestroy resets the listener to null.
     */
    public final void initCollectionDownloadListener() {
        DownloadCollectionImageManager.INSTANCE.setListener(new DownloadCollectionImageManager.CollectionDownloadListener() {


            @Override
            public void onDownloadItemStart(MaterialImageListData materialImageListData) {
                // Start and error events only update the matching cell; they do not change the
                // header.
                runOnUiThread(() -> notifyCollectionDownloadStatus(materialImageListData));
            }

            @Override
            public void onDownloadItemError(MaterialImageListData materialImageListData) {
                runOnUiThread(() -> notifyCollectionDownloadStatus(materialImageListData));
            }

            @Override
            public void onDownloadItemSuccess(MaterialImageListData materialImageListData) {
                runOnUiThread(() -> {
                    notifyCollectionDownloadStatus(materialImageListData);
                    // After each finished item, the header is recalculated from the remaining
                    // pending count through notifyDownloadStatus(4).
                    notifyDownloadStatus(4);
                });
            }

            @Override
            public void onDownloadSuccess() {

                runOnUiThread(() -> {
                    // The success toast appears only when nothing in the collection is still
                    // pending. The header is then recalculated from 0, and goes back to 4 if items
                    // remain.
                    if (getCollectionHasNotDownloadCount() <= 0) {
                        CreativeToastUtil.showDefaultShortToast(MaterialActivity.this, MaterialActivity.this.getString(R.string.creative_material_collect_download_success));
                    }
                    notifyDownloadStatus(0);
                });
            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(() -> {
                    CreativeToastUtil.showDefaultShortToast(MaterialActivity.this, MaterialActivity.this.getString(R.string.creative_material_collect_download_fail));
                    notifyDownloadStatus(0);
                });
            }

            public final void notifyCollectionDownloadStatus(MaterialImageListData materialImageListData) {
                for (int i = 0; i < mDatas.size(); i++) {
                    Object obj = mDatas.get(i);
                    if (obj instanceof MaterialActorBean) {
                        // The ids were sent as String.valueOf of the bean id in
                        // clickToDownloadCollection, so this string comparison matches them.
                        if (String.valueOf(((MaterialActorBean) obj).getId()).equals(materialImageListData.getId())) {

                            // The new path list comes from every downloaded image, so the item
                            // stops being counted as pending once its paths match its URLs.
                            if (materialImageListData.getStatus() == 2) {
                                ((MaterialActorBean) obj).setItemType(1);
                                List<String> filePaths = new ArrayList<>();
                                for (DownloadImageItem downloadImageItem : materialImageListData.getList()) {
                                    filePaths.add("file://" + downloadImageItem.getFilePath());
                                }
                                ((MaterialActorBean) obj).setResourcePathList(filePaths);
                                materialActorAdapter.notifyItemChanged(i);
                            } else if (materialImageListData.getStatus() == 3) {
                                ((MaterialActorBean) obj).setItemType(2);
                                materialActorAdapter.notifyItemChanged(i);
                            } else if (materialImageListData.getStatus() == 1) {
                                ((MaterialActorBean) obj).setItemType(3);
                                materialActorAdapter.notifyItemChanged(i);
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Adjusts the requested status using the pending count and updates only the first loading row.
     * A request of 4 with pending items keeps 4, or 3 if the row already shows 3; with none
     * pending it becomes 0. A request of 0 with pending items becomes 4 with the count, for
     * example 2. Other values pass through unchanged.
     */
    public final void notifyDownloadStatus(int downloadType) {
        for (Object obj : mDatas) {
            if (obj instanceof MaterialDetailLoadingInfo) {
                int downloadItemNum = 0;
                MaterialDetailLoadingInfo headerInfo = (MaterialDetailLoadingInfo) obj;

                // Keeping 3 stops a single finished item from replacing the "downloading all"
                // state while other items are still queued.
                if (downloadType == 4) {
                    downloadItemNum = getCollectionHasNotDownloadCount();
                    if (downloadItemNum > 0) {
                        headerInfo.setDownloadItemNum(downloadItemNum);
                        if (headerInfo.getDownlaodStatus() == 3) {
                            downloadType = 3;
                        }
                    } else {
                        downloadType = 0;
                    }
                } else if (downloadType == 0) {
                    // A request for the idle status turns into the pending-download prompt if
                    // anything in the collection is still missing.
                    downloadItemNum = getCollectionHasNotDownloadCount();
                    if (downloadItemNum > 0) {
                        headerInfo.setDownloadItemNum(downloadItemNum);
                        downloadType = 4;
                    }
                }
                // The status is only written when it changes, so an unchanged value causes no
                // extra write.
                if (downloadType != headerInfo.getDownlaodStatus()) {
                    headerInfo.setDownlaodStatus(downloadType);
                }
                // Only the first loading row is updated; mDatas holds one, added by initHeader.
                break;
            }
        }
    }


    /**
     * Rebuilds the whole actor grid. The optional course section and theme section come first,
     * then one left slot per server category, then the collection section and footer, which are
     * added when the collection request calls back. Server items keep their existing selection
     * state, and only their category id is set.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void convertActorData(List<MaterialActorListBean> datas) {
        // A null or empty category list returns before clearing, so the grid keeps what it showed
        // before.
        if (datas == null || datas.size() == 0) return;
        mDatas.clear();
        indexSparseMap.clear();
        indexRevertSparseMap.clear();
        leftBeans.clear();
        initHeader();
        // Slot counter starting at 1. Each optional section before the server categories moves it
        // up by one, so the first category gets the next free slot.
        int index = 1;
        if (materialsItemInfo != null && materialsItemInfo.getMaterialList() != null && materialsItemInfo.getMaterialList().size() > 0) {
            convertMaterialActorData(index);
            index++;
        }
        // The check reads the utility's themeAcotorStyle list, while converThemeActorData fills
        // and uses this activity's cached themeActorStyle.
        if (CreativeThemeMaterialUtils.getInstance().themeAcotorStyle.size() > 0) {
            converThemeActorData(index);
            index++;
        }
        MaterialActorListBean listBean;
        for (int i = 0; i < datas.size(); i++) {
            listBean = datas.get(i);
            int leftId = listBean.getId();
            MaterialLeftBean leftBean = new MaterialLeftBean(listBean.getName(), getLeftDrawableRes(listBean.getName()));
            leftBeans.add(leftBean);
            // Category i gets slot i + index. For example, with course and theme present, index is
            // 3 and the first category takes slot 3.
            idPositionActor.put(leftId, i + index);


            // The section start is the first sub-list title of the category, not its first item.
            indexSparseMap.put(mDatas.size(), i + index);
            indexRevertSparseMap.put(i + index, mDatas.size());
            // Each sub-list adds its own title row, so a category can contain several titled
            // groups under one left slot.
            for (int j = 0; j < listBean.getItems().size(); j++) {
                MaterialActorSubListBean subListBean = listBean.getItems().get(j);
                mDatas.add(subListBean.getName());
                MaterialActorBean actorBean;
                for (MaterialActorBean item : subListBean.getItems()) {
                    actorBean = item;
                    actorBean.setCategory_id(leftId);
                    mDatas.add(actorBean);
                }
            }
        }
        // Category count used to give the collection the slot right after the last category.
        int dataLength = datas.size();
        // The footer and both adapter notifications wait for the collection request, so collected
        // items sit between the server categories and the footer.
        requestCollectMaterialData(index + dataLength, dataLength1 -> {
            mDatas.add(materialBottomInfo);
            materialLeftAdapter.notifyDataSetChanged();
            materialActorAdapter.notifyDataSetChanged();
            materialLeftAdapter.setSelection(1);
            return null;
        });
    }

    /**
     * Background version of the rebuild. Base background categories are added after the server
     * ones in a copy, so the caller's list is not changed. Each category gets a blank title row,
     * and then its map key is taken, so the key points at the category's first item.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void convertBackGroundData(List<MaterialActorSubListBean> datas) {
        if (datas == null || datas.size() == 0) return;
        mDatas.clear();
        indexSparseMap.clear();
        indexRevertSparseMap.clear();
        leftBeans.clear();
        initHeader();
        // The starting slot is 2 when an earlier load already filled collectMaterialDataList and 1
        // otherwise.
        int index = collectMaterialDataList.size() > 0 ? 2 : 1;
        if (materialsItemInfo != null && materialsItemInfo.getMaterialList() != null && materialsItemInfo.getMaterialList().size() > 0) {
            convertMaterialBgData(index);
            index++;
        }
        if (CreativeThemeMaterialUtils.getInstance().themeBackgroundStyle.size() > 0) {
            converThemeBgData(index);
            index++;
        }
        // The copy lets base categories be appended without changing the list held in
        // webviewBackgroundStyleList.
        List<MaterialActorSubListBean> datas1 = new ArrayList<>(datas);
        MaterialActorSubListBean subListBean;

        if (baseBackgroundStyle == null) {
            baseBackgroundStyle = CreativeBaseMaterialUtils.getInstance().generateBaseBackgroundStyle();
        }
        // Base background categories come from the base-material download; if none are downloaded
        // yet, addBaseCloudMaterial adds them later.
        if (baseBackgroundStyle.size() > 0) {
            datas1.addAll(baseBackgroundStyle);
        }
        for (int i = 0; i < datas1.size(); i++) {
            subListBean = datas1.get(i);
            MaterialLeftBean leftBean = new MaterialLeftBean(subListBean.getName(), getLeftDrawableRes(subListBean.getName()));
            leftBeans.add(leftBean);
            int leftId = subListBean.getId();
            idPositionBg.put(leftId, i + index);
            // Every category, server or base, starts with a blank title row that spans the full
            // width.
            mDatas.add(" ");
            // mDatas.size() is read after the title was added, so it equals the position of the
            // first item of the category.
            indexSparseMap.put(mDatas.size(), i + index);
            indexRevertSparseMap.put(i + index, mDatas.size());

            MaterialActorBean actorBean;
            for (MaterialActorBean item : subListBean.getItems()) {
                actorBean = item;
                actorBean.setCategory_id(leftId);
                mDatas.add(actorBean);
            }
        }

        int dataLength = datas1.size();

        // As in the actor rebuild, the footer and notifications wait for the collection request,
        // and the collection slot follows the last category.
        requestCollectMaterialData(index + dataLength, unused -> {
            mDatas.add(materialBottomInfo);
            materialLeftAdapter.notifyDataSetChanged();
            materialActorAdapter.notifyDataSetChanged();
            materialLeftAdapter.setSelection(1);
            return null;
        });
    }

    /**
     * Sound rebuild: an optional course section, then one left slot per base sound category with
     * an empty title and the items. There is no network collection and no footer, and the adapters
     * are not notified here; addBaseCloudMaterial notifies after calling this.
     */
    public final void convertSoundData() {
        mDatas.clear();
        indexSparseMap.clear();
        indexRevertSparseMap.clear();
        leftBeans.clear();
        initHeader();
        // Slots start at 1 and become 2 when the course section takes slot 1.
        int index = 1;
        if (materialsItemInfo != null && materialsItemInfo.getMaterialList() != null && materialsItemInfo.getMaterialList().size() > 0) {
            convertMaterialSoundData(index);
            index++;
        }


        // An empty base sound list returns early, leaving only the header rows and any course
        // section.
        List<MaterialSoundSubListBean> soundStyle = CreativeBaseMaterialUtils.getInstance().generateBaseSoundStyle();
        if (soundStyle.size() <= 0) {
            return;
        }
        for (int i = 0; i < soundStyle.size(); i++) {
            MaterialSoundSubListBean soundSubListBean = soundStyle.get(i);
            int leftId = soundSubListBean.getId();
            MaterialLeftBean leftBean = new MaterialLeftBean(soundSubListBean.getName(), getLeftDrawableRes(soundSubListBean.getName()));
            leftBeans.add(leftBean);
            idPositionSound.put(leftId, i + index);


            indexSparseMap.put(mDatas.size(), i + index);
            indexRevertSparseMap.put(i + index, mDatas.size());
            // The map key was taken before this empty title, so left taps scroll to the title row.
            mDatas.add(""); // 插入标题 暂不显示
            for (MaterialSoundBean item : soundSubListBean.getItems()) {
                MaterialActorBean actorBean = new MaterialActorBean(item);
                actorBean.setCategory_id(leftId);
                mDatas.add(actorBean);
            }
        }

    }

    /**
     * Sound course section under id -2. There is no title row, and paths point under the audio
     * folder. Each bean's extension comes from the text after the last "." of a URL, and the last
     * URL that has one wins. For example, "sounds/clip.wav" gives "wav", while ".wav" or "clip."
     * gives none.
     */
    public final void convertMaterialSoundData(int count) {
        MaterialLeftBean leftBean = new MaterialLeftBean(MaterialActivity.this.getString(R.string.creative_nemo_library_course), getLeftDrawableRes(MaterialActivity.this.getString(R.string.creative_nemo_library_course)));
        leftBeans.add(leftBean);
        idPositionSound.put(-2, count);


        indexSparseMap.put(mDatas.size(), count);
        indexRevertSparseMap.put(count, mDatas.size());
        if (materialsItemInfo != null) {
            List<Material> materialList = materialsItemInfo.getMaterialList();
            if (materialList != null) {
                for (Material material : materialList) {
                    MaterialActorBean actorBean;
                    if (material.getNameUrlMap() != null) {
                        int id = UUID.randomUUID().hashCode();
                        List<String> urls = new ArrayList<>();
                        List<String> filePaths = new ArrayList<>();
                        actorBean = new MaterialActorBean();
                        actorBean.setId(id);
                        actorBean.setName(material.getName());
                        actorBean.setUrl(urls);
                        actorBean.setResourcePathList(filePaths);
                        for (NameUrlMap nameUrlMap : material.getNameUrlMap()) {
                            filePaths.add("file://" + MaterialsDownloadManager.Companion.getResourcePath(nameUrlMap, MaterialsDownloadManager.Companion.getAudioPath(materialsUrl)));
                            urls.add(nameUrlMap.getUrl());
                            // A null URL is still added to urls but cannot supply an extension.
                            if (nameUrlMap.getUrl() != null) {
                                // extIndex > 0 rejects a leading dot, and the length check rejects
                                // a trailing dot with nothing after it.
                                int extIndex = nameUrlMap.getUrl().lastIndexOf(".");
                                if (extIndex > 0 && nameUrlMap.getUrl().length() > extIndex + 1) {
                                    String ext = nameUrlMap.getUrl().substring(extIndex + 1);
                                    actorBean.setExt(ext);
                                }

                            }
                        }
                        actorBean.setCategory_id(-2);
                        mDatas.add(actorBean);
                    }
                }
            }
        }
    }


    /**
     * Leaves collection-manage mode, sends an analytics event for actor or background mode, then
     * opens the image selector. If the permission is missing, it is requested under code 111;
     * onAgree or onRequestPermissionsResult for 111 continues to startBlackActivity(true).
     */
    @Override
    public void clickAlubm() {
        materialActorAdapter.cancelCollectionManagerMode();
        switch (currentType) {
            case 1:
            case 2:
                CreativeCenterUtils.getInstance().sendEventLog("角色素材库", "角色-上传", null);
                break;
            case 3:
                CreativeCenterUtils.getInstance().sendEventLog("背景素材库", "背景-上传", null);
                break;
        }

        // The permission array depends on the API level; onCreate chose it.
        boolean havePermission = CreativePermissionNoticeTool.INSTANCE.hasPermissions(MaterialActivity.this, permissions);
        if (!havePermission) {
            //未授权过,申请权限
            CreativePermissionNoticeTool.INSTANCE.checkPermissionInOrigin(MaterialActivity.this, 111, MaterialActivity.this.getString(R.string.creative_permission_cannot_open_album), "CREATE_TYPE_OPEN_XIANGCE", permissions, new CreativePermissionNoticeTool.PermissionCallBack() {
                @Override
                public void onAgree() {
                    startBlackActivity(true);
                }

                @Override
                public void onDenyRequest() {
                    CreativeToastUtil.showDefaultShortToast(MaterialActivity.this, R.string.creative_permission_cannot_open_album);
                }

                @Override
                public void onDenyRequestAndDontShow() {

                }
            });
            return;
        }

        // Reached only when all the requested permissions are already granted.
        startBlackActivity(true);

    }

    /**
     * Saves the current themeVersion, so updateVersion stops flagging it as new, and clears both
     * "new" badges right away. The theme list then slides up from the bottom; it closes with Back
     * but not with an outside touch.
     */
    @Override
    public void clickTheme() {
        materialActorAdapter.cancelCollectionManagerMode();
        // Storing the version before the popup opens means a later server check with the same
        // version keeps the badge hidden.
        CreativeSprefUtil.putThemeVersion(themeVersion);
        materialHeaderInfo.setShowThemeNewVersion(false);
        materialBottomInfo.setShowThemeNewVersion(false);

        // When the popup closes while the first-theme notice is still visible, the hide countdown
        // restarts, so the notice stays for a full five seconds after the popup.
        themeListPop = new ThemeListPop(MaterialActivity.this, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dataBinding.clNotice.getVisibility() == View.VISIBLE) {
                    startDissmissCountDown();
                }
            }
        });
        // Opened as a custom XPopup; themeListPop is kept so showFirstThemeSuccess can check
        // isShow().
        new XPopup.Builder(MaterialActivity.this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateFromBottom)
                .asCustom(themeListPop)
                .show();

    }

    /**
     * Chooses between the image selector (isSelect true) and a drawing canvas. Both send results
     * back that onActivityResult turns into a CreativeGetImagePathResultEvent. The file name is a
     * fresh id plus ".jpg" for backgrounds or ".webp" otherwise.
     */
    public final void startBlackActivity(boolean isSelect) {
        String bgPath = getIntent().getStringExtra("bgPath");
        // The suffix only affects the canvas target path; the selector gets the folder instead.
        String suffix = currentType == 3 ? ".jpg" : ".webp";
        String path = CreateUtils.getUserMaterialsImagePath() + CreateConfigUtils.createUUId() + suffix;
        // The user materials folder is created if missing before the selector opens, so the
        // selector can write into it.
        if (isSelect) {
            String customPath = CreateUtils.getUserMaterialsImagePath();
            File file = new File(customPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            // Backgrounds allow picking a single image, and the other modes allow several. Both
            // open through startToSketch with request code 20001, which onActivityResult handles.
            if (currentType == 3) {
                MultiImageSelectorV2.create().showCamera(false).single().setBgPath(bgPath).setPath(customPath).setTitle(roleName).setType(currentType).setWorkUid(curWorkUid).setLandscapeStage(isLandscapeStage).startToSketch(MaterialActivity.this, 20001);
            } else {
                MultiImageSelectorV2.create().showCamera(false).multi().setBgPath(bgPath).setPath(customPath).setTitle(roleName).setType(currentType).setWorkUid(curWorkUid).setLandscapeStage(isLandscapeStage).startToSketch(MaterialActivity.this, 20001);
            }
        } else {
            // The canvas branch covers only actor, style and background; sound mode opens nothing
            // here.
            switch (currentType) {
                case 1:
                case 2:
                    MelberixSketch.instance().goCanvasActorActivity(MaterialActivity.this, bgPath, path, roleName, isLandscapeStage);
                    break;
                case 3:
                    MelberixSketch.instance().goCanvasBackgroundActivity(this, path, isLandscapeStage);
                    break;
            }
        }
    }

    /**
     * Opened automatically from onCreate when image-source input is disabled, and otherwise from
     * the header. Leaves collection-manage mode and logs the mode before opening the canvas.
     */
    @Override
    public void clickCanves() {
        materialActorAdapter.cancelCollectionManagerMode();
        switch (currentType) {
            case 1:
            case 2:
                CreativeCenterUtils.getInstance().sendEventLog("角色素材库", "角色-画板", null);
                break;
            case 3:
                CreativeCenterUtils.getInstance().sendEventLog("背景素材库", "背景-画板", null);
                break;
        }
        startBlackActivity(false);
    }

    /*点击录音按钮*/
    @Override
    public void clickRecorder() {
        // Checks run in order: the recorder's static availability flag, the record-count limit,
        // available memory and the microphone permission. After those, an optional external
        // callback decides; canUse true means the microphone is busy. When no callback is
        // registered, recording starts directly.
        Log.d("录音", "点击录音按钮");
        CreativeCenterUtils.getInstance().sendEventLog("声音素材页",
                "声音素材-录音",
                CreativeReportParams.create().setLimitNumber(canRecord ? "0" : "1").map());
        // Uses RecordSoundActivity's static flag, so a recorder screen still holding the
        // microphone blocks a new recording.
        if (!RecordSoundActivity.isCanRecord) { // 正在使用
            Log.d("录音", "麦克风在使用中");
            NemoReocrdUtils.INSTANCE.showForbidToast(MaterialActivity.this);
            return;
        }
        if (!canRecord) {
            CreativeToastUtil.showDefaultShortToast(MaterialActivity.this, R.string.creative_audios_reach_limit);
            return;
        }
        if (!hasAvailableMemory) {
            CreativeToastUtil.showDefaultShortToast(MaterialActivity.this, R.string.creative_memory_reach_limit);
            return;
        }
        // When permission is missing, the request is made and this returns; goRecord then runs
        // from onAgree or from onRequestPermissionsResult for REQUEST_AUDIO.
        if (!checkRecordPermisson()) {
            return;
        }
        // This local variable hides the canRecord field, so from here on the name refers to the
        // callback and not the limit flag.
        Function1 canRecord = NewBcmFragmentBiz.Companion.getCanRecord();
        if (canRecord == null) {
            Log.d("录音", "回调为空,直接去录音");
            goRecord();
            return;
        }

        // The Integer argument is not used; only the Boolean decides between the busy toast and
        // goRecord.
        canRecord.invoke((Function2<Boolean, Integer, Unit>) (canUse, flag) -> {
            if (canUse) {
                Log.d("录音", "麦克风在使用中2");
                NemoReocrdUtils.INSTANCE.showForbidToast(MaterialActivity.this);
            } else {
                goRecord();
            }
            return Unit.INSTANCE;
        });

    }

    /**
     * Uses the same count and memory limits as recording, shows upload-specific toasts, then
     * checks the audio-read permission before opening the upload screen with parentPath.
     */
    @Override
    public void clickUpload() {
        if (!canRecord) {
            CreativeToastUtil.showDefaultShortToast(MaterialActivity.this, R.string.creative_upload_files_reach_limit);
            return;
        }
        if (!hasAvailableMemory) {
            CreativeToastUtil.showDefaultShortToast(MaterialActivity.this, R.string.creative_memory_reach_limit);
            return;
        }
        if (!checkMusicFilePermission()) {
            return;
        }
        // Reached only when the permission was already granted; otherwise the permission callbacks
        // open the same screen.
        UploadAudioActivity.goUploadSound(
                MaterialActivity.this,
                parentPath);
    }

    /**
     * A null bean means "download all": every pending collected item is queued and the header
     * shows 3, or 0 when nothing is pending. A non-null bean queues only that item. The data id is
     * the bean id as a string, which notifyCollectionDownloadStatus matches against.
     */
    @Override
    public void clickToDownloadCollection(MaterialActorBean actorBean) {
        // The header is set to 3 once for each pending item; the repeated calls have the same
        // effect as one.
        if (actorBean == null) {
            boolean downComplete = true;
            for (MaterialActorBean collectionBean : collectMaterialDataList) {
                if (collectionBean.getResourcePathList().size() < collectionBean.getUrl().size()) {
                    notifyDownloadStatus(3);
                    ArrayList<DownloadImageItem> items = new ArrayList<>();
                    for (String url : collectionBean.getUrl()) {
                        items.add(new DownloadImageItem(url, null, null));
                    }
                    // Category type 2 for background mode and 1 otherwise, matching the filter
                    // used when the collection list was fetched.
                    MaterialImageListData data = new MaterialImageListData(String.valueOf(collectionBean.getId()), collectionBean.getName(), currentType == 3 ? 2 : 1, items);
                    DownloadCollectionImageManager.INSTANCE.addMaterialImageData(data);
                    downComplete = false;
                }
            }
            // With nothing pending, the header goes back to idle, or to 4 if notifyDownloadStatus
            // finds items still missing.
            if (downComplete) {
                notifyDownloadStatus(0);
            }
        } else {
            // A single-item download does not change the header; the listener updates it when the
            // item succeeds.
            ArrayList<DownloadImageItem> items = new ArrayList<>();
            for (String url : actorBean.getUrl()) {
                items.add(new DownloadImageItem(url, null, null));
            }
            MaterialImageListData data = new MaterialImageListData(String.valueOf(actorBean.getId()), actorBean.getName(), currentType == 3 ? 2 : 1, items);
            DownloadCollectionImageManager.INSTANCE.addMaterialImageData(data);
        }
    }

    /**
     * Turns the delete checkboxes on or off for every collected item. Closing the manager also
     * clears all delete selections, so reopening starts with nothing marked.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void clickCollectManager(boolean needOpenManager) {
        for (MaterialActorBean materialActorBean : collectMaterialDataList) {
            materialActorBean.setCollectDeleteAble(needOpenManager);
        }
        // Selections are only cleared on close, so toggling open again keeps nothing from a
        // previous session.
        if (!needOpenManager) {
            cancelSelectCollectionImages();
        }

        materialActorAdapter.notifyDataSetChanged();
    }

    public final void cancelSelectCollectionImages() {
        for (MaterialActorBean materialActorBean : collectMaterialDataList) {
            materialActorBean.setDeleteSelect(false);
        }
    }

    /**
     * Deletes the marked collected items from disk, from the collection list, from the grid and
     * from the current selection. When the collection becomes empty, its header shows the empty
     * state instead of being removed.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void clickCollectDelete() {
        List<MaterialActorBean> deletedCollection = new ArrayList<>();
        // Iterates over a copy, so the list can be changed further down without affecting this
        // loop.
        for (MaterialActorBean materialActorBean : new ArrayList<>(collectMaterialDataList)) {
            if (materialActorBean.isDeleteSelect()) {
                deletedCollection.add(materialActorBean);
            }
        }
        if (deletedCollection.size() == 0) {
            return;
        }
        // Bean ids are ints and are boxed to Long for the download manager.
        List<Long> ids = new ArrayList<>();
        for (MaterialActorBean materialActorBean : deletedCollection) {
            ids.add(Long.valueOf(materialActorBean.getId()));
        }
        DownloadCollectionImageManager.INSTANCE.deleteImages(ids);

        // removeAll compares with equals, so the same bean instances leave both lists together.
        collectMaterialDataList.removeAll(deletedCollection);
        mDatas.removeAll(deletedCollection);
        // notifyChange is needed because the list is changed in place, and the badge callback only
        // runs on a property change.
        List<MaterialActorBean> selectBeans = selectDatas.get();
        if (selectBeans != null) {
            selectBeans.removeAll(deletedCollection);
            selectDatas.notifyChange();
        }
        // The collection header stays in mDatas, so the left slot for the collection still has a
        // row to scroll to.
        if (collectMaterialDataList.isEmpty()) {
            for (Object data : mDatas) {
                if (data instanceof MaterialCollectHeaderBean) {
                    ((MaterialCollectHeaderBean) data).setShowEmpty(true);
                    break;
                }
            }
        }
        materialActorAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a colon-joined name list from exitVoiceName followed by the name of every
     * MaterialActorBean in mDatas, across all sections. Example: exitVoiceName "a" and items "b",
     * "c" give "a:b:c"; without exitVoiceName the result is "b:c".
     */
    public final void goRecord() {
        StringBuilder records = new StringBuilder();
        if (!TextUtils.isEmpty(exitVoiceName)) {
            records.append(exitVoiceName);
        }

        // The separator is only added once the builder has content, so there is no leading colon
        // when exitVoiceName is empty.
        for (Object obj : mDatas) {
            if (obj instanceof MaterialActorBean) {
                MaterialActorBean actorBean = (MaterialActorBean) obj;
                if (records.length() > 0) {
                    records.append(":");
                }
                records.append(actorBean.getName());
            }
        }
        // The recorder returns under a request code that onActivityResult handles through the
        // "record_data" extra.
        RecordSoundActivity.goRecordSound(
                MaterialActivity.this,
                parentPath,
                records.toString(),
                curWorkUid,
                workId);
    }

    /**
     * Returns true only when the audio-read permission is already held. Otherwise it starts a
     * request with REQUEST_STORAGE and returns false; the upload screen then opens from onAgree or
     * from onRequestPermissionsResult.
     */
    public final boolean checkMusicFilePermission() {
        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_AUDIO;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        // API 33 and above use READ_MEDIA_AUDIO; older releases use READ_EXTERNAL_STORAGE.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        CreativePermissionNoticeTool.INSTANCE.checkPermissionInOrigin(this, REQUEST_STORAGE, getString(R.string.creative_permission_upload), "CREATE_TYPE_OPEN_LOCAL_MUSICE",
                new String[] {
                        permission
                },
                new CreativePermissionNoticeTool.PermissionCallBack() {

                    @Override
                    public void onAgree() {
                        UploadAudioActivity.goUploadSound(
                                MaterialActivity.this,
                                parentPath);
                    }

                    @Override
                    public void onDenyRequest() {
                        CreativeToastUtil.showDefaultShortToast(MaterialActivity.this, R.string.creative_permission_upload);
                    }

                    @Override
                    public void onDenyRequestAndDontShow() {

                    }
                });
        // False tells clickUpload to stop; the upload continues later only through the permission
        // callbacks.
        return false;
    }

    /**
     * Returns true when RECORD_AUDIO is granted. Otherwise it requests it under REQUEST_AUDIO and
     * returns false; goRecord runs once the permission is granted.
     */
    public final boolean checkRecordPermisson() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        CreativePermissionNoticeTool.INSTANCE.checkPermissionInOrigin(this, REQUEST_AUDIO, getString(R.string.creative_permission_cannot_record), "CREATE_TYPE_RECORD_MUSIC", new String[] {
                Manifest.permission.RECORD_AUDIO
        },
                new CreativePermissionNoticeTool.PermissionCallBack() {

                    @Override
                    public void onAgree() {
                        goRecord();
                    }

                    @Override
                    public void onDenyRequest() {
                        CreativeToastUtil.showDefaultShortToast(MaterialActivity.this, R.string.creative_permission_cannot_record);
                    }

                    @Override
                    public void onDenyRequestAndDontShow() {

                    }
                });
        return false;
    }

    /**
     * Checks only available memory, not the record-count limit. It builds the same colon-joined
     * name list as goRecord and opens the MIDI editor with a new ".mid" file under
     * parentPath/record and the last saved MIDI mode.
     */
    @Override
    public void clickMidi() {
        CreativeCenterUtils.getInstance().sendEventLog("声音素材页",
                "声音素材-MIDI",
                CreativeReportParams.create().setLimitNumber(canRecord ? "0" : "1").map());
        // The analytics event above is sent even when this check stops the editor from opening.
        if (!hasAvailableMemory) {
            CreativeToastUtil.showDefaultShortToast(MaterialActivity.this, R.string.creative_memory_reach_limit);
            return;
        }

        StringBuilder records = new StringBuilder();
        if (!TextUtils.isEmpty(exitVoiceName)) {
            records.append(exitVoiceName);
        }

        for (Object obj : mDatas) {
            if (obj instanceof MaterialActorBean) {
                MaterialActorBean actorBean = (MaterialActorBean) obj;
                if (records.length() > 0) {
                    records.append(":");
                }
                records.append(actorBean.getName());
            }
        }
        // The same id names the file and is passed to the editor as its material id.
        String midiId = CreateConfigUtils.createUUId();
        // Example: with parentPath "p" and id "x", the file is "p/record/x.mid".
        String filePath = parentPath + "/record/" + midiId + ".mid";
        CMMidiHelper.startCreateEditor(
                this,
                filePath,
                records.toString(),
                CreativeSprefUtil.getMidiMode(), midiId);
    }

    /**
     * Handles the three request codes used in this class: 111 for the album, REQUEST_AUDIO for
     * recording and REQUEST_STORAGE for upload. A grantResults[0] of 0 equals PERMISSION_GRANTED,
     * and only the first entry is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111) {

            // An empty result array, which happens when the request is interrupted, is treated as
            // a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                startBlackActivity(true);
            } else {
                CreativeToastUtil.showDefaultShortToast(MaterialActivity.this, R.string.creative_permission_cannot_open_album);
            }
        } else if (requestCode == REQUEST_AUDIO) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                goRecord();
            } else {
                CreativeToastUtil.showDefaultShortToast(MaterialActivity.this, R.string.creative_permission_cannot_record);
            }
        } else if (requestCode == REQUEST_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                UploadAudioActivity.goUploadSound(this, parentPath);
            } else {
                CreativeToastUtil.showDefaultShortToast(MaterialActivity.this, R.string.creative_permission_upload);
            }
        }
    }

    /**
     * Dispatches the close, add and package-badge clicks. Every path records the click for the
     * analytics helper at the end.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Closing without setResult leaves the caller with the default RESULT_CANCELED.
        if (viewId == R.id.iv_close) {
            if (currentType == 7) {
                CreativeCenterUtils.getInstance().sendEventLog("声音素材页", "声音素材-取消", null);
            }
            finish();
        } else if (viewId == R.id.tv_add) {
            switch (currentType) {
                case 2:
                case 1:
                    CreativeCenterUtils.getInstance().sendEventLog("角色素材库", "角色-添加", null);
                    break;
                case 3:
                    CreativeCenterUtils.getInstance().sendEventLog("背景素材库", "背景-添加", null);
                    break;
                case 7:
                    CreativeCenterUtils.getInstance().sendEventLog("声音素材页",
                            "声音素材-添加",
                            CreativeReportParams.create().setLimitNumber(selectDatas.get().size() + ""
                            ).map());
                    break;
            }
            // Copies the selection into an ArrayList so it can travel as a Serializable
            // "actorBeans" extra.
            List<MaterialActorBean> selectBeans = selectDatas.get();
            ArrayList<MaterialActorBean> actorSelectBeans = new ArrayList<>();
            // An empty or null selection closes the picker without a result, the same as pressing
            // close.
            if (selectBeans != null && selectBeans.size() != 0) {
                for (int i = 0; i < selectBeans.size(); i++) {
                    actorSelectBeans.add(selectBeans.get(i));
                }
                Intent intent = new Intent();
                intent.putExtra("actorBeans", actorSelectBeans);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                /*不选择素材添加*/
                finish();
            }
        } else if (viewId == R.id.tv_num) {
            switch (currentType) {
                case 2:
                case 1:
                    CreativeCenterUtils.getInstance().sendEventLog("角色素材库", "角色-选择背包", null);
                    break;
                case 3:
                    CreativeCenterUtils.getInstance().sendEventLog("背景素材库", "背景-选择背包", null);
                    break;
            }
            // The drawer slides in from the right and shares selectDatas, so removing items there
            // updates the badge through the property callback.
            new XPopup.Builder(MaterialActivity.this).popupPosition(PopupPosition.Right)//右边
                    .hasStatusBarShadow(false)
                    .asCustom(new MaterialDrawerPop(MaterialActivity.this, selectDatas, currentType == 3))
                    .show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Maps child results onto this picker's own result. Codes 7777 and 20001 carry a sketch
     * ResultInfo, which is posted as an event for this work and mode. Codes 6550 and 6552 carry a
     * recorded bean, and 396 carries MIDI data; both are returned as a one-item "actorBeans" list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch in this block closes the picker after handling the result, except a sketch
        // result with null data or null info.
        if (resultCode == Activity.RESULT_OK) {
            // The sketch result is not returned through setResult; it reaches the editor as a
            // CreativeGetImagePathResultEvent tagged with curWorkUid and currentType.
            if (requestCode == 7777 || requestCode == 20001) {
                if (data != null) {
                    ResultInfo info = (ResultInfo) data.getExtras().getSerializable("resultInfo");
                    if (info != null) {
                        EventBus.getDefault().post(new CreativeGetImagePathResultEvent(curWorkUid, new CreativeGetImagePathResult(info, currentType)));
                        finish();
                    }
                }
                return;
            }
            // The bean arrives under "record_data" and is wrapped in a list so the caller always
            // receives the same "actorBeans" shape.
            if (requestCode == 6550 || requestCode == 6552) {
                MaterialActorBean actorBean = (MaterialActorBean) data.getSerializableExtra("record_data");
                Intent intent = new Intent();
                List<MaterialActorBean> actorSelectBeans = new ArrayList<>();
                actorSelectBeans.add(actorBean);
                intent.putExtra("actorBeans", (Serializable) actorSelectBeans);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            // The MIDI mode is saved before returning, so the next clickMidi opens the editor in
            // the same mode.
            if (requestCode == 396) {
                MidiMaterialBean midiMaterialBean = (MidiMaterialBean) data.getSerializableExtra("midi_data");

                CreativeSprefUtil.putMidiMode(midiMaterialBean.getMode());

                Intent intent = new Intent();
                List<MaterialActorBean> actorSelectBeans = new ArrayList<>();

                MaterialActorBean materialActorBean = MaterialActorBean.parseFromMidiBean(midiMaterialBean.getName(), midiMaterialBean.getId(), midiMaterialBean.getExt());
                actorSelectBeans.add(materialActorBean);
                intent.putExtra("actorBeans", (Serializable) actorSelectBeans);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            // A cancelled MIDI editor still reports its mode with result code 123, and that mode
            // is saved. The intent extra defaults to 1 when missing.
            if (requestCode == 396 && resultCode == 123) {
                CreativeSprefUtil.putMidiMode(data.getIntExtra("mode", 1));
            }
            // Pairs with the automatic canvas launch in onCreate: without image-source input,
            // cancelling the canvas or any other child closes this picker too.
            if (!ConfigPageLoad.imageSourcesInput) {
                finish();
            }
        }
    }

    /**
     * Receives image results from the selector flow. Events without a work id, or for a different
     * work (case-insensitive comparison), are ignored. A non-empty bean list is returned as
     * "actorBeans" and the picker closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetImagePathResult(UploadImgEventWrapper eventWrapper) {
        if (eventWrapper == null) {
            return;
        }
        if (TextUtils.isEmpty(eventWrapper.workUid)) {
            return;
        }
        // Several editors can be open, and this check stops a picker from taking another work's
        // upload.
        if (!eventWrapper.workUid.equalsIgnoreCase(curWorkUid)) {
            return;
        }
        UploadImgEvent result = eventWrapper.result;
        // An event with no beans leaves the picker open.
        if (result != null && result.getActorBeans() != null && result.getActorBeans().size() != 0) {
            Intent intent = new Intent();
            intent.putExtra("actorBeans", (Serializable) result.getActorBeans());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Only sound mode imports audio, after the name, count and memory checks. The file is moved
     * under parentPath and the new item returned as the result; a failed move only shows a toast.
     */
    @Override
    public void copyAndImportAudio(final MaterialUploadBean uploadBean) {
        // The order of checks decides which toast wins. For example, an import with an empty name
        // in background mode shows the format error, not the import tip.
        if (TextUtils.isEmpty(uploadBean.audioName)) {
            CreativeToastUtil.showDefaultShortToast(this, getString(R.string.creative_nemo_ide_import_format_error));
            return;
        }
        if (!canRecord) {
            CreativeToastUtil.showDefaultShortToast(this, getString(R.string.creative_nemo_over_max_record));
            return;
        }
        if (!hasAvailableMemory) {
            CreativeToastUtil.showDefaultShortToast(this, getString(R.string.creative_memory_reach_limit));
            return;
        }
        if (currentType != 7) {
            CreativeToastUtil.showDefaultShortToast(this, getString(R.string.creative_nemo_ide_import_tip));
            return;
        }
        // The result callback receives only a success flag. The returned bean is built from the
        // upload bean's name, uuid and extension name, not from the moved file.
        AudioUploadHelper.moveFileToPath(uploadBean, parentPath, getApplicationContext(), success -> {
            if (!success) {
                CreativeToastUtil.showDefaultShortToast(this, getString(R.string.creative_nemo_ide_upload_failed));
                return;
            }
            // The bean is built only after a successful move, so a failed move never returns a
            // result to the caller.
            MaterialActorBean materialActorBean = MaterialActorBean.createUploadBean(uploadBean.audioName, uploadBean.uuid, uploadBean.extName);
            Intent intent = new Intent();
            List<MaterialActorBean> actorSelectBeans = new ArrayList<>();
            actorSelectBeans.add(materialActorBean);
            intent.putExtra("actorBeans", (Serializable) actorSelectBeans);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }


    /**
     * In sound mode, playback started from the grid is stopped when the screen is no longer
     * visible, for example while the recorder is open.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (currentType == 7) {
            materialActorAdapter.stopMusicWhenDestroy();
        }
    }

    /**
     * Undoes what onCreate and the collection fetch set up: the visibility event is answered with
     * false, a pending notice timer is cancelled, and the shared download manager's listener is
     * cleared so it stops calling into this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same id as the true event posted in onCreate.
        EventBus.getDefault().post(new CreateViewLevelVisibleEvent(952785, false));
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The download manager is a shared INSTANCE, so leaving the listener set would keep this
        // activity referenced after it is destroyed.
        DownloadCollectionImageManager.INSTANCE.setListener(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every exit path goes through here, so the screen always leaves with the bottom exit
     * animation matching its entry.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.creative_exit_bottom);
    }


    /**
     * The header status is refreshed in every mode, but new theme sections are only inserted in
     * actor and style modes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewThemeActorAdd(ThemeActorMaterialUpdateEvent event) {
        updateHeader();

        switch (currentType) {
            case 1:
            case 2:
                addNewThemeMaterial(event.materialActorSubListBeans);
                break;
        }
    }

    /**
     * Background version: the header is refreshed in every mode and sections are inserted only in
     * mode 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewThemeBgAdd(ThemeBgMaterialUpdateEvent event) {
        updateHeader();
        switch (currentType) {
            case 3:
                addNewThemeMaterial(event.materialActorSubListBeans);
                break;
        }
    }

    /**
     * Inserts newly downloaded theme sections into the open grid. If the left list has no theme
     * entry yet, one is added after the course entry, or first when there is no course, and every
     * other category's slot is moved down by one. The index maps are then rebuilt from mDatas,
     * both lists scroll to the top and the first-theme notice is shown.
     */
    public final void addNewThemeMaterial(List<MaterialActorSubListBean> datas) {
        try {
            // position: slot of the theme entry in the left list; index: insert position in mDatas
            int position = 2;
            // With no course materials, 2 is the position right after the header and loading rows.
            int index = 2;
            // With course materials, the insert point is the grid position of slot 2. That is the
            // existing theme section when there is one, or the first category otherwise.
            if (this.materialsItemInfo != null) {
                index = indexRevertSparseMap.get(2);
            }
            List<Object> addList = new ArrayList<>();
            boolean isContainsTheme = false;
            // Presence is decided by the localized theme label, the same text the converters use
            // for the theme entry.
            for (MaterialLeftBean leftBean : leftBeans) {
                if (MaterialActivity.this.getString(R.string.creative_nemo_library_theme).equals(leftBean.name)) {
                    isContainsTheme = true;
                    break;
                }
            }
            // Only on the first theme download do the left list and slot maps change; later
            // downloads just add rows.
            if (!isContainsTheme) {
                MaterialLeftBean leftBean = new MaterialLeftBean(getString(R.string.creative_nemo_library_theme), getLeftDrawableRes(getString(R.string.creative_nemo_library_theme)));
                // The theme entry goes at index 1 when there is course material and at 0
                // otherwise, so the new slot is 2 or 1.
                if (this.materialsItemInfo != null) {
                    leftBeans.add(1, leftBean);
                } else {
                    position = 1;
                    leftBeans.add(0, leftBean);
                }
                // Resetting before the notify keeps a highlight from sticking to a row that moved
                // down.
                materialLeftAdapter.resetSelection();
                materialLeftAdapter.notifyDataSetChanged();
                // Example: without course material and slots A=1 and B=2, A becomes 2, B becomes
                // 3, and -1 takes slot 1. The -2 course entry keeps its slot, while the collection
                // id -3 is shifted like the categories.
                if (currentType == 3) {
                    for (Map.Entry<Integer, Integer> idPosition : idPositionBg.entrySet()) {
                        int key = idPosition.getKey();
                        int value = idPosition.getValue();
                        if (key != -2 && key != -1) {
                            idPosition.setValue(value + 1);
                        }
                    }
                    idPositionBg.put(-1, position);
                } else {
                    for (Map.Entry<Integer, Integer> idPosition : idPositionActor.entrySet()) {
                        int key = idPosition.getKey();
                        int value = idPosition.getValue();
                        if (key != -1 && key != -2) {
                            idPosition.setValue(value + 1);
                        }
                    }
                    idPositionActor.put(-1, position);
                }
            }

            // Each sub-list adds a title plus its items, reset to category -1 and unselected, the
            // same as a full theme rebuild.
            for (int i = 0; i < datas.size(); i++) {
                MaterialActorSubListBean actorSubListBean = datas.get(i);
                addList.add(actorSubListBean.getName());
                for (MaterialActorBean item : actorSubListBean.getItems()) {
                    item.setCategory_id(-1);
                    item.setSelected(false);
                    addList.add(item);
                }
            }
            // Rows are inserted in the middle of mDatas, so every stored grid position after this
            // point is out of date until updateIndex runs.
            mDatas.addAll(index, addList);
            // Rebuilds both index maps from the new row order, using the slot maps that were just
            // shifted.
            updateIndex();
            materialActorAdapter.notifyDataSetChanged();
            dataBinding.rvMaterial.scrollToPosition(0);
            dataBinding.rvLeft.scrollToPosition(0);
            materialLeftAdapter.setSelection(1);
            showFirstThemeSuccess();
        } catch (Exception e) {

        }

    }


    /**
     * Refreshes the header and adds newly downloaded base categories; addBaseCloudMaterial does
     * nothing in actor and style modes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseMaterialDownloadSuccess(BaseMaterialDownloadSuccessEvent event) {
        updateHeader();
        addBaseCloudMaterial();
    }


    /**
     * Only the header status changes when a theme download starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeDownloadStart(ThemeMaterialDownloadStartEvent event) {
        updateHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseMaterialDownloadError(BaseMaterialDownloadErrorEvent event) {
        updateHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeMaterialDownloadError(ThemeMaterialDownloadErrorEvent event) {
        updateHeader();
    }


    /**
     * Background mode adds only base categories whose id has no slot yet. Their slots start at 3
     * with a theme entry or 2 without, plus their order, and their rows go just before the last
     * row of mDatas, the footer. Sound mode rebuilds the whole list instead.
     */
    public final void addBaseCloudMaterial() {
        try {
            if (currentType == 3) {
                boolean isContainsTheme = false;
                for (MaterialLeftBean leftBean : leftBeans) {
                    if (MaterialActivity.this.getString(R.string.creative_nemo_library_theme).equals(leftBean.name)) {
                        isContainsTheme = true;
                        break;
                    }
                }
                // The starting slot depends on whether a theme entry exists, not on the number of
                // categories already shown.
                int index = isContainsTheme ? 3 : 2;
                List<Object> addList = new ArrayList<>();
                List<MaterialLeftBean> leftBeansTemp = new ArrayList<>();
                // Reloaded every time so categories downloaded since the screen opened are found.
                baseBackgroundStyle = CreativeBaseMaterialUtils.getInstance().generateBaseBackgroundStyle();
                List<MaterialActorSubListBean> datas1 = new ArrayList<>();
                // Filtering by id keeps a base category that is already shown from being added
                // twice.
                for (MaterialActorSubListBean bean : baseBackgroundStyle) {
                    if (!idPositionBg.containsKey(bean.getId())) {
                        datas1.add(bean);
                    }
                }

                if (datas1.size() > 0) {
                    MaterialActorSubListBean subListBean;
                    for (int i = 0; i < datas1.size(); i++) {
                        subListBean = datas1.get(i);
                        MaterialLeftBean leftBean = new MaterialLeftBean(subListBean.getName(), getLeftDrawableRes(subListBean.getName()));
                        leftBeansTemp.add(leftBean);
                        int leftId = subListBean.getId();
                        // Slots are assigned from the filtered list's order.
                        idPositionBg.put(leftId, i + index);
                        addList.add("");
                        for (MaterialActorBean item : subListBean.getItems()) {
                            MaterialActorBean actorBean = item;
                            actorBean.setCategory_id(leftId);
                            addList.add(actorBean);
                        }
                    }
                    // Inserting at size minus one places the new rows before the footer added by
                    // the collection callback.
                    mDatas.addAll(mDatas.size() - 1, addList);
                    leftBeans.addAll(leftBeansTemp);
                    updateIndex();
                    materialLeftAdapter.resetSelection();
                    materialLeftAdapter.notifyDataSetChanged();
                    materialActorAdapter.notifyDataSetChanged();
                }
            } else if (currentType == 7) {
                // Sound mode has no collection or footer, so a full rebuild followed by notifying
                // both adapters and selecting slot 1 replaces the old content.
                convertSoundData();
                materialLeftAdapter.notifyDataSetChanged();
                materialActorAdapter.notifyDataSetChanged();
                materialLeftAdapter.setSelection(1);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds both index maps from the current row order. At each change of category between
     * consecutive items, it records the item's position, or the title just before it, against that
     * category's slot in the mode's map. Example: a title at 5 with category 12 items from 6 and
     * slot 3 gives 5→3 and 3→5. Sound mode records nothing.
     */
    public final void updateIndex() {
        try {
            indexSparseMap.clear();
            indexRevertSparseMap.clear();
            // A starting value no category uses, so the first item always opens a new section.
            int lastCategoryId = -999;
            int index;
            for (int i = 0; i < mDatas.size(); i++) {
                Object data = mDatas.get(i);
                if (data instanceof MaterialActorBean) {
                    int category_id = ((MaterialActorBean) data).getCategory_id();
                    // Items are expected to be grouped by category; a category that appears again
                    // after another one is recorded again at its later position.
                    if (lastCategoryId != category_id) {
                        index = i;
                        // Stepping back to a String title makes left taps land on the section
                        // heading rather than its first item.
                        if (index - 1 >= 0 && index - 1 < mDatas.size() && mDatas.get(index - 1) instanceof String) {
                            index--;
                        }

                        // Sound mode has no case here, so after an insert its maps stay empty
                        // until convertSoundData rebuilds them.
                        switch (currentType) {
                            case 1:
                            case 2:
                                indexSparseMap.put(index, idPositionActor.get(category_id));
                                indexRevertSparseMap.put(idPositionActor.get(category_id), index);
                                break;
                            case 3:
                                indexSparseMap.put(index, idPositionBg.get(category_id));
                                indexRevertSparseMap.put(idPositionBg.get(category_id), index);
                                break;
                        }
                        lastCategoryId = category_id;
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Recalculates the first loading row's status with the same priority as initHeader: error 2,
     * downloading 1, otherwise 0.
     */
    public final void updateHeader() {
        for (Object obj : mDatas) {
            if (obj instanceof MaterialDetailLoadingInfo) {
                int type;
                if (ThemeMaterialDownloadQueueManager.getInstance().isError() || BaseMaterialDownloadManager.getInstance().isError()) {
                    type = 2;
                } else if (ThemeMaterialDownloadQueueManager.getInstance().isHasItemDownloading() || BaseMaterialDownloadManager.getInstance().isDownloading()) {
                    type = 1;
                } else {
                    type = 0;
                }
                ((MaterialDetailLoadingInfo) obj).setDownlaodStatus(type);
                break;
            }
        }
    }

    /**
     * Fetches the server theme version, bound to the activity lifecycle, and compares it with the
     * stored one. Failures and network errors are ignored, so the badge keeps the state from the
     * stored version.
     */
    public final void getThemeVersion() {
        // Uses the default host, unlike the collection request, which uses the Nemo host.
        CreativeRetrofitManager.get().create(ThemeMaterialApiService.class).getThemeMaterialVersion()
                .compose(MaterialActivity.this.bindRxLifeCycle())
                .compose(CreativeThreadTransformer.create())
                .subscribe(new CommonSubcriber<ThemeMaterialVersionInfo>() {
                    @Override
                    public void onSuccess(ThemeMaterialVersionInfo themeMaterialVersionInfo) {
                        // A null body leaves themeVersion at the stored value.
                        if (themeMaterialVersionInfo != null) {
                            themeVersion = themeMaterialVersionInfo.getMaterial_version();
                            updateVersion();
                        }
                    }

                    @Override
                    public void onFailure(String s, String s1) {

                    }

                    @Override
                    public void onNetError(String s, String s1) {

                    }
                });
    }

    /**
     * Shows both "new theme" badges only when the server version is greater than the stored one.
     * Example: stored 3 and server 4 show the badge; after clickTheme stores 4, an equal version
     * hides it.
     */
    public final void updateVersion() {
        if (themeVersion > CreativeSprefUtil.getThemeVersion()) {
            materialHeaderInfo.setShowThemeNewVersion(true);
            materialBottomInfo.setShowThemeNewVersion(true);
        } else {
            materialHeaderInfo.setShowThemeNewVersion(false);
            materialBottomInfo.setShowThemeNewVersion(false);
        }
    }

    /**
     * Shows the first-theme notice only once, using a preference flag.
     */
    public final void showFirstThemeSuccess() {
        if (CreativeSprefUtil.isThemeSuccessShowed()) {
            return;
        }
        // The flag is stored before the notice is shown, so a crash or a quick exit still counts
        // as shown.
        CreativeSprefUtil.showThemeSuccess();
        dataBinding.clNotice.setVisibility(View.VISIBLE);
        // While the theme popup is open, the countdown waits for the popup's dismiss listener, so
        // the notice is not hidden behind the popup.
        if (themeListPop == null || !themeListPop.isShow()) {
            startDissmissCountDown();
        }
    }

    /**
     * Hides the notice five seconds after the latest call. A running timer is cancelled and
     * started again, so repeated calls extend the delay instead of stacking timers.
     */
    public final void startDissmissCountDown() {
        if (countDownTimer == null) {
            // The tick interval equals the total time, so onTick does nothing and only onFinish
            // matters.
            countDownTimer = new CountDownTimer(5000, 5000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    countDownTimer = null;
                    dataBinding.clNotice.setVisibility(View.GONE);
                }
            };
        } else {
            // Cancelling before start restarts the same timer from a full five seconds.
            countDownTimer.cancel();
        }
        countDownTimer.start();
    }

}
