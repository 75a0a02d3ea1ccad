/*
 * Drives the personal-center screen: it binds header views, shows the name, avatar and star count
 * according to login state, and fills one RecyclerView from two sources. Remote settings supply
 * grouped menu items, which are flattened into the shared list with first and last marks. A
 * per-user ad request posts config beans into autoConfigBeans, and its observer places them at the
 * head of that same list. onResume re-requests both, and loadConfig also runs whenever new
 * settings arrive. EventBus registration spans onCreateView to onDestroyView, and subclasses pick
 * the layout and may change how config beans are inserted.
 */
package com.melberix.lunar.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.account.MelbeRixAccount;

import com.melberix.lunar.R;
import com.melberix.lunar.RouterKt;
import com.melberix.lunar.activity.UpdateInformationActivityNewBase;
import com.melberix.lunar.adapter.MineFunctionAdapter;
import com.melberix.lunar.bean.RefreshSelfCenter;
import com.melberix.lunar.bean.mine.AutoConfigBean;
import com.melberix.lunar.bean.mine.ItemVO;
import com.melberix.lunar.bean.mine.OtherVO;
import com.melberix.lunar.bean.mine.UserPageConfig;
import com.melberix.lunar.dialog.ReusableDialog;
import com.melberix.lunar.event.LoginEvent;
import com.melberix.lunar.event.UpdateUserInfoEvents;
import com.melberix.lunar.event.UserAvatarEditEvents;
import com.melberix.lunar.model.repository.UserInfoRepository;
import com.melberix.lunar.photocoding.PhotoCodingAccessHelper;
import com.melberix.lunar.router.ScanQRCodeRouter;
import com.melberix.lunar.sdk.stat.CmHelper;
import com.melberix.lunar.util.MelbeRixHelper;
import com.melberix.lunar.util.GlideUtils;
import com.melberix.lunar.util.PadUtil;
import com.melberix.lunar.util.SettingConfigHelper;
import com.melberix.lunar.view.MineIntroductionView;
import com.melberix.lunar.view.MineMarketView;
import com.melberix.lunar.view.RoundStrokeImageView;
import com.melberix.lunar.view.ShadowConstraintLayout;
import com.melberix.sensors.SensorsHelper;
import com.prinetia.xzz.BaseFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the layout id, and that layout must contain every id looked up in initView,
 * since those fields are dereferenced without null checks.
 */
public abstract class MineBaseFragment extends BaseFragment implements View.OnClickListener {
    public UserPageConfig settingsConfig;
    /**
     * Flat adapter data: AutoConfigBean entries (or a subclass's wrapper) sit at the head,
     * followed by ItemVO entries in group order; each change here is followed by a notify call so
     * the adapter redraws.
     */
    public final List<Object> list = new ArrayList<>();
    public MineFunctionAdapter functionAdapter;
    public LinearLayoutManager layoutManager;
    public TextView btnLoginView;
    public ImageView mineScan;
    public NestedScrollView nestedScrollView;
    public RecyclerView recyclerView;
    public RoundStrokeImageView author_photo_iv;
    public TextView author_name_tv;
    public TextView starCountView;
    public ImageView editAvatarView;
    public ShadowConstraintLayout editAvatarBG;
    /**
     * elapsedRealtime taken at the last onResume; it does not jump with wall-clock changes, so the
     * stay length computed in onPause stays consistent.
     */
    public long exposureTime = 0;
    public Boolean needRefreshLogin = false;
    public UserInfoRepository userInfoRepository; //个人中心页数据实例
    public Context mContext;
    /**
     * Set from the honor red-point query in onResume and forwarded to the adapter by the observer
     * registered in initListener.
     */
    public MutableLiveData<Boolean> honorRedPointData = new MutableLiveData<>();
    /**
     * Filled by loadConfig through postValue; the observer in initListener filters the beans and
     * places them at the head of list.
     */
    public MutableLiveData<List<AutoConfigBean>> autoConfigBeans = new MutableLiveData<>();

    public abstract int getLayoutId();

    @Override
    public int contentViewId() {
        return getLayoutId();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with unregister in onDestroyView; EventBus rejects a second registration of the
        // same subscriber, so the two calls must stay symmetric.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView binds the fields that initListener and getUserInfo then
        // dereference.
        initView(view);
        initListener();
        getUserInfo();
    }

    @Override
    public void onResume() {
        // 上报页面浏览
        SensorsHelper.INSTANCE.trackViewScreen(this);
        // 请求开关配置
        SettingConfigHelper configHelper = SettingConfigHelper.INSTANCE;
        // 是否可以发送网络请求
        if (configHelper.isRequestAvailable()) {
            configHelper.getSettingConfig();
        }
        PhotoCodingAccessHelper accessHelper = PhotoCodingAccessHelper.INSTANCE;
        if (accessHelper.isRequestAvailable()) {
            accessHelper.getCanAccessPhotoCoding();
        }
        super.onResume();
        if (MelbeRixHelper.INSTANCE.isLogin()) {
            // Only a logged-in user triggers the honor query; setValue delivers the result
            // straight to the observer.
            userInfoRepository.queryHonorRedPointStatus(data -> {
                honorRedPointData.setValue(data);
                return null;
            });
        }
        // 滚动到列表顶部
        nestedScrollView.post(() -> nestedScrollView.smoothScrollTo(0, 0));
        // 记录进入页面时间
        exposureTime = SystemClock.elapsedRealtime();

        // Runs on every resume, so the star count and ad slots refresh each time the page is
        // shown.
        loadConfig();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 上报停留时长（秒）
        long exiStayTime = (SystemClock.elapsedRealtime() - exposureTime) / 1000;
        // The stay time above is whole seconds truncated by integer division, so a 2,999 ms visit
        // reports 2 and a visit under one second reports 0.
        CmHelper.INSTANCE.sendPersonCenterTimeEvent(mContext, exiStayTime);
    }

    /**
     * Called at view creation, on login events and when the ad request returns code 401; it
     * toggles header views by the current login state and clears needRefreshLogin.
     */
    public final void getUserInfo() {
        needRefreshLogin = false;
        //登录后展示昵称和星星数量，未登录显示"登录"按钮
        boolean isLogin = MelbeRixHelper.INSTANCE.isLogin();

        btnLoginView.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        author_name_tv.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        starCountView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        editAvatarView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        editAvatarBG.setVisibility(isLogin ? View.VISIBLE : View.GONE);

        if (isLogin) {
            // Name and avatar come from the cached profile, not from a new request.
            author_name_tv.setText(MelbeRixHelper.INSTANCE.getCachedUserInfo().getFullname());
            GlideUtils.loadUserAvatar(MelbeRixHelper.INSTANCE.getCachedUserInfo().getAvatar_url(), author_photo_iv);
        } else {
            // The logged-out branch replaces any earlier avatar with the bundled default image.
            GlideUtils.load(R.drawable.img_mine_default_avator, author_photo_iv);
        }
    }

    public final void initView(View view) {
        nestedScrollView = view.findViewById(R.id.nested_scroll_view);
        author_photo_iv = view.findViewById(R.id.author_photo_iv);
        editAvatarView = view.findViewById(R.id.edit_avatar);
        editAvatarBG = view.findViewById(R.id.edit_avatar_bg);
        author_name_tv = view.findViewById(R.id.author_name_tv);
        btnLoginView = view.findViewById(R.id.btn_login);
        starCountView = view.findViewById(R.id.star_count);
        recyclerView = view.findViewById(R.id.mine_function_list);
        mineScan = view.findViewById(R.id.mine_scan);
    }

    public final void initListener() {
        // The adapter is created before the observers below, which call into it.
        functionAdapter = new MineFunctionAdapter(list, itemClickCallBack);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(functionAdapter);

        author_photo_iv.setOnClickListener(this);
        btnLoginView.setOnClickListener(this);
        starCountView.setOnClickListener(this);
        mineScan.setOnClickListener(this);

        // onResume calls this repository through the honor query and loadConfig; it is created
        // here because onViewCreated runs before onResume.
        userInfoRepository = new UserInfoRepository();
        // Fires with the current settings and again on each update while the view lives; each
        // emission rebuilds the list from the settings groups.
        SettingConfigHelper.INSTANCE.getCurrentData().observe(getViewLifecycleOwner(), config -> {
            settingsConfig = UserPageConfig.of(config.getUserPageConfig());
            // A null parse result leaves the list and adapter untouched.
            if (settingsConfig != null) {
                // 清除列表数据
                list.clear();
                // The clear above also drops the ad beans at the head; the loadConfig call at the
                // end requests them again so the observer re-inserts them.
                List<OtherVO> others = settingsConfig.getOthers();
                if (others != null) {
                    for (OtherVO other : others) {
                        ArrayList<ItemVO> items = other.getItems();
                        if (!Objects.isNull(items) && !items.isEmpty()) {
                            // 给 item 头尾 添加标记是否 为头尾
                            for (int i = 0; i < items.size(); i++) {
                                ItemVO item = items.get(i);
                                // The checks are independent, so a group with one item is marked
                                // as both first and last. Each group gets its own first/last marks, so the
                                // adapter can tell groups apart in the flat list.
                                if (i == 0) {
                                    item.setFirst(true);
                                }
                                if (i == items.size() - 1) {
                                    item.setLarst(true);
                                }
                                // Example: groups of 3 and 1 items yield A (first), B, C (last), D
                                // (first and last) in the flat list.
                                list.add(item);
                            }
                        }
                    }
                }
                functionAdapter.setConfig(settingsConfig);
                functionAdapter.notifyDataSetChanged();
                loadConfig();
            }
        });
        // 观察勋章的小红点状态
        honorRedPointData.observe(getViewLifecycleOwner(), data -> functionAdapter.setHonorRedPointStatus(data));
        // Chooses between a full rebuild and an in-place refresh of the ad rows already on screen.
        autoConfigBeans.observe(getViewLifecycleOwner(), autoConfigBean -> {
            // Null or empty input goes straight to notifyConfigData, which then only removes
            // existing AutoConfigBean entries.
            if (autoConfigBean == null || autoConfigBean.size() == 0) {
                notifyConfigData(autoConfigBean);
            } else {
                try {
                    // 只保留广告位和商城配置
                    Iterator<AutoConfigBean> iterator = autoConfigBean.iterator();
                    while (iterator.hasNext()) {
                        AutoConfigBean configBean = iterator.next();
                        // Filtering removes entries from the posted list itself; a bean whose type
                        // is null makes equals throw, and the catch then rebuilds from the partly
                        // filtered list.
                        if (!configBean.getType().equals("MINE_GENERAL_ADVERTISING") && !configBean.getType().equals("MINE_MARKET")) {
                            iterator.remove();
                        }
                    }
                    // 列表头部已有的配置与新配置类型、数量一致时，只刷新对应 item
                    int i = 0;
                    boolean isEquals = true;
                    // Walks only the leading run of AutoConfigBean entries in list, comparing
                    // types position by position; i ends as the length of that run.
                    for (int j = 0; j < list.size() && list.get(j) instanceof AutoConfigBean; j++) {
                        if (i >= autoConfigBean.size()
                                || !Objects.equals(((AutoConfigBean) list.get(j)).getType(), autoConfigBean.get(i).getType())) {
                            isEquals = false;
                        }
                        i++;
                    }
                    // Example: the list head holds ADVERTISING, MARKET and the new configs are
                    // ADVERTISING, MARKET, so i is 2 and only those two rows update; if the head
                    // held just ADVERTISING, i would be 1 and the list is rebuilt.
                    if (i != autoConfigBean.size() || !isEquals) {
                        notifyConfigData(autoConfigBean);
                    } else {
                        for (int j = 0; j < autoConfigBean.size(); j++) {
                            // Replaces the bean in place and pushes the data straight into the
                            // bound row view, avoiding a full notify.
                            list.set(j, autoConfigBean.get(j));
                            switch (((AutoConfigBean) list.get(j)).getType()) {
                                case "MINE_GENERAL_ADVERTISING":
                                    ((MineIntroductionView) recyclerView.findViewHolderForAdapterPosition(j).itemView.findViewById(R.id.mine_introduction_view)).setData(autoConfigBean.get(j));
                                    break;
                                case "MINE_MARKET":
                                    ((MineMarketView) recyclerView.findViewHolderForAdapterPosition(j).itemView.findViewById(R.id.mine_market_view)).setData(autoConfigBean.get(j));
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // findViewHolderForAdapterPosition returns null for a row that is not laid
                    // out, and any exception in the in-place path falls back to a full rebuild.
                    notifyConfigData(autoConfigBean);
                }
            }
        });
    }

    /**
     * Removes every AutoConfigBean wherever it sits, then inserts the new ones at indices 0 to n-1
     * in their given order, ahead of the menu items.
     */
    public void notifyConfigData(List<AutoConfigBean> autoConfigBean) {
        Iterator<Object> iterator = list.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (next instanceof AutoConfigBean) {
                iterator.remove();
            }
        }
        if (autoConfigBean != null && autoConfigBean.size() != 0) {
            for (int i = 0; i < autoConfigBean.size(); i++) {
                list.add(i, autoConfigBean.get(i));
            }
        }
        // Notifies even when nothing was inserted, so removals on empty input are also drawn.
        functionAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter passes the clicked element, which is cast to ItemVO, so only menu items may
     * reach this callback.
     */
    public Function1<Object, Unit> itemClickCallBack = obj -> {
        ItemVO vo = (ItemVO) obj;
        // Two of the listed texts send the shop click event and one sends the share event; every
        // item then gets the generic click event and is routed by its router value.
        switch (vo.getText()) {
            case "周周打卡":
            case "积分商城":
                CmHelper.INSTANCE.sendEshopClickEvent(getContext(), vo.getIconUrl());
                break;
            case "邀请有礼":
                CmHelper.INSTANCE.sendShareEventClick(getContext(), vo.getIconUrl());
                break;
        }
        CmHelper.INSTANCE.sendPersonCenterClickEvent(getContext(), vo);
        RouterKt.router(getContext(), vo.getRouter(), null);
        return null;
    };

    @Subscribe
    public void onUserInfoUpdate(UpdateUserInfoEvents events) {
        // Only type 4 refreshes name and avatar from the cache; other types are ignored here.
        if (events.type == 4) {
            author_name_tv.setText(MelbeRixHelper.INSTANCE.getCachedUserInfo().getFullname());
            GlideUtils.loadUserAvatar(MelbeRixHelper.INSTANCE.getCachedUserInfo().getAvatar_url(), author_photo_iv);
        }
    }

    /**
     * Delivered on the main thread because getUserInfo changes view visibility and text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent) {
        getUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrived(RefreshSelfCenter refreshSelfCenter) {
        // Registration happens in onCreateView, before initListener builds the adapter, so an
        // event can arrive while it is still null.
        if (null != functionAdapter) {
            functionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 头像、登录按钮、星星数量和扫码入口的点击处理
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The avatar opens the profile editor only when logged in; otherwise checkJumpLogin has
        // already routed to login.
        if (v == author_photo_iv) {
            if (!checkJumpLogin()) {
                UpdateInformationActivityNewBase.Companion.startActivity(mContext);
            }
        } else if (v == btnLoginView) {
            checkJumpLogin();
            // Set after starting login and cleared again by the next getUserInfo call.
            needRefreshLogin = true;
        } else if (v == starCountView) {
            // Both layouts must contain tv_star_count and tv_known, which are used below without
            // null checks.
            int layoutId = PadUtil.isPad(v.getContext()) ? R.layout.dialog_star_pad : R.layout.dialog_star;
            ReusableDialog sCountDialog = new ReusableDialog.Builder(mContext)
                .setTheme(R.style.StarCountDialogTheme) // 设置主题
                .setContentView(layoutId) // 设置布局 id
                .build();
            TextView tvCount = (TextView) sCountDialog.findViewById(R.id.tv_star_count);
            tvCount.setText(starCountView.getText()); //取页面中显示的星星数量
            TextView knewBt = (TextView) sCountDialog.findViewById(R.id.tv_known);
            knewBt.setOnClickListener(view -> {
                sCountDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            // With both cancel paths off, the dialog closes only through its button.
            sCountDialog.setCanceledOnTouchOutside(false);
            sCountDialog.setCancelable(false);
            sCountDialog.show();
        }
        // Checked by id and outside the else-if chain above, so it runs regardless of which branch
        // matched.
        if (v.getId() == R.id.mine_scan) {
            new ScanQRCodeRouter().invoke(getContext(), null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 未登录时跳转至登录页
     *
     * @return true：已跳转至登录页
     * false：已登录，不需要跳转
     */
    public final boolean checkJumpLogin() {
        // Reads the account SDK's login state, while getUserInfo reads MelbeRixHelper; only this
        // value decides the jump.
        boolean noNeedLogin = MelbeRixAccount.isLogin();
        if (!noNeedLogin) { //如果没有登录
            // The helper's state is reset before routing to the login page.
            MelbeRixHelper.INSTANCE.reset();
            RouterKt.goLogin(getContext(),"personal"); //跳转直登录页面
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void saveSuccess(UserAvatarEditEvents event) {
        // Null events are ignored; otherwise the avatar loads from the event's URL rather than
        // from the cached profile.
        if (event == null) {
            return;
        }
        GlideUtils.loadUserAvatar(event.getUrl(), author_photo_iv);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with onCreateView, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    // 拉取广告位配置和星星数量
    public final void loadConfig() {
        // postValue hands the configs to the main thread, so the autoConfigBeans observer runs
        // there whichever thread this callback uses.
        userInfoRepository.queryUserAutoAd(bean -> {
            // On code 401 the header is re-rendered from local login state, and the configs are
            // still posted afterwards.
            if (bean.getCode() == 401) {
                // 刷新登录状态展示
                getUserInfo();
            }
            // 设置广告位配置
            autoConfigBeans.postValue(bean.getCommonConfigs());
            // 更新本地星星数量
            if (bean.getTotalStars() != null) {
                // A null star total leaves the previously shown text in place.
                starCountView.setText(String.valueOf(bean.getTotalStars()));
            }
            return null;
        });
    }
}
