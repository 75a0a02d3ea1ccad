/*
 * Hosts a drawing board (SketchViewV4) with a bottom tool bar for pen, shapes, text, center point,
 * flip, background fill and cutout, and returns the finished image to the caller. The integer mode
 * records the active tool, each button click changes it, and updateView turns it into the set of
 * visible panels and checked buttons. Text editing and cutting run in EditActivity and
 * ICutActivity; their results come back through onActivityResult under request codes 1234 and
 * 1235. Done either returns the board's center point (type 26) or asks for storage permission,
 * writes the chosen bitmap to the "savePath" file and returns a ResultInfo. stopClick and
 * resetClick bracket slow steps by disabling and later re-enabling the board and the key buttons.
 */
package cn.melberix.android.sketch;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.activity.BaseActivity;
import cn.melberix.android.sketch.activity.EditActivity;
import cn.melberix.android.sketch.activity.ICutActivity;
import cn.melberix.android.sketch.adapter.ColorSelectAdapter;
import cn.melberix.android.sketch.listener.DialogListener;
import cn.melberix.android.sketch.listener.PermissionListener;
import cn.melberix.android.sketch.model.CenterPointInfo;
import cn.melberix.android.sketch.model.CutoutBitmapInfo;
import cn.melberix.android.sketch.model.FinalBgEditInfo;
import cn.melberix.android.sketch.model.PanelEvent;
import cn.melberix.android.sketch.model.ResultInfo;
import cn.melberix.android.sketch.model.TextVO;
import cn.melberix.android.sketch.utils.EditorBitmapCache;
import cn.melberix.android.sketch.utils.SoftInputUtils;
import cn.melberix.android.sketch.utils.TextWatcherUtils;
import cn.melberix.android.sketch.utils.TimerHelper;
import cn.melberix.android.sketch.utils.ToastUtils;
import cn.melberix.android.sketch.utils.ToolUtils;
import cn.melberix.android.sketch.view.MAlertDialog;
import cn.melberix.android.sketch.view.RoundView;
import cn.melberix.android.sketch.view.SketchViewV4;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SketchActivity extends BaseActivity implements View.OnClickListener {

    public CheckBox rbPen;
    public CheckBox rbCenter;
    public TextView rbText;
    public TextView rbFigure;
    public CheckBox rbFlip;
    public CheckBox rbBgColor;
    public TextView rbCutout;
    public RelativeLayout rlPen;
    public RelativeLayout rlCenter;
    public RelativeLayout rlText;
    public RelativeLayout rlFigure;
    public RelativeLayout rlFlip;
    public RelativeLayout rlBgColor;
    public RelativeLayout rlCutout;
    public LinearLayout rlSketch;
    public SketchViewV4 boardView;
    public RecyclerView rvPenColor;
    public RecyclerView rvFigureColor;
    public RecyclerView rvTextColor;
    public RecyclerView rvBgColor;
    public LinearLayout llPenFunction;
    public RelativeLayout llFlipFunction;
    public LinearLayout llFigureFunction;
    public LinearLayout llBgFunction;
    public LinearLayout llTextFunction;

    public LinearLayout radioGroup;
    public RoundView tvSizeOne;
    public RoundView tvSizeTwo;
    public RoundView tvSizeThree;
    public RoundView tvSizeFour;
    public RelativeLayout rlSizeOne;
    public RelativeLayout rlSizeTwo;
    public RelativeLayout rlSizeThree;
    public RelativeLayout rlSizeFour;
    public ImageView tvRevoke;
    public ImageView tvEraser;
    public RelativeLayout rlRect;
    public RelativeLayout rlTra;
    public RelativeLayout rlOval;
    public RelativeLayout rlLine;
    public RelativeLayout rlFigureConfirm;
    public ImageView ivLine;

    /**
     * 编辑前的名字
     */
    public String curName;
    public EditText tvName;
    public ImageView ivNameEdit;
    public RelativeLayout rlDone;
    public ImageView ivDone;
    public RelativeLayout rlClose;
    public LinearLayout rlTitle;
    public RelativeLayout rlFigureTypeFunction;
    public RelativeLayout rlFigureClose;
    public RelativeLayout rlFigureSave;
    public RelativeLayout rlRRect;
    public EditText editText;
    public TextView tvTextConfirm;
    public RelativeLayout mRlBottom;
    public ImageView ivFigureDelete;
    public RelativeLayout rlPenSizeFunction;
    public RelativeLayout rlNotch;

    /**
     * Time of the last text-editor launch; both the text button and a tap on board text ignore a
     * new launch within 1000 ms of it.
     */
    public long lastClickText;

    public int type;
    /**
     * Screen size in pixels, with the larger side always stored as height so that later
     * proportional sizing assumes portrait.
     */
    public int screenHeight, screenWitdh;

    public MAlertDialog mAlertDialog;

    /**
     * Timer used by resetClick(true) to re-enable touch and buttons 1500 ms after a slow step.
     */
    public TimerHelper delayHelper;
    public int penColorPosition = 0;
    public int figureColorPosition = 0;
    public int textColorPosition = 0;
    public int textBackColorPosition;
    /**
     * 画笔粗细 0 1 2 3
     */
    public int paintWitdhType = 1;
    /**
     * 画笔个数
     */
    public int paintWitdhCount = 4;
    /**
     * Placeholder widths; initViewSize overwrites all four with values scaled to the screen width.
     */
    public int[] sizeList = new int[]{1, 2, 3, 4};
    /**
     * Four adapters, three over colorList and one over textColorList; each stores its own selected
     * position.
     */
    public ColorSelectAdapter penColorAdapter, figrueColorAdapter, textColorAdapter, bgColorAdapter;
    public ArrayList<Integer> colorList;
    public int paintSize;
    /**
     * 文字颜色列表
     */
    public ArrayList<Integer> textColorList;
    public String roleName, fileName;
    /**
     * Bitmap chosen by saveBitmap and written by saveAsFile, which recycles it after setting the
     * result.
     */
    public Bitmap mCacheBitmap;
    public ToastUtils toastUtils;

    public int curTextPosition = 0;
    /**
     * Set just before the keyboard is opened so the next layout pass counts as keyboard shown even
     * before the visible frame has shrunk; that pass clears it.
     */
    public boolean isShowingKeyBoard = false;
    /**
     * 背景色位置
     */
    public int bgColorPosition;
    /**
     * When true, the next change in editText is not forwarded to the board and the flag is cleared
     * instead.
     */
    public boolean isChangeFocus = false;
    public float stageWidth = 562, stageHeight = 900;

    /**
     * 模式
     * 0---正常模式
     * 1---笔刷
     * 2---形状
     * 3---文字
     * 4---中心点
     * 5---翻转
     * 6---背景色
     * 7---抠图
     */
    public int mode = 0;
    /**
     * 文字颜色类型 4000---无背景 4001---有背景
     */
    public int textColorType = 4000;
    public ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    public float selectTextYInScreen = -999;
    public boolean isEditName = false;
    public int keyBoadHeight = -999;
    public boolean isHiding = false;
    /**
     * Height of the navigation bar from getVirtualBarHeight; a visible-frame gap up to this size
     * is not treated as a keyboard.
     */
    public int vitrualBarHeight = 0;
    /**
     * True while the name keyboard is up; a tap on the name field is ignored while it is set.
     */
    public boolean isKeyboardShowing = false;
    public CenterPointInfo centerPointInfo;
    /**
     * True when a shape panel has hidden the title bar; isShowView then leaves the title alone.
     */
    public boolean isHideTop;

    /**
     * Storage permissions checked again by checkMorePermission before saveAsFile writes the file.
     */
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initData builds the adapters that initView attaches listeners to, and
        // initView finds the views that initViewSize resizes.
        super.onCreate(savedInstanceState);

        initData();
        initView();
        initViewSize();
        // Each color list is a one-row horizontal grid, so the palette scrolls sideways.
        rvPenColor.setLayoutManager(new GridLayoutManager(SketchActivity.this, 1, LinearLayoutManager.HORIZONTAL, false));
        rvPenColor.setAdapter(penColorAdapter);
        rvFigureColor.setLayoutManager(new GridLayoutManager(SketchActivity.this, 1, LinearLayoutManager.HORIZONTAL, false));
        rvFigureColor.setAdapter(figrueColorAdapter);
        rvTextColor.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));
        rvTextColor.setAdapter(textColorAdapter);

        rvBgColor.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));
        rvBgColor.setAdapter(bgColorAdapter);
    }

    /**
     * Reads the launch extras and builds the palettes and their default selections; it must run
     * before initView, which uses the adapters.
     */
    public final void initData() {

        roleName = getIntent().getStringExtra("roleName");
        fileName = getIntent().getStringExtra("savePath");
        // type selects the analytics event names, the saved bitmap and the result shape; 21 is
        // used when the extra is missing.
        type = getIntent().getIntExtra("activity", 21);

        colorList = new ArrayList<>();
        // Shared palette of ARGB ints for pen, shape and background colors; every position field
        // for these three indexes into this list.
        colorList.add(-7843861);
        colorList.add(-3121921);
        colorList.add(-42588);
        colorList.add(-54657);
        colorList.add(-64196);
        colorList.add(-105156);
        colorList.add(-10752);
        colorList.add(-256);
        colorList.add(-5701888);
        colorList.add(-13840342);
        colorList.add(-11609928);
        colorList.add(-8005889);
        colorList.add(-11618561);
        colorList.add(-15170323);
        colorList.add(-12628752);
        colorList.add(-1);
        colorList.add(-4342339);
        colorList.add(-16777216);

        textColorList = new ArrayList<>();
        // Slot 0 is a marker, not a color: a click on position 0 toggles textColorType, so
        // textColorList position i+1 holds colorList entry i.
        textColorList.add(-999);

        textColorList.addAll(colorList);
        penColorAdapter = new ColorSelectAdapter(SketchActivity.this, colorList);
        figrueColorAdapter = new ColorSelectAdapter(SketchActivity.this, colorList);
        textColorAdapter = new ColorSelectAdapter(SketchActivity.this, textColorList);
        bgColorAdapter = new ColorSelectAdapter(SketchActivity.this, colorList);
        //      默认颜色
//        黑色
        penColorPosition = colorList.size() - 1;
        // The view-side selection has to be set along with the field, since the adapter keeps its
        // own copy of the position.
        penColorAdapter.setSelectPosition(colorList.size() - 1);
        figureColorPosition = 0;
        figrueColorAdapter.setSelectPosition(0);
//        黑字 灰底
        textColorPosition = textColorList.size() - 1;
        textBackColorPosition = textColorList.size() - 3;
        textColorAdapter.setSelectPosition(textColorList.size() - 1);
        bgColorPosition = colorList.size() - 3;
        bgColorAdapter.setSelectPosition(colorList.size() - 3);
        toastUtils = new ToastUtils(this);
    }

    /**
     * Sizes the panels and the board from the screen height and width, fills sizeList and creates
     * the re-enable timer; requires initData and initView to have run.
     */
    public final void initViewSize() {
        vitrualBarHeight = getVirtualBarHeight();
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWitdh = getResources().getDisplayMetrics().widthPixels;
        if (screenWitdh > screenHeight) {
//            截屏未旋转屏幕  做个转换
            int temp = screenHeight;
            screenHeight = screenWitdh;
            screenWitdh = temp;

        }
        // Pen widths use integer division, so a 1080-pixel-wide screen gives 8, 14, 28 and 46
        // pixels.
        sizeList[0] = screenWitdh * 3 / 375;
        sizeList[1] = screenWitdh * 5 / 375;
        sizeList[2] = screenWitdh * 10 / 375;
        sizeList[3] = screenWitdh * 16 / 375;
        penColorAdapter.setScreenHeight(screenHeight);
        figrueColorAdapter.setScreenHeight(screenHeight);
        textColorAdapter.setScreenHeight(screenHeight);
        bgColorAdapter.setScreenHeight(screenHeight);

//        底部操作栏
        ViewGroup.LayoutParams layoutParams = radioGroup.getLayoutParams();
        // Heights are fractions of screen height cut down to int, e.g. 1920 × 0.081 = 155.52 gives
        // 155 and 1920 × 0.066 gives 126.
        layoutParams.height = (int) (screenHeight * 0.081);

        layoutParams = llFlipFunction.getLayoutParams();
        layoutParams.height = (int) (screenHeight * 0.066);

//        完成和关闭按钮
        layoutParams = rlDone.getLayoutParams();
        layoutParams.height = (int) (screenHeight * 0.066);
        layoutParams.width = (int) (screenHeight * 0.066);
        layoutParams = rlClose.getLayoutParams();
        layoutParams.width = (int) (screenHeight * 0.066);
        layoutParams.height = (int) (screenHeight * 0.066);
//      画笔宽度选择
        layoutParams = rlPenSizeFunction.getLayoutParams();
        layoutParams.height = (int) (screenHeight * 0.081);
        // The four size dots are square, each side a growing fraction of screen height from 0.012
        // to 0.03.
        layoutParams = tvSizeOne.getLayoutParams();
        layoutParams.height = (int) (screenHeight * 0.012);
        layoutParams = tvSizeTwo.getLayoutParams();
        layoutParams.height = (int) (screenHeight * 0.018);
        layoutParams = tvSizeThree.getLayoutParams();
        layoutParams.height = (int) (screenHeight * 0.024);
        layoutParams = tvSizeFour.getLayoutParams();
        layoutParams.height = (int) (screenHeight * 0.03);

        layoutParams = tvSizeOne.getLayoutParams();
        layoutParams.width = (int) (screenHeight * 0.012);
        layoutParams = tvSizeTwo.getLayoutParams();
        layoutParams.width = (int) (screenHeight * 0.018);
        layoutParams = tvSizeThree.getLayoutParams();
        layoutParams.width = (int) (screenHeight * 0.024);
        layoutParams = tvSizeFour.getLayoutParams();
        layoutParams.width = (int) (screenHeight * 0.03);

//        顶部栏
        layoutParams = ivNameEdit.getLayoutParams();
        layoutParams.width = (int) (screenHeight * 0.05);
        layoutParams = ivNameEdit.getLayoutParams();
        layoutParams.height = (int) (screenHeight * 0.05);

        float boardWidth, boardHeight;
        // Fits a 562:900 canvas inside the screen. For 1080×1920, 1080×900/562 is 1729 in int
        // math, which is not above 1920, so the board is 1080×1729; for 1080×1600 it is
        // height-bound, giving 999×1600.
        if (screenWitdh * 900 / 562 > screenHeight) {
            boardHeight = screenHeight;
            boardWidth = screenHeight * 562 / 900;
        } else {
            boardWidth = screenWitdh;
            boardHeight = screenWitdh * 900 / 562;
        }
        boardView.initCavasSize(boardWidth, boardHeight);
//      画图工具类 状态栏

        layoutParams = rlFigureTypeFunction.getLayoutParams();
        layoutParams.height = (int) (screenHeight * 0.081);
        layoutParams = rlFigureConfirm.getLayoutParams();
        layoutParams.height = (int) (screenHeight * 0.066);
        layoutParams = rlFigureSave.getLayoutParams();
        layoutParams.height = (int) (screenHeight * 0.066);
        layoutParams.width = (int) (screenHeight * 0.066);
        layoutParams = rlFigureClose.getLayoutParams();
        layoutParams.width = (int) (screenHeight * 0.066);
        layoutParams.height = (int) (screenHeight * 0.066);
        //显示选中颜色
        setSizeChooseColor();
        // When the timer fires, View.post queues the re-enable steps on the UI thread, and the
        // timer is stopped so they run once per startDelayTime.
        delayHelper = new TimerHelper(1, new TimerHelper.TimeProcessor() {

            @Override
            public void process() {
                rbCenter.post(new Runnable() {
                    @Override
                    public void run() {
                        boardView.setCanTouch(true);
                        ivDone.setAlpha(1f);
                        rbCutout.setClickable(true);
                        rlClose.setClickable(true);
                        rlDone.setClickable(true);
                        rbCenter.setClickable(true);
                    }
                });
                delayHelper.stopTime();
            }
        });
        initBottomDrawableSize();
    }

    /**
     * Scales the top compound drawable of each bottom button to a square of screenHeight/20 (96
     * pixels on a 1920 screen); index 1 of getCompoundDrawables is the top drawable, and
     * setCompoundDrawables keeps the bounds set here.
     */
    public final void initBottomDrawableSize() {
        Drawable rbPenDrawable = rbPen.getCompoundDrawables()[1];
        rbPenDrawable.setBounds(0, 0, screenHeight / 20, screenHeight / 20);
        rbPen.setCompoundDrawables(null, rbPenDrawable, null, null);
        Drawable rbBgColorpDrawable = rbBgColor.getCompoundDrawables()[1];
        rbBgColorpDrawable.setBounds(0, 0, screenHeight / 20, screenHeight / 20);
        rbBgColor.setCompoundDrawables(null, rbBgColorpDrawable, null, null);
        Drawable rbCutoutDrawable = rbCutout.getCompoundDrawables()[1];
        rbCutoutDrawable.setBounds(0, 0, screenHeight / 20, screenHeight / 20);
        rbCutout.setCompoundDrawables(null, rbCutoutDrawable, null, null);
        Drawable rbCenterDrawable = rbCenter.getCompoundDrawables()[1];
        rbCenterDrawable.setBounds(0, 0, screenHeight / 20, screenHeight / 20);
        rbCenter.setCompoundDrawables(null, rbCenterDrawable, null, null);
        Drawable rbFlipDrawable = rbFlip.getCompoundDrawables()[1];
        rbFlipDrawable.setBounds(0, 0, screenHeight / 20, screenHeight / 20);
        rbFlip.setCompoundDrawables(null, rbFlipDrawable, null, null);
        Drawable rbTextDrawable = rbText.getCompoundDrawables()[1];
        rbTextDrawable.setBounds(0, 0, screenHeight / 20, screenHeight / 20);
        rbText.setCompoundDrawables(null, rbTextDrawable, null, null);
        Drawable rbFigureDrawable = rbFigure.getCompoundDrawables()[1];
        rbFigureDrawable.setBounds(0, 0, screenHeight / 20, screenHeight / 20);
        rbFigure.setCompoundDrawables(null, rbFigureDrawable, null, null);
    }

    /**
     * Inflates the layout, binds every view, routes clicks to onClick and wires the keyboard
     * watcher, palette clicks, the text watcher and the board callbacks.
     */
    public final void initView() {
        setContentView(R.layout.activity_sketch);

        rbPen = findViewById(R.id.rb_pen);
        rbCenter = findViewById(R.id.rb_center);
        rbText = findViewById(R.id.rb_text);
        rbFigure = findViewById(R.id.rb_figure);
        rbFlip = findViewById(R.id.rb_flip);
        rbBgColor = findViewById(R.id.rb_back_paint);
        rbCutout = findViewById(R.id.rb_cut_out);

        rlPen = findViewById(R.id.rl_pen);
        rlCenter = findViewById(R.id.rl_center);
        rlText = findViewById(R.id.rl_text);
        rlFigure = findViewById(R.id.rl_figure);
        rlFlip = findViewById(R.id.rl_flip);
        rlBgColor = findViewById(R.id.rl_back_paint);
        rlCutout = findViewById(R.id.rl_cut_out);

        rlSketch = findViewById(R.id.rl_sketch);
        boardView = findViewById(R.id.boardview);
        radioGroup = findViewById(R.id.bottom_rg);


        tvName = findViewById(R.id.tv_name);
        ivNameEdit = findViewById(R.id.iv_name_edit);

        rlDone = findViewById(R.id.rl_done);
        ivDone = findViewById(R.id.tv_done);

        rlClose = findViewById(R.id.rl_close);
        rlTitle = findViewById(R.id.rl_title);
        ivLine = findViewById(R.id.iv_line);

        rvPenColor = findViewById(R.id.rv_pen_color_select);
        rvFigureColor = findViewById(R.id.rv_figure_color_select);
        rvTextColor = findViewById(R.id.rv_text_color_select);
        rvBgColor = findViewById(R.id.rv_bg_color_select);

        llPenFunction = findViewById(R.id.ll_pen_funcion);
        llFlipFunction = findViewById(R.id.include_flip);
        rlPenSizeFunction = findViewById(R.id.ll_draw_function);
        llFigureFunction = findViewById(R.id.ll_figure_funcion);
        llBgFunction = findViewById(R.id.ll_bg_funcion);
        rlFigureTypeFunction = findViewById(R.id.rl_figure_type_function);
        rlNotch = findViewById(R.id.rl_notch);

        llTextFunction = findViewById(R.id.ll_text_funcion);
        tvSizeOne = findViewById(R.id.tv_size_one);
        tvSizeTwo = findViewById(R.id.tv_size_two);
        tvSizeFour = findViewById(R.id.tv_size_four);
        tvTextConfirm = findViewById(R.id.tv_input_finish);
        tvSizeThree = findViewById(R.id.tv_size_three);
        ivFigureDelete = findViewById(R.id.iv_figure_delete);
        rlSizeOne = findViewById(R.id.rl_size_one);
        rlSizeTwo = findViewById(R.id.rl_size_two);
        rlSizeFour = findViewById(R.id.rl_size_four);
        rlSizeThree = findViewById(R.id.rl_size_three);
        tvRevoke = findViewById(R.id.tv_revoke);

        rlFigureConfirm = findViewById(R.id.rl_figure_confirm);
        tvEraser = findViewById(R.id.iv_eraser);
        rlFigureClose = findViewById(R.id.rl_figure_close);
        rlFigureSave = findViewById(R.id.rl_figure_save);
        rlRect = findViewById(R.id.rl_rect);
        rlRRect = findViewById(R.id.rl_r_rect);
        rlTra = findViewById(R.id.rl_traingle);
        rlLine = findViewById(R.id.rl_line);
        rlOval = findViewById(R.id.rl_oval);
        editText = findViewById(R.id.et_input);

        mRlBottom = findViewById(R.id.rl_bottom);

        tvTextConfirm.setOnClickListener(this);
        rlFigureSave.setOnClickListener(this);
        rlOval.setOnClickListener(this);
        rlTra.setOnClickListener(this);
        rlRect.setOnClickListener(this);
        rlRRect.setOnClickListener(this);
        rlLine.setOnClickListener(this);
        rlSizeOne.setOnClickListener(this);
        rlSizeTwo.setOnClickListener(this);
        rlSizeThree.setOnClickListener(this);
        rlSizeFour.setOnClickListener(this);
        tvRevoke.setOnClickListener(this);
        tvEraser.setOnClickListener(this);
        rlFigureClose.setOnClickListener(this);
        rlFigureConfirm.setOnClickListener(this);
        ivNameEdit.setOnClickListener(this);
        ivFigureDelete.setOnClickListener(this);
        tvName.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        rbFigure.setOnClickListener(this);
        rbCutout.setOnClickListener(this);
        rbPen.setOnClickListener(this);
        rbCenter.setOnClickListener(this);
        rbText.setOnClickListener(this);
        rlDone.setOnClickListener(this);
        rbFlip.setOnClickListener(this);
        rbBgColor.setOnClickListener(this);

        // The shape buttons get the press-fade listener in addition to their click handler; the
        // touch listener returns false, so clicks still fire.
        rlRect.setOnTouchListener(mOnTouchListener);
        rlTra.setOnTouchListener(mOnTouchListener);
        rlOval.setOnTouchListener(mOnTouchListener);
        rlRRect.setOnTouchListener(mOnTouchListener);
        rlLine.setOnTouchListener(mOnTouchListener);
        // The notch spacer stays in its layout state unless ToolUtils reports a notch.
        if (ToolUtils.hasNotch(SketchActivity.this)){
            rlNotch.setVisibility(View.VISIBLE);
        }
        tvName.addTextChangedListener(new TextWatcherUtils(tvName));
        // The Done key of the name field only hides the keyboard; returning true consumes every
        // editor action.
        tvName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SoftInputUtils.hideSoftInput(tvName);
                }
                return true;
            }
        });

        tvName.setHorizontallyScrolling(true);

        // Detects the keyboard closing by comparing the root view height with the bottom of the
        // visible window frame. On close it restores the name (curName if the field was emptied),
        // hides the text panel, clears the edit flags, removes itself and re-enables input; the
        // name-edit clicks add it again.
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();

                //获取当前界面可视部分
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                //获取屏幕的高度
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();

                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - rect.bottom;
                // Reads as (gap > bar height and gap > 0) or isShowingKeyBoard, so a gap no larger
                // than the navigation bar counts as no keyboard.
                if (heightDifference > vitrualBarHeight && heightDifference > 0 || isShowingKeyBoard) {
                    //键盘弹起
                    isKeyboardShowing = true;
                    isShowingKeyBoard = false;
                } else {
                    //键盘收起
                    tvName.setCursorVisible(false);
                    if (TextUtils.isEmpty(tvName.getText().toString())) {
                        tvName.setText(curName);
                    } else {
                        // Setting the same text again re-applies it through the field's text
                        // watcher.
                        tvName.setText(tvName.getText().toString());
                    }
                    ivNameEdit.setVisibility(View.VISIBLE);
                    llTextFunction.setVisibility(View.GONE);
                    boardView.setTextInputing(false);
                    isEditName = false;
                    isKeyboardShowing = false;
                    // Removing the listener here means a later keyboard change is only seen after
                    // a name-edit click adds it back.
                    boardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    resetClick(false);
                }
            }
        };
        boardView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        penColorAdapter.setColorSelecListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The adapter stores the item position in the view tag; choosing a pen color also
                // turns the eraser off by setting paint type 1001 and redraws the size dots in the
                // new color.
                penColorPosition = (int) v.getTag();
                penColorAdapter.setSelectPosition(penColorPosition);
                boardView.setPaintColor(colorList.get(penColorPosition));
                boardView.setPaintType(1001);
                tvEraser.setImageResource(R.mipmap.icn_eraser_nor);
                setSizeChooseColor();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        figrueColorAdapter.setColorSelecListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                figureColorPosition = (int) v.getTag();
                figrueColorAdapter.setSelectPosition(figureColorPosition);
                boardView.setFigureColor(colorList.get(figureColorPosition));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bgColorAdapter.setColorSelecListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                bgColorPosition = (int) v.getTag();
                bgColorAdapter.setSelectPosition(bgColorPosition);
                boardView.setBacGroundColor(colorList.get(bgColorPosition));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Position 0 toggles between textColorType 4000 and 4001 and shows the position saved for
        // the new type; any other position becomes the text color in type 4000 or the backing
        // color in type 4001 and is sent to the board.
        textColorAdapter.setColorSelecListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (pos == 0) {
                    if (textColorType == 4000) {
                        textColorType = 4001;
                        boardView.setTextColorType(textColorType);
                        textColorAdapter.setColorType(textColorType);
                        textColorAdapter.setSelectPosition(textBackColorPosition);
                    } else {
                        textColorType = 4000;
                        boardView.setTextColorType(textColorType);
                        textColorAdapter.setColorType(textColorType);
                        textColorAdapter.setSelectPosition(textColorPosition);
                    }

                } else {
                    if (textColorType == 4000) {
                        textColorPosition = pos;
                    } else {
                        textBackColorPosition = pos;
                    }
                    textColorAdapter.setSelectPosition(pos);
                    boardView.setTextColor(textColorList.get(pos).intValue());

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input shows the placeholder string on the board and as the hint, so a text
                // item never shows empty.
                if (!isChangeFocus) {
                    if (TextUtils.isEmpty(s.toString())) {
                        boardView.setChangeText(getString(R.string.nemoide_sketch_melberix));
                        editText.setHint(getString(R.string.nemoide_sketch_melberix));
                    } else {
                        boardView.setChangeText(s.toString());
                    }
                } else {
                    isChangeFocus = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        boardView.setOnTouchClickListener(new SketchViewV4.OnTouchClickListener() {
            @Override
            public void onShowKeyBoard(int colorPosition, float y) {
                if (System.currentTimeMillis() - lastClickText < 1000) {
                    return;
                }
                TextVO textVO = new TextVO();
                textVO.setText(boardView.getSelectText().getmText());
                textVO.setColorPosition(boardView.getSelectText().getColorPosition());
                textVO.setHasBackground(boardView.getSelectText().isHasBackground());
                Intent intent = new Intent(SketchActivity.this, EditActivity.class);
                intent.putExtra("text", textVO);
                startActivityForResult(intent, 1234);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                lastClickText = System.currentTimeMillis();
            }

            @Override
            public void onMove() {
                // Bottom and title bars fade out while the user drags on the board and back in on
                // release.
                isShowView(false);
            }

            @Override
            public void onUP() {
                // Resets the line icon when the board has left line-drawing mode on its own.
                if (!boardView.isDrawingLine()) {
                    ivLine.setImageResource(R.mipmap.icn_shape_line);
                }
                isShowView(true);
                updateView();

            }

            @Override
            public void onStopDrawingLine() {
                ivLine.setImageResource(R.mipmap.icn_shape_line);
            }

            @Override
            public void onHideKeyBoard(int colorPosition) {
                SoftInputUtils.hideSoftInput(editText);
                llTextFunction.setVisibility(View.GONE);
            }
        });
        // Software layer type makes the board draw without hardware acceleration.
        boardView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    /**
     * 点击事件
     *
     * @param v
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The four size buttons set paintWitdhType 0..3, return to paint type 1001 (eraser off)
        // and refresh the dot colors and board width.
        if (v.getId() == R.id.rl_size_one) {
            paintWitdhType = 0;
            boardView.setPaintType(1001);
            tvEraser.setImageResource(R.mipmap.icn_eraser_nor);
            setSizeChooseColor();

        } else if (v.getId() == R.id.rl_size_two) {
            paintWitdhType = 1;
            boardView.setPaintType(1001);
            tvEraser.setImageResource(R.mipmap.icn_eraser_nor);
            setSizeChooseColor();

        } else if (v.getId() == R.id.rl_size_three) {
            paintWitdhType = 2;
            boardView.setPaintType(1001);
            tvEraser.setImageResource(R.mipmap.icn_eraser_nor);
            setSizeChooseColor();

        } else if (v.getId() == R.id.rl_size_four) {
            paintWitdhType = 3;
            boardView.setPaintType(1001);
            tvEraser.setImageResource(R.mipmap.icn_eraser_nor);
            setSizeChooseColor();

        } else if (v.getId() == R.id.tv_revoke) {
            boardView.revokePen();
        } else if (v.getId() == R.id.rb_pen) {
//           收集数据
            switch (type) {
                case 25:
                    EventBus.getDefault().post(new PanelEvent("actor_upload_paint"));
                    break;
                case 22:
                    EventBus.getDefault().post(new PanelEvent("background_upload_paint"));
                    break;
                case 21:
                case 24:
                    EventBus.getDefault().post(new PanelEvent("actor_drawboard_paint"));
                    break;
                case 27:
                    EventBus.getDefault().post(new PanelEvent("actor_upload_paint"));
                    break;
                case 23:
                    EventBus.getDefault().post(new PanelEvent("background_drawboard_paint"));
                    break;
            }
            // Pen is a toggle: a second press returns to mode 0 with board mode -1, otherwise pen
            // panel on with the eraser off.
            if (mode == 1) {
                boardView.setMode(-1);
                mode = 0;
            } else {
                boardView.setMode(0);
                boardView.setPaintType(1001);
                mode = 1;
                tvEraser.setImageResource(R.mipmap.icn_eraser_nor);
            }
            updateView();

        } else if (v.getId() == R.id.rb_text) {
            // Same 1000 ms guard as the board text tap; the early return still records the click
            // for analytics.
            if (System.currentTimeMillis() - lastClickText < 1000) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
//           收集数据
            switch (type) {
                case 25:
                    EventBus.getDefault().post(new PanelEvent("actor_upload_text"));
                    break;
                case 22:
                    EventBus.getDefault().post(new PanelEvent("background_upload_text"));
                    break;
                case 21:
                case 24:
                    EventBus.getDefault().post(new PanelEvent("actor_drawboard_text"));
                    break;
                case 27:
                    EventBus.getDefault().post(new PanelEvent("actor_upload_text"));
                    break;
                case 23:
                    EventBus.getDefault().post(new PanelEvent("background_drawboard_text"));
                    break;
            }
            // Starts EditActivity with no text extra for new text; board mode -1 stops drawing
            // meanwhile.
            Intent intent = new Intent(this, EditActivity.class);
            startActivityForResult(intent, 1234);
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            lastClickText = System.currentTimeMillis();
            mode = 3;
            updateView();
            boardView.setMode(-1);

        } else if (v.getId() == R.id.iv_eraser) {
            // Toggles between paint type 1001 and 1002; the active eraser icon is shown while the
            // type is 1002.
            if (boardView.getPaintType() == 1001) {
                tvEraser.setImageResource(R.mipmap.icn_eraser_act);
                boardView.setPaintType(1002);

            } else {
                tvEraser.setImageResource(R.mipmap.icn_eraser_nor);
                boardView.setPaintType(1001);

            }

        } else if (v.getId() == R.id.rb_figure) {
//           收集数据
            switch (type) {
                case 25:
                    EventBus.getDefault().post(new PanelEvent("actor_upload_shape"));
                    break;
                case 22:
                    EventBus.getDefault().post(new PanelEvent("background_upload_shape"));
                    break;
                case 21:
                case 24:
                    EventBus.getDefault().post(new PanelEvent("actor_drawboard_shape"));
                    break;
                case 27:
                    EventBus.getDefault().post(new PanelEvent("actor_upload_shape"));
                    break;
                case 23:
                    EventBus.getDefault().post(new PanelEvent("background_drawboard_shape"));
                    break;
            }
            // Shape mode: board mode 1, panel shown and title hidden; the adapter refresh redraws
            // the current shape color selection.
            boardView.setMode(1);
            mode = 2;
            updateView();
            figrueColorAdapter.notifyDataSetChanged();
            isShowTop(false);
        } else if (v.getId() == R.id.rl_rect) {
            // Each shape button passes its own numeric kind to addFigure; the line button instead
            // toggles a line-drawing state and its icon.
            boardView.addFigure(3);
        } else if (v.getId() == R.id.rl_r_rect) {
            boardView.addFigure(1);
        } else if (v.getId() == R.id.rl_line) {
            if (boardView.isDrawingLine()) {
                ivLine.setImageResource(R.mipmap.icn_shape_line);
                boardView.setIsDrawingLine(false);
            } else {
                ivLine.setImageResource(R.mipmap.icn_shape_line_act);
                boardView.setIsDrawingLine(true);
            }

        } else if (v.getId() == R.id.rl_oval) {
            boardView.addFigure(4);
        } else if (v.getId() == R.id.rl_traingle) {
            boardView.addFigure(6);
        } else if (v.getId() == R.id.rl_done) {
            // Dims the Done icon and disables input first, so a second tap cannot start another
            // save while this one runs.
            ivDone.setAlpha(0.5f);
            stopClick();
            if (boardView.isEmpty()) {
                toastUtils.showNotNull();
                resetClick(false);
            } else {
                // Type 26 returns only the edited center point, with no file written; every other
                // type goes through saveBitmap.
                if (type == 26) {
                    CenterPointInfo centerPointInfo = boardView.getEditCenterPoint();
                    Intent intent = new Intent();
                    ResultInfo resultInfo = new ResultInfo();
                    resultInfo.setResultCode(ResultInfo.RESULT_CODE_SUCCESS);
                    resultInfo.setCenterPointX(centerPointInfo.finalX);
                    resultInfo.setCenterPointY(centerPointInfo.finalY);
                    intent.putExtra("resultInfo", resultInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    saveBitmap();
                }
            }
        } else if (v.getId() == R.id.rl_figure_close) {
            boardView.setMode(-1);
            mode = 0;
            updateView();
            isShowTop(true);
        } else if (v.getId() == R.id.tv_name) {
            // The keyboard flag guards against repeat taps while editing the name;
            // isShowingKeyBoard makes the next layout pass count as keyboard shown, and curName
            // keeps the old name to restore if the field is left empty.
            if (!isKeyboardShowing) {
                stopClick();
                isKeyboardShowing = true;
                boardView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                curName = tvName.getText().toString();
                mode = 0;
                boardView.setMode(-1);
                updateView();
                isEditName = true;
                isShowingKeyBoard = true;
                tvName.setCursorVisible(true);
                tvName.selectAll();
                ivNameEdit.setVisibility(View.INVISIBLE);
            }
        } else if (v.getId() == R.id.iv_name_edit) {
            // Same as tapping the name field, but also focuses it and opens the keyboard, and runs
            // even if the keyboard is already up.
            stopClick();
            boardView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            tvName.requestFocus();
            SoftInputUtils.openSoftInput(tvName);
            curName = tvName.getText().toString();
            mode = 0;
            boardView.setMode(-1);
            updateView();
            isEditName = true;
            isShowingKeyBoard = true;
            tvName.selectAll();
            tvName.setCursorVisible(true);
            ivNameEdit.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.rl_close) {
            // Dialog is built once and reused; only its confirm callback closes the screen.
            if (mAlertDialog == null) {
                mAlertDialog = new MAlertDialog(SketchActivity.this, new DialogListener() {
                    @Override
                    public void sure() {
                        finish();
                    }
                });
            }
            mAlertDialog.showDialog();
        } else if (v.getId() == R.id.rl_figure_save) {
            // Saves the shape, leaves shape mode and shows the title bar again.
            mode = 0;
            updateView();
            boardView.saveFigure();
            isShowTop(true);
        } else if (v.getId() == R.id.rb_center) {
//           收集数据
            switch (type) {
                case 25:
                    EventBus.getDefault().post(new PanelEvent("actor_upload_center"));
                    break;
                case 22:
                    EventBus.getDefault().post(new PanelEvent("background_upload_center"));
                    break;
                case 21:
                case 24:
                    EventBus.getDefault().post(new PanelEvent("actor_drawboard_center"));
                    break;
                case 27:
                    EventBus.getDefault().post(new PanelEvent("actor_upload_center"));
                    break;
                case 23:
                    EventBus.getDefault().post(new PanelEvent("background_drawboard_center"));
                    break;
            }
            // Entering center mode needs a non-empty board and a true checkCenterBitmap; failure
            // shows the toast and stays in mode 0. Either path ends with resetClick(true), so
            // input stays blocked for 1500 ms even after an earlier resetClick(false).
            if (mode != 4) {
                stopClick();
                if (boardView.isEmpty()) {
                    toastUtils.showNotNull();
                    resetClick(false);
                } else {
                    if (boardView.checkCenterBitmap()) {
                        boardView.setMode(3);
                        mode = 4;
                    } else {
                        toastUtils.showNotNull();
                        mode = 0;
                    }
                }
                resetClick(true);
            } else {
                mode = 0;
                boardView.setMode(-1);
            }
            updateView();
        } else if (v.getId() == R.id.iv_figure_delete) {
            boardView.deleteFigure();
        } else if (v.getId() == R.id.tv_input_finish) {
            SoftInputUtils.hideSoftInput(editText);
            llTextFunction.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rb_flip) {

            // Flip posts one fixed event name whatever the type, then toggles mode 5.
            EventBus.getDefault().post(new PanelEvent("background_upload_flip"));
            if (mode == 5) {
                boardView.setMode(-1);
                mode = 0;
            } else {
                boardView.setMode(-1);
                mode = 5;
            }
            updateView();

        } else if (v.getId() == R.id.rb_back_paint) {
//           收集数据
            switch (type) {
                case 25:
                    EventBus.getDefault().post(new PanelEvent("actor_upload_fill"));
                    break;
                case 22:
                    EventBus.getDefault().post(new PanelEvent("background_upload_fill"));
                    break;
                case 21:
                case 24:
                    EventBus.getDefault().post(new PanelEvent("actor_drawboard_fill"));
                    break;
                case 27:
                    EventBus.getDefault().post(new PanelEvent("actor_upload_fill"));
                    break;
                case 23:
                    EventBus.getDefault().post(new PanelEvent("background_drawboard_fill"));
                    break;
            }
            // Background fill toggles mode 6; board mode is set to -1 in both branches.
            if (mode == 6) {
                boardView.setMode(-1);
                mode = 0;
            } else {
                mode = 6;
            }
            updateView();
            boardView.setMode(-1);
        } else if (v.getId() == R.id.rb_cut_out) {
//           收集数据
            EventBus.getDefault().post(new PanelEvent("actor_upload_crop"));
            // Input is blocked and the 1500 ms re-enable is started before the cutout check;
            // onActivityResult re-enables at once when the cutter returns.
            stopClick();
            resetClick(true);
            if (boardView.getCutoutBitmapInfo() == null) {
                mode = 0;
                toastUtils.showNotNull();
            } else {
                mode = 7;
                startCutActivity(boardView.getCutoutBitmapInfo());
            }
            boardView.setMode(-1);
            updateView();

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Greys all four size dots, colors the chosen one with the current pen color, then applies
     * sizeList[paintWitdhType] to the board, so sizeList must already hold scaled widths.
     */
    public final void setSizeChooseColor() {
        tvSizeOne.setBackgroundColor(getResources().getColor(R.color.sketch_pen_size_normal_grey));
        tvSizeTwo.setBackgroundColor(getResources().getColor(R.color.sketch_pen_size_normal_grey));
        tvSizeThree.setBackgroundColor(getResources().getColor(R.color.sketch_pen_size_normal_grey));
        tvSizeFour.setBackgroundColor(getResources().getColor(R.color.sketch_pen_size_normal_grey));
        switch (paintWitdhType) {
            case 3:
                tvSizeFour.setBackgroundColor(colorList.get(penColorPosition));
                break;
            case 2:
                tvSizeThree.setBackgroundColor(colorList.get(penColorPosition));
                break;
            case 1:
                tvSizeTwo.setBackgroundColor(colorList.get(penColorPosition));
                break;
            case 0:
                tvSizeOne.setBackgroundColor(colorList.get(penColorPosition));
                break;

        }
        paintSize = sizeList[paintWitdhType];
        boardView.setPaintWitdh(paintSize);
    }

    /**
     * Resets all tool panels and check marks, then shows those for the current mode; type 26
     * always hides the tool bar, and mode 2 also hides it and the title.
     */
    public final void updateView() {
        radioGroup.setVisibility(View.VISIBLE);
        llFigureFunction.setVisibility(View.GONE);
        llPenFunction.setVisibility(View.GONE);
        llFlipFunction.setVisibility(View.GONE);
        llBgFunction.setVisibility(View.GONE);

        rbPen.setChecked(false);
        rbCenter.setChecked(false);
        rbFlip.setChecked(false);
        rbBgColor.setChecked(false);

        if (type == 26) {
            radioGroup.setVisibility(View.GONE);
        }
        switch (mode) {
            case 0:
                llFigureFunction.setVisibility(View.GONE);
                llPenFunction.setVisibility(View.GONE);
                // Leaving to mode 0 also ends any line drawing and resets its icon.
                ivLine.setImageResource(R.mipmap.icn_shape_line);
                boardView.setIsDrawingLine(false);
                break;
            case 1:
                rbPen.setChecked(true);
                llPenFunction.setVisibility(View.VISIBLE);
                break;
            case 2:
                radioGroup.setVisibility(View.GONE);
                llFigureFunction.setVisibility(View.VISIBLE);
                boardView.setPaintType(1001);
                boardView.setMode(1);
                rlTitle.setVisibility(View.GONE);
                break;
            case 3:
                break;
            case 4:
                rbCenter.setChecked(true);
                break;
            case 5:
                rbFlip.setChecked(true);
                llFlipFunction.setVisibility(View.VISIBLE);
                break;
            case 6:
                llBgFunction.setVisibility(View.VISIBLE);
                rbBgColor.setChecked(true);
                break;
            case 7:
                break;
        }

    }

    /**
     * 保存位图到本地
     */

    public final void saveBitmap() {
        // Uses the base class request with code 100. On success the bitmap and center point are
        // picked by type: 22 takes the edited background and its offset, 23 the drawing with
        // background, others the sketch alone; a null bitmap ends with a toast.
        requestPermission(100, new PermissionListener() {
            @Override
            public void permissionSuccess() {
                if (type == 22) {
                    FinalBgEditInfo finalBgEditInfo = boardView.getFinalBackGroud();
                    centerPointInfo = new CenterPointInfo();
                    centerPointInfo.finalX = finalBgEditInfo.getDx();
                    centerPointInfo.finalY = finalBgEditInfo.getDy();
                    mCacheBitmap = finalBgEditInfo.getBitmap();

                } else {
//                返回含背景的图
                    if (type == 23) {
                        mCacheBitmap = boardView.getFinalBackGroundDrawBitmap();
                    } else {
//                返回无背景图
                        mCacheBitmap = boardView.getFinalSkectchBitmap();
                    }

                    if (mCacheBitmap == null) {
                        resetClick(true);
                        toastUtils.showNotNull();
                        return;
                    }
                    centerPointInfo = boardView.getCenterPoint();
                }
                // Checked again here, and if still missing the system request uses code 1 and
                // input is re-enabled after the usual delay.
                if (checkMorePermission(permissions)) {//判断是否已经获取了该权限
                    saveAsFile();
                } else {//如果没有改权限，则申请获取改权限
                    ActivityCompat.requestPermissions(SketchActivity.this, permissions, 1);
                    resetClick(true);
                }
            }

            @Override
            public void permissionFail() {
                resetClick(true);
                toastUtils.showNoPermisson();
            }
        }, permissions);

    }

    /**
     * Writes mCacheBitmap to fileName, replacing any existing file, and finishes with a
     * ResultInfo; any exception closes the stream, re-enables input after the delay and shows a
     * failure toast.
     */
    public final void saveAsFile() {
        FileOutputStream out = null;
        try {
            if (TextUtils.isEmpty(fileName)) {
                toastUtils.showCenterShortToast(getString(R.string.nemoide_sketch_enter_correct_image));
                return;
            }
            File destFile = new File(fileName);
            File parentFile = new File(destFile.getParent());
            if (!parentFile.exists()) {
                //如果目录不存在，就新建一个
                parentFile.mkdir();
            }
            //如果文件已存在,就删除旧文件
            if (destFile.exists()) {
                destFile.delete();
            }
            out = new FileOutputStream(destFile);
            // Names ending in .webp or .png are both written as WEBP; all others become JPEG, both
            // at quality 75.
            if (fileName.endsWith(".webp") || fileName.endsWith(".png")) {
                mCacheBitmap.compress(Bitmap.CompressFormat.WEBP, 75, out);
            } else {
                mCacheBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            }


            out.flush();
            out.close();
            Intent intent = new Intent();
            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setResultCode(ResultInfo.RESULT_CODE_SUCCESS);
            resultInfo.setFilePath(fileName);
            if (TextUtils.isEmpty(roleName)) {
                roleName = getString(R.string.nemoide_sketch_new_sprite);
            }
            // Types 21 and 25 return the edited name when it is not empty; other types return the
            // launch name or the default sprite name.
            if (type == 21 || type == 25) {
                resultInfo.setRoleName(TextUtils.isEmpty(tvName.getText().toString()) ? roleName : tvName.getText().toString());
            } else {
                resultInfo.setRoleName(roleName);
            }
            // Overwrites the path set above with the same "savePath" extra that fileName was read
            // from.
            resultInfo.setFilePath(getIntent().getStringExtra("savePath"));
            resultInfo.setCenterPointX(centerPointInfo.finalX);
            resultInfo.setCenterPointY(centerPointInfo.finalY);
            intent.putExtra("resultInfo", resultInfo);
            setResult(RESULT_OK, intent);

//            位图回收
            if (!mCacheBitmap.isRecycled()) {
                mCacheBitmap.recycle();
            }
            finish();
        } catch (Exception e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            resetClick(true);
            toastUtils.showCenterShortToast(getResources().getString(R.string.nemoide_sketch_failed_to_save_image));
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有多个权限没有授权
     *
     * @param permissions
     * @return
     */
    public boolean checkMorePermission(String[] permissions) {
        // Returns true only when every listed permission is granted; an empty array also returns
        // true.
        boolean flag = false;
        for (String per : permissions) {//遍历每一个权限，如果有某一个权限没有授权，就将flag=true,否则flag=false
            if (ContextCompat.checkSelfPermission(SketchActivity.this, per) != PackageManager.PERMISSION_GRANTED) {
                flag = true;
                break;
            }
        }
        return !flag;
    }

    /**
     * Cutout data and type go to ICutActivity; the result comes back as request and result code
     * 1235.
     */
    public final void startCutActivity(CutoutBitmapInfo cutoutBitmapInfo) {
        Intent intent = new Intent(this, ICutActivity.class);
        intent.putExtra("cut", cutoutBitmapInfo);
        intent.putExtra("activity", type);
        startActivityForResult(intent, 1235);
        overridePendingTransition(R.anim.cut_in, R.anim.cut_out);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning screen re-enables input and resets mode to 0 before the result is read.
        resetClick(false);
        mode = 0;
        if (requestCode == 1235) {
            if (resultCode == 1235) {
                // The trimmed bitmap is passed through a shared cache under a fixed key rather
                // than the Intent.
                Bitmap bitmap = EditorBitmapCache.getInstance().get("TRIMMED_BITMAP");
                boardView.addEditBitmap(bitmap);
            }
        }


        if (requestCode == 1234) {
            if (resultCode == 1234) {
                // For an update, blank text (after trim) clears the selected text and other text
                // replaces it; for new text, blank input adds nothing.
                TextVO textVO = (TextVO) data.getSerializableExtra("text");
                if (textVO == null) {
                    return;
                }
                if (textVO.isUpdate()) {
                    if (TextUtils.isEmpty(textVO.getText().trim())) {
                        boardView.clearTextContent();
                    } else {
                        boardView.setTextColor(textVO);
                        boardView.setChangeText(textVO.getText());
                    }
                } else {
                    if (!TextUtils.isEmpty(textVO.getText().trim())) {
                        boardView.addText(textVO.getText());
                        boardView.setTextColor(textVO);
                    }
                }
                boardView.setTextInputing(false);
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Back press never finishes directly; it shows the same confirm dialog as the close
        // button.
        if (mAlertDialog == null) {
            mAlertDialog = new MAlertDialog(SketchActivity.this, new DialogListener() {
                @Override
                public void sure() {
                    finish();
                }
            });
        }
        mAlertDialog.showDialog();
    }


    /**
     * 动态显示和隐藏view
     */
    public final void isShowTop(boolean ishOW) {
        // Records the choice in isHideTop so isShowView keeps the title hidden during drag fades.
        if (ishOW) {
            rlTitle.setVisibility(View.VISIBLE);
            isHideTop = false;
        } else {
            rlTitle.setVisibility(View.GONE);
            isHideTop = true;
        }
    }

    /**
     * Fades the bottom bar, and the title unless isHideTop, over 200 ms; if the bottom bar already
     * has the target visibility it returns, so repeated move events start no new animation.
     */
    public final void isShowView(boolean ishOW) {
        if (ishOW) {
            if (mRlBottom.getVisibility() == View.VISIBLE) {
                return;
            }
            Animation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            mRlBottom.setVisibility(View.VISIBLE);
            mRlBottom.startAnimation(alphaAnimation);
            if (isHideTop) {
                return;
            }
            rlTitle.setVisibility(View.VISIBLE);
            rlTitle.startAnimation(alphaAnimation);
        } else {
            if (mRlBottom.getVisibility() == View.GONE) {
                return;
            }
            Animation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            mRlBottom.setVisibility(View.GONE);
            mRlBottom.startAnimation(alphaAnimation);
            if (isHideTop) {
                return;
            }
            rlTitle.setVisibility(View.GONE);
            rlTitle.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the keyboard listener, releases the board and stops the timer so it cannot post
        // to a destroyed view.
        boardView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        boardView.onDestroy();
        delayHelper.stopTime();
        super.onDestroy();
    }

    /**
     * Height of the navigation bar: real display height from getRealMetrics, called by reflection,
     * minus the usable display height; any failure returns 0.
     */
    public int getVirtualBarHeight() {
        int vh = 0;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    public View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Fades a pressed shape button to 0.4 alpha and back to 1 after 120 ms on release;
            // returning false lets the click still be delivered.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {//按下
                    ObjectAnimator.ofFloat(v, "alpha", new float[]{1.f, 0.4f}).start();//点击动画,按下从1变成0.4
                    break;
                }
                case MotionEvent.ACTION_UP: {//放开
                    v.animate().alpha(1.0f).setStartDelay(120);//松开时从0.4恢复到1
                    break;
                }
            }
            return false;
        }
    };


    /**
     * true re-enables through the timer after 1500 ms; false re-enables the board, the Done icon
     * and buttons at once. Both undo stopClick.
     */
    public final void resetClick(boolean isLongResponse) {
        if (isLongResponse) {
            //启动计时器
            delayHelper.startDelayTime(1500);
        } else {
            boardView.setCanTouch(true);
            ivDone.setAlpha(1f);
            rbCenter.setClickable(true);
            rlClose.setClickable(true);
            rbCutout.setClickable(true);
            rlDone.setClickable(true);

        }
    }

    /**
     * Disables the close, center, cutout and Done buttons and board touch; callers must follow
     * with resetClick or input stays blocked.
     */
    public final void stopClick() {
        rlClose.setClickable(false);
        boardView.setCanTouch(false);
        rbCenter.setClickable(false);
        rbCutout.setClickable(false);
        rlDone.setClickable(false);
    }

}
