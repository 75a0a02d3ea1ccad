/*
 * Builds an about screen whose agreement links come from a protocol list fetched once in init and
 * read again by the click handlers. onCreate binds the views, attaches listeners, underlines the
 * four link texts, fills their titles, and darkens the status bar. Each protocol link opens the
 * matching list entry's address in a web page, or a fixed fallback page when that entry or its
 * address is missing. Subclasses are picked per device by startActivity.
 */
package com.melberix.lunar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melberix.android.account.bean.ProtocolsListResult;

import com.melberix.live.R;
import com.melberix.lunar.RouterKt;
import com.melberix.lunar.util.MelbeRixHelper;
import com.melberix.lunar.util.ScreenUtils;
import com.melberix.utils.util.PadUtilKt;
import com.prinetia.xzz.utils.StatusBarUtil;

import java.util.List;

/**
 * 关于页面，展示协议等相关信息
 */
public abstract class BaseAboutActivity extends BaseActivity2 {

    /**
     * Launches the pad subclass on pad devices and the phone subclass otherwise, so callers never
     * start this abstract class directly.
     */
    public static void startActivity(Context context) {
        if (PadUtilKt.isPadDevice(context)) {
            context.startActivity(new Intent(context, PadAboutActivity.class));
        } else {
            context.startActivity(new Intent(context, PhoneAboutActivity.class));
        }
    }

    @Override
    public void initData() {

    }


    public ImageView        ivClose;
    public TextView         tvPrivate;
    public TextView         tvUserAgreement;
    public TextView         tvEducationLicense;
    public TextView         tvChildPrivate;
    /**
     * Entries are matched by position: 0 is the user agreement, 1 the privacy policy, 2 the child
     * privacy policy. It stays null until init runs and may also be null afterwards, so every
     * reader checks it.
     */
    public List<ProtocolsListResult.ProtocolsItemInfo> infoList;

    @Override
    public String viewName() {
        return "关于页面";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener and the paint calls below, which all dereference
        // the bound views.
        initView();
        initListener();

        ScreenUtils.getScreenWidth();

        // setFlags replaces the whole paint flag set with underline only, so anti-aliasing has to
        // be switched back on right after.
        tvPrivate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivate.getPaint().setAntiAlias(true);

        tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserAgreement.getPaint().setAntiAlias(true);

        tvEducationLicense.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvEducationLicense.getPaint().setAntiAlias(true);

        tvChildPrivate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvChildPrivate.getPaint().setAntiAlias(true);

        // Listeners already attached read infoList only when clicked, so filling it after
        // initListener is fine.
        init();

        StatusBarUtil.setStatusBarDark(this, true, 0);
    }


    public final void initView() {
        ivClose = findViewById(R.id.iv_close);
        tvPrivate = findViewById(R.id.tv_private);
        tvUserAgreement = findViewById(R.id.tv_user_agreement);
        tvEducationLicense = findViewById(R.id.tv_education_license);
        tvChildPrivate = findViewById(R.id.tv_child_private);
    }

    /**
     * Wraps each non-empty protocol name in book-title brackets, so a name "Privacy" at index 1
     * shows as "《Privacy》". A list shorter than three entries, or an empty name, leaves that view
     * with its layout text, and the education license text is never taken from the list.
     */
    public final void init() {
        infoList = MelbeRixHelper.INSTANCE.getProtocolInfos();
        if (infoList != null) {
            if (infoList.size() > 0) {
                String protocol0Title = infoList.get(0).protocolName;
                if (!TextUtils.isEmpty(protocol0Title)) {
                    tvUserAgreement.setText("《" + protocol0Title + "》");
                }
            }

            if (infoList.size() > 1) {
                String protocol1Title = infoList.get(1).protocolName;
                if (!TextUtils.isEmpty(protocol1Title)) {
                    tvPrivate.setText("《" + protocol1Title + "》");
                }
            }

            if (infoList.size() > 2) {
                String protocol2Title = infoList.get(2).protocolName;
                if (!TextUtils.isEmpty(protocol2Title)) {
                    tvChildPrivate.setText("《" + protocol2Title + "》");
                }
            }
        }

    }

    public final void initListener() {
        // Closing goes through finish, so any subclass override of finish also runs here.
        ivClose.setOnClickListener(v -> finish());

        // With a list of only two entries the size check fails and the fixed child privacy page
        // opens instead of index 2.
        tvChildPrivate.setOnClickListener(v -> {
            if (infoList != null && infoList.size() > 2
                    && !TextUtils.isEmpty(infoList.get(2).protocolAddress)) {
                RouterKt.goWeb(this, infoList.get(2).protocolAddress, false, false, false);
            } else {
                RouterKt.goWeb(this,
                        "https://static-platform.example/926/protocols/og8TobPh_childrenPrivacyProtectProtocol.html",
                        false, false, false);
            }
        });

        tvPrivate.setOnClickListener(v -> {
            if (infoList != null && infoList.size() > 1
                    && !TextUtils.isEmpty(infoList.get(1).protocolAddress)) {
                RouterKt.goWeb(this, infoList.get(1).protocolAddress, false, false, false);
            } else {
                RouterKt.goWeb(this,
                        "https://static-platform.example/926/protocols/og8TobPh_privacyProtocol.html",
                        false, false, false);
            }
        });

        tvUserAgreement.setOnClickListener(v -> {
            if (infoList != null && infoList.size() > 0
                    && !TextUtils.isEmpty(infoList.get(0).protocolAddress)) {
                RouterKt.goWeb(this, infoList.get(0).protocolAddress, false, false, false);
            } else {
                RouterKt.goWeb(this,
                        "https://static-platform.example/926/protocols/og8TobPh_userserviceProtocol.html",
                        false, false, false);
            }
        });
        // Unlike the three protocol links, this one always opens a fixed image and passes an extra
        // page title.
        tvEducationLicense.setOnClickListener(v -> RouterKt.goWeb(this,
                "https://online-education.example/444/1704179131344办学许可证.jpg", false,
                false, false, "办学许可证"));
    }
}
