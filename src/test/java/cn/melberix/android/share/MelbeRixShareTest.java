/*
 * Configures the account and share builders, then calls MelbeRixShare.share with a web-page
 * IshareInfo and records each callback of one IshareResult as a string in a shared list. On the
 * test device neither QQ nor WeChat is installed, so every share is expected to fail at once with
 * the not-installed message as its argument. The WeChat test then builds the WeChat callback
 * screen twice and hands it answer objects directly. It checks that only the first answer reaches
 * the recorded result.
 */
package cn.melberix.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.account.wxapi.WechatActivity;
import cn.melberix.android.share.bean.ShareMedia;
import cn.melberix.android.share.interfaces.IshareInfo;
import cn.melberix.android.share.interfaces.IshareResult;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Sharing a web page to QQ or WeChat: without the app the share fails at once; WeChat's answer
 * comes back through the WeChat callback screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MelbeRixShareTest {
    /**
     * Ordered log of callback outcomes. Failure entries carry the message after a colon, so a test
     * can compare the full text in one equality check.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * One listener is shared by every share call in a test. It only appends to results, so
     * assertions see callbacks in the order they fired.
     */
    private final IshareResult result = new IshareResult() {
        @Override
        public void onSuccess(String msg) {
            results.add("success");
        }

        @Override
        public void onCancel(String msg) {
            results.add("cancel");
        }

        @Override
        public void onFailure(String msg) {
            results.add("failure:" + msg);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        // The account setup gets the same WeChat key that the share builder gets as its WeChat id,
        // and the callback screen used in deliver comes from the account package.
        MelbeRixAccount.Builder().init(RuntimeEnvironment.getApplication(), "pid-lunar").setDebug(true).setWeChatAppKey("wx-app").build();
        MelbeRixShare.newBuilder().setQQId("qq-app").setWechatId("wx-app").build();
        // A started Activity that serves as the host of each share call.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void sharingToQqWithoutQqFails() {
        MelbeRixShare.share(activity, page(ShareMedia.QQ), result);
        assertEquals(List.of("failure:您的设备尚未安装QQ"), results);
    }

    @Test
    public void wechatAnswersReachTheShareResultOnce() {
        MelbeRixShare.share(activity, page(ShareMedia.WECHAT), result);
        assertEquals(List.of("failure:您的设备尚未安装微信"), results);
        // Cleared so the next assertion sees only what the callback screen delivers, not the
        // earlier install failure.
        results.clear();

        // Success comes first, then a user cancel. An expected list holding only success shows
        // that the cancel found no listener left to reach.
        deliver(BaseResp.ErrCode.ERR_OK);
        deliver(BaseResp.ErrCode.ERR_USER_CANCEL);
        // The callback screen clears the registered result after each answer.
        assertEquals(List.of("success"), results);
    }

    /**
     * Builds a fresh WechatActivity only to the created state and hands it a SendMessageToWX
     * response with the given error code, going straight to onResp. After any answer the screen
     * must be finishing.
     */
    private void deliver(int errCode) {
        ActivityController<WechatActivity> screen = Robolectric.buildActivity(WechatActivity.class).create();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        screen.get().onResp(resp);
        assertTrue(screen.get().isFinishing());
    }

    /**
     * Minimal share payload: title, link and text are fixed and the image URL is null, so only the
     * target media differs between tests.
     */
    private static IshareInfo page(ShareMedia media) {
        return new IshareInfo() {
            @Override
            public ShareMedia getShareMedia() {
                return media;
            }

            @Override
            public String getShareTitle() {
                return "我的作品";
            }

            @Override
            public String getShareLink() {
                return "https://share.service.example/work/1";
            }

            @Override
            public String getShareText() {
                return "快来看看";
            }

            @Override
            public String getShareImgURL() {
                return null;
            }
        };
    }
}
