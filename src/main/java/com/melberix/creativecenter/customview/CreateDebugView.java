/*
 * Debug overlay for a running work: a toggle button switches debugging on and off, and three menu
 * buttons switch between a scene grid, a variable list and up to two list viewers. Setup needs
 * three calls in order: bindBlurView supplies the capture sources and host, init inflates the
 * layout, wires the adapters and registers with EventBus, and initData stores the CreateUtils that
 * the click handlers and event handlers later dereference. Runtime data arrives as EventBus
 * messages on the main thread; resortList splits it into plain variables and lists in collections
 * the adapters share, and updateList and updateUI render the chosen lists. setBlur captures a
 * view's drawing cache and shows a blurred copy behind the panel, and onDestory undoes the
 * EventBus registration.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.adpater.CreateDebugListAdapter;
import com.melberix.creativecenter.adpater.CreateDebugListChooseAdapter;
import com.melberix.creativecenter.adpater.CreateDebugSceneAdapter;
import com.melberix.creativecenter.adpater.CreateDebugVariableAdapter;
import com.melberix.creativecenter.event.GetRuntimeListMsgEvent;
import com.melberix.creativecenter.event.GetRuntimeVaribleMsgEvent;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeImageUtils;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.view.LocalBcmView;
import com.melberix.creativestore.bean.GetRuntimeVaribleMsg;
import com.melberix.creativestore.bean.VariableVO;
import com.melberix.creativestore.dsbridge.DWebView;
import com.melberix.creativestore.presenter.CreateUtils;
import com.melberix.creativestore.utils.CreativeGsonUtil;
import com.google.gson.reflect.TypeToken;
import com.lanreza.commonui.NemoUIConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateDebugView extends RelativeLayout {

    public LinearLayout rlEmpty;
    public RelativeLayout llList;
    public View llMenu;
    public ImageView ivScene;
    public ImageView ivVariable;
    public ImageView ivList;
    public RecyclerView rvList1;
    public RecyclerView rvList2;
    public ImageView ivListEmpty;
    public TextView tvListEmpty;
    public TextView tvRoleName1;
    public TextView tvRoleName2;
    public TextView tvListName1;
    public TextView tvListName2;
    public ImageView ivMoreList1;
    public ImageView ivMoreList2;
    public RelativeLayout rlListName1;
    public RelativeLayout rlListName2;
    public FrameLayout flScene;
    public LinearLayout llMenuBottom;
    public RecyclerView rvListChoose;
    public CreateDebugListChooseAdapter chooseAdapter;
    public RecyclerView rvVariable;
    public TextView tvTitle;
    public ImageView ivDebug;

    public RecyclerView rvScene;
    public CreateDebugSceneAdapter sceneAdapter;

    public CreateDebugVariableAdapter variableAdapter;
    /**
     * Plain ("any") variables, globals first; the same instance is handed to variableAdapter in
     * init and is only cleared and refilled in place here, never reassigned.
     */
    public List<VariableVO> variables;
    /**
     * Last runtime message; stays null until the first event. A chooser click uses it to re-render
     * locally instead of asking for the data again.
     */
    public GetRuntimeVaribleMsg getRuntimeVaribleMsg;
    /**
     * List-typed variables shown by the list tab: reversed globals, then reversed locals. Shared
     * with chooseAdapter.
     */
    public List<VariableVO> lists;
    /**
     * Ids of lists, index for index, so updateList can turn list1Id and list2Id into positions
     * with indexOf.
     */
    public ArrayList<String> listIds;

    public CreateDebugListAdapter listAdapter1;
    public CreateDebugListAdapter listAdapter2;
    /**
     * String items of the list shown in the first slot; filled by updateList and bound to
     * listAdapter1.
     */
    public List<String> listStrs1;
    public List<String> listStrs2;
    public View mContainer;

    // -1 关闭 0 运行初期 1 屏幕 2 变量 3 列表
    public int type = -1;
    // 列表1 选择
    public boolean isList1ChooseShow = false;
    /**
     * Ids of the lists shown in slot 1 and slot 2. A chooser pick sets them, updateList writes
     * back the id it actually shows, and closing debugging resets both to "".
     */
    public String list1Id;
    public String list2Id;

    public ImageView iv_blur;
    public View blurView;
    public CreateUtils createUtils;
    /**
     * Host screen: its isInBlock decides which view setBlur captures, and showUploader is called
     * after every debug toggle.
     */
    public LocalBcmView activity;
    public DWebView web;
    /**
     * In landscape only the first list slot is used; the second slot and its header stay hidden.
     */
    public boolean isLandscapeMode = true;

    /**
     * Inflates nothing; init must run before any other method because every view field is found
     * there.
     */
    public CreateDebugView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CreateDebugView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must be called before setBlur, which dereferences activity and sizes its capture from
     * blurView.
     */
    public void bindBlurView(View blurView, DWebView web, LocalBcmView activity) {
        this.blurView = blurView;
        this.web = web;
        this.activity = activity;
    }

    /**
     * show=true recycles the old image, captures, blurs and fades the result in; show=false
     * refreshes the image without animation. At a low animation level a solid fallback colour
     * replaces the capture.
     */
    public void setBlur(final boolean show, boolean isSkipInGetBlur) {

        if (NemoUIConfigManager.INSTANCE.getLowAnimationLevel()) {
            iv_blur.setBackgroundColor(Color.parseColor("#FF221D4E"));
            return;
        }

        final View view;
        // While the host is in block mode the web view is captured instead of blurView, and only a
        // shown, non-skipped request continues.
        boolean blurActivity = activity.isInBlock();
        if (blurActivity) {
            view = web;
        } else {
            view = blurView;
        }

        if (blurActivity && isSkipInGetBlur) {
            return;
        }

        if (blurActivity && !show) {
            return;
        }

        // Clearing first means a new open never briefly shows a stale blur from an earlier
        // capture.
        if (show) {
            CreativeImageUtils.recycleImageBitmap(iv_blur);
        }
        // 此过程依赖View的绘制，在View初始化完成后，可能某一帧还没绘制，这里需要保险处理下，延迟取绘制缓存
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The size check and the crop below both use blurView's size, even when web is the
                // captured view. A zero size means the view is not laid out yet, so the fallback
                // colour is used.
                if (blurView == null || blurView.getWidth() == 0 || blurView.getHeight() == 0) {
                    iv_blur.setBackgroundColor(Color.parseColor("#FF221D4E"));
                    return;
                }

                Bitmap bitmap = null;
                // Measuring with UNSPECIFIED on both axes before building the cache lets the
                // capture proceed even when no layout pass has run for this frame.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap cacheBitmap = view.getDrawingCache();

                // A missing or recycled cache ends the attempt with iv_blur left as it was.
                if (cacheBitmap == null || cacheBitmap.isRecycled()) {
                    return;
                }
                // On a refresh the old bitmap is released only here, after a fresh capture exists,
                // so a failed capture keeps the previous image.
                if (!show) {
                    CreativeImageUtils.recycleImageBitmap(iv_blur);
                }
                try {
                    // Crops from (0,0) to blurView's size. The cache is recycled only when a
                    // distinct bitmap came back, because recycling the returned one would leave
                    // nothing to blur.
                    bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, blurView.getWidth(), blurView.getHeight());
                    if (bitmap != cacheBitmap) {
                        cacheBitmap.recycle();
                    }

                    view.destroyDrawingCache();
                    if (show) {
//                        下次再显示的时候需要动画，所以需要这个0值
                        iv_blur.setAlpha(0f);
                    }
                    if (bitmap.isRecycled()){
                        return;
                    }
                    // Blurs with radius 25 and places the result in iv_blur.
                    CreativeImageUtils.blurByRenderScript(bitmap,
                            25, iv_blur, getContext());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.setDrawingCacheEnabled(false);

                // Refreshes end here without the fade.
                if (!show) {
                    return;
                }

//                动画
                ViewPropertyAnimatorCompat animationTittle = ViewCompat.animate(iv_blur);
                animationTittle.alpha(1f)
                        .setDuration(150)
                        .setListener(new ViewPropertyAnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(View view) {
                                super.onAnimationEnd(view);
                                animationTittle.setListener(null);
                                view.clearAnimation();
                                view.setAlpha(1);
                            }
                        }).start();
            }
        }, 50);


    }

    /**
     * Only tablets are resized: text, margins and icon sizes are converted from dp. Phones keep
     * the sizes from the layout XML.
     */
    public final void initSize() {
        if (CreateConfigManager.getInstance().isPad) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            ((MarginLayoutParams) tvTitle.getLayoutParams()).topMargin = CreativeScreenUtils.dp2px(getContext(), 32);
            ((MarginLayoutParams) llList.getLayoutParams()).setMarginStart(CreativeScreenUtils.dp2px(getContext(), 27));
            ((MarginLayoutParams) llList.getLayoutParams()).setMarginEnd(CreativeScreenUtils.dp2px(getContext(), 27));

            llMenu.getLayoutParams().width = CreativeScreenUtils.dp2px(getContext(), 82);

            ivListEmpty.getLayoutParams().width = CreativeScreenUtils.dp2px(getContext(), 160);
            ivListEmpty.getLayoutParams().height = CreativeScreenUtils.dp2px(getContext(), 160);

            ivDebug.getLayoutParams().width = CreativeScreenUtils.dp2px(getContext(), 50);
            ivDebug.getLayoutParams().height = CreativeScreenUtils.dp2px(getContext(), 50);

            ivScene.getLayoutParams().width = CreativeScreenUtils.dp2px(getContext(), 36);
            ivScene.getLayoutParams().height = CreativeScreenUtils.dp2px(getContext(), 36);

            ivVariable.getLayoutParams().width = CreativeScreenUtils.dp2px(getContext(), 36);
            ivVariable.getLayoutParams().height = CreativeScreenUtils.dp2px(getContext(), 36);

            ivList.getLayoutParams().width = CreativeScreenUtils.dp2px(getContext(), 36);
            ivList.getLayoutParams().height = CreativeScreenUtils.dp2px(getContext(), 36);

            llMenuBottom.getLayoutParams().width = CreativeScreenUtils.dp2px(getContext(), 36);
        }
    }

    /**
     * The collections are created before the adapters because the adapters are built on these
     * exact instances. The registration guard keeps a repeated init from registering this view
     * with EventBus twice.
     */
    public void init(boolean isLandscapeMode) {
        this.isLandscapeMode = isLandscapeMode;
        variables = new ArrayList<>();
        listIds = new ArrayList<>();
        lists = new ArrayList<>();
        listStrs1 = new ArrayList<>();
        listStrs2 = new ArrayList<>();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Attaches the inflated layout to this view, so the findViewById calls below search the
        // new children.
        mContainer = LayoutInflater.from(getContext()).inflate(R.layout.creative_view_create_debug,
                this, true);
        rvScene = findViewById(R.id.rv_scene);
        llMenu = findViewById(R.id.ll_menu);
        ivScene = findViewById(R.id.iv_scene);
        ivVariable = findViewById(R.id.iv_variable);
        ivList = findViewById(R.id.iv_list);
        iv_blur = findViewById(R.id.iv_blur);

        rvList1 = findViewById(R.id.rv_list1);
        rlEmpty = findViewById(R.id.rl_empty);
        llList = findViewById(R.id.ll_list);
        rvList2 = findViewById(R.id.rv_list2);
        tvRoleName1 = findViewById(R.id.tv_role_name1);
        tvRoleName2 = findViewById(R.id.tv_role_name2);
        tvListName1 = findViewById(R.id.tv_list_name1);
        tvListName2 = findViewById(R.id.tv_list_name2);
        rlListName1 = findViewById(R.id.rl_list_name1);
        rlListName2 = findViewById(R.id.rl_list_name2);
        ivListEmpty = findViewById(R.id.iv_list_empty);
        flScene = findViewById(R.id.fl_scene);
        llMenuBottom = findViewById(R.id.ll_memu_bottom);
        tvListEmpty = findViewById(R.id.tv_list_empty);
        ivMoreList1 = findViewById(R.id.iv_choose_list1);
        ivMoreList2 = findViewById(R.id.iv_choose_list2);
        rvListChoose = findViewById(R.id.rv_choose_list);
        rvVariable = findViewById(R.id.rv_variable);
        tvTitle = findViewById(R.id.tv_title);
        ivDebug = findViewById(R.id.iv_debug);

        variableAdapter = new CreateDebugVariableAdapter(getContext(), variables);
        listAdapter1 = new CreateDebugListAdapter(getContext(), listStrs1);

        listAdapter2 = new CreateDebugListAdapter(getContext(), listStrs2);

        // A chooser pick first closes the popup and restores the slots. Picking the list a slot
        // already shows stops there, which just closes the chooser.
        chooseAdapter = new CreateDebugListChooseAdapter(getContext(), lists, new CreateDebugListChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id, int listIndex) {

                if (!isLandscapeMode) {
                    rvList2.setVisibility(VISIBLE);
                    rlListName2.setVisibility(VISIBLE);
                }
                rvListChoose.setVisibility(GONE);
                rvList1.setVisibility(VISIBLE);
                rlListName1.setVisibility(VISIBLE);

                // listIndex 0 is the first slot and any other value is the second. For example,
                // with list1Id "a", picking "b" from slot 0 sets list1Id to "b", and updateList
                // then finds "b" in listIds.
                if (listIndex == 0) {
                    if (id.equals(list1Id)) {
                        return;
                    } else {
                        list1Id = id;
                    }


                } else {
                    if (id.equals(list2Id)) {
                        return;
                    } else {
                        list2Id = id;
                    }
                }
                // With no cached message the data is requested again and comes back through the
                // event handlers. Otherwise the cached message is replayed through getVariable
                // with the current work uid, so it passes that method's uid check.
                if (getRuntimeVaribleMsg == null) {
                    createUtils.getVariableList();
                } else {
                    getVariable(new GetRuntimeVaribleMsgEvent(createUtils.getWorkUid(), getRuntimeVaribleMsg));

                }
            }
        });


        rvList1.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList2.setLayoutManager(new LinearLayoutManager(getContext()));
        rvVariable.setLayoutManager(new LinearLayoutManager(getContext()));
        rvListChoose.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList1.setAdapter(listAdapter1);
        rvListChoose.setAdapter(chooseAdapter);
        rvList2.setAdapter(listAdapter2);
        rvVariable.setAdapter(variableAdapter);

        // Each tab button ignores a tap on the tab already open, logs the switch, remembers the
        // previous type and redraws through changeState.
        ivScene.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    return;
                }
                CreativeCenterUtils.getInstance().sendEventLog("运行状态", "调试-屏幕", null);
                int oldType = type;
                type = 1;
                changeState(oldType);
            }
        });
        ivVariable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 2) {
                    return;
                }
                int oldType = type;
                CreativeCenterUtils.getInstance().sendEventLog("运行状态", "调试-变量", null);
                type = 2;
                changeState(oldType);
            }
        });
        ivList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 3) {
                    return;
                }
                int oldType = type;
                CreativeCenterUtils.getInstance().sendEventLog("运行状态", "调试-列表", null);
                type = 3;
                changeState(oldType);
            }
        });

        // Turning debugging on sets type 0, starts debugging, plays the menu open animation
        // through changeState and requests variables. Turning it off clears the scene selection
        // through selectScene, ends debugging, resets everything through changeState(-1) and
        // animates the menu away.
        ivDebug.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int oldType = type;
                if (type == -1) {
                    CreativeCenterUtils.getInstance().sendEventLog("运行状态", "运行-调试开", null);
                    type = 0;
                    createUtils.startDebug();
                    changeState(oldType);
                    createUtils.getVariableList();
                } else {
                    CreativeCenterUtils.getInstance().sendEventLog("运行状态", "运行-调试关", null);
                    createUtils.selectScene(-999, 0, false, false);
                    createUtils.endDebug();
                    type = -1;
                    changeState(oldType);
                    doCloseAnim();
                }
                activity.showUploader();
            }
        });

        // In portrait, slot 2 is restored first because the chooser may have been covering it. The
        // chooser is then aligned to slot 1's edges, and before it is shown it is told which slot
        // it serves, the other slot's id and the current id.
        rlListName1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLandscapeMode) {
                    rvList2.setVisibility(VISIBLE);
                    rlListName2.setVisibility(VISIBLE);
                }
                isList1ChooseShow = true;

                RelativeLayout.LayoutParams layoutParams = (LayoutParams) rvListChoose.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.rv_list1);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rv_list1);
                rvListChoose.setLayoutParams(layoutParams);


                chooseAdapter.setListIndex(0);
                chooseAdapter.setIdOterSelect(list2Id);
                chooseAdapter.setIdSelect(list1Id);
                chooseAdapter.notifyDataSetChanged();
                rvListChoose.setVisibility(VISIBLE);

                rvList1.setVisibility(INVISIBLE);
                rlListName1.setVisibility(INVISIBLE);
            }
        });

        // Mirror of slot 1's handler: the chooser is aligned to slot 2's edges, slot 1 is made
        // visible again and slot 2 is hidden under the popup.
        rlListName2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isList1ChooseShow = false;

                RelativeLayout.LayoutParams layoutParams = (LayoutParams) rvListChoose.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.rv_list2);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rv_list2);
                rvListChoose.setLayoutParams(layoutParams);

                chooseAdapter.setListIndex(1);
                chooseAdapter.setIdOterSelect(list1Id);
                chooseAdapter.setIdSelect(list2Id);
                chooseAdapter.notifyDataSetChanged();
                rvListChoose.setVisibility(VISIBLE);
                rvList1.setVisibility(VISIBLE);
                rvList2.setVisibility(INVISIBLE);
                rlListName1.setVisibility(VISIBLE);
                rlListName2.setVisibility(INVISIBLE);
            }
        });

        // Runs last because it resizes views that are only found above.
        initSize();
    }

    /**
     * Redraws the whole panel from the current type: the title, scene grid, variable list, list
     * area and menu visibility, plus the selected state of each button. Any open chooser is closed
     * and both list slots are restored before the size and orientation rules hide some of them
     * again.
     */
    public final void changeState(int oldType) {
        showEmpty();
        tvTitle.setVisibility(type != 0 && type != -1 ? VISIBLE : GONE);
        flScene.setVisibility(type == 1 ? VISIBLE : GONE);
        rvVariable.setVisibility(type == 2 ? VISIBLE : GONE);
        llMenuBottom.setVisibility(type != -1 ? VISIBLE : GONE);
        llList.setVisibility(type == 3 ? VISIBLE : GONE);
        ivScene.setSelected(type == 1);
        ivVariable.setSelected(type == 2);
        ivList.setSelected(type == 3);
        ivDebug.setSelected(type != -1);
        rvListChoose.setVisibility(GONE);
        rvList1.setVisibility(VISIBLE);
        rvList2.setVisibility(VISIBLE);
        rlListName1.setVisibility(VISIBLE);
        rlListName2.setVisibility(VISIBLE);
        // No lists hides both headers; exactly one list hides only the second.
        if (lists.size() == 0) {
            rlListName1.setVisibility(GONE);
            rlListName2.setVisibility(GONE);
        }
        if (lists.size() == 1) {
            rlListName2.setVisibility(GONE);
        }

        // In landscape the START_OF rule is dropped, so the first slot is no longer placed beside
        // the second and can take the free width.
        if (isLandscapeMode) {
            ((RelativeLayout.LayoutParams) rvList1.getLayoutParams()).removeRule(RelativeLayout.START_OF);
            ((RelativeLayout.LayoutParams) rlListName1.getLayoutParams()).removeRule(RelativeLayout.START_OF);
            rvList2.setVisibility(GONE);
            rlListName2.setVisibility(GONE);
        }
        switch (type) {
            case -1:
                // The closed state drops all list data, the slot ids and the current scene.
                // sceneAdapter must already exist (initData creates it), so a switch to -1 before
                // initData cannot reach this point safely.
                sceneAdapter.setCurrentScene(null);
                lists.clear();
                listStrs2.clear();
                listStrs1.clear();
                list1Id = "";
                list2Id = "";
                sceneAdapter.notifyDataSetChanged();
                listAdapter1.notifyDataSetChanged();
                listAdapter2.notifyDataSetChanged();
                chooseAdapter.notifyDataSetChanged();
                variableAdapter.notifyViewModelList();
                variableAdapter.notifyDataSetChanged();
                break;
            case 0:
                doOpenAnim();
                break;
            case 1:
                tvTitle.setText(getResources().getString(R.string.creative_nemo_switch_screens));
                break;
            case 2:
                tvTitle.setText(getResources().getString(R.string.creative_nemo_variable_overview));
                break;
            case 3:
                tvTitle.setText(getResources().getString(R.string.creative_nemo_list));
                break;
        }

    }

    /**
     * Clearing the listener keeps an unfinished close animation from setting the menu GONE after
     * it reopens. The menu starts 25 px higher and transparent, then slides and fades into place
     * over 200 ms.
     */
    public final void doOpenAnim() {
        llMenuBottom.clearAnimation();
        ViewPropertyAnimatorCompat animationTittle = ViewCompat.animate(llMenuBottom);
        animationTittle.setListener(null);
        llMenuBottom.setTranslationY(-25);
        llMenuBottom.setAlpha(0);
        animationTittle.translationY(0)
                .alpha(1)
                .setDuration(200).start();
    }

    /**
     * The menu is forced visible because changeState(-1) has already set it GONE; otherwise the
     * slide-out could not be seen. GONE is applied again only when the animation ends.
     */
    public final void doCloseAnim() {
        llMenuBottom.clearAnimation();
        llMenuBottom.setVisibility(VISIBLE);
        ViewPropertyAnimatorCompat animationTittle = ViewCompat.animate(llMenuBottom);
        animationTittle.translationY(-25)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animationTittle.setListener(null);
                        llMenuBottom.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                })
                .alpha(0)
                .setDuration(200).start();
    }


    /**
     * Columns = min(span size, scene count); width = gap × (count + 1) + itemWidth × count. For
     * example, a phone with 3 scenes and 3 columns gives 20·4 + 56·3 = 248 dp. With no scenes,
     * Math.max keeps the span count at 1 while the width shrinks to a single gap. rvScene's parent
     * must be a FrameLayout, or the cast of its layout params fails.
     */
    public final void initSceneListSize() {
        int count = calculateSceneSpanSize();
        if (createUtils.getScenes().size() < count) {
            count = createUtils.getScenes().size();
        }

        int gap = CreativeScreenUtils.dp2px(getContext(), 20);
        if (CreateConfigManager.getInstance().isPad) {
            gap = CreativeScreenUtils.dp2px(getContext(), 28);
        }
        int itemWidth = CreativeScreenUtils.dp2px(getContext(), 56);
        int width = gap * count + itemWidth * count + gap;
        rvScene.setLayoutManager(new CreativeWrapGridLayoutmanager(getContext(), Math.max(count, 1)));
        // Only a left gap is padded; the right edge comes from the extra gap included in the
        // width.
        rvScene.setPadding(gap, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rvScene.getLayoutParams();
        layoutParams.width = width;
        rvScene.setLayoutParams(layoutParams);
    }


    /**
     * Same switch as a tab button tap but without logging; repeating the current type does
     * nothing.
     */
    public void changeType(int type) {
        if (this.type == type) {
            return;
        }
        int oldType = this.type;
        this.type = type;
        changeState(oldType);
    }

    public int getType() {
        return type;
    }

    /**
     * Three columns only when the laid-out width exceeds 358 dp on tablets or 294 dp on phones.
     * Before layout getWidth() is 0, so the result is 2.
     */
    public final int calculateSceneSpanSize() {
        int horizontalMinDp = CreateConfigManager.getInstance().isPad ? 358 : 294;
        if (getWidth() > CreativeScreenUtils.dp2px(horizontalMinDp)) {
            return 3;
        }
        return 2;
    }

    /**
     * Must run after init and bindBlurView. It stores createUtils, requests variables, sizes the
     * grid, starts the blur and shows the panel.
     */
    public void initData(CreateUtils createUtils, boolean getBlur) {
        this.createUtils = createUtils;
        createUtils.getVariableList();
        initSceneListSize();
        setBlur(true, getBlur);
        setVisibility(View.VISIBLE);
        // The first call builds the scene adapter with nothing selected. Later calls keep the
        // previously selected scene if it still exists in the scene list and clear it otherwise.
        if (sceneAdapter == null) {
            sceneAdapter = new CreateDebugSceneAdapter(getContext(), createUtils.getScenes(), createUtils, activity, this);
            sceneAdapter.setCurrentScene(null);
            rvScene.setAdapter(sceneAdapter);
        } else {
            int index = createUtils.getScenes().indexOf(sceneAdapter.getCurrentScene());
            if (index < 0) {
                sceneAdapter.setCurrentScene(null);
            } else {
                createUtils.selectScene(createUtils.getCurrentSceneIndex(), index, true, false);
            }
            sceneAdapter.notifyDataSetChanged();
        }
        // Passing -1 only supplies the old type; the panel is redrawn for whatever type is
        // current, so data is cleared only if type is still -1.
        changeState(-1);
        chooseAdapter.transformData();
        chooseAdapter.notifyDataSetChanged();
    }

    /**
     * Pairs with the registration in init; without it EventBus keeps a reference to this view.
     */
    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores empty results and results for another work; the uid comparison ignores case. It
     * reads createUtils, so it needs initData to have run first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getList(GetRuntimeListMsgEvent getRuntimeListMsgEvent) {
        if (getRuntimeListMsgEvent == null || getRuntimeListMsgEvent.result == null || TextUtils.isEmpty(getRuntimeListMsgEvent.workUid)
                || !getRuntimeListMsgEvent.workUid.equalsIgnoreCase(createUtils.getWorkUid())) {
            return;
        }
        // The cached message is rebuilt from the result's variable_dict. The three collections are
        // cleared first because resortList only appends.
        getRuntimeVaribleMsg = new GetRuntimeVaribleMsg();
        getRuntimeVaribleMsg.setVariables(getRuntimeListMsgEvent.result.getVariable_dict());
        lists.clear();
        variables.clear();
        listIds.clear();
        resortList();
        if (rvVariable != null && variableAdapter != null) {
            variableAdapter.notifyViewModelList();
            variableAdapter.notifyDataSetChanged();
        }

        updateUI();
        showEmpty();
        // With no lists nothing is selected or rendered. Unlike getVariable, this handler also
        // refreshes the chooser data afterwards.
        if (lists.size() == 0) {
            return;
        }
        updateList();
        chooseAdapter.transformData();
        chooseAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts variables by their type string ("any" or "list") and by the global flag; other types
     * are dropped. Lists are reversed inside each group, so incoming lists [g1, l1, g2, l2] become
     * lists [g2, g1, l2, l1] with matching listIds. Plain variables keep their incoming order,
     * globals first.
     */
    public final void resortList() {
        List<VariableVO> anyLocal = new ArrayList<>();
        List<VariableVO> anyGlobal = new ArrayList<>();
        List<VariableVO> listLocal = new ArrayList<>();
        List<VariableVO> listGlobal = new ArrayList<>();
        for (VariableVO VariableVO : getRuntimeVaribleMsg.getVariables()) {
            if ("any".equals(VariableVO.getType())) {
                if (VariableVO.isIs_global()) {
                    anyGlobal.add(VariableVO);
                } else {
                    anyLocal.add(VariableVO);
                }
            } else if ("list".equals(VariableVO.getType())) {
                if (VariableVO.isIs_global()) {
                    listGlobal.add(VariableVO);
                } else {
                    listLocal.add(VariableVO);
                }
            }
        }
        Collections.reverse(listGlobal);
        Collections.reverse(listLocal);
        variables.addAll(anyGlobal);
        variables.addAll(anyLocal);
        lists.addAll(listGlobal);
        lists.addAll(listLocal);
        for (VariableVO VariableVO : lists) {
            listIds.add(VariableVO.getId());
        }

    }

    /**
     * Called both by EventBus and directly by the chooser with the cached message. It applies the
     * same uid filter as getList and also rejects a message without variables.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVariable(GetRuntimeVaribleMsgEvent getVariableDataMsgEvent) {
        if (getVariableDataMsgEvent == null || getVariableDataMsgEvent.result == null || TextUtils.isEmpty(getVariableDataMsgEvent.workUid)
                || !getVariableDataMsgEvent.workUid.equalsIgnoreCase(createUtils.getWorkUid())) {
            return;
        }
        getRuntimeVaribleMsg = getVariableDataMsgEvent.result;
        if (getRuntimeVaribleMsg == null || getRuntimeVaribleMsg.getVariables() == null) {
            return;
        }
        variables.clear();
        lists.clear();
        listIds.clear();
        resortList();
        if (rvVariable != null && variableAdapter != null) {
            variableAdapter.notifyViewModelList();
            variableAdapter.notifyDataSetChanged();
        }

        showEmpty();
        updateUI();
        if (lists.size() == 0) {
            return;
        }
        updateList();
    }

    /**
     * Needs at least one list to choose anything; both callers return earlier when there are none.
     */
    public final void updateList() {
        // 选出两个列表要显示的下标，竖屏时第二个列表与第一个不同，横屏时只显示第一个
        int index1 = -1;
        int index2 = -1;
        if (lists.size() == 1) {
            index1 = 0;
        } else if (lists.size() > 1) {
            // A remembered list1Id wins. Otherwise slot 1 avoids the list held by slot 2: with
            // listIds [A, B, C], list1Id unknown and list2Id "A", index1 becomes 1.
            if (listIds.contains(list1Id)) {
                index1 = listIds.indexOf(list1Id);
            } else if (listIds.get(0).equals(list2Id)) {
                index1 = 1;
            } else {
                index1 = 0;
            }
            // In portrait, slot 2 keeps its remembered list unless that collides with slot 1, in
            // which case it takes 0, or 1 when slot 1 is at 0. With no remembered id it takes
            // whichever of 0 or 1 slot 1 is not using.
            if (!isLandscapeMode) {
                if (listIds.contains(list2Id)) {
                    index2 = listIds.indexOf(list2Id);
                    if (index2 == index1) {
                        if (index1 != 0) {
                            index2 = 0;
                        } else {
                            index2 = 1;
                        }
                    }
                } else if (index1 != 0) {
                    index2 = 0;
                } else {
                    index2 = 1;
                }
            }
        }

        if (index1 >= 0) {
            listStrs1.clear();
            // The debug value is turned into JSON and read back as a List<String>, so every
            // element reaches the adapter as a string. A null parse leaves the slot empty. Writing
            // list1Id back replaces an unknown id with the id actually shown.
            String listStr = CreativeGsonUtil.getInstance().toJsonStr(lists.get(index1).getValueForDebug());
            list1Id = lists.get(index1).getId();
            if (lists.get(index1).isIs_global()) {
                tvRoleName1.setVisibility(GONE);
            } else {
                // Local lists get their owner's entity name with a "·" separator in front of the
                // list name; global lists hide this label.
                tvRoleName1.setText(lists.get(index1).getEntity_name() + "·");
                tvRoleName1.setVisibility(VISIBLE);
            }
            tvListName1.setText(lists.get(index1).getName());
            List<String> arrayList = CreativeGsonUtil.getInstance().parseJson(listStr, new TypeToken<List<String>>() {
            }.getType());
            if (arrayList != null) {
                listStrs1.addAll(arrayList);
            }
            listAdapter1.notifyDataSetChanged();
        }

        if (index2 >= 0) {
            listStrs2.clear();
            // Same rendering as slot 1, for the list chosen for slot 2.
            String listStr = CreativeGsonUtil.getInstance().toJsonStr(lists.get(index2).getValueForDebug());
            list2Id = lists.get(index2).getId();
            if (lists.get(index2).isIs_global()) {
                tvRoleName2.setVisibility(GONE);
            } else {
                tvRoleName2.setText(lists.get(index2).getEntity_name() + "·");
                tvRoleName2.setVisibility(VISIBLE);
            }
            tvListName2.setText(lists.get(index2).getName());
            List<String> arrayList = CreativeGsonUtil.getInstance().parseJson(listStr, new TypeToken<List<String>>() {
            }.getType());
            if (arrayList != null) {
                listStrs2.addAll(arrayList);
            }
            listAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * In portrait the chevrons and clickable headers need more than 2 lists, because with exactly
     * 2 both are already on screen. Landscape has one slot, so more than 1 list is enough.
     */
    public final void updateUI() {
        if (!isLandscapeMode) {
            ivMoreList1.setVisibility(lists.size() > 2 ? VISIBLE : GONE);
            ivMoreList2.setVisibility(lists.size() > 2 ? VISIBLE : GONE);
            rvList1.setVisibility(lists.size() == 0 ? INVISIBLE : VISIBLE);
            rlListName1.setEnabled(lists.size() > 2);
            rlListName1.setVisibility(lists.size() == 0 ? GONE : VISIBLE);
            rvList2.setVisibility(lists.size() < 2 ? INVISIBLE : VISIBLE);
            rlListName2.setEnabled(lists.size() > 2);
            rlListName2.setVisibility(lists.size() < 2 ? GONE : VISIBLE);
        } else {
            ivMoreList1.setVisibility(lists.size() > 1 ? VISIBLE : GONE);
            ivMoreList2.setVisibility(GONE);
            rvList1.setVisibility(lists.size() == 0 ? INVISIBLE : VISIBLE);
            rlListName1.setEnabled(lists.size() > 1);
            rlListName1.setVisibility(lists.size() == 0 ? GONE : VISIBLE);
            rvList2.setVisibility(INVISIBLE);
            rlListName2.setEnabled(false);
            rlListName2.setVisibility(GONE);
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) rvList1.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (LayoutParams) rlListName1.getLayoutParams();


        // In portrait, fewer than 2 lists centre slot 1 with 56 dp side margins. Otherwise slot 1
        // sits beside the view with id middle with 1 dp margins. The params are set again so the
        // new rules are applied.
        if (!isLandscapeMode) {
            if (lists.size() < 2) {
                layoutParams.removeRule(RelativeLayout.START_OF);
                layoutParams.setMargins(CreativeScreenUtils.dp2px(getContext(), 56), 0, CreativeScreenUtils.dp2px(getContext(), 56), 0);
                layoutParams2.setMargins(CreativeScreenUtils.dp2px(getContext(), 56), 0, CreativeScreenUtils.dp2px(getContext(), 56), 0);
                layoutParams2.removeRule(RelativeLayout.START_OF);

                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                listAdapter1.setCenter(true);

            } else {
                layoutParams.setMargins(CreativeScreenUtils.dp2px(getContext(), 1), 0, CreativeScreenUtils.dp2px(getContext(), 1), 0);
                layoutParams2.setMargins(CreativeScreenUtils.dp2px(getContext(), 1), 0, CreativeScreenUtils.dp2px(getContext(), 1), 0);

                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.START_OF, R.id.middle);
                layoutParams2.addRule(RelativeLayout.START_OF, R.id.middle);

                listAdapter1.setCenter(false);

            }
            rvList1.setLayoutParams(layoutParams);
            rlListName1.setLayoutParams(layoutParams2);
        }

        // Runs after the visibility changes above so a chooser left open still hides the slot it
        // covers.
        if (rvListChoose.getVisibility() == VISIBLE) {
            if (isList1ChooseShow) {
                rvList1.setVisibility(INVISIBLE);
                rlListName1.setVisibility(GONE);
            } else {
                if (!isLandscapeMode) {
                    rvList2.setVisibility(INVISIBLE);
                    rlListName2.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Hides the panel and closes the chooser, restoring the list slots. type is left unchanged, so
     * showing the panel again keeps the same tab.
     */
    public void hide() {
        setVisibility(GONE);
        rvListChoose.setVisibility(GONE);
        rvList1.setVisibility(VISIBLE);
        rlListName1.setVisibility(VISIBLE);
        if (!isLandscapeMode) {
            rvList2.setVisibility(VISIBLE);
            rlListName2.setVisibility(VISIBLE);
        }
    }

    /**
     * The empty placeholder shows only on the variable tab with no variables or the list tab with
     * no lists. All other types hide it.
     */
    public final void showEmpty() {
        if (type == 2) {
            tvListEmpty.setText(getResources().getString(R.string.creative_nemo_no_variable_data));
            rlEmpty.setVisibility(variables.size() == 0 ? VISIBLE : GONE);
        } else if (type == 3) {
            tvListEmpty.setText(getResources().getString(R.string.creative_nemo_no_list_data));
            rlEmpty.setVisibility(lists.size() == 0 ? VISIBLE : GONE);
        } else {
            rlEmpty.setVisibility(GONE);
        }
    }
}
