// Stand-in for the Shanyan one-key login SDK (vendor only, not served): the login page. It shows
// the masked number, the login button, the privacy line with its check box and the app's custom
// views; login needs the box ticked unless the box is hidden.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class ShanYanOneKeyActivity extends Activity {
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        ShanYanUIConfig config = manager.getUiConfig();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (config.authBGImgPath != null) {
            root.setBackground(config.authBGImgPath);
        }
        TextView number = new TextView(this);
        number.setText(manager.getMaskedNumber());
        if (config.numberColor != 0) {
            number.setTextColor(config.numberColor);
        }
        if (config.numberSize > 0) {
            number.setTextSize(config.numberSize);
        }
        root.addView(number);

        final CheckBox privacy = new CheckBox(this);
        // Only the first privacy text part and the app's agreement names go on this line, without
        // links; the real page also shows the carrier's agreement and opens each link.
        StringBuilder text = new StringBuilder(config.privacyText[0]);
        for (String[] item : config.appPrivacy) {
            if (item != null) {
                text.append("《").append(item[0]).append("》");
            }
        }
        privacy.setText(text);
        privacy.setChecked(config.privacyState);
        privacy.setOnCheckedChangeListener((v, checked) -> manager.onPrivacyChecked(checked));

        Button login = new Button(this);
        login.setText("本机号码一键登录");
        if (config.logBtnImgPath != null) {
            login.setBackground(config.logBtnImgPath);
        }
        if (config.logBtnTextColor != 0) {
            login.setTextColor(config.logBtnTextColor);
        }
        login.setOnClickListener(v -> {
            if (config.checkBoxHidden || privacy.isChecked()) {
                done = true;
                manager.onLoginClicked();
            } else if (config.privacyCustomToast != null) {
                config.privacyCustomToast.show();
            }
        });
        root.addView(login);
        if (!config.checkBoxHidden) {
            root.addView(privacy);
        }
        for (final ShanYanUIConfig.CustomView custom : config.customViews) {
            if (custom.view == null) {
                continue;
            }
            if (custom.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
            custom.view.setOnClickListener(v -> {
                custom.listener.onClick(ShanYanOneKeyActivity.this, v);
                if (custom.finish) {
                    done = true;
                    finish();
                }
            });
            root.addView(custom.view);
        }
        setContentView(root);
        manager.onPageOpened(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!done) {
            done = true;
            OneKeyLoginManager.getInstance().onPageCancelled();
        }
    }
}
